/*
 * Holds 249 named int constants for view-style names, again with no methods or state. Unlike
 * DrawableIds, only the names are in order, uppercase first; the values are not. The values lie
 * between 0x7f070000 and 0x7f0700f8 and follow a separate numbering in which names that belong
 * together get neighbouring values. For example, wrap_content is listed last but has the lowest
 * value, 0x7f070000, and action_settings, listed mid-way, has the highest, 0x7f0700f8. The upper
 * half 0x7f07 sets these values apart from the 0x7f02 values in DrawableIds.
 */
package com.syvetra.resources;

/**
 * As in the other two classes, the fields are compile-time constants that javac inlines into
 * callers, so a changed value reaches other classes only when they are recompiled. To see which
 * values lie next to a given one, search this list by hex value, not by name: neighbouring lines
 * rarely hold neighbouring numbers.
 */
public final class ViewIds {
    /**
     * AccountHeaderMenuItemLayout (0xc6) belongs to the value block 0xc5 to 0xc8, with
     * accountSection, accountheadertext and accountheaderseparator. Case-sensitive name order
     * lists it far from them here.
     */
    public static final int AccountHeaderMenuItemLayout = 0x7f0700c6;
    public static final int ActionCenterHeaderText = 0x7f070072;
    public static final int DialogHeaderText = 0x7f070055;
    public static final int ExclusionsCenterHeaderText = 0x7f070074;
    public static final int HeaderDateLayout = 0x7f0700c1;
    public static final int HeaderLayout = 0x7f070071;
    public static final int HomeMenuItemLayout = 0x7f0700d5;
    /**
     * IAppIcon (0x58) follows messageLayout (0x57) in value order. The uppercase names are listed
     * first only because uppercase letters sort before lowercase ones, not because their values
     * are grouped.
     */
    public static final int IAppIcon = 0x7f070058;
    public static final int IAreaPicture = 0x7f07003e;
    public static final int IDialogHeaderIcon = 0x7f070054;
    public static final int IEventTypePicture = 0x7f0700c0;
    public static final int IItemEventPicture = 0x7f0700c3;
    public static final int IViewThreatIcon = 0x7f070041;
    public static final int LinearLayout1 = 0x7f070076;
    public static final int ListViewActions = 0x7f070073;
    public static final int ListViewActivity = 0x7f07007c;
    public static final int ProcessActionLayout = 0x7f070079;
    public static final int ProcessDataLayout = 0x7f0700a9;
    public static final int ScrollView01 = 0x7f0700c4;
    public static final int SeparatorKillLayout = 0x7f07007a;
    public static final int SeparatorLayout = 0x7f07003f;
    /**
     * The three TAG_EVENTLIST_ constants take 0x15 to 0x17 in the order HOLDER, DATA, EVENTID. The
     * two TAG_EXCLUSIONLIST_ constants follow at 0x18 and 0x19 as HOLDER then DATA. So the value
     * order inside each group differs from the name order shown here.
     */
    public static final int TAG_EVENTLIST_DATA = 0x7f070016;
    public static final int TAG_EVENTLIST_EVENTID = 0x7f070017;
    public static final int TAG_EVENTLIST_HOLDER = 0x7f070015;
    public static final int TAG_EXCLUSIONLIST_DATA = 0x7f070019;
    public static final int TAG_EXCLUSIONLIST_HOLDER = 0x7f070018;
    public static final int TVThreatDate = 0x7f0700c2;
    public static final int TVThreatDescription = 0x7f070043;
    public static final int TVThreatHeader = 0x7f070042;
    public static final int ThreatInfoLayout = 0x7f0700bf;
    public static final int aboutItemImage = 0x7f0700ec;
    public static final int aboutItemText = 0x7f0700ed;
    public static final int aboutMenuItemLayout = 0x7f0700ea;
    public static final int aboutMenuItemSelected = 0x7f0700eb;
    public static final int about_imagebutton = 0x7f070068;
    /**
     * The abs__ names are spread over 0x0a to 0x3c without forming one block of their own. For
     * example, abs__action_bar_title is 0x1a and abs__action_bar_subtitle is 0x1b, while
     * edit_query (0x31) sits between abs__action_mode_bar (0x30) and abs__search_bar (0x32).
     */
    public static final int abs__action_bar = 0x7f07002c;
    public static final int abs__action_bar_container = 0x7f07002b;
    public static final int abs__action_bar_subtitle = 0x7f07001b;
    public static final int abs__action_bar_title = 0x7f07001a;
    public static final int abs__action_context_bar = 0x7f07002d;
    public static final int abs__action_menu_divider = 0x7f07000c;
    public static final int abs__action_menu_presenter = 0x7f07000d;
    public static final int abs__action_mode_bar = 0x7f070030;
    public static final int abs__action_mode_bar_stub = 0x7f07002f;
    public static final int abs__action_mode_close_button = 0x7f07001e;
    public static final int abs__activity_chooser_view_content = 0x7f07001f;
    public static final int abs__checkbox = 0x7f070028;
    public static final int abs__content = 0x7f070027;
    public static final int abs__default_activity_button = 0x7f070022;
    public static final int abs__expand_activities_button = 0x7f070020;
    public static final int abs__home = 0x7f07000a;
    public static final int abs__icon = 0x7f070024;
    public static final int abs__image = 0x7f070021;
    public static final int abs__imageButton = 0x7f07001c;
    public static final int abs__list_item = 0x7f070023;
    public static final int abs__progress_circular = 0x7f07000e;
    public static final int abs__progress_horizontal = 0x7f07000f;
    public static final int abs__radio = 0x7f07002a;
    public static final int abs__search_badge = 0x7f070033;
    public static final int abs__search_bar = 0x7f070032;
    public static final int abs__search_button = 0x7f070034;
    public static final int abs__search_close_btn = 0x7f070039;
    public static final int abs__search_edit_frame = 0x7f070035;
    public static final int abs__search_go_btn = 0x7f07003b;
    public static final int abs__search_mag_icon = 0x7f070036;
    public static final int abs__search_plate = 0x7f070037;
    public static final int abs__search_src_text = 0x7f070038;
    public static final int abs__search_voice_btn = 0x7f07003c;
    public static final int abs__shortcut = 0x7f070029;
    public static final int abs__split_action_bar = 0x7f07002e;
    public static final int abs__submit_area = 0x7f07003a;
    public static final int abs__textButton = 0x7f07001d;
    public static final int abs__title = 0x7f070025;
    public static final int abs__titleDivider = 0x7f070026;
    public static final int abs__up = 0x7f07000b;
    public static final int accountSection = 0x7f0700c5;
    public static final int accountheaderseparator = 0x7f0700c8;
    public static final int accountheadertext = 0x7f0700c7;
    public static final int actionButtonsLayout = 0x7f070044;
    /**
     * Highest value, 0x7f0700f8. It comes right after menu_share (0xf7) and closes the run of menu
     * ids that begins with menu_settings at 0xf0.
     */
    public static final int action_settings = 0x7f0700f8;
    public static final int activation_code = 0x7f070098;
    public static final int antivirusHeaderMenuItemLayout = 0x7f0700d2;
    public static final int antivirusSection = 0x7f0700d1;
    public static final int antivirusheaderseparator = 0x7f0700d4;
    public static final int antivirusheadertext = 0x7f0700d3;
    public static final int appInfoMenuItemLayout = 0x7f0700d9;
    public static final int appInfoMenuItemSelected = 0x7f0700da;
    public static final int app_icon = 0x7f0700a8;
    public static final int app_name = 0x7f0700aa;
    public static final int appinfoItemImage = 0x7f0700db;
    public static final int appinfoItemText = 0x7f0700dc;
    public static final int av_button_layout = 0x7f070067;
    public static final int beta_tv = 0x7f07006a;
    public static final int bottomSection = 0x7f0700ee;
    public static final int button_action_one = 0x7f07005d;
    public static final int button_action_three = 0x7f07005f;
    public static final int button_action_two = 0x7f07005e;
    public static final int button_cancel = 0x7f07005b;
    public static final int button_ok = 0x7f07005a;
    public static final int button_ok_one = 0x7f070061;
    public static final int childImage = 0x7f070064;
    public static final int continueButton = 0x7f07009e;
    public static final int cpu_time = 0x7f0700bd;
    public static final int current_element = 0x7f0700b8;
    public static final int descriptInfo = 0x7f0700a0;
    public static final int detailsLayout = 0x7f070040;
    /**
     * disableHome (0x09) is the last of the ten lowest values, 0x00 to 0x09. In value order these
     * are wrap_content, normal, listMode, tabMode, useLogo, showHome, homeAsUp, showTitle,
     * showCustom and disableHome.
     */
    public static final int disableHome = 0x7f070009;
    public static final int edit_query = 0x7f070031;
    public static final int email = 0x7f0700a1;
    public static final int errorLayout = 0x7f07009b;
    public static final int eulaButton = 0x7f070070;
    public static final int eulaButtonAccept = 0x7f070062;
    public static final int eulaButtonDecline = 0x7f070063;
    public static final int excludePanel_Layout = 0x7f070047;
    public static final int exclude_Layout = 0x7f070048;
    public static final int exclusion_icon = 0x7f070077;
    public static final int exclusion_name = 0x7f070078;
    public static final int exclusionsItemImage = 0x7f0700e7;
    public static final int exclusionsItemText = 0x7f0700e8;
    public static final int exclusionsMenuItemLayout = 0x7f0700e5;
    public static final int exclusionsMenuItemSelected = 0x7f0700e6;
    public static final int exclusionsNumberText = 0x7f0700e9;
    public static final int exclusions_list = 0x7f070075;
    public static final int fullScan_Layout = 0x7f070086;
    public static final int fullscanIcon = 0x7f070087;
    public static final int fullscreen = 0x7f070013;
    public static final int generalDataLayout = 0x7f07003d;
    public static final int genericLayout = 0x7f0700a3;
    public static final int group_icon = 0x7f0700ae;
    public static final int group_layout = 0x7f0700ac;
    public static final int headerLayout = 0x7f070052;
    public static final int headerSeparatorLayout = 0x7f070056;
    public static final int history_fragment = 0x7f07004f;
    public static final int homeAsUp = 0x7f070006;
    public static final int homeItemImage = 0x7f0700d7;
    public static final int homeItemText = 0x7f0700d8;
    public static final int homeMenuItemSelected = 0x7f0700d6;
    public static final int imageLayout = 0x7f0700ad;
    public static final int imgError = 0x7f0700a4;
    public static final int infopanel_fragment = 0x7f07004e;
    public static final int infopanel_fragment_layout = 0x7f07004d;
    public static final int infopanel_resolve_layout = 0x7f07007f;
    public static final int infopanel_scan_layout = 0x7f070081;
    public static final int infopanel_status_layout = 0x7f070080;
    public static final int infopanel_systemInfo_layout = 0x7f07007e;
    public static final int infopanel_topInfo_layout = 0x7f07007d;
    public static final int kill_button = 0x7f0700be;
    /**
     * left (0x10), right (0x11), margin (0x12), fullscreen (0x13) and selected_view (0x14) form
     * one consecutive value block, although the listing scatters them.
     */
    public static final int left = 0x7f070010;
    public static final int licenseItemImage = 0x7f0700cb;
    public static final int licenseItemText = 0x7f0700cc;
    public static final int licenseMenuItemLayout = 0x7f0700c9;
    public static final int licenseMenuItemSelected = 0x7f0700ca;
    public static final int linkFree = 0x7f07009a;
    public static final int listMode = 0x7f070002;
    public static final int loginLayout = 0x7f070096;
    public static final int login_button = 0x7f070099;
    public static final int login_status_message = 0x7f070095;
    public static final int mainActivityLayout = 0x7f07004a;
    public static final int mainActivityLinearLayout = 0x7f070049;
    public static final int mainfragmentLayout = 0x7f070050;
    public static final int maintext = 0x7f070065;
    public static final int margin = 0x7f070012;
    /**
     * In value order: menu_settings 0xf0, menu_refresh 0xf1, menu_sort 0xf2, menu_hide_system
     * 0xf3, then menu_sort_by_name, _by_cpu and _by_mem at 0xf4 to 0xf6, and menu_share at 0xf7.
     * The three sort_by values are consecutive.
     */
    public static final int menu_hide_system = 0x7f0700f3;
    public static final int menu_refresh = 0x7f0700f1;
    /**
     * Same name as DrawableIds.menu_settings but a different value (0x7f0700f0 against
     * 0x7f0200a1), so the two must not be swapped when only the simple name is written.
     */
    public static final int menu_settings = 0x7f0700f0;
    public static final int menu_share = 0x7f0700f7;
    public static final int menu_sort = 0x7f0700f2;
    public static final int menu_sort_by_cpu = 0x7f0700f5;
    public static final int menu_sort_by_mem = 0x7f0700f6;
    public static final int menu_sort_by_name = 0x7f0700f4;
    public static final int messageLayout = 0x7f070057;
    public static final int messageText = 0x7f070053;
    public static final int myAccountItemImage = 0x7f0700cf;
    public static final int myAccountItemText = 0x7f0700d0;
    public static final int myAccountMenuItemSelected = 0x7f0700ce;
    /**
     * The eight network ids run from 0x8c to 0x93. The cell group comes first (info layout, icon,
     * up text, down text), then the WiFi group in the same order. So each WiFi id is its cell
     * counterpart plus 4: networkUpcellText 0x8e + 4 = networkUpWiFiText 0x92.
     */
    public static final int networkDownWiFiText = 0x7f070093;
    public static final int networkDowncellText = 0x7f07008f;
    public static final int networkUpWiFiText = 0x7f070092;
    public static final int networkUpcellText = 0x7f07008e;
    public static final int networkWiFiIcon = 0x7f070091;
    public static final int networkWiFiInfoLayout = 0x7f070090;
    public static final int networkcellIcon = 0x7f07008d;
    public static final int networkcellInfoLayout = 0x7f07008c;
    public static final int normal = 0x7f070001;
    public static final int one_buttonsLayout = 0x7f070060;
    public static final int pager = 0x7f070051;
    public static final int pass = 0x7f0700a2;
    public static final int perm_description = 0x7f0700b1;
    public static final int perm_name = 0x7f0700b0;
    public static final int permission_listview = 0x7f0700a6;
    /**
     * The processes, settings, appInfo, about, license and home menu entries each use four
     * consecutive values in the order layout, selected, image, text. For processes these are 0xdd,
     * 0xde, 0xdf and 0xe0. The exclusions entry adds a fifth, exclusionsNumberText, at 0xe9.
     */
    public static final int processesItemImage = 0x7f0700df;
    public static final int processesItemText = 0x7f0700e0;
    public static final int processesMenuItemLayout = 0x7f0700dd;
    public static final int processesMenuItemSelected = 0x7f0700de;
    public static final int productname_tv = 0x7f070069;
    public static final int progressBar = 0x7f0700a7;
    public static final int progressLayout = 0x7f070094;
    public static final int progress_details_layout = 0x7f0700b6;
    public static final int progress_percentSymbolText = 0x7f0700b5;
    public static final int progress_percentText = 0x7f0700b4;
    public static final int progress_text = 0x7f0700bc;
    public static final int protection_layout = 0x7f070066;
    public static final int quickScan_Layout = 0x7f070084;
    /**
     * remove_exclusion_button (0x7b) ends the block that starts with LinearLayout1 (0x76). It runs
     * through exclusion_icon (0x77), exclusion_name (0x78), ProcessActionLayout (0x79) and
     * SeparatorKillLayout (0x7a).
     */
    public static final int remove_exclusion_button = 0x7f07007b;
    public static final int resolveIcon = 0x7f070082;
    public static final int resolveIssueButtonText = 0x7f070083;
    public static final int retryButton = 0x7f07009f;
    public static final int right = 0x7f070011;
    public static final int scanIcon = 0x7f070085;
    public static final int scanPackage_text = 0x7f0700b7;
    public static final int scanProgressBar = 0x7f0700b9;
    public static final int scan_cancel_layout = 0x7f0700ba;
    public static final int scan_fragment = 0x7f07004c;
    public static final int scan_fragment_layout = 0x7f07004b;
    public static final int scan_info_layout = 0x7f0700b2;
    public static final int scan_progress_layout = 0x7f0700b3;
    public static final int secondaryText = 0x7f07009d;
    public static final int selected_view = 0x7f070014;
    public static final int settingsItemImage = 0x7f0700e3;
    public static final int settingsItemText = 0x7f0700e4;
    public static final int settingsMenuItemLayout = 0x7f0700e1;
    public static final int settingsMenuItemSelected = 0x7f0700e2;
    /**
     * settingsMyAccountItemLayout (0xcd) opens the account entry's four values, so that entry's
     * layout id does not share the myAccount stem of its selected, image and text ids at 0xce to
     * 0xd0.
     */
    public static final int settingsMyAccountItemLayout = 0x7f0700cd;
    public static final int showCustom = 0x7f070008;
    public static final int showHome = 0x7f070005;
    public static final int showTitle = 0x7f070007;
    /**
     * slidingmenumain (0xef) follows bottomSection (0xee) directly. It is the last value below the
     * menu block that starts at 0xf0.
     */
    public static final int slidingmenumain = 0x7f0700ef;
    public static final int statusDeviceText = 0x7f07008a;
    public static final int statusIcon = 0x7f070089;
    public static final int systemInfo_layout = 0x7f07008b;
    public static final int tabMode = 0x7f070003;
    public static final int taskkiller_listview = 0x7f0700bb;
    public static final int thirdText = 0x7f0700a5;
    public static final int three_buttonsLayout = 0x7f07005c;
    public static final int titleInfo = 0x7f070097;
    public static final int titleText = 0x7f07009c;
    public static final int titleTextLayout = 0x7f0700af;
    public static final int tv_SDKVer = 0x7f07006d;
    public static final int tv_definitionsVer = 0x7f07006e;
    public static final int tv_engineVer = 0x7f07006f;
    public static final int tv_packageVersion = 0x7f07006b;
    public static final int two_buttonsLayout = 0x7f070059;
    public static final int uninstallPanel_Layout = 0x7f070045;
    public static final int uninstall_Layout = 0x7f070046;
    public static final int uninstall_button = 0x7f0700ab;
    public static final int updating_Layout = 0x7f070088;
    public static final int useLogo = 0x7f070004;
    public static final int version_layout = 0x7f07006c;
    /**
     * Listed last but holds offset 0, the bottom of the value range. With 249 constants, distinct
     * values starting at 0x00 would end exactly at 0xf8 = 248, the value action_settings uses.
     */
    public static final int wrap_content = 0x7f070000;
}
