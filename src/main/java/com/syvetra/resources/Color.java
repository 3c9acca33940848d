/*
 * Holds 65 static int constants whose values fill 0x7f090000 through 0x7f090040, one name per
 * value, with none repeated. The upper half, 0x7f09, differs from the upper halves used by
 * AnimRes, Attr, Bool and Dimen, so a Color value never equals one of theirs. These are
 * compile-time constants, so the classes that read them hold copies of the numbers and must be
 * recompiled when one changes.
 */
package com.syvetra.resources;

/**
 * Final and stateless; constructing one gives nothing beyond what Color.black or any other static
 * field already provides.
 */
public final class Color {
  public Color() {}

  /**
   * The first nine values, 0x7f090000 to 0x7f090008, all have abs__ names, but the
   * abs__primary_text entries jump to 0x7f09003d and up, so the prefix does not mark a contiguous
   * block.
   */
  public static final int abs__background_holo_dark = 0x7f090000;
  public static final int abs__background_holo_light = 0x7f090001;
  public static final int abs__bright_foreground_disabled_holo_dark = 0x7f090004;
  public static final int abs__bright_foreground_disabled_holo_light = 0x7f090005;
  public static final int abs__bright_foreground_holo_dark = 0x7f090002;
  public static final int abs__bright_foreground_holo_light = 0x7f090003;
  public static final int abs__bright_foreground_inverse_holo_dark = 0x7f090006;
  public static final int abs__bright_foreground_inverse_holo_light = 0x7f090007;
  public static final int abs__holo_blue_light = 0x7f090008;
  public static final int abs__primary_text_disable_only_holo_dark = 0x7f09003d;
  public static final int abs__primary_text_disable_only_holo_light = 0x7f09003e;
  public static final int abs__primary_text_holo_dark = 0x7f09003f;
  public static final int abs__primary_text_holo_light = 0x7f090040;
  /**
   * app_list_bg is 0x7f090032; the app_list entries span 0x7f090032 to 0x7f090039 without gaps,
   * though their value order differs from the order in which they are listed.
   */
  public static final int app_list_bg = 0x7f090032;
  public static final int app_list_group_bg = 0x7f090033;
  public static final int app_list_group_icon_bg = 0x7f090034;
  public static final int app_list_group_text_details_color = 0x7f090039;
  public static final int app_list_group_text_header_color = 0x7f090038;
  public static final int app_list_separator_color = 0x7f090035;
  public static final int app_list_text_details_color = 0x7f090037;
  public static final int app_list_text_header_color = 0x7f090036;
  public static final int bar_content_separator_color = 0x7f090017;
  /**
   * black at 0x7f09000b and white at 0x7f09000c are adjacent values; transparent at 0x7f090009 and
   * white_transparent at 0x7f09000a sit just before them.
   */
  public static final int black = 0x7f09000b;
  public static final int button_normal_color = 0x7f09003b;
  public static final int button_pressed_color = 0x7f09003c;
  public static final int center_bg_color = 0x7f09003a;
  public static final int darkblue = 0x7f090014;
  public static final int darkgray = 0x7f090011;
  public static final int event_list_bg_normal = 0x7f09002b;
  public static final int event_list_bg_pressed = 0x7f09002d;
  public static final int event_list_bg_warning = 0x7f09002c;
  public static final int event_list_separator_color = 0x7f09002e;
  public static final int font_blue_on_white = 0x7f090022;
  public static final int font_dark_bg = 0x7f090020;
  public static final int font_normal = 0x7f09001f;
  public static final int font_sliding_menu = 0x7f090021;
  public static final int green = 0x7f09000d;
  public static final int home_history_list_bg_normal = 0x7f09002f;
  public static final int home_history_list_bg_warning = 0x7f090030;
  public static final int home_history_list_separator_color = 0x7f090031;
  public static final int lightblue = 0x7f090013;
  public static final int lightgray = 0x7f09000f;
  public static final int lightgreen = 0x7f09000e;
  public static final int main_actionable_view_color = 0x7f090018;
  public static final int main_bg_color_gradient_dark = 0x7f090016;
  public static final int main_bg_color_gradient_light = 0x7f090015;
  public static final int mediumgray = 0x7f090010;
  public static final int progressbar_bg_dark = 0x7f09001a;
  public static final int progressbar_bg_darker = 0x7f09001b;
  public static final int progressbar_bg_light = 0x7f090019;
  public static final int progressbar_fg_dark = 0x7f09001d;
  public static final int progressbar_fg_darker = 0x7f09001e;
  public static final int progressbar_fg_light = 0x7f09001c;
  public static final int shadow_bottom = 0x7f090024;
  /**
   * shadow_top, 0x7f090023, is one value below shadow_bottom, 0x7f090024, while the lines appear
   * in the reverse order.
   */
  public static final int shadow_top = 0x7f090023;
  public static final int sliding_menu_bg_gradient_dark = 0x7f090027;
  public static final int sliding_menu_bg_gradient_light = 0x7f090028;
  public static final int sliding_menu_row_pressed_color = 0x7f090025;
  public static final int sliding_menu_selected_option_bg = 0x7f09002a;
  public static final int sliding_menu_selected_panel = 0x7f090029;
  public static final int sliding_menu_separator_color = 0x7f090026;
  public static final int transparent = 0x7f090009;
  public static final int verydarkgray = 0x7f090012;
  public static final int white = 0x7f09000c;
  /**
   * white_transparent, 0x7f09000a, is not the highest value; the top of the range, 0x7f090040,
   * belongs to abs__primary_text_holo_light.
   */
  public static final int white_transparent = 0x7f09000a;
}
