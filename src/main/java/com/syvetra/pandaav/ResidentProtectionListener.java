/*
 * Turns the resident protection component on or off when its preference changes, by setting the
 * component's enabled state through the activity's PackageManager.
 */
package com.syvetra.pandaav;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.util.Log;

class ResidentProtectionListener implements Preference.OnPreferenceChangeListener{
    final SettingsActivity activity;

    ResidentProtectionListener(SettingsActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The text "true" enables the component and anything else disables it. Both branches pass
        // DONT_KILL_APP, so the change of state does not kill the app process.
        if (newValue.toString().equals("true")) {
            Log.i("SettingsManagerActivity", "Enable resident");
            // RTP on

            activity.getPackageManager().setComponentEnabledSetting(new
                    ComponentName(SettingsActivity.packageName,
                    "com.syvetra.engine.ResidentMalwareProtection"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

        } else {
            Log.i("SettingsManagerActivity", "Disable resident");
            // RTP off

            activity.getPackageManager().setComponentEnabledSetting(new
                    ComponentName(SettingsActivity.packageName,
                    "com.syvetra.engine.ResidentMalwareProtection"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
        // Returning true lets the preference store the new value, so the switch matches the
        // component state.
        return true;
    }
}
