/*
 * Holds integer identifiers for text strings: one public static final int per name and nothing
 * else. The int only names a string; the text itself is not stored here. The listing is largely
 * sorted by name, but the values follow a different order, so a constant's position says nothing
 * about its value. Every value has the high half 0x7f0c, which keeps it apart from the 0x7f03,
 * 0x7f06 and 0x7f0e identifiers in the sibling classes. The low halves lie between 0x0000 and
 * 0x00d7. As compile-time constants, these values are inlined into the classes that read them, so
 * changing one means recompiling those classes.
 */
package com.syvetra.resources;

public final class StringRes {

    /**
     * Although about_company_name is listed first, its low half 0x003c lies between
     * product_long_name at 0x003b and message_cant_get_version_info at 0x003d.
     */
    public static final int about_company_name = 0x7f0c003c;
    /**
     * The 15 abs__ constants take the lowest values, 0x0000 through 0x000e, one value each.
     */
    public static final int abs__action_bar_home_description = 0x7f0c0000;
    public static final int abs__action_bar_up_description = 0x7f0c0001;
    public static final int abs__action_menu_overflow_description = 0x7f0c0002;
    public static final int abs__action_mode_done = 0x7f0c0003;
    public static final int abs__activity_chooser_view_see_all = 0x7f0c0004;
    public static final int abs__activity_chooser_view_dialog_title_default = 0x7f0c0005;
    /**
     * abs__share_action_provider_share_with (0x0006) and abs__shareactionprovider_share_with
     * (0x0008) differ only in underscores but are separate identifiers, so the wrong spelling
     * silently selects the other string.
     */
    public static final int abs__share_action_provider_share_with = 0x7f0c0006;
    public static final int abs__activitychooserview_choose_application = 0x7f0c0007;
    /**
     * The searchview descriptions do not follow name order: search is 0x000a, query is 0x000b and
     * clear is 0x000c, with submit and voice at 0x000d and 0x000e.
     */
    public static final int abs__searchview_description_clear = 0x7f0c000c;
    public static final int abs__searchview_description_query = 0x7f0c000b;
    public static final int abs__searchview_description_search = 0x7f0c000a;
    public static final int abs__searchview_description_submit = 0x7f0c000d;
    public static final int abs__searchview_description_voice = 0x7f0c000e;
    public static final int abs__shareactionprovider_share_with = 0x7f0c0008;
    public static final int abs__shareactionprovider_share_with_application = 0x7f0c0009;
    public static final int action_center_threat_type = 0x7f0c00c8;
    public static final int action_center_title_no_issues = 0x7f0c00c5;
    public static final int action_center_title_pending_issues = 0x7f0c00c4;
    public static final int action_exclude = 0x7f0c00c3;
    public static final int action_settings = 0x7f0c0011;
    public static final int action_uninstall = 0x7f0c00c2;
    /**
     * app_name takes 0x000f, the first value after the abs__ block, and empty and action_settings
     * follow at 0x0010 and 0x0011.
     */
    public static final int app_name = 0x7f0c000f;
    public static final int av_preferences_activate_resident = 0x7f0c0023;
    public static final int av_preferences_enable_pua = 0x7f0c004e;
    /**
     * The bar_title_ values run from home at 0x008d to action_center at 0x0095, directly after the
     * sliding_menu_ block, which ends at 0x008c.
     */
    public static final int bar_title_about = 0x7f0c0093;
    public static final int bar_title_action_center = 0x7f0c0095;
    public static final int bar_title_application_info = 0x7f0c008f;
    public static final int bar_title_exclusions = 0x7f0c0094;
    public static final int bar_title_home = 0x7f0c008d;
    public static final int bar_title_item_settings = 0x7f0c0091;
    public static final int bar_title_license = 0x7f0c008e;
    public static final int bar_title_my_account = 0x7f0c0092;
    public static final int bar_title_process_manager = 0x7f0c0090;
    public static final int beta = 0x7f0c003f;
    public static final int button_antitheft = 0x7f0c001c;
    public static final int button_antivirus = 0x7f0c001b;
    public static final int button_scan = 0x7f0c001d;
    public static final int button_scan_cancel = 0x7f0c0025;
    public static final int calculatingcpu = 0x7f0c0082;
    public static final int calculatingmemory = 0x7f0c0081;
    public static final int cancel_button = 0x7f0c0047;
    /**
     * For the cancel_scan, remove_from_whitelist and killing_process dialogs, the text value comes
     * one before the title value (for example 0x00c9 then 0x00ca). malware_detected_dialog
     * reverses this, with its title at 0x0042 and its text at 0x0043.
     */
    public static final int cancel_scan_dialog_text = 0x7f0c00c9;
    public static final int cancel_scan_dialog_title = 0x7f0c00ca;
    public static final int center_close = 0x7f0c00c1;
    public static final int definitions_version = 0x7f0c001f;
    public static final int delete_button = 0x7f0c0046;
    public static final int details_button = 0x7f0c0044;
    public static final int device_scan_performed_name = 0x7f0c002d;
    public static final int empty = 0x7f0c0010;
    public static final int engine_version = 0x7f0c001e;
    public static final int error_deleting_file = 0x7f0c0048;
    /**
     * The eula_ constants hold the top of the range: button_label 0x00d3, dialog_title 0x00d4,
     * then accept, decline and close at 0x00d5 through 0x00d7.
     */
    public static final int eula_button_label = 0x7f0c00d3;
    public static final int eula_dialog_button_accept = 0x7f0c00d5;
    public static final int eula_dialog_button_close = 0x7f0c00d7;
    public static final int eula_dialog_button_decline = 0x7f0c00d6;
    public static final int eula_dialog_title = 0x7f0c00d4;
    public static final int event_package_scanned_result = 0x7f0c0034;
    public static final int event_scan_performed_name = 0x7f0c002c;
    public static final int event_scan_performed_result = 0x7f0c0031;
    public static final int event_scan_performed_threats_result = 0x7f0c0032;
    public static final int event_threat_detected_name = 0x7f0c002f;
    public static final int event_update_performed_name = 0x7f0c0030;
    public static final int event_update_performed_result = 0x7f0c0033;
    public static final int event_welcome_message = 0x7f0c0039;
    public static final int eventlist_clear_confirmation_question = 0x7f0c002b;
    public static final int eventlist_description_trailer_threat = 0x7f0c002a;
    public static final int eventlist_header_trailer_threat = 0x7f0c0029;
    public static final int exclusion_title_exclusions = 0x7f0c00c7;
    public static final int exclusions_no_exclusions = 0x7f0c00c6;
    public static final int full_scan_button_label = 0x7f0c0027;
    public static final int hide_system_apps = 0x7f0c006c;
    /**
     * hide_system_procs (0x007b) and show_system_procs (0x007c) are adjacent values for the two
     * states, while hide_system_apps (0x006c) has no show_ counterpart among these constants.
     */
    public static final int hide_system_procs = 0x7f0c007b;
    public static final int infopanel_sysdata_down_text = 0x7f0c00d2;
    public static final int infopanel_sysdata_up_text = 0x7f0c00d1;
    public static final int killing_process_dialog_text = 0x7f0c00cf;
    public static final int killing_process_dialog_title = 0x7f0c00d0;
    public static final int license_act_code_hint = 0x7f0c0062;
    public static final int license_activate = 0x7f0c0069;
    public static final int license_activate_your_product = 0x7f0c0061;
    public static final int license_continue = 0x7f0c0068;
    public static final int license_error_descript = 0x7f0c0066;
    public static final int license_error_title = 0x7f0c0065;
    public static final int license_invalid_activation_code = 0x7f0c0064;
    public static final int license_try_again = 0x7f0c0067;
    public static final int license_try_free = 0x7f0c0063;
    public static final int loadingprocesslist = 0x7f0c0080;
    public static final int malware_detected_dialog_text = 0x7f0c0043;
    public static final int malware_detected_dialog_title = 0x7f0c0042;
    public static final int malware_detected_notification_text = 0x7f0c0041;
    public static final int malware_detected_notification_title = 0x7f0c0040;
    /**
     * menu_license (0x0013) and submenu_license (0x0017) are distinct identifiers, as are
     * menu_settings (0x0012) and action_settings (0x0011), so each must be referenced by its own
     * name.
     */
    public static final int menu_license = 0x7f0c0013;
    public static final int menu_overflow = 0x7f0c0014;
    public static final int menu_search = 0x7f0c0016;
    public static final int menu_settings = 0x7f0c0012;
    public static final int menu_share = 0x7f0c0015;
    public static final int message_cant_get_version_info = 0x7f0c003d;
    public static final int my_acc_account_exist = 0x7f0c0060;
    public static final int my_acc_account_panda = 0x7f0c0055;
    public static final int my_acc_account_panda_descript = 0x7f0c0056;
    public static final int my_acc_action_login = 0x7f0c0054;
    public static final int my_acc_continue = 0x7f0c005b;
    public static final int my_acc_error_email = 0x7f0c0058;
    public static final int my_acc_error_generic_descript = 0x7f0c005f;
    public static final int my_acc_error_generic_title = 0x7f0c005e;
    public static final int my_acc_error_login = 0x7f0c0057;
    public static final int my_acc_login_progress_signing_in = 0x7f0c0051;
    public static final int my_acc_prompt_email = 0x7f0c0052;
    public static final int my_acc_prompt_password = 0x7f0c0053;
    public static final int my_acc_send_email = 0x7f0c005a;
    public static final int my_acc_title_progress_signing_in = 0x7f0c0050;
    public static final int my_acc_validate_account = 0x7f0c0059;
    public static final int my_acc_validate_account_pending = 0x7f0c005c;
    public static final int my_acc_validate_account_pending_descript = 0x7f0c005d;
    /**
     * no is 0x001a and yes is 0x0019, one apart in value even though the listing sorts them far
     * from each other.
     */
    public static final int no = 0x7f0c001a;
    /**
     * now (0x009a) and yesterday (0x009b) sit just below the x_..._ago block, which starts at
     * 0x009c.
     */
    public static final int now = 0x7f0c009a;
    /**
     * Each perm_group_ description is its group's value plus 0x000d: tracklocation is 0x00a7 and
     * its description is 0x00b4, and accesssecuresettings is 0x00b3 with its description at
     * 0x00c0. This covers all 13 groups. Nothing enforces the offset, so a new group needs both
     * constants written out rather than computed.
     */
    public static final int perm_group_accessaccounts = 0x7f0c00a8;
    public static final int perm_group_accessaccounts_description = 0x7f0c00b5;
    public static final int perm_group_accessbluetooth = 0x7f0c00a9;
    public static final int perm_group_accessbluetooth_description = 0x7f0c00b6;
    public static final int perm_group_accesscontacts = 0x7f0c00af;
    public static final int perm_group_accesscontacts_description = 0x7f0c00bc;
    public static final int perm_group_accessidentityinfo = 0x7f0c00ae;
    public static final int perm_group_accessidentityinfo_description = 0x7f0c00bb;
    public static final int perm_group_accessmedia = 0x7f0c00ab;
    public static final int perm_group_accessmedia_description = 0x7f0c00b8;
    public static final int perm_group_accessmessages = 0x7f0c00ac;
    public static final int perm_group_accessmessages_description = 0x7f0c00b9;
    public static final int perm_group_accessnetwork = 0x7f0c00ad;
    public static final int perm_group_accessnetwork_description = 0x7f0c00ba;
    public static final int perm_group_accesssecuresettings = 0x7f0c00b3;
    public static final int perm_group_accesssecuresettings_description = 0x7f0c00c0;
    public static final int perm_group_accessstorage = 0x7f0c00b0;
    public static final int perm_group_accessstorage_description = 0x7f0c00bd;
    public static final int perm_group_accessweb = 0x7f0c00aa;
    public static final int perm_group_accessweb_description = 0x7f0c00b7;
    public static final int perm_group_cancostmoney = 0x7f0c00b1;
    public static final int perm_group_cancostmoney_description = 0x7f0c00be;
    public static final int perm_group_disabledeviceandapps = 0x7f0c00b2;
    public static final int perm_group_disabledeviceandapps_description = 0x7f0c00bf;
    public static final int perm_group_tracklocation = 0x7f0c00a7;
    public static final int perm_group_tracklocation_description = 0x7f0c00b4;
    public static final int processes = 0x7f0c006a;
    public static final int processinfo = 0x7f0c007f;
    public static final int product_long_name = 0x7f0c003b;
    public static final int quick_scan_button_label = 0x7f0c0026;
    public static final int refresh = 0x7f0c007d;
    public static final int remove_from_whitelist_dialog_button_cancel = 0x7f0c00ce;
    public static final int remove_from_whitelist_dialog_button_ok = 0x7f0c00cd;
    public static final int remove_from_whitelist_dialog_text = 0x7f0c00cb;
    public static final int remove_from_whitelist_dialog_title = 0x7f0c00cc;
    public static final int resolve_pending_issues = 0x7f0c0099;
    public static final int sdk_version = 0x7f0c0020;
    public static final int serviceinfo = 0x7f0c007e;
    public static final int services = 0x7f0c006b;
    /**
     * Each settings_ label is followed by its summary one value later; for example,
     * settings_updates_only_wifi_label is 0x0075 and its summary is 0x0076.
     */
    public static final int settings_av_activate_permanent_summary = 0x7f0c006f;
    public static final int settings_av_description = 0x7f0c006e;
    public static final int settings_av_detect_pua_summary = 0x7f0c0070;
    public static final int settings_av_label = 0x7f0c006d;
    public static final int settings_update_label = 0x7f0c0071;
    public static final int settings_update_summary = 0x7f0c0072;
    public static final int settings_updates_enable_automatic_label = 0x7f0c0073;
    public static final int settings_updates_enable_automatic_summary = 0x7f0c0074;
    public static final int settings_updates_only_wifi_label = 0x7f0c0075;
    public static final int settings_updates_only_wifi_summary = 0x7f0c0076;
    public static final int show_system_procs = 0x7f0c007c;
    /**
     * The sliding_menu_ values interleave headers and items: header_account is 0x0083,
     * item_license is 0x0084, header_antivirus is 0x0085, and the remaining items run from 0x0086
     * to 0x008c.
     */
    public static final int sliding_menu_header_account = 0x7f0c0083;
    public static final int sliding_menu_header_antivirus = 0x7f0c0085;
    public static final int sliding_menu_item_about = 0x7f0c008a;
    public static final int sliding_menu_item_appInfo = 0x7f0c0086;
    public static final int sliding_menu_item_exclusions = 0x7f0c008b;
    public static final int sliding_menu_item_home = 0x7f0c008c;
    public static final int sliding_menu_item_license = 0x7f0c0084;
    public static final int sliding_menu_item_processes = 0x7f0c0087;
    public static final int sliding_menu_item_settings = 0x7f0c0088;
    public static final int sliding_menu_my_account = 0x7f0c0089;
    /**
     * sort is 0x0077, and its options follow as name 0x0078, cpu 0x0079 and mem 0x007a, which is
     * not their alphabetical order.
     */
    public static final int sort = 0x7f0c0077;
    public static final int sort_by_cpu = 0x7f0c0079;
    public static final int sort_by_mem = 0x7f0c007a;
    public static final int sort_by_name = 0x7f0c0078;
    /**
     * status_device_safe (0x0096), status_threats_pending (0x0097) and status_one_threat_pending
     * (0x0098) are consecutive, and resolve_pending_issues follows at 0x0099.
     */
    public static final int status_device_safe = 0x7f0c0096;
    public static final int status_one_threat_pending = 0x7f0c0098;
    public static final int status_threats_pending = 0x7f0c0097;
    public static final int storage_scan_performed_name = 0x7f0c002e;
    public static final int submenu_about = 0x7f0c0018;
    public static final int submenu_license = 0x7f0c0017;
    public static final int tab_history_record = 0x7f0c0021;
    /**
     * The threat_status_ values run pending 0x0035, uninstalled 0x0036, whitelisted 0x0037,
     * deleted 0x0038, unlike the name order in the listing.
     */
    public static final int threat_status_deleted = 0x7f0c0038;
    public static final int threat_status_pending = 0x7f0c0035;
    public static final int threat_status_uninstalled = 0x7f0c0036;
    public static final int threat_status_whitelisted = 0x7f0c0037;
    public static final int title_activity_about = 0x7f0c003a;
    public static final int title_activity_scan = 0x7f0c0024;
    public static final int title_activity_settings = 0x7f0c0022;
    public static final int uninstall_button = 0x7f0c0045;
    public static final int updates_preferences_automatic_updates = 0x7f0c0049;
    public static final int updates_preferences_current_version = 0x7f0c004c;
    public static final int updates_preferences_signatures = 0x7f0c004d;
    public static final int updates_preferences_update_now = 0x7f0c004b;
    public static final int updates_preferences_wifi_only = 0x7f0c004a;
    public static final int updating_text = 0x7f0c0028;
    public static final int version_calculating_text = 0x7f0c003e;
    public static final int whitelist = 0x7f0c004f;
    /**
     * The x_ values go up by time unit, each singular one before its plural: second 0x009c,
     * seconds 0x009d, minute 0x009e, and so on up to months 0x00a5, with x_indefinite last at
     * 0x00a6.
     */
    public static final int x_day_ago = 0x7f0c00a2;
    public static final int x_days_ago = 0x7f0c00a3;
    public static final int x_hour_ago = 0x7f0c00a0;
    public static final int x_hours_ago = 0x7f0c00a1;
    public static final int x_indefinite = 0x7f0c00a6;
    public static final int x_minute_ago = 0x7f0c009e;
    public static final int x_minutes_ago = 0x7f0c009f;
    public static final int x_month_ago = 0x7f0c00a4;
    public static final int x_months_ago = 0x7f0c00a5;
    public static final int x_second_ago = 0x7f0c009c;
    public static final int x_seconds_ago = 0x7f0c009d;
    public static final int yes = 0x7f0c0019;
    /**
     * yesterday ends the listing, but its value 0x009b is not the highest; that is
     * eula_dialog_button_close at 0x00d7.
     */
    public static final int yesterday = 0x7f0c009b;
}
