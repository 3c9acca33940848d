/*
 * Forwards a click on a threat row's uninstall control to the adapter's listener, passing the row
 * position and view fixed at construction; with no listener set, it only logs an error.
 */
package com.syvetra.pandaav;

import android.view.View;

import com.syvetra.utils.Logger;

class UninstallActionListener implements View.OnClickListener {
	final ActionCenterListAdapter adapter;
	private final int threatPosition;
	private final View threatView;
	
	UninstallActionListener(ActionCenterListAdapter adapter, int threatPosition, View threatView) {
		this.adapter=adapter;
		this.threatPosition=threatPosition;
		this.threatView=threatView;
	}
	@Override
	public void onClick(View v) {
		// The listener is checked at click time, not at construction, so a listener set after this
		// object is created is still used.
		if(adapter.listener != null) {
			adapter.listener.onUninstallRequested(threatPosition, threatView);
		} else {
			Logger.error("ActionCenterListAdapter", "displayThreat: No listener for uninstallation action!");
		}
	}

}
