/*
 * Defines a fixed set of permission groups, each carrying three Android resource ids: a title
 * string, a description string and an icon drawable. The constructor stores the ids and the
 * getters return them unchanged, so callers can get a group's text and artwork from the constant
 * alone. Because these are enum constants, their declaration order fixes ordinal() and the order
 * that values() returns.
 */
package com.syvetra.permissions;

import com.syvetra.pandaavbeta.R;

/**
 * Permission groups
 */
enum PermissionGroup {
    /**
     * Each constant passes its ids in the constructor's order: title string, description string,
     * then icon drawable. Swapping the first two would show the description as the title.
     */
    eGroupTrackLocation(R.string.perm_group_tracklocation,
            R.string.perm_group_tracklocation_description,
            R.drawable.permission_track_location),
    eGroupAccessAccounts(R.string.perm_group_accessaccounts,
            R.string.perm_group_accessaccounts_description,
            R.drawable.permission_access_accounts),
    eGroupAccessBluetooth(R.string.perm_group_accessbluetooth,
            R.string.perm_group_accessbluetooth_description,
            R.drawable.permission_bluetooth),
    eGroupAccessWeb(R.string.perm_group_accessweb,
            R.string.perm_group_accessweb_description,
            R.drawable.permission_access_web),
    eGroupAccessMedia(R.string.perm_group_accessmedia,
            R.string.perm_group_accessmedia_description,
            R.drawable.permission_access_media),
    eGroupAccessMessages(R.string.perm_group_accessmessages,
            R.string.perm_group_accessmessages_description,
            R.drawable.permission_access_messages),
    eGroupAccessNetwork(R.string.perm_group_accessnetwork,
            R.string.perm_group_accessnetwork_description,
            R.drawable.permission_access_network),
    eGroupAccessIdentityInfo(R.string.perm_group_accessidentityinfo,
            R.string.perm_group_accessidentityinfo_description,
            R.drawable.permission_access_identity_info),
    eGroupAccessContacts(R.string.perm_group_accesscontacts,
            R.string.perm_group_accesscontacts_description,
            R.drawable.permission_access_contacts),
    eGroupAccessStorage(R.string.perm_group_accessstorage,
            R.string.perm_group_accessstorage_description,
            R.drawable.permission_access_storage),
    eGroupCanCostMoney(R.string.perm_group_cancostmoney,
            R.string.perm_group_cancostmoney_description,
            R.drawable.permission_cost_money),
    eGroupCanDisableDeviceAndApps(R.string.perm_group_disabledeviceandapps,
            R.string.perm_group_disabledeviceandapps_description,
            R.drawable.permission_disable_device),
    eGroupAccessSecureSettings(R.string.perm_group_accesssecuresettings,
            R.string.perm_group_accesssecuresettings_description,
            R.drawable.permission_access_secure_settings);

    /**
     * The three ids are package-private, so code in this package can read them directly as well as
     * through the getters below.
     */
    int titleResId;
    int descriptionResId;
    int iconResId;

    /**
     * Constructor
     * @param titleResId Permission title resource id
     * @param descriptionResId Permission description resource id
     * @param iconResId Permission icon resource id
     */
    PermissionGroup(int titleResId,
                    int descriptionResId,
                    int iconResId) {
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.iconResId = iconResId;
    }

    /**
     * Each getter returns a raw resource id. Turning it into text or a drawable needs a Context,
     * for example getString on the title id.
     */
    public int getTitleResId() {
        return titleResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
