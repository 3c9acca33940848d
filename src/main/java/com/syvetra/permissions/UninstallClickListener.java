/*
 * Handles a child row's uninstall button: it stores the package in the fragment and opens the
 * system uninstall screen, whose result returns to the fragment's onActivityResult.
 */
package com.syvetra.permissions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syvetra.utils.Logger;

import java.util.ArrayList;

class UninstallClickListener implements View.OnClickListener {
	private final int groupPosition;
	private final int position;
	final PermissionListAdapter adapter;
	UninstallClickListener(PermissionListAdapter adapter, int groupPosition, int position) {
		this.adapter=adapter;
		this.groupPosition = groupPosition;
	    this.position = position;
	}

	@Override
	public void onClick(final View v) {
		Logger.debug("PermissionListFragment","clicked on child in adapter");
		// The package is resolved from the current lists at click time, using the positions
		// captured when the row was bound.
		adapter.fragment.pendingUninstallPackage=(String)((ArrayList)adapter.childLists.get(groupPosition)).get(position);
		Intent intent=new Intent(Intent.ACTION_DELETE,Uri.fromParts("package", adapter.fragment.pendingUninstallPackage, null));
		// Started from the fragment, so the result reaches the fragment's onActivityResult
		// carrying REQUEST_UNINSTALL.
		adapter.fragment.startActivityForResult(intent,PermissionListFragment.REQUEST_UNINSTALL);
	}
}
