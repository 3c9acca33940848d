/*
 * Shows the settings screen: it loads preference entries from an XML resource into the
 * shared-preferences file named "com.syvetra.pandaav", the same file MainActivity fills with
 * defaults, and attaches its own change listener to each of four preferences. onCreate sets the
 * file name before adding the resource so reads and writes go to that store.
 */
package com.syvetra.pandaav;

import android.os.Bundle;
import android.preference.Preference;
import android.util.Log;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.FontUtils;

public class SettingsActivity extends SherlockPreferenceActivity {
    private static final String TAG = "SettingsManagerActivity";
    /**
     * Static, so it keeps the package name from the latest onCreate and stays empty until one has
     * run.
     */
    static String packageName = "";


    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get package name
        packageName = getPackageName();
        Log.i(TAG, "onCreate: Package Name: " + packageName);

        // This must come before addPreferencesFromResource; otherwise the entries would bind to
        // the default shared-preferences file instead of the one holding MainActivity's defaults.
        getPreferenceManager().setSharedPreferencesName("com.syvetra.pandaav");
        addPreferencesFromResource(R.xml.settings);


        // Setup of the activatePermanent checkbox
        Preference preference = findPreference(PreferenceKeys.activatePermanent);
        // findPreference returns null for a key missing from R.xml.settings, so each key used here
        // must exist in that resource or this call throws.
        preference.setOnPreferenceChangeListener(new ResidentProtectionListener(this));

        // Setup of the detectPUA checkbox
        preference = findPreference(PreferenceKeys.detectPua);
        preference.setOnPreferenceChangeListener(new PuaDetectionListener(this));

        // Setup of the autoUpdates checkbox
        preference = findPreference(PreferenceKeys.automaticUpdates);
        preference.setOnPreferenceChangeListener(new AutoUpdateListener(this));

        // Setup of the updateOnlyWifi checkbox
        preference = findPreference(PreferenceKeys.updateOnlyWifi);
        preference.setOnPreferenceChangeListener(new WifiOnlyUpdateListener(this));

        configureActionBar();
        applyStyling();
    }

    /**
     * Updates the general layout to follow the styling recommendations
     */
    private void applyStyling() {
        FontUtils.applyFontRecursively(this, this.getWindow().getDecorView());
    }

    /**
     * Configures the Action Bar, changing the icon
     * and activating the back button
     */
    private void configureActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The up button just finishes this activity; MainActivity's onResume then switches its
            // highlighted menu item from settings back to home.
            case android.R.id.home:
                finish();
                break;
            default:
                ret =super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

}
