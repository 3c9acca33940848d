package com.syvetra.pandaav;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syvetra.myaccount.MyAccountFragment;
import com.syvetra.engine.DefinitionInstaller;
import com.syvetra.engine.EngineFactory;
import com.syvetra.engine.ExclusionList;
import com.syvetra.activation.LicenseFragment;
import com.syvetra.activation.LicenseManager;
import com.syvetra.pandaav.eventlog.BaseEvent;
import com.syvetra.pandaav.eventlog.Event;
import com.syvetra.pandaav.eventlog.EventStore;
import com.syvetra.pandaav.eventlog.EventStoreFactory;
import com.syvetra.pandaav.eventlog.ThreatEvent;
import com.syvetra.pandaavbeta.R;
import com.syvetra.permissions.PermissionListFragment;
import com.syvetra.view.holder.TaskKillerFragment;
import com.syvetra.utils.DataUsageManager;
import com.syvetra.utils.FontUtils;
import com.syvetra.utils.Logger;
import com.syvetra.utils.Preferences;
import com.syvetra.utils.SystemUtils;
import com.syvetra.utils.UpdateManager;
import com.syvetra.utils.cache.ApplicationCache;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the sliding menu and a single swappable fragment area, and receives callbacks from the
 * fragments it shows (results, scan control, threat queries).
 */
public class MainActivity extends SherlockFragmentActivity implements
		View.OnClickListener,
		FragmentResultListener,
		ScanControl,
		ScanFinishListener,
		ThreatProvider {
	private static final String logTag = "MainActivity";
	/**
	 * Both request codes are matched in onActivityResult and must stay distinct.
	 */
	private final int cancelScanRequestCode = 10;
	private final int eulaRequestCode = 100;
	private ViewPager viewPager;
	private SlidingMenu slidingMenu;
	private Context context = null;
	private Activity activity = null;

	private int selectedIndex = 0;
	SlidingMenuItem selectedMenuItem;
	private boolean returnToHomeOnBack=false;
	private boolean showTutorialOnResume=false;
	DatabaseUpdateListener databaseUpdateListener;
	/**
	 * Set true only after the local receiver has been registered.
	 */
	boolean receiverRegistered=false; // indicates if the broadcast receiver for updating the number of exclusions is registered
	/**
	 * Classes
	 */
	public class DatabaseUpdateListener extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.debug(logTag, "DatabaseUpdateListener onReceive");
			// This literal must equal the action registered in registerDatabaseReceiver, or
			// updates are logged as invalid and ignored.
			if (intent.getAction().equals("com.syvetra.pandaav.eventlog.DATABASE_UPDATED")) {
				// The event database was updated, so we need to refresh the count
				updateExclusionsCount();
			} else {
				Logger.debug(logTag, "invalid event");
			}

		}
	}

	/**
	 * Activity calls
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Order matters: views must exist before the menu is built, and context and activity must
		// be set before the helpers that read them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Logger.info(logTag, "onCreate: Begin MainActivity creation.");

		// Loads the preferences defaults
		// If the key already exists, its value shall NOT be overwritten with the default one
		PreferenceManager.setDefaultValues(this, "com.syvetra.pandaav", Context.MODE_PRIVATE, R.xml.settings, false);
		// Read by initUtils, initEngine, updateExclusionsCount and addWelcomeEvent, so it must be
		// assigned before any of them runs.
		context = getApplicationContext();
		activity = this;

		/**
		 *  ApplicationCache init.
		 */
		initUtils();
		// Definitions are copied before first-launch setup, which may start an update straight
		// away.
		initEngine();
		runFirstLaunchSetup();

		/**
		 * Refreshes the count of exclusions when the event database is updated.
		 */
		registerDatabaseReceiver();

		// Init layout elements
		setupActionBar();

		// Runs after setContentView because the menu code looks up views by id. It also runs
		// before applyStyling, so the menu's views already exist when fonts are applied.
		setupSlidingMenu();
		applyStyling();

		// Check the DataUsage
		DataUsageManager dataUsageManager = new DataUsageManager();
		dataUsageManager.scheduleDailyAlarm(this);
		dataUsageManager.checkUsage(this);

		Logger.info(logTag, "onCreate: End MainActivity creation.");

		// Launched last, so the activity is fully built behind the dialog. A rejection finishes it
		// in onActivityResult.
		showEulaIfNeeded();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When coming back from settings, the home item is highlighted again
		if (selectedMenuItem == SlidingMenuItem.SLIDING_MENU_ITEM_SETTINGS) {
			selectedMenuItem = SlidingMenuItem.SLIDING_MENU_ITEM_HOME;
			highlightMenuItem(selectedMenuItem);
		}

		// One-shot flag set by runFirstLaunchSetup. It is cleared before use so the tutorial runs
		// once, and only after onCreate has built the menu.
		if (showTutorialOnResume) {
			showTutorialOnResume=false;
			showSlidingMenuTutorial(slidingMenu);
		}
	}


	@Override
	protected void onDestroy() {
		if (receiverRegistered) {
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(databaseUpdateListener);
			receiverRegistered = false;
		}
		super.onDestroy();
	}

	private void initUtils() {
		ApplicationCache.init(context);
	}

	/**
	 * Shows the sliding menu tutorial the first time we launch MainActivity.
	 */
	private void showSlidingMenuTutorial(SlidingMenu slidingMenu) {
		// This should never happen, but just in case...
		if (slidingMenu == null) {
			Logger.warn(logTag, "showSlidingMenuTutorial: menu is null!");
			return;
		}
		new MenuShowAfterDelayThread(this, slidingMenu).start();
		new MenuHideLaterThread(this, slidingMenu).start();
	}

	/**
	 * Ensures that the sliding menu can be accessed and it is highlighted the element
	 * that corresponds to what the user is doing 
	 */
	private void setupSlidingMenu() {

		// setMenu must come before updateExclusionsCount, setupMenuClickListeners and
		// highlightMenuItem, because they look up views inside the menu layout.
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.sliding_menu_shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.sliding_menu_shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_offset);
		slidingMenu.setBehindScrollScale(0.5f);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.sliding_menu);

		/*
		 * This indicates which is the option active in
		 * menu, used to track that option after settings close
		 */
		selectedMenuItem = SlidingMenuItem.SLIDING_MENU_ITEM_HOME;

		/* Highlights the corresponding element of the menu when it is closed */
		slidingMenu.setOnClosedListener(new MainActivityMenuCallback(this));

		// update the exclusions counter
		updateExclusionsCount();

		// Sets the listeners for all the menu items
		setupMenuClickListeners();

		/* Begin with the home item highlighted */
		highlightMenuItem(SlidingMenuItem.SLIDING_MENU_ITEM_HOME);
	}

	private void registerDatabaseReceiver() {
		IntentFilter iff = new IntentFilter();
		iff.addAction("com.syvetra.pandaav.eventlog.DATABASE_UPDATED");
		databaseUpdateListener = new DatabaseUpdateListener();
		// Local registration, so only broadcasts sent through LocalBroadcastManager in this
		// process arrive here.
		LocalBroadcastManager.getInstance(activity).registerReceiver(databaseUpdateListener, iff);
		receiverRegistered = true;
	}

	/**
	 * Updates the exclusions counter shown in the sliding menu.
	 */
	final void updateExclusionsCount () {

		/**
		 * Retrieves the exclusions and package exclusions
		 */
		ExclusionList exclusionList = EngineFactory.createExclusionList(context);

		if (exclusionList == null) {
			Logger.error(logTag, "getNumberOfExclusions: Can't get exclusion manager!");
			return;

		}

		ArrayList<String> exclusions = exclusionList.getFileExclusions();
		if (exclusions == null) {
			Logger.warn(logTag, "getNumberOfExclusions: Can't get the list of file exclusions!");
			return;
		}

		ArrayList<String> packageExclusions = exclusionList.getPackageExclusions();
		if (packageExclusions == null) {
			Logger.warn(logTag, "getNumberOfExclusions: Can't get the list of package exclusions!");
			return;
		}

		// If there are exclusions, show the count
		Integer numberOfExclusions = exclusions.size() + packageExclusions.size();
		// The label lives in the sliding menu layout, so this needs setMenu to have run first.
		TextView someText = (TextView) this.findViewById(R.id.exclusionsNumberText);
		someText.setText((numberOfExclusions > 0 ? numberOfExclusions.toString() : ""));
	}


	/**
	 * Structure that establishes the action for each 
	 * click into the sliding menu. 
	 */
	private void setupMenuClickListeners() {
		findViewById(R.id.licenseMenuItemLayout).setOnClickListener(
				new LicenseMenuClickListener(this));

		findViewById(R.id.settingsMenuItemLayout).setOnClickListener(
				new SettingsMenuClickListener(this));

		findViewById(R.id.HomeMenuItemLayout).setOnClickListener(
				new HomeMenuClickListener(this));

		findViewById(R.id.exclusionsMenuItemLayout).setOnClickListener(
				new ExclusionsMenuClickListener(this));

		findViewById(R.id.settingsMyAccountItemLayout).setOnClickListener(
				new MyAccountMenuClickListener(this));

		findViewById(R.id.aboutMenuItemLayout).setOnClickListener(
				new AboutMenuClickListener(this));

		findViewById(R.id.appInfoMenuItemLayout).setOnClickListener(
				new AppInfoMenuClickListener(this));

		findViewById(R.id.processesMenuItemLayout).setOnClickListener(
				new ProcessManagerMenuClickListener(this));
	}

	/**
	 * Replaces the main fragment, clearing the back stack, and optionally toggles the sliding menu.
	 */
	private void showFragment(Fragment fragment, boolean closeMenu) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.mainfragmentLayout, fragment);
		// Erase fragment history
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		if (slidingMenu != null && closeMenu) {
			slidingMenu.e();
		}
	}

	/**
	 * Opens no new fragment; popping the single back-stack entry reveals the home layout again.
	 */
	final void showHomeFragment(boolean closeMenu) {

		getSupportActionBar().setTitle(R.string.bar_title_home);
		getSupportFragmentManager().popBackStack();
		if (slidingMenu != null && closeMenu) {
			slidingMenu.e();
		}

		selectedMenuItem = SlidingMenuItem.SLIDING_MENU_ITEM_HOME;
	}

	final void showAboutFragment() {
		getSupportActionBar().setTitle(R.string.bar_title_about);
		showFragment(new FragmentAbout(), true);

		selectedMenuItem = SlidingMenuItem.SLIDING_MENU_ITEM_ABOUT;
	}

	final void showAppInfoFragment() {
		getSupportActionBar().setTitle(R.string.bar_title_application_info);
		showFragment(new PermissionListFragment(), true);

		selectedMenuItem = SlidingMenuItem.SLIDING_MENU_ITEM_APPINFO;
	}

	final void showProcessManagerFragment() {
		getSupportActionBar().setTitle(R.string.bar_title_process_manager);
		showFragment(new TaskKillerFragment(), true);

		selectedMenuItem = SlidingMenuItem.SLIDING_MENU_ITEM_TAKSMANAGER;
	}

	/**
	 * Opens another activity instead of a fragment. Marking SETTINGS lets onResume restore the
	 * home highlight on return.
	 */
	final void openSettings() {
		if (slidingMenu != null) {
			slidingMenu.e();
		}
		Intent startSettings = new Intent(this, SettingsActivity.class);
		startActivity(startSettings);

		selectedMenuItem = SlidingMenuItem.SLIDING_MENU_ITEM_SETTINGS;
	}

	final void showExclusionsFragment() {
		getSupportActionBar().setTitle(R.string.bar_title_exclusions);
		ExclusionsFragment exclusionsFragment = new ExclusionsFragment();
		exclusionsFragment.setResultListener(this);
		showFragment(exclusionsFragment, true);

		selectedMenuItem = SlidingMenuItem.SLIDING_MENU_ITEM_EXCLUSIONS;
	}

	final void showMyAccountFragment() {
		getSupportActionBar().setTitle(R.string.bar_title_my_account);
		MyAccountFragment accountFragment = new MyAccountFragment();
		accountFragment.setResultListener(this);
		showFragment(accountFragment, true);

		selectedMenuItem = SlidingMenuItem.SLIDING_MENU_ITEM_ACCOUNT;
	}


	final void showLicenseFragment() {
		getSupportActionBar().setTitle(R.string.bar_title_license);
		LicenseFragment licenseFragment = new LicenseFragment();
		licenseFragment.setResultListener(this);
		showFragment(licenseFragment, true);

		selectedMenuItem = SlidingMenuItem.SLIDING_MENU_ITEM_LICENSE;
	}

	/**
	 * The menu is left alone here. returnToHomeOnBack makes the next up-button press go home
	 * instead of toggling the menu.
	 */
	private void showActionCenterFragment() {
		getSupportActionBar().setTitle(R.string.bar_title_action_center);
		FragmentActionCenter actionCenterFragment = new FragmentActionCenter();
		actionCenterFragment.setResultListener(this);
		showFragment(actionCenterFragment, false);
		// Don't toggle the sliding menu; the home button goes back to home instead

		returnToHomeOnBack = true;
	}

	/**
	 * Updates the general layout to follow the styling recommendations
	 */
	private void applyStyling() {
		FontUtils.applyFontRecursively(this, (ViewGroup) getWindow().getDecorView());
	}

	/**
	 * Configures the Action Bar, changing the icon and activating the back 
	 * button
	 */
	private void setupActionBar() {
		getSupportActionBar().setIcon(R.drawable.ic_launcher);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * No items are added; returning true still lets the options menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The flag is consumed on first use, so later presses toggle the menu again.
			if (returnToHomeOnBack) {
				returnToHomeOnBack=false;
				showHomeFragment(false);
			}
			else if  (slidingMenu != null) {
				slidingMenu.e();
			}
			break;
		default:
			ret =super.onOptionsItemSelected(item);
			break;

		}

		return ret;
	}

	/**
	 * Generates the base Intent for sharing the app.
	 */
	private Intent createShareIntent() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, "Panda AV for Android");
		String sAux = "Hey, I'm using the new Panda AV for Android!!";
		i.putExtra(Intent.EXTRA_TEXT, sAux);
		return i;
	}

	/***
	 * Init the Engine.
	 */
	private void initEngine() {
		DefinitionInstaller.copyDefinitions(context);
	}

	@Override
	public void startScan(boolean quickScan) {

		// When no fragment with id scan_fragment is present, this only logs. The cast throws if
		// that fragment does not implement ScanController.
		ScanController sf = (ScanController)getSupportFragmentManager().findFragmentById(R.id.scan_fragment);
		if (sf != null) {
			setInfoPanelVisible(false);
			setScanLayoutVisible(true);
			if (quickScan) {
				sf.startQuickScan();
			} else {
				sf.startFullScan();
			}
		} else {
			Logger.error(logTag, "onScanDemanded: ScanFragment is not present or doesnt implement IScanFragment!");
		}
	}

	@Override
	public void onScanFinished(boolean cancelled) {
		setScanLayoutVisible(false);
		setInfoPanelVisible(true);
	}

	/**
	 * Indicates if the ScanLayout must be visible or not.
	 * @param visible
	 */
	private void setScanLayoutVisible(boolean visible) {
		View scanLayout = findViewById(R.id.scan_fragment_layout);
		// INVISIBLE keeps the layout's space, unlike GONE.
		scanLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Indicates if the InfoPanelLayout must be visible or not.
	 * @param visible
	 */
	private void setInfoPanelVisible(boolean visible) {
		// The flag is passed to the fragment, which shows or hides its scan buttons and status
		// areas.
		ThreatListProvider pf = (ThreatListProvider)getSupportFragmentManager().findFragmentById(R.id.infopanel_fragment);
		if (pf != null) {
			pf.setScanButtonsVisible(visible);
			pf.setStatusVisible(visible);
		} else {
			Logger.error(logTag, "setInfoPanelFragmentVisible: Can't get an instance of the InfoPanel fragment!");
		}

	}



	/**
	 * Intercepts the physical key back to manage the parent's activity termination.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
				getSupportActionBar().setTitle(R.string.bar_title_home);
				selectedMenuItem = SlidingMenuItem.SLIDING_MENU_ITEM_HOME;
				if (slidingMenu.f() == false) {
					highlightMenuItem(selectedMenuItem);
				}

				if (slidingMenu != null) {
					slidingMenu.c(true);
				}

				return super.onKeyUp(keyCode, event);
			}
			// Reached only when the back stack is empty, so Back would otherwise leave the
			// activity.
			ScanController sf = (ScanController)getSupportFragmentManager().findFragmentById(R.id.scan_fragment);
			if (sf != null) {
				if (sf.isRunning()) {
					// Ask if they really want to leave before finishing the scan
					Intent launchDialogFragment = new Intent(this, DialogFragmentActivity.class);
					launchDialogFragment.putExtra(DialogFragmentActivity.EXTRA_DIALOG_TYPE, DialogFragmentActivity.CANCEL_SCAN_DIALOG_TYPE);
					// The answer comes back in onActivityResult under cancelScanRequestCode.
					startActivityForResult(launchDialogFragment,cancelScanRequestCode);

					return true;	// The answer is handled in onActivityResult
				} else {
					if (slidingMenu != null) {
						slidingMenu.c(true);
					}
				}

			}
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResult(int finishCode, Bundle resultBundle) {
		// Targets are compared by ordinal, so reordering FinishTarget's constants changes which
		// branch a sender reaches. Only an activated, notified, unregistered license opens My
		// Account; every other case pops back to home.
		if (finishCode == FinishTarget.ACTIVATION_FINISH.ordinal()) {
			 // Check if we need to show the My Account to add the
			// Account info
			if (LicenseManager.isActivated(this)) {
				if (LicenseManager.isNotified(this)) {
					if (!LicenseManager.isRegistered(this)) {
						showMyAccountFragment();
					} else {
						getSupportFragmentManager().popBackStack();
					}
				} else {
					getSupportFragmentManager().popBackStack();
				}
			} else {
				getSupportFragmentManager().popBackStack();
			}
		} else if (finishCode == FinishTarget.MY_ACCOUNT_FINISH.ordinal()) {
			getSupportFragmentManager().popBackStack();
		} else if (finishCode == FinishTarget.ACTION_CENTER_FINISH.ordinal()) {
			getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * Perform any actions for the first launch. Specifically, it adds the
	 * welcome event to the history, runs the first update and schedules the menu tutorial.
	 */
	public void runFirstLaunchSetup() {
        // The flag is written only after both steps have started, so an interruption before it
        // repeats the whole setup on the next launch.
        Preferences preferences = new Preferences(this);
		boolean firstExecutionDone = preferences.getBoolean(PreferenceKeys.firstExecutionDone,false);

		if (!firstExecutionDone) {
			addWelcomeEvent();
			doFirstUpdateInBackground();
			preferences.putBoolean(PreferenceKeys.firstExecutionDone,true);
			showTutorialOnResume=true;
		}
	}

	@Override
	public List<ThreatEvent> getThreats() {
		List<ThreatEvent> threatEvents=null;
		ThreatListProvider pf = (ThreatListProvider)getSupportFragmentManager().findFragmentById(R.id.infopanel_fragment);
		if (pf != null) {
			threatEvents = pf.getThreats();
		} else {
			Logger.error(logTag, "setInfoPanelFragmentVisible: Can't get an instance of the InfoPanel fragment!");
		}

		return threatEvents;
	}


	@Override
	public void resolveIssues() {
		showActionCenterFragment();
	}

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		Logger.debug(logTag, "onActivityResultCalled requestCode "+requestCode+ " resultCode "+resultCode);

		// RESULT_CANCELED, including dismissal with Back, closes the app. Any other result code
		// counts as acceptance.
		if (requestCode == eulaRequestCode) {
			if (resultCode == RESULT_CANCELED) {
				Logger.info(logTag, "onActivityResultCalled: EULA rejected.");
				finish();
			} else {
				// User accepted the EULA and we record it, so this popup does not show again
				Logger.info(logTag, "onActivityResultCalled: EULA accepted.");
                Preferences preferences = new Preferences(this);
				preferences.putBoolean(PreferenceKeys.eulaAccepted,true);
			}
		}

		// This is a separate if, not else-if, so EULA results also fall through to super below.
		if (requestCode == cancelScanRequestCode) {
			if (resultCode == RESULT_OK) {
				ScanController sf = (ScanController)getSupportFragmentManager().findFragmentById(R.id.scan_fragment);

				if (sf != null) {
					// Cancels the scan before finishing, because the user confirmed leaving while
					// it ran.
					sf.cancelScan();
				}
				finish();
			} else {
				// The user decided not to leave, so we do nothing
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Adds the welcome event to the history.
	 */
	private void addWelcomeEvent() {
		// The event is stored even when the history fragment is not available for refresh.
		EventStore myStore=	EventStoreFactory.getEventStore(context);
		Event event = new BaseEvent();
		event.setType(Event.EVENT_TYPE_WELCOME);
		event.setDatetime(SystemUtils.getCurrentTime());
		myStore.insertEvent(event);
		// Try to refresh the history (it may not be instantiated yet)

		Refreshable historyFragment = (Refreshable)getSupportFragmentManager().findFragmentById(R.id.history_fragment);
		if (historyFragment != null) {
			historyFragment.refresh();
		} else {
			Logger.error(logTag, "addWelcomeEvent: Can't get an instance of the history fragment!");
		}
	}

	/**
	 * Shows the data usage.
	 */
	private void showDataUsage() {
		DataUsageManager dataUseManager = new DataUsageManager();
		dataUseManager.showUsage(this);
	}

	/**
	 * Sets the appropriate menu section selected, defined by "selectedMenuItem".
	 */
	void highlightMenuItem(SlidingMenuItem selectedMenuItem) {

		/*
		 * LICENSE
		 */
		final View baseLicenseLayout = findViewById(R.id.licenseMenuItemLayout);
		final View baseLicenseSelected = findViewById(R.id.licenseMenuItemSelected);

		if (baseLicenseLayout == null || baseLicenseSelected == null) {
			Logger.error(logTag,"highlightMenuItem: Can't get instance of menu views!");
			return;
		}

		//Default state
		baseLicenseLayout.setBackgroundResource(R.drawable.sliding_menu_row_selector);
		baseLicenseSelected.setVisibility(View.INVISIBLE);


		// If this is a selected item, change background
		if (selectedMenuItem == SlidingMenuItem.SLIDING_MENU_ITEM_LICENSE) {
			baseLicenseLayout.setBackgroundResource(R.drawable.sliding_menu_row_selected);
			baseLicenseSelected.setVisibility(View.VISIBLE);
		}

		/*
		 * SETTINGS
		 */
		final View baseSettingsLayout = findViewById(R.id.settingsMenuItemLayout);
		final View baseSettingsSelected = findViewById(R.id.settingsMenuItemSelected);

		if (baseSettingsLayout == null || baseSettingsSelected == null) {
			Logger.error(logTag,"highlightMenuItem: Can't get instance of menu views!");
			return;
		}


		//Default state
		baseSettingsLayout.setBackgroundResource(R.drawable.sliding_menu_row_selector);
		baseSettingsSelected.setVisibility(View.INVISIBLE);

		// If this is a selected item, change background
		if (selectedMenuItem == SlidingMenuItem.SLIDING_MENU_ITEM_SETTINGS) {
			baseSettingsLayout.setBackgroundResource(R.drawable.sliding_menu_row_selected);
			baseSettingsSelected.setVisibility(View.VISIBLE);
		}

		/*
		 * HOME
		 */
		final View baseHomeLayout = findViewById(R.id.HomeMenuItemLayout);
		final View baseHomeSelected = findViewById(R.id.homeMenuItemSelected);

		if (baseHomeLayout == null || baseHomeSelected == null) {
			Logger.error(logTag,"highlightMenuItem: Can't get instance of menu views!");
			return;
		}


		//Default state
		baseHomeLayout.setBackgroundResource(R.drawable.sliding_menu_row_selector);
		baseHomeSelected.setVisibility(View.INVISIBLE);

		// If this is a selected item, change background
		if (selectedMenuItem == SlidingMenuItem.SLIDING_MENU_ITEM_HOME) {
			baseHomeLayout.setBackgroundResource(R.drawable.sliding_menu_row_selected);
			baseHomeSelected.setVisibility(View.VISIBLE);
		}

		/*
		 * EXCLUSIONS
		 */
		final View baseExclusionsLayout = findViewById(R.id.exclusionsMenuItemLayout);
		final View baseExclusionsSelected = findViewById(R.id.exclusionsMenuItemSelected);

		if (baseExclusionsLayout == null || baseExclusionsSelected == null) {
			Logger.error(logTag,"highlightMenuItem: Can't get instance of menu views!");
			return;
		}


		//Default state
		baseExclusionsLayout.setBackgroundResource(R.drawable.sliding_menu_row_selector);
		baseExclusionsSelected.setVisibility(View.INVISIBLE);

		// If this is a selected item, change background
		if (selectedMenuItem == SlidingMenuItem.SLIDING_MENU_ITEM_EXCLUSIONS) {
			baseExclusionsLayout.setBackgroundResource(R.drawable.sliding_menu_row_selected);
			baseExclusionsSelected.setVisibility(View.VISIBLE);
		}

		/*
		 * MY ACCOUNT
		 */
		final View baseMyAccountLayout = findViewById(R.id.settingsMyAccountItemLayout);
		final View baseMyAccountSelected = findViewById(R.id.myAccountMenuItemSelected);

		if (baseMyAccountLayout == null || baseMyAccountSelected == null) {
			Logger.error(logTag,"highlightMenuItem: Can't get instance of menu views!");
			return;
		}


		//Default state
		baseMyAccountLayout.setBackgroundResource(R.drawable.sliding_menu_row_selector);
		baseMyAccountSelected.setVisibility(View.INVISIBLE);

		// If this is a selected item, change background
		if (selectedMenuItem == SlidingMenuItem.SLIDING_MENU_ITEM_ACCOUNT) {
			baseMyAccountLayout.setBackgroundResource(R.drawable.sliding_menu_row_selected);
			baseMyAccountSelected.setVisibility(View.VISIBLE);
		}

		/*
		 * ABOUT
		 */
		final View baseAboutLayout = findViewById(R.id.aboutMenuItemLayout);
		final View baseAboutSelected = findViewById(R.id.aboutMenuItemSelected);

		if (baseAboutLayout == null || baseAboutSelected == null) {
			Logger.error(logTag,"highlightMenuItem: Can't get instance of menu views!");
			return;
		}


		//Default state
		baseAboutLayout.setBackgroundResource(R.drawable.sliding_menu_row_selector);
		baseAboutSelected.setVisibility(View.INVISIBLE);

		// If this is a selected item, change background
		if (selectedMenuItem == SlidingMenuItem.SLIDING_MENU_ITEM_ABOUT) {
			baseAboutLayout.setBackgroundResource(R.drawable.sliding_menu_row_selected);
			baseAboutSelected.setVisibility(View.VISIBLE);
		}

		/*
		 * APP INFO
		 */
		final View baseAppInfoLayout = findViewById(R.id.appInfoMenuItemLayout);
		final View baseAppInfoSelected = findViewById(R.id.appInfoMenuItemSelected);

		if (baseAppInfoLayout == null || baseAppInfoSelected == null) {
			Logger.error(logTag,"highlightMenuItem: Can't get instance of menu views!");
			return;
		}


		//Default state
		baseAppInfoLayout.setBackgroundResource(R.drawable.sliding_menu_row_selector);
		baseAppInfoSelected.setVisibility(View.INVISIBLE);

		// If this is a selected item, change background
		if (selectedMenuItem == SlidingMenuItem.SLIDING_MENU_ITEM_APPINFO) {
			baseAppInfoLayout.setBackgroundResource(R.drawable.sliding_menu_row_selected);
			baseAppInfoSelected.setVisibility(View.VISIBLE);
		}

		/*
		 * PROCESSES
		 */
		final View baseProcessesLayout = findViewById(R.id.processesMenuItemLayout);
		final View baseProcessesSelected = findViewById(R.id.processesMenuItemSelected);

		if (baseProcessesLayout == null || baseProcessesSelected == null) {
			Logger.error(logTag,"highlightMenuItem: Can't get instance of menu views!");
			return;
		}


		//Default state
		baseProcessesLayout.setBackgroundResource(R.drawable.sliding_menu_row_selector);
		baseProcessesSelected.setVisibility(View.INVISIBLE);

		// If this is a selected item, change background
		if (selectedMenuItem == SlidingMenuItem.SLIDING_MENU_ITEM_TAKSMANAGER) {
			baseProcessesLayout.setBackgroundResource(R.drawable.sliding_menu_row_selected);
			baseProcessesSelected.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Forces the first update in background.
	 */
	private void doFirstUpdateInBackground() {
		Logger.debug(logTag,"doFirstUpdateInBackground");
        Preferences preferences = new Preferences(this);
		// A missing key counts as enabled.
		boolean autoUpdates = preferences.getBoolean(PreferenceKeys.automaticUpdates,true);
		if (autoUpdates) {
			// Activate the update alarm
			UpdateManager updateManager = new UpdateManager();
			// The recurring alarm is set before the immediate update, so later updates are
			// scheduled even if this one fails.
			updateManager.setUpdateAlarm(this,true);

			UpdateNowTask uTask = new UpdateNowTask(this);
            uTask.execute(0);
		}

		Logger.debug(logTag,"doFirstUpdateInBackground after run");
	}

    /**
     * Launch the EULA dialog if needed (or, mostly, if this is the first time launching the application)
     */
    private void showEulaIfNeeded() {
        Preferences preferences = new Preferences(this);
		// A missing key means not accepted. It is written only when the dialog returns with a
		// result other than RESULT_CANCELED.
		boolean eulaAccepted = preferences.getBoolean(PreferenceKeys.eulaAccepted, false);
        if (!eulaAccepted) {
           // Show the EULA acceptance
            Intent launchDialogFragment = new Intent(activity, DialogFragmentActivity.class);
            launchDialogFragment.putExtra(DialogFragmentActivity.EXTRA_DIALOG_TYPE, DialogFragmentActivity.EULA_CONFIRM_DIALOG_TYPE);
            launchDialogFragment.putExtra(DialogFragmentActivity.EULA_AGREEMENT_CONFIRMATION, true);
            startActivityForResult(launchDialogFragment, eulaRequestCode);
        }
    }

}
