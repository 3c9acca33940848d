/*
 * Handler on the looper of the thread that builds FragmentAbout, reacting to the two messages
 * VersionLoadThread posts: a load message redraws the version labels and an error message shows a
 * toast.
 */
package com.syvetra.pandaav;

import android.os.Handler;
import android.os.Message;

import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.Logger;
import com.syvetra.utils.SystemUtils;

class AboutHandler extends Handler {
    final FragmentAbout fragment;

    AboutHandler(FragmentAbout fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == FragmentAbout.MSG_VERSIONS_LOADED) {
            try {
                // populateVersions calls getString and reads rootView, which can fail once the
                // fragment is gone; such failures are only logged.
                fragment.populateVersions(fragment.rootView);
            } catch (Exception e) {
                Logger.info(FragmentAbout.TAG, "handler exception, fragment no more visible");
            }
        } else if (msg.what == FragmentAbout.MSG_VERSIONS_ERROR) {
            SystemUtils.showToast(fragment.appContext, fragment.appContext.getString(R.string.message_cant_get_version_info));
        }
    }
}
