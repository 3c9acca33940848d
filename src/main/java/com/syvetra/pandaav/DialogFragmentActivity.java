/*
 * Hosts one dialog, chosen by a string extra in the launching intent, on an otherwise empty
 * screen. onCreate reads EXTRA_DIALOG_TYPE and compares it against the *_DIALOG_TYPE constants. It
 * shows the matching DialogFragment, made non-cancelable, through the support fragment manager
 * under a fixed tag. An unmatched type is only logged. The other lifecycle overrides only log.
 */
package com.syvetra.pandaav;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.Logger;

public class DialogFragmentActivity extends FragmentActivity {

    /**
     * Key of the string extra that selects the dialog; its value must equal one of the
     * *_DIALOG_TYPE constants exactly.
     */
    public  static final String EXTRA_DIALOG_TYPE="dialogType";
    public  static final String EXTRA_PROCESS_NAME="processName";
    public  static final String EXTRA_PACKAGE_NAME="packageName";
    public  static final String EXTRA_EXCLUSION_TYPE="exclusionType";

    /**
     * Accepted values for EXTRA_DIALOG_TYPE, matched with case-sensitive String.equals.
     */
    public static final String NEW_DETECTION_DIALOG_TYPE="NewDetectionDialogFragment";
    public static final String REMOVE_FROM_WHITELIST_DIALOG_TYPE="RemoveFromWhitelistDialogFragment";
    public static final String CANCEL_SCAN_DIALOG_TYPE="CancelScanDialogFragment";
    public static  final String CONFIRM_PROCESS_KILLING_DIALOG_TYPE="ConfirmProcessKilling";
    public static  final String EULA_CONFIRM_DIALOG_TYPE="EulaConfirmDialog";
    public static final String EULA_AGREEMENT_CONFIRMATION="eulaagreementconfirmation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.empty_dialog_layout);

        Intent intent = getIntent();

        // The launching intent must carry this extra: getStringExtra returns null when it is
        // absent, and the equals call below is made on that value.
        String dialogType = intent.getStringExtra(EXTRA_DIALOG_TYPE);

        if(dialogType.equals(NEW_DETECTION_DIALOG_TYPE)) {
            DialogFragment dialog = new NewDetectionDialogFragment();
            // With setCancelable(false), the back key and touches outside do not dismiss the
            // dialog, so it closes only through its own controls. Each branch below does the same.
            dialog.setCancelable(false);
            // The tag names the fragment in the manager. Each dialog type uses its own tag.
            dialog.show(getSupportFragmentManager(), "newDetectionDialogFragment");
        }
        else if(dialogType.equals(REMOVE_FROM_WHITELIST_DIALOG_TYPE)) {
            DialogFragment dialog = new RemoveWhitelistDialogFragment();
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "removeFromWhitelistDialogFragment");
        }
        else if(dialogType.equals(CANCEL_SCAN_DIALOG_TYPE)) {
            DialogFragment dialog = new CancelScanDialog();
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "cancelScanDialogFragment");
        }
        else if(dialogType.equals(CONFIRM_PROCESS_KILLING_DIALOG_TYPE)) {
            DialogFragment dialog = new KillProcessDialogFragment();
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "killingProcessDialogFragment");
        }
        else if(dialogType.equals(EULA_CONFIRM_DIALOG_TYPE)) {
            DialogFragment dialog = new EulaDialog();
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "EulaConfirmDialog");
        }
        else {
            // For an unknown type nothing is shown, and the activity stays on its empty layout.
            Logger.debug("pandaav", "invalid dialog");
        }
    }

    /**
     * Lifecycle callbacks from here on only add log lines around the default behaviour.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("pandaav", "DialogFragmentActivity onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("pandaav", "DialogFragmentActivity onStop()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("pandaav", "DialogFragmentActivity onDestroy()");
    }

}
