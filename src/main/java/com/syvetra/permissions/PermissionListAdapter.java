/*
 * Feeds an ExpandableListView from two parallel lists: one header row per permission group, and
 * under it one row per app package. The list-building task creates this adapter, then calls
 * setContext and setLayoutIds before attaching it, because both view methods read the inflater,
 * the activity and the layout ids. Child rows look up their label and icon through the fragment's
 * PackageManager each time they are bound, and each row gets an uninstall button. Later changes go
 * through refreshData and removeChildAt, which post a Runnable to the activity's UI thread so the
 * lists change on the thread that draws them.
 */
package com.syvetra.permissions;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.Logger;

import java.util.ArrayList;

/**
 * Expandable list of permission groups where each child is one app package. groups and childLists
 * are parallel, and childLists.get(i) is an ArrayList of package names for groups.get(i). Views
 * are built from these indices directly: getGroup and getChild return null, child ids are 0 and a
 * group's id is its PermissionGroup, so the list keeps expanded groups across reloads.
 */
public class PermissionListAdapter extends BaseExpandableListAdapter {

	public LayoutInflater inflater;
	public Activity activity; // need reference to Activity
	public ArrayList<PermissionGroup> groups;
	final PermissionListFragment fragment;
	/**
	 * Layout resources for group and child rows, and the id of the TextView in a child row that
	 * receives the app label. All three stay zero until setLayoutIds runs.
	 */
	int groupLayoutRes;
	int childLayoutRes;
	int appNameViewId;
	
	/**
	 * Replaced in the constructor and by RefreshDataRunnable. Every element must be an ArrayList
	 * of package-name Strings, because every reader casts it that way.
	 */
	public ArrayList<Object> childLists=new ArrayList<Object>();
	/**
	 * Scratch field that each getChildView call overwrites with the current group's package list,
	 * so it carries nothing from one call to the next.
	 */
	public ArrayList<String> childPackages;
	View.OnClickListener itemClickListener;
	
	/**
	 * Both lists are kept by reference, so the task that built them and this adapter work on the
	 * same objects.
	 */
	public PermissionListAdapter(PermissionListFragment fragment, ArrayList groups, ArrayList childLists) {
		this.fragment=fragment;
		this.groups = groups;		
		this.childLists=childLists;
	}
	/**
	 * Must be called before the list draws: getChildView and getGroupView inflate rows with this
	 * inflater and style them with the activity's application context.
	 */
	public void setContext (LayoutInflater inflater, Activity activity) {
		    this.inflater = inflater;
		    this.activity = activity ;
	}
	/**
	 * Takes the group layout, then the child layout, then the app-name view id, and stores each in
	 * its matching field.
	 */
	public void setLayoutIds (int group_id, int child_id, int appname_id) {
		this.childLayoutRes = child_id;
		this.groupLayoutRes = group_id;		
		this.appNameViewId=appname_id;
		
	}
	public void setItemClickListener(View.OnClickListener listener) {
		itemClickListener=listener;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
	    return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
	        ViewGroup parent) 
	{
		Logger.debug("PermissionListFragment","getChildView");
			
		// Looked up on every call, because the group index selects which package list this row
		// comes from.
		childPackages=(ArrayList)childLists.get(groupPosition);
		
	    View row=null;
	    // Styling runs only on freshly inflated rows; a recycled row already has it.
	    if(convertView==null)
	    {
	        row = inflater.inflate(childLayoutRes, null);
			Logger.debug("PermissionListFragment","Inflate childView position "+childPosition);
			fragment.applyStyling(activity.getApplicationContext(),row);
	    }
	    else
	    {
	        row=convertView;
	    }
		Logger.debug("PermissionListFragment","Set childView position "+childPosition+" text "+childPackages.get(childPosition));
	    try {
	    	Logger.debug("PermissionListFragment","Get app info for "+childPackages.get(childPosition));
	        // If the package was removed after the list was built, the row shows the package name
	        // and the default icon.
	        ApplicationInfo info=fragment.packageManager.getApplicationInfo(childPackages.get(childPosition), PackageManager.GET_META_DATA );
	        TextView appName = (TextView)row.findViewById(appNameViewId);
	        CharSequence label=fragment.packageManager.getApplicationLabel(info);
	        Logger.debug("PermissionListFragment","App label "+label);
	        appName.setText(label);
	        ImageView appIcon = (ImageView) row.findViewById(R.id.app_icon);
	        // The icon is fetched by package name in a second lookup. If that lookup throws
	        // NameNotFoundException, the catch resets both the label and the icon to the fallback.
	        appIcon.setImageDrawable(fragment.packageManager.getApplicationIcon(childPackages.get(childPosition)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			((TextView)row.findViewById(appNameViewId)).setText(childPackages.get(childPosition));
			((ImageView)row.findViewById(R.id.app_icon)).setImageResource(R.drawable.default_app_icon);
		}		
	    
        // The listener is set on every bind, not only on inflate, because a recycled row may now
        // stand for a different group and child. The listener resolves the package name only when
        // the button is clicked.
        Button uninstallButton = (Button) row.findViewById(R.id.uninstall_button);
		uninstallButton.setOnClickListener(new UninstallClickListener(this,groupPosition,childPosition));
	    
	    return row;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose list is empty reports zero children but still shows its header.
		return ((ArrayList)childLists.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// When groups comes from loadPermissionGroups, each group appears once as an EnumMap key,
		// so the ordinals returned here are distinct.
		return groups.get(groupPosition).ordinal();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
	{
		Logger.debug("PermissionListFragment","getGroupView");
		View row=null;
	    if(convertView==null)
	    {
	        row = inflater.inflate(groupLayoutRes, null);
			Logger.debug("PermissionListFragment","Inflate groupView position "+groupPosition);
			fragment.applyStyling(activity.getApplicationContext(),row);
	    }
	    else
	    {
	        row=convertView;
	    }
	    // The header reads the group's title followed by its package count; for example, a group
	    // with 3 packages shows the title and then (3).
	    Integer cnt=((ArrayList)childLists.get(groupPosition)).size();
		Logger.debug("PermissionListFragment","Set groupView position "+groupPosition+" text "+groups.get(groupPosition));
	    CheckedTextView permName = (CheckedTextView)row.findViewById(R.id.perm_name);
	    permName.setText(fragment.getString(groups.get(groupPosition).titleResId)+" ("+cnt+")");
	    // The checked state mirrors expansion, since the task removes the default group indicator.
	    permName.setChecked(isExpanded);
	    TextView permDesc = (TextView)row.findViewById(R.id.perm_description);
	    permDesc.setText(fragment.getString(groups.get(groupPosition).descriptionResId));
	    ImageView groupIcon = (ImageView)row.findViewById(R.id.group_icon);
	    groupIcon.setImageResource(groups.get(groupPosition).iconResId);
	     
	    return row;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Positions are captured now but applied to childLists as it stands when the Runnable runs on
	 * the UI thread.
	 */
	public void removeChildAt(Activity activity,final int groupPosition,final int childPosition) {
		activity.runOnUiThread(new RemoveChildRunnable(this,groupPosition,childPosition));
	}
	
	/**
	 * Swaps in whole new lists rather than merging them. The task calls this from onPostExecute,
	 * which is already on the UI thread, so runOnUiThread runs it at once.
	 */
	public void refreshData(Activity activity,final ArrayList<PermissionGroup> groups,final ArrayList<Object> childLists) {
		Logger.debug("PermissionListFragment","Refresh list");
		activity.runOnUiThread(new RefreshDataRunnable(this,groups,childLists));
	}
}
