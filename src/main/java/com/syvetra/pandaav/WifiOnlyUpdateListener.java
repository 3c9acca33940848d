/*
 * Handles a change of the Wi-Fi-only update preference by only logging the new state; update
 * scheduling is not changed here.
 */
package com.syvetra.pandaav;

import android.preference.Preference;
import android.util.Log;

class WifiOnlyUpdateListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    WifiOnlyUpdateListener(SettingsActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue.toString().equals("true")) {
            Log.i("SettingsManagerActivity", "updates only wifi enable");
        } else {

            Log.i("SettingsManagerActivity", "updates only wifi disable");
        }
        // Returning true lets the preference save the value.
        return true;
    }
}
