package com.syvetra.view.holder;

import android.view.View;

/**
 * Listener for clicks on kill buttons
 */
class KillButtonListener implements View.OnClickListener {

    final ProcessListAdapter adapter;

    KillButtonListener(ProcessListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        // bindView placed the package name in the tag. The kill itself still goes through the
        // confirmation dialog.
        String processName = (String) view.getTag();

        adapter.fragment.confirmKill(processName);
    }
}
