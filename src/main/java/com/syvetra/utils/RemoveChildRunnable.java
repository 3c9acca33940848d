package com.syvetra.utils;

import java.util.ArrayList;

/**
 * Removes one child by index from a group's list and must run on the UI thread.
 */
class RemoveChildRunnable implements Runnable {
	final ExpandableGroupAdapter adapter;
	private final int groupPosition;
	private final int childPosition;

	RemoveChildRunnable(ExpandableGroupAdapter adapter, int groupPosition, int childPosition) {
		this.adapter=adapter;
		this.groupPosition=groupPosition;
		this.childPosition=childPosition;
	}

	@Override
	public void run() {
		Logger.debug("pandaav","remove element "+((ArrayList)adapter.children.get(groupPosition)).get(childPosition));
		((ArrayList)adapter.children.get(groupPosition)).remove(childPosition);
		adapter.notifyDataSetChanged();
	}
}
