/*
 * Holds integer identifiers for layouts: one public static final int per name, with no methods and
 * no state. Callers pass these numbers wherever a layout identifier is expected. Every value
 * shares the high half 0x7f03, and the low half goes up by one per constant, from 0x0000 to
 * 0x0035, giving 54 distinct values in declaration order. Each is a compile-time constant, so the
 * Java compiler copies its value into every class that reads it. A changed value therefore takes
 * effect only after those classes are recompiled as well.
 */
package com.syvetra.resources;

/**
 * Final, so no subclass can extend it; it holds only static constants, so nothing here depends on
 * an instance.
 */
public final class LayoutRes {

    /**
     * The first constant takes the low half 0x0000 and each later one adds one, so
     * abs__search_view, the 22nd constant, is 0x0015 (21 steps from 0x0000).
     */
    public static final int abs__action_bar_home = 0x7f030000;
    public static final int abs__action_bar_tab = 0x7f030001;
    public static final int abs__action_bar_tab_bar_view = 0x7f030002;
    public static final int abs__action_bar_title_item = 0x7f030003;
    public static final int abs__action_menu_item_layout = 0x7f030004;
    public static final int abs__action_menu_layout = 0x7f030005;
    public static final int abs__action_mode_bar = 0x7f030006;
    public static final int abs__action_mode_close_item = 0x7f030007;
    public static final int abs__activity_chooser_view = 0x7f030008;
    public static final int abs__activity_chooser_view_list_item = 0x7f030009;
    public static final int abs__dialog_title_holo = 0x7f03000a;
    public static final int abs__list_menu_item_checkbox = 0x7f03000b;
    public static final int abs__list_menu_item_icon = 0x7f03000c;
    public static final int abs__list_menu_item_layout = 0x7f03000d;
    public static final int abs__list_menu_item_radio = 0x7f03000e;
    public static final int abs__popup_menu_item_layout = 0x7f03000f;
    public static final int abs__screen_action_bar = 0x7f030010;
    public static final int abs__screen_action_bar_overlay = 0x7f030011;
    public static final int abs__screen_simple = 0x7f030012;
    public static final int abs__screen_simple_overlay_action_mode = 0x7f030013;
    public static final int abs__search_dropdown_item_icons_2line = 0x7f030014;
    public static final int abs__search_view = 0x7f030015;
    public static final int abs__simple_dropdown_hint = 0x7f030016;
    public static final int action_center_threat_item = 0x7f030017;
    /**
     * A constant named activity_main also exists in MenuRes with the value 0x7f0e0000; the two are
     * unrelated, so callers must qualify the name as LayoutRes.activity_main to get 0x7f030018.
     */
    public static final int activity_main = 0x7f030018;
    public static final int activity_settings = 0x7f030019;
    public static final int custom_dialog_layout = 0x7f03001a;
    public static final int empty_dialog_layout = 0x7f03001b;
    public static final int eula_dialog_layout = 0x7f03001c;
    public static final int expandablelistview_child_row_layout = 0x7f03001d;
    public static final int expandablelistview_group_layout = 0x7f03001e;
    public static final int fragment_about = 0x7f03001f;
    public static final int fragment_action_center = 0x7f030020;
    public static final int fragment_exclusions = 0x7f030021;
    public static final int fragment_exclusions_item = 0x7f030022;
    public static final int fragment_history_record = 0x7f030023;
    public static final int fragment_infopanel = 0x7f030024;
    public static final int fragment_infopanel_resolve_issues = 0x7f030025;
    public static final int fragment_infopanel_scan = 0x7f030026;
    public static final int fragment_infopanel_status = 0x7f030027;
    public static final int fragment_infopanel_sysdata = 0x7f030028;
    public static final int fragment_license_main = 0x7f030029;
    public static final int fragment_my_account_main = 0x7f03002a;
    public static final int fragment_permissioninfo = 0x7f03002b;
    public static final int fragment_permissioninfo_list_child_layout = 0x7f03002c;
    public static final int fragment_permissioninfo_list_group_layout = 0x7f03002d;
    public static final int fragment_scan = 0x7f03002e;
    public static final int fragment_taskkiller = 0x7f03002f;
    public static final int fragment_taskkiller_list_child_layout = 0x7f030030;
    public static final int history_event_item = 0x7f030031;
    public static final int sherlock_spinner_dropdown_item = 0x7f030032;
    public static final int sherlock_spinner_item = 0x7f030033;
    public static final int sliding_menu = 0x7f030034;
    /**
     * slidingmenumain ends the run at 0x7f030035; a new layout constant would keep the sequence by
     * taking 0x7f030036, and must not reuse any value given above.
     */
    public static final int slidingmenumain = 0x7f030035;
}
