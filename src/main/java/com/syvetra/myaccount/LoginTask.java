/*
 * Runs a My Account login off the UI thread. performLogin builds a request from the stored
 * activation code and the fragment's fields. It calls MyAccountClient and saves non-empty user
 * data to preferences. handleResult then runs on the UI thread, records the outcome in the
 * fragment and switches panes or messages to match it.
 */
package com.syvetra.myaccount;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;

import com.syvetra.pandaav.PreferenceKeys;
import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.Preferences;
import com.syvetra.utils.SystemUtils;

class LoginTask extends AsyncTask<Integer, Integer, MyAccountResult> {
	final MyAccountFragment owner;
	/**
	 * Filled by the MyAccountClient call in performLogin and read back there to save user data.
	 */
	private MyAccountData response;

	LoginTask(MyAccountFragment aOwner) {
		owner = aOwner;
	}

	/**
	 * Runs on a background thread; the returned result reaches onPostExecute on the UI thread.
	 */
	@Override
	protected MyAccountResult doInBackground(Integer... params) {
		return performLogin(params);
	}

	@Override
	protected void onPostExecute(MyAccountResult result) {
		handleResult(result);
	}

	/**
	 * currentError is stored before any showPane call, because showPane reads it to choose the
	 * generic pane's texts. Showing loginLayout first hides the progress pane that
	 * LoginClickListener opened.
	 */
	protected void handleResult(MyAccountResult result) {
		// Save the last error
		owner.currentError = result;

		// Switch back to login pane
		owner.showPane(owner.loginLayout);

		// Handle the result
		switch (result) {
		// Only a successful activation finishes the flow, and it passes true to finishFlow.
		case ACTIVATE_MYACCOUNT_OK:
			// Account activated after login
			// Finish flow and inform caller
			owner.finishFlow(true);
			break;
		// The four reservation outcomes share the generic pane, and showPane picks their texts
		// from currentError.
		case RESERVE_MYACCOUNT_RESERVED:
		case RESERVE_MYACCOUNT_RESERVEDAGAIN:
		case RESERVE_MYACCOUNT_OTHERRESERVATIONEXISTS:
		case RESERVE_MYACCOUNT_RESERVATIONCHANGED:
			// Just reserved. Show generic info
			owner.showPane(owner.genericLayout);
			break;
		// Revealing the password field changes the next click: LoginClickListener then needs a
		// password, and performLogin calls associateNewCode.
		case RESERVE_MYACCOUNT_ACTIVATEDACCOUNTEXISTS: {
			// Associated account already exists
			owner.infoText.setText(R.string.my_acc_account_exist);
			owner.infoText.setTypeface(null, Typeface.BOLD);
			// Show the password edit
			owner.passwordField.setVisibility(View.VISIBLE);
			break;
		}
		case ACTIVATE_MYACCOUNT_LOGINFAILED: {
			// Login failed
			owner.infoText.setText(R.string.my_acc_error_login);
			owner.infoText.setTypeface(null, Typeface.BOLD);
			break;
		}
		// Any other outcome, including ERROR_GENERIC, shows the generic pane with its error texts
		// and image.
		default: {
			// Generic error
			owner.showPane(owner.genericLayout);
			break;
		}
		}
	}

	/**
	 * Returns ERROR_GENERIC without any request when the stored activation code is empty, for
	 * example when the preference was never written and the "" default is used.
	 */
	protected MyAccountResult performLogin(Integer... arg0) {
		MyAccountResult result = MyAccountResult.ERROR_GENERIC;
		Preferences prefs = new Preferences(owner.getActivity());

		// Check if we have an activation code
		String activationCode = prefs.getString(
				PreferenceKeys.licenseActivationCode, "");

		if (activationCode.length() > 0) {
			// Create request and login
			MyAccountRequest request = new MyAccountRequest();

			request.setField(MyAccountField.ACTIVATION_CODE, activationCode);
			request.setField(MyAccountField.EMAIL, owner.emailField.getText()
					.toString());
			request.setField(MyAccountField.COMPUTER_ID,
					SystemUtils.getComputerId(owner.getActivity()));
			response = new MyAccountData();

			// Password visibility selects the call: visible sends the password through
			// associateNewCode, hidden uses reserveMyAccount without it.
			if (owner.passwordField.getVisibility() == View.VISIBLE) {
				// Login with password
				request.setField(MyAccountField.PASSWORD, owner.passwordField
						.getText().toString());
				result = MyAccountClient.associateNewCode(request, response);
			} else {
				// Normal login
				result = MyAccountClient.reserveMyAccount(request, response);
			}

			// Only non-empty values are saved, so an empty field in the response keeps the value
			// already stored under that key.
			if ((result != MyAccountResult.ERROR_GENERIC) && (response != null)) {
				// Save the response
				// Save user data
				if (response.getMyAccountId().length() > 0) {
					prefs.putString(PreferenceKeys.licenseIdMyAccount,
							response.getMyAccountId());
				}

				if (response.getCustomerId().length() > 0) {
					prefs.putString(PreferenceKeys.licenseClientId,
							response.getCustomerId());
				}

				if (response.getEmail().length() > 0) {
					prefs.putString(PreferenceKeys.licenseEmail,
							response.getEmail());
				}
			}
		}

		return result;
	}
}
