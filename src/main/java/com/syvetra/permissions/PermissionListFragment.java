/*
 * Shows which installed, non-system apps request permissions that fall into a fixed set of groups,
 * and lets the user uninstall them. onCreateView stores the PackageManager and starts
 * RefreshPermissionListTask. That task calls loadPermissionGroups off the UI thread to turn each
 * app's requested permissions into parallel lists of groups and sorted package names for
 * PermissionListAdapter. An uninstall button stores its package in pendingUninstallPackage and
 * opens the system delete screen. onActivityResult reloads the list only if that package is gone,
 * then clears the field.
 */
package com.syvetra.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.FontUtils;
import com.syvetra.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The PermissionListFragment displays the list of permissions by groups
 */
public class PermissionListFragment extends Fragment {

	private final static String TAG="PermissionListFragment";
	
	/**
	 * Request code shared with UninstallClickListener, so onActivityResult can tell the uninstall
	 * result apart from any other.
	 */
	public static final int REQUEST_UNINSTALL=3252;
	/**
	 * Holds at most one package at a time: it is set just before the uninstall screen opens and
	 * cleared once that screen's result arrives.
	 */
	String pendingUninstallPackage=null;
	
	/**
	 * Set in onCreateView before the task starts. Both loadPermissionGroups and the adapter's
	 * child rows read it, so neither may run before onCreateView.
	 */
	PackageManager packageManager;
	
	/**
	 * Maps a permission name to the groups it counts toward. An empty array and a missing key act
	 * the same way: loadPermissionGroups adds nothing for either.
	 */
	private static final HashMap<String, PermissionGroup[]> PERMISSION_GROUPS = new HashMap<String, PermissionGroup[]>();
	static {
	        // Keys are full permission strings as they appear in PackageInfo.requestedPermissions.
	        // Lookup is an exact, case-sensitive HashMap match, so any requested permission not
	        // listed here is ignored.
	        PERMISSION_GROUPS.put("android.permission.ACCESS_CHECKIN_PROPERTIES", new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.ACCESS_COARSE_LOCATION",new PermissionGroup[]{PermissionGroup.eGroupTrackLocation});
	        PERMISSION_GROUPS.put("android.permission.ACCESS_FINE_LOCATION",new PermissionGroup[]{PermissionGroup.eGroupTrackLocation});
	        PERMISSION_GROUPS.put("android.permission.ACCESS_LOCATION_EXTRA_COMMANDS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.ACCESS_MOCK_LOCATION",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.ACCESS_NETWORK_STATE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.ACCESS_SURFACE_FLINGER",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.ACCESS_WIFI_STATE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.ACCOUNT_MANAGER",new PermissionGroup[]{PermissionGroup.eGroupAccessAccounts});
	        PERMISSION_GROUPS.put("android.permission.ADD_VOICEMAIL",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.AUTHENTICATE_ACCOUNTS",new PermissionGroup[]{PermissionGroup.eGroupAccessAccounts});
	        PERMISSION_GROUPS.put("android.permission.BATTERY_STATS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.BIND_ACCESSIBILITY_SERVICE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.BIND_APPWIDGET",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.BIND_DEVICE_ADMIN",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.BIND_INPUT_METHOD",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.BIND_REMOTEVIEWS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.BIND_TEXT_SERVICE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.BIND_VPN_SERVICE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.BIND_WALLPAPER",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.BLUETOOTH",new PermissionGroup[]{PermissionGroup.eGroupAccessBluetooth});
	        PERMISSION_GROUPS.put("android.permission.BLUETOOTH_ADMIN",new PermissionGroup[]{PermissionGroup.eGroupAccessBluetooth});
	        PERMISSION_GROUPS.put("android.permission.BRICK",new PermissionGroup[]{PermissionGroup.eGroupCanDisableDeviceAndApps});
	        PERMISSION_GROUPS.put("android.permission.BROADCAST_PACKAGE_REMOVED",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.BROADCAST_SMS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.BROADCAST_STICKY",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.BROADCAST_WAP_PUSH",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.CALL_PHONE",new PermissionGroup[]{PermissionGroup.eGroupCanCostMoney});
	        PERMISSION_GROUPS.put("android.permission.CALL_PRIVILEGED",new PermissionGroup[]{PermissionGroup.eGroupCanCostMoney});
	        PERMISSION_GROUPS.put("android.permission.CAMERA",new PermissionGroup[]{PermissionGroup.eGroupAccessMedia});
	        PERMISSION_GROUPS.put("android.permission.CHANGE_COMPONENT_ENABLED_STATE",new PermissionGroup[]{PermissionGroup.eGroupCanDisableDeviceAndApps});
	        PERMISSION_GROUPS.put("android.permission.CHANGE_CONFIGURATION",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.CHANGE_NETWORK_STATE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.CHANGE_WIFI_MULTICAST_STATE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.CHANGE_WIFI_STATE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.CLEAR_APP_CACHE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.CLEAR_APP_USER_DATA",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.CONTROL_LOCATION_UPDATES",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.DELETE_CACHE_FILES",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.DELETE_PACKAGES",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.DEVICE_POWER",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.DIAGNOSTIC",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.DUMP",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.EXPAND_STATUS_BAR",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.FACTORY_TEST",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.FLASHLIGHT",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.FORCE_BACK",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.GET_ACCOUNTS",new PermissionGroup[]{PermissionGroup.eGroupAccessAccounts});
	        PERMISSION_GROUPS.put("android.permission.GET_PACKAGE_SIZE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.GET_TASKS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.GLOBAL_SEARCH",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.HARDWARE_TEST",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.INJECT_EVENTS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.INSTALL_LOCATION_PROVIDER",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.INSTALL_PACKAGES",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.INTERNAL_SYSTEM_WINDOW",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.INTERNET",new PermissionGroup[]{PermissionGroup.eGroupAccessNetwork});
	        PERMISSION_GROUPS.put("android.permission.KILL_BACKGROUND_PROCESSES",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.MANAGE_ACCOUNTS",new PermissionGroup[]{PermissionGroup.eGroupAccessAccounts});
	        PERMISSION_GROUPS.put("android.permission.MANAGE_APP_TOKENS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.MASTER_CLEAR",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.MODIFY_AUDIO_SETTINGS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.MODIFY_PHONE_STATE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.MOUNT_FORMAT_FILESYSTEMS",new PermissionGroup[]{PermissionGroup.eGroupAccessStorage});
	        PERMISSION_GROUPS.put("android.permission.MOUNT_UNMOUNT_FILESYSTEMS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.NFC",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.PERSISTENT_ACTIVITY",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.PROCESS_OUTGOING_CALLS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.READ_CALENDAR",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.READ_CALL_LOG",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.READ_CONTACTS",new PermissionGroup[]{PermissionGroup.eGroupAccessContacts});
	        PERMISSION_GROUPS.put("android.permission.READ_EXTERNAL_STORAGE",new PermissionGroup[]{PermissionGroup.eGroupAccessStorage});
	        PERMISSION_GROUPS.put("android.permission.READ_FRAME_BUFFER",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.READ_HISTORY_BOOKMARKS",new PermissionGroup[]{PermissionGroup.eGroupAccessWeb});
	        PERMISSION_GROUPS.put("android.permission.READ_INPUT_STATE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.READ_LOGS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.READ_PHONE_STATE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.READ_PROFILE",new PermissionGroup[]{PermissionGroup.eGroupAccessIdentityInfo});
	        PERMISSION_GROUPS.put("android.permission.READ_SMS",new PermissionGroup[]{PermissionGroup.eGroupAccessMessages});
	        PERMISSION_GROUPS.put("android.permission.READ_SOCIAL_STREAM",new PermissionGroup[]{PermissionGroup.eGroupAccessMessages});
	        PERMISSION_GROUPS.put("android.permission.READ_SYNC_SETTINGS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.READ_SYNC_STATS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.READ_USER_DICTIONARY",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.REBOOT",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.RECEIVE_BOOT_COMPLETED",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.RECEIVE_MMS",new PermissionGroup[]{PermissionGroup.eGroupAccessMessages});
	        PERMISSION_GROUPS.put("android.permission.RECEIVE_SMS",new PermissionGroup[]{PermissionGroup.eGroupAccessMessages});
	        PERMISSION_GROUPS.put("android.permission.RECEIVE_WAP_PUSH",new PermissionGroup[]{PermissionGroup.eGroupAccessMessages});
	        PERMISSION_GROUPS.put("android.permission.RECORD_AUDIO",new PermissionGroup[]{PermissionGroup.eGroupAccessMedia});
	        PERMISSION_GROUPS.put("android.permission.REORDER_TASKS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.RESTART_PACKAGES",new PermissionGroup[]{});
	        // This entry has two groups, so an app requesting it is listed under both the messages
	        // group and the cost-money group.
	        PERMISSION_GROUPS.put("android.permission.SEND_SMS",new PermissionGroup[]{PermissionGroup.eGroupAccessMessages,PermissionGroup.eGroupCanCostMoney});
	        PERMISSION_GROUPS.put("android.permission.SET_ACTIVITY_WATCHER",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.SET_ALARM",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.SET_ALWAYS_FINISH",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.SET_ANIMATION_SCALE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.SET_DEBUG_APP",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.SET_ORIENTATION",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.SET_POINTER_SPEED",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.SET_PREFERRED_APPLICATIONS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.SET_PROCESS_LIMIT",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.SET_TIME",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.SET_TIME_ZONE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.SET_WALLPAPER",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.SET_WALLPAPER_HINTS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.SIGNAL_PERSISTENT_PROCESSES",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.STATUS_BAR",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.SUBSCRIBED_FEEDS_READ",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.SUBSCRIBED_FEEDS_WRITE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.SYSTEM_ALERT_WINDOW",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.UPDATE_DEVICE_STATS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.USE_CREDENTIALS",new PermissionGroup[]{PermissionGroup.eGroupAccessAccounts});
	        PERMISSION_GROUPS.put("android.permission.USE_SIP",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.VIBRATE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.WAKE_LOCK",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.WRITE_APN_SETTINGS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.WRITE_CALENDAR",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.WRITE_CALL_LOG",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.WRITE_CONTACTS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.WRITE_EXTERNAL_STORAGE",new PermissionGroup[]{PermissionGroup.eGroupAccessStorage});
	        PERMISSION_GROUPS.put("android.permission.WRITE_GSERVICES",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.WRITE_HISTORY_BOOKMARKS",new PermissionGroup[]{PermissionGroup.eGroupAccessWeb});
	        PERMISSION_GROUPS.put("android.permission.WRITE_PROFILE",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.WRITE_SECURE_SETTINGS",new PermissionGroup[]{PermissionGroup.eGroupAccessSecureSettings});
	        PERMISSION_GROUPS.put("android.permission.WRITE_SETTINGS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.WRITE_SMS",new PermissionGroup[]{PermissionGroup.eGroupCanCostMoney});
	        PERMISSION_GROUPS.put("android.permission.WRITE_SOCIAL_STREAM",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.WRITE_SYNC_SETTINGS",new PermissionGroup[]{});
	        PERMISSION_GROUPS.put("android.permission.WRITE_USER_DICTIONARY",new PermissionGroup[]{});    
	}
	         
	/**
	 * Empty public constructor, which the framework needs in order to recreate the fragment.
	 */
	public PermissionListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_permissioninfo, container, false);
		// Must come before the task starts, because the task's background work reads
		// packageManager.
		packageManager = getActivity().getPackageManager();
		// The task hides the list and shows the progress bar until loading ends. Styling is
		// applied to the root here, and again when the task first attaches an adapter.
		RefreshPermissionListTask task=new RefreshPermissionListTask(this,rootView);
		// execute receives this Integer array as its whole varargs array, which lets
		// doInBackground cast it back to Integer[].
		task.execute(new Integer[] { 0 });	
		applyStyling(getActivity().getApplicationContext(),rootView);		
		
		return rootView;
	}
	
	void applyStyling(Context context, View view) {
        FontUtils.applyFontRecursively(context, view);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(TAG,"onActivityResult requestCode="+requestCode+" resultCode="+resultCode);
		// The result code is never checked; success is judged by whether the package still exists,
		// so a cancelled dialog leaves the list untouched.
		if (requestCode==REQUEST_UNINSTALL) {
			if(!isPackageInstalled(pendingUninstallPackage,getActivity())) {
				//Uninstalled successfully
				RefreshPermissionListTask task=new RefreshPermissionListTask(this,getView());
				task.execute(new Integer[] { 0 });
			}
			// Cleared whether or not the uninstall happened, so a later result cannot refer to an
			// old package.
			pendingUninstallPackage=null;
		} else 
			super.onActivityResult(requestCode, resultCode, data);	
		
	}
	
	/**
	 * Checks if a package is installed by name
	 * @param pkg Package name
	 * @param ctx App's context
	 * @return true if the package is installed
	 */
	public static boolean isPackageInstalled(String pkg,Context ctx) {
	    // Starts true and becomes false only when the lookup throws NameNotFoundException; the 0
	    // flag asks for no extra data.
	    boolean found = true;

	    try {
	        ctx.getPackageManager().getApplicationInfo(pkg, 0);
	    } catch (PackageManager.NameNotFoundException e) {
	        found = false;
	    }

	    return found;
	}
	
	/**
	 * Loads the list of permissions in the device
	 * @param groups Permission groups
	 * @param childLists List of childs
	 * @param param Not used
	 */
	public void loadPermissionGroups(ArrayList<PermissionGroup> groups,ArrayList<Object> childLists,boolean param) {		
		// GET_PERMISSIONS fills requestedPermissions, which is still null for an app that requests
		// none; the loop below checks for that.
		List<PackageInfo> apps = 
		        packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS); 
		
		// EnumMap iterates its keys in the enum's declaration order, so groups come out in that
		// order rather than in the order they were found. The HashSet values keep each package
		// once per group, even when several of its permissions map to the same group. For example,
		// an app requesting both coarse and fine location appears once under location tracking.
		EnumMap<PermissionGroup, HashSet<String>> groupsAndApps = new EnumMap<PermissionGroup, HashSet<String>>(PermissionGroup.class);
		HashSet<String>  list=null;
		for (PackageInfo packAppInfo : apps) {
			if (packAppInfo.requestedPermissions == null)
				continue;
			
			// Avoid adding our own packages
			if(isOwnPackage(packAppInfo.packageName)) {
				continue;
			}
			
			// Avoid system packages
			if(packAppInfo.packageName.equals("android")) {
				continue;
			}
			
			// Avoid system processes and packages
			if((packAppInfo.applicationInfo!=null) && ((packAppInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)!=0)) {
				continue;
			}
			
			Logger.debug(TAG,"*********************************");
			Logger.debug(TAG,"App "+packAppInfo.packageName);
			Logger.debug(TAG,"uid "+packAppInfo.applicationInfo.uid);
			for(String perm : packAppInfo.requestedPermissions) {
				Logger.debug(TAG,"Permission "+perm);
				// Unknown permissions return null, and empty table entries return a zero-length
				// array; neither adds anything.
				PermissionGroup[] permisGroups=PERMISSION_GROUPS.get(perm);
				if (permisGroups!=null && permisGroups.length>0) {
					// The package have permissions associated to the groups
					// of permissions
					for(int i=0;i<permisGroups.length;i++) {
						// Save in a list for each permission group those
						// app which have the permissions in such group
						if(!groupsAndApps.containsKey(permisGroups[i])) {
							list=new HashSet<String>();
							groupsAndApps.put(permisGroups[i],list);
						} else {
							list=groupsAndApps.get(permisGroups[i]);
						}
						Logger.debug(TAG,"Add to list "+list+" app "+packAppInfo.applicationInfo.packageName);
						list.add(packAppInfo.applicationInfo.packageName);
					}
				}
			}
		}		
		// Each group reached by at least one package becomes one entry in groups, with one sorted
		// ArrayList at the same index in childLists. Groups that no app reaches are left out
		// entirely, not added as empty.
		Iterator it=groupsAndApps.keySet().iterator();
		ArrayList<String> packages;
		PermissionGroup curGroup;

		while(it.hasNext()) {
			curGroup=(PermissionGroup)it.next();

			groups.add(curGroup);
			list=groupsAndApps.get(curGroup);
			packages=new ArrayList<String>(list);
			// Natural String order is case-sensitive, so uppercase letters sort before lowercase.
			Collections.sort(packages);
			childLists.add(packages);				
		};
	}

	/**
	 * Prefix match: any package starting with com.syvetra is excluded, so com.pandasecurityx
	 * would match too.
	 */
	private boolean isOwnPackage(String pkg) {
		// A plain case-sensitive prefix test on the package name.
		return pkg.startsWith("com.syvetra");
	}
	
	/**
	 * Returns true only for uids below Process.FIRST_APPLICATION_UID; the name tests affect only
	 * logging, not the result. For example, uid 1000 gives true, while a com.android package with
	 * uid 10050 gives false.
	 */
	private boolean isSystemProcess(String pkg,int uid) {
		boolean isSystem = false;

		// uid<10000 is a system process
		if(uid<Process.FIRST_APPLICATION_UID) {
			Logger.debug(TAG,"System process with uid < 10000 "+pkg);
			isSystem = true;
		}
		
		// Common system process names are only logged
		if(pkg.startsWith("com.android") || pkg.startsWith("android") || pkg.equals("system")) {
			Logger.debug(TAG,"System process by name "+pkg);
		}
		return isSystem;
	}

}
