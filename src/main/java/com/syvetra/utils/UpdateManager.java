/*
 * Drives definition updates of the scan engine, on a schedule and on demand. As a receiver, boot
 * sets an hourly alarm again when automatic updates are enabled; each alarm checks whether
 * checkUpdateIntervalHours have passed since the last recorded update and, if so, starts the
 * engine's update under a wakelock that the update service's status broadcast later releases.
 * runUpdateNow instead runs an update on the caller's thread between local start and done
 * broadcasts. Both paths store the last update time that isUpdateDue reads.
 */
package com.syvetra.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.mivelor.av.UpdaterBase;
import com.mivelor.av.UpdaterIntentServiceBase;
import com.syvetra.engine.EngineFactory;
import com.syvetra.engine.ScanEngine;
import com.syvetra.pandaav.PreferenceKeys;
import com.syvetra.pandaav.eventlog.BaseEvent;
import com.syvetra.pandaav.eventlog.Event;
import com.syvetra.pandaav.eventlog.EventStore;
import com.syvetra.pandaav.eventlog.EventStoreFactory;

public class UpdateManager extends BroadcastReceiver {
	
	private static final String TAG = "UpdateManager";
	public static final String ACTION_UPDATE_CHECK = "com.syvetra.utils.UPDATE_CHECK_INTENT";
	public static int ALARM_REQUEST_CODE = 5328953;
	public static int REPEAT_REQUEST_CODE = 3984341;
	public static final String ACTION_UPDATE_NOW_START = "com.syvetra.utils.updatemanager.UPDATENOW_START";
	public static final String ACTION_UPDATE_NOW_DONE = "com.syvetra.utils.updatemanager.UPDATENOW_DONE";
	/**
	 * Static, so shared by all instances; true only while runUpdateNow waits on the engine, and
	 * the alarm-driven path leaves it alone.
	 */
	private static boolean updateInProgress = false;

	public static int CHECK_INTERVAL_MS = 60 * 60 * 1000; // 60 minutes

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(TAG, "UpdateManager OnReceive");

		// The periodic alarm is set again after a reboot, but only when automatic updates are
		// switched on, which defaults to off.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

			Logger.debug(TAG, "boot complete intent");

			// Register periodic alarm
			Preferences preferences = new Preferences(context);
			boolean autoEnabled = preferences.getBoolean(PreferenceKeys.automaticUpdates, false);
			if (autoEnabled) {
				setUpdateAlarm(context, true);
				Logger.debug(TAG, "Alarm set on boot");
			}else{
				Logger.debug(TAG, "automatic updates disabled");
			}
		} else if (intent.getAction().equals(ACTION_UPDATE_CHECK)) {
			Logger.debug(TAG, "Update check intent");

			// Hold a wakelock while the update check runs; it is released
			// here if the engine call fails or there is nothing to update,
			// else when the update service sends its status
			WakeLockHolder holder = WakeLockHolder.getInstance(context);
			if (holder != null) {
				holder.acquire();
				Logger.debug(TAG, "Wakelock acquired");

				// With the default 24-hour interval, an hourly alarm starts an update only once
				// more than 24 hours have passed since the last recorded one.
				if (isUpdateDue(context, System.currentTimeMillis())) {
					ScanEngine engine = EngineFactory.createScanEngine(context);
					if (engine != null) {

						// A true result means the update carries on elsewhere, so the wakelock
						// stays held until its status broadcast arrives; the engine object is
						// released either way.
						if (!engine.startDefinitionsUpdate(context)) {
							holder.release();
							Logger.debug(
									TAG,
									" Error calling updateSigfilesIntent. Wakelock released");
						}

						engine.release();

					} else {
						holder.release();
						Logger.debug(TAG,
								" Error getting engine instance. Wakelock released");
					}
				} else {
					holder.release();
					Logger.debug(TAG,
							"No need to update. Wakelock released");
				}
			}
		} else if (UpdaterIntentServiceBase.ACTION_UPDATE_STATUS.equals(intent.getAction())) {
			// A missing status extra reads as STATUS_GENERAL_ERROR, which leaves the last time
			// unchanged, so the next hourly alarm finds the update still due.
			int status = intent.getIntExtra(UpdaterBase.STATUS_KEY, UpdaterBase.STATUS_GENERAL_ERROR);
			Logger.debug(TAG, "Update status " + status);

			// The update started by the check has ended: the next one is due an interval after it
			if (status == UpdaterBase.STATUS_UP_TO_DATE
					|| status == UpdaterBase.STATUS_INCREMENTAL_UPDATE_APPLIED
					|| status == UpdaterBase.STATUS_FULL_UPDATE_APPLIED) {
				storeLastCheckTime(context, System.currentTimeMillis());
			}
			WakeLockHolder holder = WakeLockHolder.getInstance(context);
			// Released for every status, success or failure.
			if (holder != null) {
				holder.release();
				Logger.debug(TAG, "Wakelock released");
			}
		} else {
			Logger.debug(TAG, "Unknown Intent " + intent.getAction());
		}
	}

	private boolean storeLastCheckTime(Context ctx, long now) {

		boolean ret = false;

		Preferences preferences = new Preferences(ctx);

		if (preferences != null) {

			ret = preferences.putLong(PreferenceKeys.lastUpdateTime, now);
		}

		return ret;
	}

	private long loadLastCheckTime(Context ctx, long defValue) {

		long ret = 0;

		Preferences preferences = new Preferences(ctx);

		if (preferences != null) {

			ret = preferences.getLong(PreferenceKeys.lastUpdateTime, 0);
		}

		return ret;
	}

	private int loadCheckIntervalHours(Context ctx) {

		int ret = 0;

		Preferences preferences = new Preferences(ctx);

		if (preferences != null) {

			ret = preferences.getInt(PreferenceKeys.checkUpdateIntervalHours, 24);
		}

		return ret;
	}

	/**
	 * Due when more than checkUpdateIntervalHours have passed since lastUpdateTime. Example: the
	 * default 24 hours is 86,400,000 ms; with no stored time (0) any current time is due, while
	 * exactly 24 hours after the last update is not yet due because the test is strict. A zero or
	 * negative interval never makes an update due.
	 */
	private boolean isUpdateDue(Context ctx, long now) {

		boolean ret = false;

		Preferences preferences = new Preferences(ctx);

		if (preferences != null) {

			long intervalMs = preferences.getInt(PreferenceKeys.checkUpdateIntervalHours, 24) * 60 * 60 * 1000; // ms
			long lastCheck = preferences.getLong(PreferenceKeys.lastUpdateTime, 0);

			if ((intervalMs > 0) && ((now - lastCheck) > intervalMs)) {
				ret = true;
				Logger.debug("pandaav", "Need to check update");
			}
		}

		return ret;
	}

	/**
	 * Schedules or cancels the periodic update check. The alarm fires every
	 * CHECK_INTERVAL_MS, but an update is only started once
	 * checkUpdateIntervalHours have passed since the last update.
	 */
	public void setUpdateAlarm(Context context, boolean enable) {

		AlarmManager alarmMgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent updateIntent = new Intent(context, UpdateManager.class); // Update (pending) intent
		updateIntent.setAction(ACTION_UPDATE_CHECK);

		PendingIntent alarmIntent = PendingIntent.getBroadcast(context,
				ALARM_REQUEST_CODE,
				updateIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// ELAPSED_REALTIME counts from boot and does not wake the device, so a check falling while
		// it sleeps is delivered when it next wakes.
		if (enable) {

			// First check in 1 hour
			long startTime = SystemClock.elapsedRealtime() + (60 * 60 * 1000);
			/*
			 *  Execution will go to ACTION_UPDATE_CHECK but the update will only start if checkUpdateIntervalHours have expired
			 */
			alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME,
					startTime,
					CHECK_INTERVAL_MS,
					alarmIntent);
			Logger.debug("UpdateManager", "Alarm set");
		} else {

			// Cancelling matches on an equal PendingIntent, which is why the intent above is built
			// the same way in both branches.
			alarmMgr.cancel(alarmIntent);
			Logger.debug("UpdateManager", "Alarm removed");
		}

	}

	/**
	 * Runs an update synchronously and returns the engine's code, or 4097 when no engine could be
	 * created. Any result other than 4097 counts as success: the last update time is stored,
	 * pushing the next scheduled update a full interval away, and an update-performed event is
	 * logged. The done broadcast is sent in both cases.
	 */
	public int runUpdateNow(Context ctx) {

		int nError = 0;

		Logger.debug("UpdateManager", "doUpdateNow");

		// Set before the start broadcast so its receivers read true from isUpdateInProgress.
		updateInProgress = true;

		Intent localIntent = new Intent();
		localIntent.setAction(ACTION_UPDATE_NOW_START);
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(localIntent);
		Logger.debug("UpdateManager", "UpdateNow_Start sent broadcast intent");

		// Run the update through the engine
		ScanEngine engine = EngineFactory.createScanEngine(ctx);
		if (engine != null) {
			nError = engine.updateNow(ctx);
			engine.release();
		} else {
			nError = 4097; // update failed
		}

		// Cleared before the done broadcast so its receivers read false.
		updateInProgress = false;

		if (nError != 4097) {

			// Log update performed event
			Logger.debug(TAG, "update OK, log event");
			storeLastCheckTime(ctx, System.currentTimeMillis());
			EventStore eventStore = EventStoreFactory.getEventStore(ctx);
			BaseEvent event = new BaseEvent();

			// Type 3: update event
			event.setType(Event.EVENT_TYPE_UPDATE_PERFORMED);
			event.setDatetime(SystemUtils.getCurrentTime());
			eventStore.insertEvent(event);
		}

		Intent localIntent2 = new Intent();
		localIntent2.setAction(ACTION_UPDATE_NOW_DONE);
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(localIntent2);
		Logger.debug("UpdateManager", "UpdateNow_Done sent broadcast intent");

		return nError;
	}

	public boolean isUpdateInProgress() {
		
		Logger.debug(TAG, "isUpdateInProgress " + updateInProgress);
		return updateInProgress;
	}
}
