/*
 * Shows a dialog with no title bar that asks the user to confirm cancelling a running scan.
 * onCreateView inflates a shared dialog layout, applies the app font to every view in it and then
 * fills in the header, message and buttons. The OK and cancel buttons pass the decision to
 * CancelScanConfirmListener and CancelScanCancelListener. Each of these sets the hosting
 * activity's result, finishes it and dismisses this dialog, so the activity's caller receives
 * RESULT_OK or RESULT_CANCELED.
 */
package com.syvetra.pandaav;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.FontUtils;

/**
 * Class CancelScanDialog
 * <p>
 * DialogFragment asking user to decide about to cancel the ongoing scan.
 * It shows an accept and decline button
 *
 */
public class CancelScanDialog extends DialogFragment {

    /**
     * Application context, assigned in onCreateView; setupViews reads strings from it, so it must
     * run after that assignment.
     */
    private Context context;

    /**
     * Empty public constructor, which the framework uses when it re-creates the fragment.
     */
    public CancelScanDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        View v = inflater.inflate(R.layout.custom_dialog_layout, container,
                false);
        applyTypeface(context, v);
        setupViews(v);
        return v;
    }

    private void applyTypeface(Context context,View v) {
        FontUtils.applyFontRecursively(context, v);
    }

    private void setupViews(View v) {
        ImageView actionIcon = (ImageView)v.findViewById(R.id.IDialogHeaderIcon);
        actionIcon.setImageResource(R.drawable.action_scan_dark);
        String cancel_scan_dialog_title = context.getString(R.string.cancel_scan_dialog_title);
        TextView headerText = (TextView)v.findViewById(R.id.DialogHeaderText);
        headerText.setText(cancel_scan_dialog_title);
        TextView cancelScanText = (TextView)v.findViewById(R.id.messageText);
        String cancel_scan_dialog_text = context.getString(R.string.cancel_scan_dialog_text);
        cancelScanText.setText(cancel_scan_dialog_text);
        View appIcon = v.findViewById(R.id.IAppIcon);
        // The shared layout also holds an app icon, which this dialog hides, and a two-button row,
        // which it makes visible.
        appIcon.setVisibility(View.GONE);
        View cancelScanButtonsView = v.findViewById(R.id.two_buttonsLayout);
        cancelScanButtonsView.setVisibility(View.VISIBLE);
        Button okButton = (Button) v.findViewById(R.id.button_ok);
        View.OnClickListener confirmCancelOnClickListener =
                new CancelScanConfirmListener(this);
        okButton.setOnClickListener(confirmCancelOnClickListener);
        Button cancelButton = (Button) v.findViewById(R.id.button_cancel);
        View.OnClickListener cancelConfirmOnClickListener =
                new CancelScanCancelListener(this);
        cancelButton.setOnClickListener(cancelConfirmOnClickListener);
    }

}
