/*
 * Runs on the UI thread to replace the adapter's group and child lists with newly loaded ones,
 * then makes the list redraw.
 */
package com.syvetra.permissions;

import java.util.ArrayList;

class RefreshDataRunnable implements Runnable {
	final PermissionListAdapter adapter;
	private final ArrayList groups;
	private final ArrayList childLists;
	
	RefreshDataRunnable(PermissionListAdapter adapter, ArrayList groups, ArrayList childLists) {

		this.adapter = adapter;
		this.groups = groups;
		this.childLists = childLists;
	}

	@Override
	public void run() {
		adapter.groups = groups;
		adapter.childLists = childLists;
		adapter.notifyDataSetChanged();
	}
}
