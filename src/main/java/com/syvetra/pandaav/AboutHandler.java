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
        // 0xB0000001: versions loaded, 0xB0000002: versions could not be loaded
        if (msg.what == 0xB0000001) {
            try {
                // Throws once the fragment's view is gone; the exception is logged and then
                // ignored.
                fragment.populateVersions(fragment.rootView);
            } catch (Exception e) {
                Logger.info(FragmentAbout.TAG, "handler exception, fragment no more visible");
            }
        } else if (msg.what == 0xB0000002) {
            // The toast uses the application context captured in onCreateView.
            SystemUtils.showToast(fragment.appContext, fragment.appContext.getString(R.string.message_cant_get_version_info));
        }
    }
}
