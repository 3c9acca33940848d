/*
 * Handles a change of the PUA detection preference by logging whether it was switched on or off;
 * no other action is taken.
 */
package com.syvetra.pandaav;

import android.preference.Preference;
import android.util.Log;

class PuaDetectionListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    PuaDetectionListener(SettingsActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue.toString().equals("true")) {
            Log.i("SettingsManagerActivity", "detect pua enable");
            // Detect PUA
        } else {

            Log.i("SettingsManagerActivity", "detect pua disable");
            // Don't Detect PUA
        }
        // Returning true lets the preference save the new value.
        return true;
    }
}
