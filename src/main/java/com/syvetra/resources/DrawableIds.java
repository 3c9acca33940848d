/*
 * Holds 187 named int constants, one per drawable-style name, and nothing else: no methods, no
 * state and no required call order. The values form one gap-free run from 0x7f020000 to
 * 0x7f0200ba, in the same order as the names, which are listed in name order. A constant's value
 * is therefore the base plus its position: the 112th name, action_delete, gets 0x7f020000 + 111 =
 * 0x7f02006f. The upper half 0x7f02 is shared by no constant in IntegerIds (0x7f0b) or ViewIds
 * (0x7f07), so values never collide across the three classes.
 */
package com.syvetra.resources;

/**
 * Each field is a compile-time constant, so javac copies its literal into every class that reads
 * it. Changing a value here without recompiling those classes leaves them holding the old number.
 * Being constants, the fields can also serve as case labels in a switch statement. The high byte
 * 0x7f keeps every value positive as a signed int.
 */
public final class DrawableIds {
    /**
     * Offset 0, the start of the run. The first 111 names share the abs__ prefix and take offsets
     * 0x00 through 0x6e. Dark and light variants of one name often sit side by side because "dark"
     * sorts before "light", as abs__ab_solid_dark_holo (0x07) and abs__ab_solid_light_holo (0x08)
     * show.
     */
    public static final int abs__ab_bottom_solid_dark_holo = 0x7f020000;
    public static final int abs__ab_bottom_solid_inverse_holo = 0x7f020001;
    /**
     * Not every neighbour is a dark/light partner: here inverse (0x01) sits between the dark
     * (0x00) and light (0x02) variants. So a light value cannot be computed as its dark value plus
     * one; each must be looked up by name.
     */
    public static final int abs__ab_bottom_solid_light_holo = 0x7f020002;
    public static final int abs__ab_bottom_transparent_dark_holo = 0x7f020003;
    public static final int abs__ab_bottom_transparent_light_holo = 0x7f020004;
    public static final int abs__ab_share_pack_holo_dark = 0x7f020005;
    public static final int abs__ab_share_pack_holo_light = 0x7f020006;
    public static final int abs__ab_solid_dark_holo = 0x7f020007;
    public static final int abs__ab_solid_light_holo = 0x7f020008;
    public static final int abs__ab_solid_shadow_holo = 0x7f020009;
    public static final int abs__ab_stacked_solid_dark_holo = 0x7f02000a;
    public static final int abs__ab_stacked_solid_light_holo = 0x7f02000b;
    public static final int abs__ab_stacked_transparent_dark_holo = 0x7f02000c;
    public static final int abs__ab_stacked_transparent_light_holo = 0x7f02000d;
    public static final int abs__ab_transparent_dark_holo = 0x7f02000e;
    public static final int abs__ab_transparent_light_holo = 0x7f02000f;
    public static final int abs__activated_background_holo_dark = 0x7f020010;
    public static final int abs__activated_background_holo_light = 0x7f020011;
    public static final int abs__btn_cab_done_default_holo_dark = 0x7f020012;
    public static final int abs__btn_cab_done_default_holo_light = 0x7f020013;
    public static final int abs__btn_cab_done_focused_holo_dark = 0x7f020014;
    public static final int abs__btn_cab_done_focused_holo_light = 0x7f020015;
    public static final int abs__btn_cab_done_holo_dark = 0x7f020016;
    public static final int abs__btn_cab_done_holo_light = 0x7f020017;
    public static final int abs__btn_cab_done_pressed_holo_dark = 0x7f020018;
    public static final int abs__btn_cab_done_pressed_holo_light = 0x7f020019;
    public static final int abs__cab_background_bottom_holo_dark = 0x7f02001a;
    public static final int abs__cab_background_bottom_holo_light = 0x7f02001b;
    public static final int abs__cab_background_top_holo_dark = 0x7f02001c;
    public static final int abs__cab_background_top_holo_light = 0x7f02001d;
    public static final int abs__dialog_full_holo_dark = 0x7f02001e;
    public static final int abs__dialog_full_holo_light = 0x7f02001f;
    public static final int abs__ic_ab_back_holo_dark = 0x7f020020;
    public static final int abs__ic_ab_back_holo_light = 0x7f020021;
    public static final int abs__ic_cab_done_holo_dark = 0x7f020022;
    public static final int abs__ic_cab_done_holo_light = 0x7f020023;
    /**
     * The abs__ic_clear names take 0x24 through 0x29 in plain name order, so the bare name (0x24)
     * comes before its suffixed forms _disabled (0x25) and _normal (0x27).
     */
    public static final int abs__ic_clear = 0x7f020024;
    public static final int abs__ic_clear_disabled = 0x7f020025;
    public static final int abs__ic_clear_holo_light = 0x7f020026;
    public static final int abs__ic_clear_normal = 0x7f020027;
    public static final int abs__ic_clear_search_api_disabled_holo_light = 0x7f020028;
    public static final int abs__ic_clear_search_api_holo_light = 0x7f020029;
    public static final int abs__ic_go = 0x7f02002a;
    public static final int abs__ic_go_search_api_holo_light = 0x7f02002b;
    public static final int abs__ic_menu_moreoverflow_holo_dark = 0x7f02002c;
    public static final int abs__ic_menu_moreoverflow_holo_light = 0x7f02002d;
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 0x7f02002e;
    public static final int abs__ic_menu_moreoverflow_normal_holo_light = 0x7f02002f;
    public static final int abs__ic_menu_share_holo_dark = 0x7f020030;
    public static final int abs__ic_menu_share_holo_light = 0x7f020031;
    public static final int abs__ic_search = 0x7f020032;
    public static final int abs__ic_search_api_holo_light = 0x7f020033;
    public static final int abs__ic_voice_search = 0x7f020034;
    public static final int abs__ic_voice_search_api_holo_light = 0x7f020035;
    public static final int abs__item_background_holo_dark = 0x7f020036;
    public static final int abs__item_background_holo_light = 0x7f020037;
    /**
     * abs__list_activated_holo (0x38) and abs__list_focused_holo (0x3b) have no dark/light
     * partner, which is another break in any pairing by adjacency.
     */
    public static final int abs__list_activated_holo = 0x7f020038;
    public static final int abs__list_divider_holo_dark = 0x7f020039;
    public static final int abs__list_divider_holo_light = 0x7f02003a;
    public static final int abs__list_focused_holo = 0x7f02003b;
    public static final int abs__list_longpressed_holo = 0x7f02003c;
    public static final int abs__list_pressed_holo_dark = 0x7f02003d;
    public static final int abs__list_pressed_holo_light = 0x7f02003e;
    public static final int abs__list_selector_background_transition_holo_dark = 0x7f02003f;
    public static final int abs__list_selector_background_transition_holo_light = 0x7f020040;
    public static final int abs__list_selector_disabled_holo_dark = 0x7f020041;
    public static final int abs__list_selector_disabled_holo_light = 0x7f020042;
    public static final int abs__list_selector_holo_dark = 0x7f020043;
    public static final int abs__list_selector_holo_light = 0x7f020044;
    public static final int abs__menu_dropdown_panel_holo_dark = 0x7f020045;
    public static final int abs__menu_dropdown_panel_holo_light = 0x7f020046;
    public static final int abs__progress_bg_holo_dark = 0x7f020047;
    public static final int abs__progress_bg_holo_light = 0x7f020048;
    public static final int abs__progress_horizontal_holo_dark = 0x7f020049;
    public static final int abs__progress_horizontal_holo_light = 0x7f02004a;
    public static final int abs__progress_medium_holo = 0x7f02004b;
    public static final int abs__progress_primary_holo_dark = 0x7f02004c;
    public static final int abs__progress_primary_holo_light = 0x7f02004d;
    public static final int abs__progress_secondary_holo_dark = 0x7f02004e;
    public static final int abs__progress_secondary_holo_light = 0x7f02004f;
    public static final int abs__search_dropdown_dark = 0x7f020050;
    public static final int abs__search_dropdown_light = 0x7f020051;
    /**
     * The two spinner_48 names sort inner before outer and take 0x52 and 0x53, just ahead of the
     * ten abs__spinner_ab names at 0x54 to 0x5d.
     */
    public static final int abs__spinner_48_inner_holo = 0x7f020052;
    public static final int abs__spinner_48_outer_holo = 0x7f020053;
    public static final int abs__spinner_ab_default_holo_dark = 0x7f020054;
    public static final int abs__spinner_ab_default_holo_light = 0x7f020055;
    public static final int abs__spinner_ab_disabled_holo_dark = 0x7f020056;
    public static final int abs__spinner_ab_disabled_holo_light = 0x7f020057;
    public static final int abs__spinner_ab_focused_holo_dark = 0x7f020058;
    public static final int abs__spinner_ab_focused_holo_light = 0x7f020059;
    public static final int abs__spinner_ab_holo_dark = 0x7f02005a;
    public static final int abs__spinner_ab_holo_light = 0x7f02005b;
    public static final int abs__spinner_ab_pressed_holo_dark = 0x7f02005c;
    public static final int abs__spinner_ab_pressed_holo_light = 0x7f02005d;
    public static final int abs__tab_indicator_ab_holo = 0x7f02005e;
    public static final int abs__tab_selected_focused_holo = 0x7f02005f;
    public static final int abs__tab_selected_holo = 0x7f020060;
    public static final int abs__tab_selected_pressed_holo = 0x7f020061;
    public static final int abs__tab_unselected_pressed_holo = 0x7f020062;
    public static final int abs__textfield_search_default_holo_dark = 0x7f020063;
    public static final int abs__textfield_search_default_holo_light = 0x7f020064;
    public static final int abs__textfield_search_right_default_holo_dark = 0x7f020065;
    public static final int abs__textfield_search_right_default_holo_light = 0x7f020066;
    public static final int abs__textfield_search_right_selected_holo_dark = 0x7f020067;
    public static final int abs__textfield_search_right_selected_holo_light = 0x7f020068;
    public static final int abs__textfield_search_selected_holo_dark = 0x7f020069;
    public static final int abs__textfield_search_selected_holo_light = 0x7f02006a;
    public static final int abs__textfield_searchview_holo_dark = 0x7f02006b;
    public static final int abs__textfield_searchview_holo_light = 0x7f02006c;
    public static final int abs__textfield_searchview_right_holo_dark = 0x7f02006d;
    /**
     * Last abs__ entry, at offset 0x6e = 110. The names that follow continue the same count
     * without a gap.
     */
    public static final int abs__textfield_searchview_right_holo_light = 0x7f02006e;
    /**
     * action_delete at offset 0x6f = 111 opens the second block of names. Inserting a name
     * anywhere above the last line while keeping the run gap-free shifts every later value by one,
     * and those shifted numbers differ from what other classes have already inlined.
     */
    public static final int action_delete = 0x7f02006f;
    public static final int action_kill = 0x7f020070;
    public static final int action_refresh = 0x7f020071;
    /**
     * The four action_scan names take consecutive offsets 0x72 to 0x75, because their suffixes
     * (none, _dark, _full, _quick) sort in that order.
     */
    public static final int action_scan = 0x7f020072;
    public static final int action_scan_dark = 0x7f020073;
    public static final int action_scan_full = 0x7f020074;
    public static final int action_scan_quick = 0x7f020075;
    public static final int action_sort = 0x7f020076;
    public static final int action_undo = 0x7f020077;
    public static final int action_warning = 0x7f020078;
    public static final int actioncenter_item_bg_normal = 0x7f020079;
    public static final int btn_grey_non_transparent = 0x7f02007a;
    public static final int btn_non_transparent_focused = 0x7f02007b;
    public static final int btn_non_transparent_normal = 0x7f02007c;
    public static final int btn_non_transparent_pressed = 0x7f02007d;
    public static final int button_actionable_selector = 0x7f02007e;
    public static final int default_app_icon = 0x7f02007f;
    public static final int dialog_cancel = 0x7f020080;
    public static final int dialog_done = 0x7f020081;
    public static final int error_activate = 0x7f020082;
    /**
     * The event_row names occupy 0x83 to 0x88. Name order places event_row_bg_selector (0x85)
     * apart from event_row_warning_bg_selector (0x88), even though both end in selector.
     */
    public static final int event_row_bg_normal = 0x7f020083;
    public static final int event_row_bg_pressed = 0x7f020084;
    public static final int event_row_bg_selector = 0x7f020085;
    public static final int event_row_bg_warning = 0x7f020086;
    public static final int event_row_non_actionable_bg_selector = 0x7f020087;
    public static final int event_row_warning_bg_selector = 0x7f020088;
    public static final int expandable_list_child_divider = 0x7f020089;
    /**
     * expander_close (0x8a) sorts before expander_open (0x8b), which sorts before
     * expander_open_close (0x8c), because a shorter prefix sorts first.
     */
    public static final int expander_close = 0x7f02008a;
    public static final int expander_open = 0x7f02008b;
    public static final int expander_open_close = 0x7f02008c;
    public static final int fragment_bg = 0x7f02008d;
    public static final int history_event_av = 0x7f02008e;
    public static final int history_event_info = 0x7f02008f;
    public static final int history_event_update = 0x7f020090;
    public static final int home_fragment_bg = 0x7f020091;
    public static final int ic_launcher = 0x7f020092;
    public static final int info_actionable_selector = 0x7f020093;
    public static final int info_item_bg_normal = 0x7f020094;
    public static final int info_item_bg_pressed = 0x7f020095;
    public static final int item_with_bg_list_row_divider = 0x7f020096;
    public static final int list_button_bg_selector = 0x7f020097;
    public static final int list_selector = 0x7f020098;
    public static final int main_background = 0x7f020099;
    /**
     * The eight menu_ names run from 0x9a to 0xa1. DrawableIds.menu_settings (0x7f0200a1) shares
     * its name with ViewIds.menu_settings (0x7f0700f0) but not its value, so references must name
     * the class. The bare name cannot be used when both classes are statically imported.
     */
    public static final int menu_about = 0x7f02009a;
    public static final int menu_account = 0x7f02009b;
    public static final int menu_appinfo = 0x7f02009c;
    public static final int menu_exclusions = 0x7f02009d;
    public static final int menu_home = 0x7f02009e;
    public static final int menu_license = 0x7f02009f;
    public static final int menu_processes = 0x7f0200a0;
    public static final int menu_settings = 0x7f0200a1;
    public static final int network_monitor_3g = 0x7f0200a2;
    public static final int network_monitor_wifi = 0x7f0200a3;
    public static final int notification_large = 0x7f0200a4;
    public static final int notification_small = 0x7f0200a5;
    /**
     * Thirteen permission_ names occupy 0xa6 to 0xb2. Their offsets from
     * permission_access_accounts, 0 to 12, hold only while no name is added between them.
     */
    public static final int permission_access_accounts = 0x7f0200a6;
    public static final int permission_access_contacts = 0x7f0200a7;
    public static final int permission_access_identity_info = 0x7f0200a8;
    public static final int permission_access_media = 0x7f0200a9;
    public static final int permission_access_messages = 0x7f0200aa;
    public static final int permission_access_network = 0x7f0200ab;
    public static final int permission_access_secure_settings = 0x7f0200ac;
    public static final int permission_access_storage = 0x7f0200ad;
    public static final int permission_access_web = 0x7f0200ae;
    public static final int permission_bluetooth = 0x7f0200af;
    public static final int permission_cost_money = 0x7f0200b0;
    public static final int permission_disable_device = 0x7f0200b1;
    public static final int permission_track_location = 0x7f0200b2;
    /**
     * progressbar_custom (0xb3) sits between the permission block and the sliding_menu names (0xb5
     * to 0xb8), with shadow at 0xb4.
     */
    public static final int progressbar_custom = 0x7f0200b3;
    public static final int shadow = 0x7f0200b4;
    public static final int sliding_menu_bg = 0x7f0200b5;
    public static final int sliding_menu_row_selected = 0x7f0200b6;
    public static final int sliding_menu_row_selector = 0x7f0200b7;
    public static final int sliding_menu_shadow = 0x7f0200b8;
    /**
     * status_ok and status_warning close the run at 0xb9 and 0xba. With 187 names the last offset
     * is 187 - 1 = 186 = 0xba. Together with values that rise by one per line, this confirms the
     * run has no gap and no duplicate.
     */
    public static final int status_ok = 0x7f0200b9;
    public static final int status_warning = 0x7f0200ba;
}
