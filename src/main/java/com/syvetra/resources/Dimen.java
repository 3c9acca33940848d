/*
 * Holds 63 static int constants whose values cover 0x7f0a0000 through 0x7f0a003e once each, listed
 * by name rather than by value. The 0x7f0a upper half sets this block apart from the blocks in
 * Attr, Color, Bool and AnimRes, so no Dimen value equals one of theirs. As compile-time
 * constants, the numbers are copied into each class that reads them.
 */
package com.syvetra.resources;

/**
 * Final, with a public no-argument constructor; an instance holds nothing, since every member is a
 * static constant.
 */
public final class Dimen {
  public Dimen() {}

  /**
   * The abs__ entries take the lowest sixteen values, 0x7f0a0000 to 0x7f0a000f;
   * abs__config_prefDialogWidth, listed ninth, holds the lowest of all, 0x7f0a0000.
   */
  public static final int abs__action_bar_default_height = 0x7f0a0001;
  public static final int abs__action_bar_icon_vertical_padding = 0x7f0a0002;
  public static final int abs__action_bar_subtitle_bottom_margin = 0x7f0a0006;
  public static final int abs__action_bar_subtitle_text_size = 0x7f0a0004;
  public static final int abs__action_bar_subtitle_top_margin = 0x7f0a0005;
  public static final int abs__action_bar_title_text_size = 0x7f0a0003;
  public static final int abs__action_button_min_width = 0x7f0a0007;
  public static final int abs__alert_dialog_title_height = 0x7f0a0008;
  public static final int abs__config_prefDialogWidth = 0x7f0a0000;
  public static final int abs__dialog_min_width_major = 0x7f0a0009;
  public static final int abs__dialog_min_width_minor = 0x7f0a000a;
  public static final int abs__dropdownitem_icon_width = 0x7f0a000d;
  public static final int abs__dropdownitem_text_padding_left = 0x7f0a000b;
  public static final int abs__dropdownitem_text_padding_right = 0x7f0a000c;
  public static final int abs__search_view_preferred_width = 0x7f0a000f;
  public static final int abs__search_view_text_min_width = 0x7f0a000e;
  /**
   * action_button_min_width, 0x7f0a0010, is the first value after the abs__ block and is distinct
   * from abs__action_button_min_width at 0x7f0a0007 despite the similar name.
   */
  public static final int action_button_min_width = 0x7f0a0010;
  public static final int action_list_inside_row_vertical_separator_height = 0x7f0a002f;
  public static final int activity_horizontal_margin = 0x7f0a0011;
  public static final int activity_vertical_margin = 0x7f0a0012;
  /**
   * dialog_buttons_padding holds the highest value, 0x7f0a003e, so the next number above the block
   * is 0x7f0a003f.
   */
  public static final int dialog_buttons_padding = 0x7f0a003e;
  public static final int dialog_buttons_separation_width = 0x7f0a003c;
  public static final int dialog_header_line_height = 0x7f0a003d;
  public static final int exclusion_list_inside_row_vertical_separator_width = 0x7f0a0030;
  public static final int expandable_list_shadow_height = 0x7f0a0037;
  public static final int home_history_record_inside_separator_width = 0x7f0a0029;
  public static final int home_history_record_lateral_margin = 0x7f0a002a;
  public static final int home_history_record_row_separator_height = 0x7f0a0028;
  public static final int home_history_record_top_shadow_height = 0x7f0a0027;
  /**
   * The infopanel entries run from 0x7f0a0021 through 0x7f0a0026 in a row: marginTop 0x21,
   * marginBottom 0x22, then the tile margins Left, Right, Top and Bottom from 0x23 to 0x26.
   */
  public static final int infopanel_marginBottom = 0x7f0a0022;
  public static final int infopanel_marginTop = 0x7f0a0021;
  public static final int infopanel_tile_marginBottom = 0x7f0a0026;
  public static final int infopanel_tile_marginLeft = 0x7f0a0023;
  public static final int infopanel_tile_marginRight = 0x7f0a0024;
  public static final int infopanel_tile_marginTop = 0x7f0a0025;
  public static final int list_inside_row_vertical_separator_width = 0x7f0a002e;
  public static final int list_items_separator_height = 0x7f0a0013;
  public static final int list_main_icons_margin = 0x7f0a0039;
  public static final int list_main_icons_size = 0x7f0a0038;
  public static final int list_secondary_icons_margin = 0x7f0a003b;
  public static final int list_secondary_icons_size = 0x7f0a003a;
  public static final int list_vertical_padding = 0x7f0a002b;
  public static final int list_with_bg_divider_height = 0x7f0a0035;
  public static final int list_with_bg_row_margin_bottom = 0x7f0a0033;
  public static final int list_with_bg_row_margin_left = 0x7f0a0031;
  public static final int list_with_bg_row_margin_right = 0x7f0a0034;
  public static final int list_with_bg_row_margin_top = 0x7f0a0032;
  public static final int list_with_bg_top_listview_padding = 0x7f0a0036;
  public static final int row_vertical_separator_width = 0x7f0a002c;
  public static final int rows_divider_height = 0x7f0a002d;
  public static final int shadow_height = 0x7f0a0015;
  /**
   * The sliding_menu entries span 0x7f0a0016 to 0x7f0a0020 with no gaps, starting at
   * sliding_menu_offset and ending at sliding_menu_image_size.
   */
  public static final int sliding_menu_image_size = 0x7f0a0020;
  public static final int sliding_menu_list_padding = 0x7f0a0017;
  public static final int sliding_menu_offset = 0x7f0a0016;
  public static final int sliding_menu_options_height = 0x7f0a001e;
  public static final int sliding_menu_options_lateral_padding = 0x7f0a0019;
  public static final int sliding_menu_options_lateral_textpadding = 0x7f0a001d;
  public static final int sliding_menu_options_vertical_padding = 0x7f0a001a;
  public static final int sliding_menu_section_first_option_vertical_padding = 0x7f0a001b;
  public static final int sliding_menu_selected_panel_width = 0x7f0a001f;
  public static final int sliding_menu_separator_height = 0x7f0a001c;
  public static final int sliding_menu_shadow_width = 0x7f0a0018;
  /**
   * strip_separator_lenght is 0x7f0a0014, between list_items_separator_height at 0x7f0a0013 and
   * shadow_height at 0x7f0a0015.
   */
  public static final int strip_separator_lenght = 0x7f0a0014;
}
