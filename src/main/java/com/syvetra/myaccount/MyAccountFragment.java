/*
 * Fragment for the My Account login screen, with three panes: login form, progress and a generic
 * result. LoginClickListener and ContinueClickListener are wired to its buttons and work through
 * its package-private views. LoginTask stores the outcome in currentError and calls showPane.
 * finishFlow either reports to a registered FragmentResultListener or opens MainActivity.
 */
package com.syvetra.myaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class MyAccountFragment extends Fragment implements ResultListenerHost {
	private Button loginButton, continueButton;

	/**
	 * The package-private views and state below are read and changed by LoginClickListener and
	 * LoginTask in the same package.
	 */
	TextView infoText;
	private TextView titleText, secondaryText, thirdText;
	private ImageView errorImage;

	EditText emailField, passwordField;
	LinearLayout progressLayout;
	FrameLayout loginLayout, genericLayout;
	ViewGroup rootContainer;
	/**
	 * Set through setResultListener; while it is null, finishFlow starts MainActivity instead.
	 */
	FragmentResultListener callback;
	/**
	 * Last login outcome; it must be set before showing the generic pane, because showPane picks
	 * that pane's texts from it.
	 */
	MyAccountResult currentError = MyAccountResult.NO_ERROR;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootContainer = container;
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View result = inflater.inflate(R.layout.fragment_my_account_main,
				container, false);

		// Bind view elements
		bindViews(result);

		// Apply fonts
		applyStyle(getActivity().getApplicationContext(), result);

		return result;
	}

	private void applyStyle(Context aContext, View aParent) {
		FontUtils.applyFontRecursively(aContext, aParent);
	}

	/**
	 * Only the two buttons are null-checked; the other views must exist in the layout, since later
	 * code uses them directly.
	 */
	private void bindViews(View aParent) {
		emailField = (EditText) aParent.findViewById(R.id.email);
		passwordField = (EditText) aParent.findViewById(R.id.pass);
		titleText = (TextView) aParent.findViewById(R.id.titleText);
		loginButton = (Button) aParent.findViewById(R.id.login_button);
		continueButton = (Button) aParent.findViewById(R.id.continueButton);
		infoText = (TextView) aParent.findViewById(R.id.titleInfo);
		secondaryText = (TextView) aParent.findViewById(R.id.secondaryText);
		thirdText = (TextView) aParent.findViewById(R.id.thirdText);
		errorImage = (ImageView) aParent.findViewById(R.id.imgError);
		progressLayout = (LinearLayout) aParent
				.findViewById(R.id.progressLayout);
		loginLayout = (FrameLayout) aParent.findViewById(R.id.loginLayout);
		genericLayout = (FrameLayout) aParent.findViewById(R.id.genericLayout);

		// Pre-fills the email with the stored address so a returning user need not retype it.
		emailField.setText(SystemUtils.getStoredEmail(getActivity()));

		if (loginButton != null) {
			loginButton.setOnClickListener(new LoginClickListener(this));
		}

		if (continueButton != null) {
			continueButton.setOnClickListener(new ContinueClickListener(this));
		}
	}

	/**
	 * Shows only the pane passed and hides the other two; any other object hides all three. For
	 * example, showPane(loginLayout) sets progress and generic to GONE.
	 */
	void showPane(Object aPane) {
		progressLayout.setVisibility((aPane == progressLayout) ? View.VISIBLE
				: View.GONE);
		loginLayout.setVisibility((aPane == loginLayout) ? View.VISIBLE
				: View.GONE);
		genericLayout.setVisibility((aPane == genericLayout) ? View.VISIBLE
				: View.GONE);

		// The generic pane's texts are refreshed each time it is shown, so they always match the
		// current currentError.
		if (aPane == genericLayout) {
			// Show generic result
			if (currentError == MyAccountResult.RESERVE_MYACCOUNT_OTHERRESERVATIONEXISTS) {
				titleText.setText(R.string.my_acc_validate_account);
				secondaryText.setText(R.string.my_acc_send_email);
				thirdText.setText(emailField.getText());
				errorImage.setVisibility(View.GONE);
			} else if ((currentError == MyAccountResult.RESERVE_MYACCOUNT_RESERVED)
					|| (currentError == MyAccountResult.RESERVE_MYACCOUNT_RESERVEDAGAIN)
					|| (currentError == MyAccountResult.RESERVE_MYACCOUNT_RESERVATIONCHANGED)
					|| (currentError == MyAccountResult.RESERVE_MYACCOUNT_OTHERRESERVATIONEXISTS)) {
				titleText.setText(R.string.my_acc_validate_account_pending);
				secondaryText
						.setText(R.string.my_acc_validate_account_pending_descript);
				thirdText.setText(emailField.getText());
				errorImage.setVisibility(View.GONE);
			} else {
				// Any other value, NO_ERROR included, shows the generic error texts, clears the
				// third line and shows the error image.
				titleText.setText(R.string.my_acc_error_generic_title);
				secondaryText.setText(R.string.my_acc_error_generic_descript);
				thirdText.setText("");
				errorImage.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * In the shown code aGoToPremium is true only after a successful activation in LoginTask, and
	 * false from the continue button.
	 */
	void finishFlow(boolean aGoToPremium) {
		if (callback != null) {
			// There is a callback listener
			Bundle result = new Bundle();
			result.putBoolean(ResultKeys.genericBooleanValue, aGoToPremium);
			// The listener gets MY_ACCOUNT_FINISH's ordinal as its code and the flag under
			// ResultKeys.genericBooleanValue.
			callback.onResult(FinishTarget.MY_ACCOUNT_FINISH.ordinal(), result);
		} else {
			// No callback listener
			startActivity(new Intent(getActivity().getBaseContext(),
					MainActivity.class));
		}
	}

	// ResultListenerHost
	@Override
	public void setResultListener(FragmentResultListener aListener) {
		callback = aListener;
	}

}
