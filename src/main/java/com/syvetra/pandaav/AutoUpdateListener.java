/*
 * Turns the scheduled update alarm on or off through a new UpdateManager when the automatic update
 * preference changes, using the settings activity as context.
 */
package com.syvetra.pandaav;

import android.preference.Preference;
import android.util.Log;

import com.syvetra.utils.UpdateManager;

class AutoUpdateListener implements Preference.OnPreferenceChangeListener{
    final SettingsActivity activity;

    AutoUpdateListener(SettingsActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The value is compared by its text, so only "true" enables the alarm and every other
        // value disables it.
        if (newValue.toString().equals("true")) {
            Log.i("SettingsManagerActivity", "Enable automatic updates");

            UpdateManager um = new UpdateManager();
            um.setUpdateAlarm(activity, true);

        } else {
            Log.i("SettingsManagerActivity", "Disable automatic updates");

            UpdateManager um = new UpdateManager();
            um.setUpdateAlarm(activity, false);
        }
        // Returning true lets the preference save the new value.
        return true;
    }
}
