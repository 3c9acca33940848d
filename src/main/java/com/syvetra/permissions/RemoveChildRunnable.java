/*
 * Removes one package row from the adapter's child lists on the UI thread, then makes the list
 * redraw.
 */
package com.syvetra.permissions;

import com.syvetra.utils.Logger;

import java.util.ArrayList;

class RemoveChildRunnable implements Runnable {
	final PermissionListAdapter adapter;
	private final int groupPosition;
	private final int childPosition;
	
	RemoveChildRunnable(PermissionListAdapter adapter, int groupPosition, int childPosition) {
		this.adapter=adapter;
		this.groupPosition=groupPosition;
		this.childPosition=childPosition;
	}

	@Override
	public void run() {
		// childPosition is an int, so the raw ArrayList's remove(int) removes by index, not by
		// value. The group stays even when its list becomes empty, and its header count drops on
		// the next redraw.
		Logger.debug("PermissionListFragment","remove element "+((ArrayList)adapter.childLists.get(groupPosition)).get(childPosition));
		((ArrayList)adapter.childLists.get(groupPosition)).remove(childPosition);
		adapter.notifyDataSetChanged();
	}
}
