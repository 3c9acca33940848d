/*
 * Loads the permission groups in the background, then shows them, swapping the progress bar for
 * the list. onPreExecute hides the list. doInBackground has the fragment fill new groups and
 * childLists, and returns 0, or 1 on failure. onPostExecute either hands the lists to the existing
 * adapter or creates, configures and attaches a new one.
 */
package com.syvetra.permissions;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.Logger;

import java.util.ArrayList;

class RefreshPermissionListTask extends AsyncTask {
	View view=null;
	ProgressBar progressBar;
	ExpandableListView listView;
	ArrayList<PermissionGroup> groups;
	ArrayList<Object> childLists;
	final PermissionListFragment fragment;
	
	/**
	 * Both widgets are looked up once here from the given root, so that root must already contain
	 * them.
	 */
	public RefreshPermissionListTask(PermissionListFragment fragment,View view) {
		this.fragment=fragment;
		this.view=view;
		this.progressBar=(ProgressBar) view.findViewById(R.id.progressBar);
		this.listView=(ExpandableListView) view.findViewById(R.id.permission_listview); 
	}
	
	protected void onPreExecute (){
		Logger.debug("PermissionListFragment", "RefreshPermissionListTask PreExecute");
		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadPermissionData((Integer[]) params);
	}

	protected void onPostExecute(Object result) {
		showResult((Integer)result);
	}
	
	protected Integer loadPermissionData(Integer ...params) {
		// 0 means success. Any exception during loading turns the result into 1, and showResult
		// then leaves the list data as it was.
		int iResult=0;
		try {		
			groups = new ArrayList<PermissionGroup>();
			childLists = new ArrayList<Object>();
			fragment.loadPermissionGroups(groups,childLists,false);
			Logger.debug("PermissionListFragment", "RefreshPermissionListTask doInBackground");
		} catch(Exception e) {
			iResult=1;
			Logger.debug("PermissionListFragment", "Error getting permission data");
		}
		return iResult;
	}
		
	protected void showResult(Integer result) {
		Logger.debug("PermissionListFragment", "RefreshPermissionListTask PostExecute");
		try {	
			// Only a successful load touches the adapter. The new lists are fresh objects, so the
			// adapter's old lists are replaced, not edited.
			if(result.intValue()==0) {
				ExpandableListView current=(ExpandableListView) view.findViewById(R.id.permission_listview);
				if(current!=null) {				
					PermissionListAdapter curAdapter=(PermissionListAdapter)current.getExpandableListAdapter();				
					if (curAdapter != null) {
						//The view have already an adapter, just update the data
						curAdapter.refreshData(fragment.getActivity(),groups, childLists);
					} else {
						// Creates the adapter
						// Expansion is shown instead by the CheckedTextView in each group row.
						current.setGroupIndicator(null);
						current.setClickable(true);							
						PermissionListAdapter adapter = new PermissionListAdapter(fragment,groups, childLists);
						adapter.setContext((LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE),fragment.getActivity());
						adapter.setLayoutIds(R.layout.fragment_permissioninfo_list_group_layout,
										R.layout.fragment_permissioninfo_list_child_layout, R.id.app_name);
						current.setAdapter(adapter);
						fragment.applyStyling(fragment.getActivity().getApplicationContext(),view);
					}
				}
			}
			// Runs for both results, so a failed load still hides the progress bar and shows
			// whatever the list already held. An exception thrown above skips this swap.
			progressBar.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
				Logger.debug("PermissionListFragment", "Can't refresh the list");
		}
	}
}
