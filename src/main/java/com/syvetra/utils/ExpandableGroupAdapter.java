/*
 * Feeds an expandable list from a list of group titles and a parallel list whose entry i is the
 * ArrayList<String> of child texts for group i. setContext and setLayoutIds must be called before
 * the list asks for views, since both view methods inflate from the stored inflater and ids. Group
 * rows are CheckedTextViews, checked while expanded; child rows get their text and the optional
 * shared click listener. Item lookups return null and ids 0, so positions are the only handle on a
 * row.
 */
package com.syvetra.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;

public class ExpandableGroupAdapter extends BaseExpandableListAdapter {

	public ArrayList<String> groups;
	/**
	 * Entry i is cast to ArrayList<String> by getChildrenCount and getChildView, so it needs an
	 * entry for each group title.
	 */
	public ArrayList<Object> children = new ArrayList<>();
	public LayoutInflater inflater;
	public Activity activity;
	
	int groupLayoutResId;
	int childLayoutResId;
	int childTextViewId;
	/**
	 * Children of the group drawn last; getChildView overwrites it on every call.
	 */
	public ArrayList<String> currentChildren;
	/**
	 * One listener for all child rows; it receives only the clicked view, not the positions.
	 */
	View.OnClickListener childClickListener;


	public ExpandableGroupAdapter(ArrayList<String> groups,ArrayList<Object> children) {
		this.groups = groups;
		this.children = children;
	}


	public void setContext(LayoutInflater inflater, Activity activity) {
		
		this.inflater = inflater;
		this.activity = activity;
	}

	public void setLayoutIds(int groupResId, int childResId, int childTextViewId){
		
		this.childLayoutResId = childResId;
		this.groupLayoutResId = groupResId;
		this.childTextViewId = childTextViewId;
	}
	
	public void setChildClickListener(View.OnClickListener listener){
		
		this.childClickListener = listener;
	}

	/**
	 * Together with zero ids and hasStableIds false, the list identifies rows by position only.
	 */
	public Object getChild(int groupPosition, int childPosition) {

		return null;

	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}


	/**
	 * Reuses convertView when given, else inflates the child layout without a parent;
	 * childTextViewId must name a TextView in that layout.
	 */
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		Logger.debug("pandaav", "getChildView");

		// Get the child texts of this group
		currentChildren = (ArrayList<String>) children.get(groupPosition);

		/*
		 * If needed new row view is inflated
		 */
		if (convertView == null) {

			convertView = inflater.inflate(childLayoutResId, null);
			Logger.debug("pandaav", "Inflate childView position " + childPosition);
		}


		TextView childText = (TextView) convertView.findViewById(childTextViewId);
		Logger.debug("pandaav",
				"Set childView position " + childPosition + " text "
						+ currentChildren.get(childPosition));
		childText.setText(currentChildren.get(childPosition));
		if (childClickListener != null) {
			convertView.setOnClickListener(childClickListener);
		}

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return ((ArrayList<?>) children.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return null;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		
		return 0;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		Logger.debug("pandaav", "getGroupView");

		if (convertView == null) {

			convertView = inflater.inflate(groupLayoutResId, null);
			Logger.debug("pandaav", "Inflate groupView position " + groupPosition);
		}

		Logger.debug("pandaav", "Set groupView position " + groupPosition
				+ " text " + groups.get(groupPosition));
		// The root view of the group layout must itself be a CheckedTextView for this cast; its
		// checked state follows isExpanded.
		CheckedTextView groupView = (CheckedTextView) convertView;
		groupView.setText(groups.get(groupPosition));
		groupView.setChecked(isExpanded);

		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Posts a RemoveChildRunnable for this adapter and the two positions to the activity's UI
	 * thread, so callers on other threads can request a removal; it happens later, not on return.
	 */
	public void removeChildAt(Activity activity, final int groupPos,
			final int childPos) {

		activity.runOnUiThread(new RemoveChildRunnable(this, groupPos, childPos));
	}

}
