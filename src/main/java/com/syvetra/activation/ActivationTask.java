/*
 * Runs one activation off the UI thread for a LicenseFragment. performActivation reads the
 * fragment's code input and activating flag, builds an ActivationRequest with fixed parameters and
 * calls LicenseManager.activate. handleResult then either finishes the fragment or shows its error
 * panel. startActivation creates a new task for each attempt.
 */
package com.syvetra.activation;

import android.os.AsyncTask;

import com.syvetra.utils.SystemUtils;

/**
 * Performs the activation in the background and then shows its result
 */
class ActivationTask extends AsyncTask {
    final LicenseFragment fragment;

    /**
     * The varargs arrive as the Boolean[] that startActivation passes, which is why this cast
     * succeeds.
     */
    @Override
    protected Object doInBackground(Object... objects) {
        return performActivation((Boolean[]) objects);
    }

    /**
     * Runs on the UI thread, so handleResult may change the fragment's views.
     */
    @Override
    protected void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }

    ActivationTask(LicenseFragment activity) {
        this.fragment = activity;
    }

    /**
     * When activating is true (the free link), the fragment finishes as activated even if
     * activation returned false. Only a failed code entry shows errorLayout.
     */
    protected void handleResult(Boolean activated) {
        if (activated || fragment.activating) {
            fragment.finishActivation(true);
        } else {
            fragment.showPanel(fragment.errorLayout);
        }
    }

    protected Boolean performActivation(Boolean... dryRun) {
        try {
            boolean activated;
            ActivationRequest request = new ActivationRequest();

            // The free path needs a stored user name. Without one it returns false before any
            // network call, and handleResult still finishes as activated.
            if(fragment.activating) {
                if(LicenseManager.getUserName(fragment.getActivity()).length() > 0) {
                    request.setActivationCode(fragment.activationCodeInput.getText().toString());
                }
                else {
                    return false;
                }
            }
            else {
                request.setActivationCode(fragment.activationCodeInput.getText().toString());
            }

            request.setSolutionId("4051");
            request.setDeviceId(SystemUtils.getDeviceId(fragment.getActivity()));
            request.setClientId(SystemUtils.getClientId(fragment.getActivity()));
            request.setSendOnline(true);
            request.setVersion("0");
            request.setTrial(false);
            request.setSerialType("1");
            request.setLevel("2");
            request.setSerialNumber("700000000");

            ActivationInfo info = new ActivationInfo();

            activated = LicenseManager.activate(request,info,fragment.getActivity());

            // Any exception raised while building or sending the request becomes false.
            return activated;
        } catch (Exception e) {
            return false;
        }
    }
}
