/*
 * Handles the login button. It hides the keyboard and checks the email field against Android's
 * EMAIL_ADDRESS pattern. When the password rule passes, it shows the progress pane and starts a
 * LoginTask; otherwise it shows a bold error in the fragment's info text.
 */
package com.syvetra.myaccount;

import android.graphics.Typeface;
import android.util.Log;
import android.util.Patterns;
import android.view.View;

import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.SystemUtils;

import java.util.regex.Matcher;

class LoginClickListener implements View.OnClickListener {
	final MyAccountFragment owner;

	LoginClickListener(MyAccountFragment aOwner) {
		owner = aOwner;
	}

	@Override
	public void onClick(View v) {
		// Do login
		Log.i("pandaav", "Login button click");
		// The email field's window token is used so the keyboard closes whichever field has focus.
		SystemUtils.hideKeyboard(owner.emailField.getWindowToken(),
				owner.getActivity());

		// Validate form fields
		Matcher matcher = Patterns.EMAIL_ADDRESS
				.matcher(owner.emailField.getText());
		// matches() requires the whole text to fit the pattern, so an address with trailing junk
		// is rejected.
		if (!matcher.matches()) {
			// Invalid email address
			owner.infoText.setText(R.string.my_acc_error_email);
			owner.infoText.setTypeface(null, Typeface.BOLD);
		} else if (((owner.passwordField.getVisibility() == View.VISIBLE)
				&& (owner.passwordField.getText().length() > 0) || (owner.passwordField
				.getVisibility() != View.VISIBLE))) {
			// Show progress bar
			owner.showPane(owner.progressLayout);
			// Reached when the password field is hidden, or visible and not empty; a visible empty
			// field falls to the error branch.
			new LoginTask(owner).execute(0);
		} else {
			// No password
			owner.infoText.setText(R.string.my_acc_error_login);
			owner.infoText.setTypeface(null, Typeface.BOLD);
		}
	}
}
