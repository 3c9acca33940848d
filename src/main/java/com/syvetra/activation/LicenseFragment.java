/*
 * Shows the license screen with three panels (login, progress and error) and drives activation.
 * The click listeners call startActivation, showPanel or finishActivation. startActivation
 * launches an ActivationTask, which reads the code field and the activating flag and reports back
 * through the same methods. Completion goes to a FragmentResultListener when one was set,
 * otherwise MainActivity is started.
 */
package com.syvetra.activation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetra.pandaav.FinishTarget;
import com.syvetra.pandaav.FragmentResultListener;
import com.syvetra.pandaav.MainActivity;
import com.syvetra.pandaav.ResultKeys;
import com.syvetra.pandaav.ResultListenerHost;
import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.FontUtils;
import com.syvetra.utils.SystemUtils;

public class LicenseFragment extends Fragment implements ResultListenerHost{

    /**
     * Package-private, like loginLayout and errorLayout, because ActivationTask and
     * RetryClickListener use these fields directly.
     */
    EditText activationCodeInput;
    FrameLayout loginLayout;
    FrameLayout errorLayout;
    private TextView titleView;
    private Button loginButton;
    private Button retryButton;
    private Button continueButton;
    private TextView freeLinkView;
    private LinearLayout progressLayout;

    private FragmentResultListener listener;

    /**
     * Holds the free flag of the latest startActivation call. ActivationTask reads it to require a
     * stored user name and to treat the outcome as success.
     */
    boolean activating = false;

    public LicenseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_license_main, container, false);
        bindViews(view);
        applyFont(getActivity().getApplicationContext(), view);
        return view;
    }

    void startActivation(boolean free) {
        // The keyboard is hidden first so it does not cover the progress or error panel.
        SystemUtils.hideKeyboard(activationCodeInput.getWindowToken(), getActivity());

        // Only the login button needs a typed code. The free link proceeds even with an empty
        // field.
        if(activationCodeInput.length() > 0 || free) {
            activating = free;
            showPanel(progressLayout);
            ActivationTask task = new ActivationTask(this);
            // The argument must be a Boolean array, because ActivationTask.doInBackground casts
            // its arguments to Boolean[].
            task.execute(new Boolean[]{false});
        } else {
            // With no code typed, nothing is sent. The title changes to the invalid-code message
            // in bold instead.
            titleView.setText(R.string.license_invalid_activation_code);
            titleView.setTypeface(null, Typeface.BOLD);
        }

    }

    private void applyFont(Context context, View view) {
        FontUtils.applyFontRecursively(context, view);
    }

    private void bindViews(View view) {
        freeLinkView = (TextView)view.findViewById(R.id.linkFree);
        loginButton = (Button) view.findViewById(R.id.login_button);
        continueButton = (Button) view.findViewById(R.id.continueButton);
        retryButton = (Button) view.findViewById(R.id.retryButton);

        activationCodeInput = (EditText)view.findViewById(R.id.activation_code);
        titleView = (TextView)view.findViewById(R.id.titleInfo);

        progressLayout = (LinearLayout) view.findViewById(R.id.progressLayout);
        loginLayout = (FrameLayout) view.findViewById(R.id.loginLayout);
        errorLayout = (FrameLayout) view.findViewById(R.id.errorLayout);


        // Each listener is attached only if its view exists in the inflated layout.
        if(loginButton != null) {
            loginButton.setOnClickListener(new LoginClickListener(this));
        }
        if(continueButton != null) {
            continueButton.setOnClickListener(new ContinueClickListener(this));
        }
        if(retryButton != null) {
            retryButton.setOnClickListener(new RetryClickListener(this));
        }
        if(freeLinkView != null) {
            freeLinkView.setOnClickListener(new FreeLinkClickListener(this));
        }
    }

    /**
     * Called with true after an activation attempt that handleResult treats as success, and with
     * false from the continue button.
     */
    final void finishActivation(boolean activated){
        if(listener != null){
            Bundle data = new Bundle();
            data.putBoolean(ResultKeys.genericBooleanValue,activated);
            // The listener is told ACTIVATION_FINISH by ordinal, with null data.
            listener.onResult(FinishTarget.ACTIVATION_FINISH.ordinal(),null);
        } else {
            // Without a listener, the fragment starts MainActivity itself.
            Intent intent = new Intent(getActivity().getBaseContext(),MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Must be set before finishActivation runs for the result to reach the host instead of
     * starting MainActivity.
     */
    @Override
    public void setResultListener(FragmentResultListener listener) {
        this.listener = listener;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    void showPanel(Object target) {
        loginLayout.setVisibility(target == loginLayout ? View.VISIBLE : View.GONE);
        progressLayout.setVisibility(target == progressLayout ? View.VISIBLE : View.GONE);
        errorLayout.setVisibility(target == errorLayout ? View.VISIBLE : View.GONE);
    }
}
