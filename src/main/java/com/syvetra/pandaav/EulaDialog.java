/*
 * Shows the licence text, read from a raw resource, in a dialog with no title bar. onCreate reads
 * from the hosting activity's intent whether acceptance is required. onCreateView then inflates
 * the layout, applies the app font and fills in the views. When acceptance is required, the accept
 * and decline buttons end the activity with RESULT_OK or RESULT_CANCELED through their listeners.
 * Otherwise a single button ends it with RESULT_OK. Each listener finishes the activity and
 * dismisses the dialog.
 */
package com.syvetra.pandaav;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.FontUtils;
import com.syvetra.utils.SystemUtils;

import java.io.InputStream;

public class EulaDialog extends DialogFragment {

    /**
     * Whether to show the accept and decline buttons; it is set in onCreate, before onCreateView
     * reads it.
     */
    private Boolean acceptRequired = false;
    private Context context;

    public EulaDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives true, so a caller that passes nothing gets the accept-or-decline
        // choice.
        acceptRequired = getActivity().getIntent().getBooleanExtra(DialogFragmentActivity.EULA_AGREEMENT_CONFIRMATION, true);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        View v = inflater.inflate(R.layout.eula_dialog_layout, container,
                false);
        applyTypeface(context, v);
        setupViews(v);
        return v;
    }

    private void applyTypeface(Context context,View v) {
        FontUtils.applyFontRecursively(context, v);
    }

    /**
     * Reads the whole raw EULA resource into one string; the text stays empty if no stream is
     * returned.
     */
    private String readEulaText(Context context) {

        InputStream rawResource = context.getResources().
                openRawResource(R.raw.eula);
        String text="";
        if (rawResource!=null) {
            text = SystemUtils.streamToString(rawResource);
        }
        return text;
    }

    private void setupViews(View v) {

        TextView headerText = (TextView)v.findViewById(R.id.DialogHeaderText);
        String eulaDialogTitle = context.getString(R.string.eula_dialog_title);
        headerText.setText(eulaDialogTitle);
        TextView eulaText = (TextView)v.findViewById(R.id.messageText);
        String eulaContent = readEulaText(context);
        eulaText.setText(eulaContent);
        if (acceptRequired) {
            setupTwoButtons(v);
        } else {
            setupOneButton(v);
        }
    }

    /**
     * Read-only mode: one button, whose listener reports RESULT_OK.
     */
    private void setupOneButton(View v) {
        View oneButtonLayout = v.findViewById(R.id.one_buttonsLayout);
        oneButtonLayout.setVisibility(View.VISIBLE);
        Button OneButton = (Button) v.findViewById(R.id.button_ok_one);
        View.OnClickListener buttonOnClickListener =
                new EulaDismissListener(this);
        OneButton.setOnClickListener(buttonOnClickListener);
    }
    private void setupTwoButtons(View v) {
        View twoButtonsLayout = v.findViewById(R.id.two_buttonsLayout);
        twoButtonsLayout.setVisibility(View.VISIBLE);
        Button acceptButton = (Button) v.findViewById(R.id.eulaButtonAccept);
        View.OnClickListener acceptButtonOnClickListener =
                new EulaAcceptListener(this);
        acceptButton.setOnClickListener(acceptButtonOnClickListener);
        Button declineButton = (Button) v.findViewById(R.id.eulaButtonDecline);
        View.OnClickListener declineButtonOnClickListener =
                new EulaDeclineListener(this);
        declineButton.setOnClickListener(declineButtonOnClickListener);
    }
}
