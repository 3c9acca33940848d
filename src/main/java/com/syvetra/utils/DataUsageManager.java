/*
 * Keeps running per-day byte totals for mobile traffic and for all other traffic, counted as wifi,
 * on top of the TrafficStats counters, which count from boot. Each pass loads a UsageRecord from
 * Preferences, takes a UsageSnapshot, adds the growth since the stored last snapshot to the day's
 * totals with accumulateUsage, moves the last snapshot forward with updateLastSnapshot and saves
 * the record. As a receiver it keeps the totals right across reboots and midnight: boot and
 * shutdown zero the last snapshot because the counters restart, and a daily alarm zeroes the
 * totals. Callers read or refresh totals through getUsageStats, checkUsage and resetDailyUsage.
 */
package com.syvetra.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;

import java.util.Calendar;

public class DataUsageManager extends BroadcastReceiver {

	/**
	 * Action of the midnight alarm set by scheduleDailyAlarm; onReceive matches it to start a new
	 * day's totals.
	 */
	public static final String DAY_CHANGED_ACTION = "com.syvetra.utils.DAY_CHANGED_INTENT";
	private static final String TAG = "DataUsageManager";
	/**
	 * Preference keys for the stored UsageRecord: the current keys hold today's totals, the last
	 * keys the counters seen at the previous pass, and LAST_TIME_KEY when that pass ran;
	 * loadUsageRecord and saveUsageRecord must pair each field with the same key.
	 */
	private static final String LAST_TIME_KEY = "com.syvetra.utils.datausagelasttime";
	private static final String WIFI_RECEIVED_BASE_KEY = "com.syvetra.utils.datausagewifireceivedbase";
	private static final String WIFI_SENT_BASE_KEY = "com.syvetra.utils.datausagewifisentbase";
	private static final String MOBILE_RECEIVED_BASE_KEY = "com.syvetra.utils.datausagemobilereceivedbase";
	private static final String MOBILE_SENT_BASE_KEY = "com.syvetra.utils.datausagemobilesentbase";
	private static final String WIFI_RECEIVED_CURRENT_KEY = "com.syvetra.utils.datausagewifireceivedcurrent";
	private static final String WIFI_SENT_CURRENT_KEY = "com.syvetra.utils.datausagewifisentcurrent";
	private static final String MOBILE_RECEIVED_CURRENT_KEY = "com.syvetra.utils.datausagemobilereceivedcurrent";
	private static final String MOBILE_SENT_CURRENT_KEY = "com.syvetra.utils.datausagemobilesentcurrent";
	private static final String WIFI_RECEIVED_LAST_TIME_KEY = "com.syvetra.utils.datausagewifireceivedlasttime";
	private static final String WIFI_SENT_LAST_TIME_KEY = "com.syvetra.utils.datausagewifisentlasttime";
	private static final String MOBILE_RECEIVED_LAST_TIME_KEY = "com.syvetra.utils.datausagemobilereceivedlasttime";
	private static final String MOBILE_SENT_LAST_TIME_KEY = "com.syvetra.utils.datausagemobilesentlasttime";
	public static int ALARM_REQUEST_CODE = 3984341;
	/**
	 * False when the device lacks traffic counters; onReceive, scheduleDailyAlarm, checkUsage and
	 * resetDailyUsage then do nothing, and getUsageStats returns zeros.
	 */
	private boolean trafficSupported;

	public DataUsageManager() {

		trafficSupported = true;
		// TrafficStats returns UNSUPPORTED for a counter the device can't provide; both the total
		// and the mobile counter are needed because wifi is derived as total minus mobile.
		if ((TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED)
				|| (TrafficStats.getMobileRxBytes() == TrafficStats.UNSUPPORTED)) {
			trafficSupported = false;
			Logger.debug(TAG, "Traffic stats not supported");
		}
	}

	/**
	 * Folds traffic since the previous pass into today's totals, saves the record and returns the
	 * totals with time set to this pass's capture time. Example: stored mobileRxCurrent 500 and
	 * mobileRxLast 1000 with the counter now at 1300 give 800, and last becomes 1300 for the next
	 * pass.
	 */
	public UsageSnapshot getUsageStats(Context ctx) {

		Logger.debug(TAG, "getDataUsageStats");
		UsageSnapshot usage = new UsageSnapshot(this);
		if (trafficSupported) {
			UsageRecord usageRecord = loadUsageRecord(ctx);
			UsageSnapshot currentUsage = captureUsageSnapshot();

			accumulateUsage(usageRecord, currentUsage);

			// Must come after accumulateUsage: moving last forward first would make every added
			// delta zero.
			updateLastSnapshot(usageRecord, currentUsage);

			usage.time = usageRecord.lastTime;
			usage.mobileRx = usageRecord.mobileRxCurrent;
			usage.mobileTx = usageRecord.mobileTxCurrent;
			usage.wifiRx = usageRecord.wifiRxCurrent;
			usage.wifiTx = usageRecord.wifiTxCurrent;

			// Saved before returning so that the next pass measures from this snapshot.
			saveUsageRecord(ctx, usageRecord);

			logUsageState(usageRecord);
		} else {
			usage.time = 0;
			usage.mobileRx = 0;
			usage.mobileTx = 0;
			usage.wifiRx = 0;
			usage.wifiTx = 0;
		}

		return usage;
	}

	/**
	 * Compares calendar year, month and day of two epoch-millisecond times in the default time
	 * zone, ignoring the time of day; a lastTime never saved reads as 0, the epoch, so it counts
	 * as another day.
	 */
	private boolean isSameDay(long date1, long date2) {

		boolean res = false;
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		calendar1.setTimeInMillis(date1);
		calendar2.setTimeInMillis(date2);

		if ((calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR))
				&& (calendar1.get(Calendar.MONTH) == calendar2
						.get(Calendar.MONTH))
				&& (calendar1.get(Calendar.DAY_OF_MONTH) == calendar2
						.get(Calendar.DAY_OF_MONTH))) {
			res = true;
			Logger.debug(TAG, "Same day");
		} else {
			Logger.debug(TAG, "Different day");
		}

		return res;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Logger.debug(TAG, "DataUsageManager OnReceive");
		if (trafficSupported) {

			// Alarms don't survive a reboot, so the midnight alarm is set again here; the traffic
			// counters have also restarted from zero.
			if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

				Logger.debug(TAG, "boot complete intent, set alarm");
				scheduleDailyAlarm(context);
				Logger.debug(TAG, "Alarm set on boot");

				long today = Calendar.getInstance().getTimeInMillis();
				long lastTimeChecked = loadLastTime(context);

				// Same day: today's stored totals are kept and, with last zeroed, the whole count
				// since boot is added to them.
				if (isSameDay(today, lastTimeChecked)) {

					// Get the current stored values
					UsageRecord usageRecord = loadUsageRecord(context);

					// The counters restart from zero at boot, also when no shutdown was received
					resetLastCounters(usageRecord);

					// Get info about current usage
					UsageSnapshot currentUsage = captureUsageSnapshot();

					// Accumulate new data
					accumulateUsage(usageRecord, currentUsage);

					// store current info
					updateLastSnapshot(usageRecord, currentUsage);

					// save to pref
					saveUsageRecord(context, usageRecord);

					logUsageState(usageRecord);
				} else {

					// Another day, or no pass saved yet: the stored totals are not loaded and a
					// new UsageRecord stands in for them before the count since boot is folded in.
					UsageRecord usageRecord = new UsageRecord(this);

					// Get info about current usage
					UsageSnapshot currentUsage = captureUsageSnapshot();

					// Accumulate new data
					accumulateUsage(usageRecord, currentUsage);

					// store current info
					updateLastSnapshot(usageRecord, currentUsage);

					// save to pref
					saveUsageRecord(context, usageRecord);

					logUsageState(usageRecord);
				}
			} else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())
					|| "android.intent.action.QUICKBOOT_POWEROFF".equals(intent
							.getAction())) {

				// Fold in the traffic up to now, then zero last so that the next boot, whose
				// counters start at zero, adds its whole count; QUICKBOOT_POWEROFF has no Intent
				// constant and is matched as a string.
				Logger.debug(TAG, "Device Shutdown");

				// Get the current stored values
				UsageRecord usageRecord = loadUsageRecord(context);

				// Get info about current usage
				UsageSnapshot currentUsage = captureUsageSnapshot();

				// Accumulate new data
				accumulateUsage(usageRecord, currentUsage);

				// When device is shut down, reset last measures to last=0
				resetLastCounters(usageRecord);

				// save to pref
				saveUsageRecord(context, usageRecord);

				logUsageState(usageRecord);

			} else if (intent.getAction().equals(
					DAY_CHANGED_ACTION)) {
				// Today's totals go to zero and last moves to the present counters, so traffic
				// from before midnight is not added to the new day.
				Logger.debug(TAG, "Day changed intent");

				// Get the current stored values
				UsageRecord usageRecord = loadUsageRecord(context);

				// Get info about current usage
				UsageSnapshot currentUsage = captureUsageSnapshot();

				// Reset counters
				resetUsage(usageRecord);

				// Update last snapshot
				updateLastSnapshot(usageRecord, currentUsage);

				// save to pref
				saveUsageRecord(context, usageRecord);

				logUsageState(usageRecord);
			} else {
				Logger.debug(TAG,
						"DataUsageManager OnReceive unsupported intent");

			}
		}
	}

	/**
	 * Reads every record field from Preferences, each 0 when never saved; saveUsageRecord writes
	 * the same keys back.
	 */
	private UsageRecord loadUsageRecord(Context ctx) {

		UsageRecord usageRecord = new UsageRecord(this);
		Preferences preferences = new Preferences(ctx);

		usageRecord.mobileRxBase = preferences.getLong(MOBILE_RECEIVED_BASE_KEY, 0);
		usageRecord.mobileTxBase = preferences.getLong(MOBILE_SENT_BASE_KEY, 0);
		usageRecord.wifiRxBase = preferences.getLong(WIFI_RECEIVED_BASE_KEY, 0);
		usageRecord.wifiTxBase = preferences.getLong(WIFI_SENT_BASE_KEY, 0);
		usageRecord.mobileRxCurrent = preferences.getLong(MOBILE_RECEIVED_CURRENT_KEY, 0);
		usageRecord.mobileTxCurrent = preferences.getLong(MOBILE_SENT_CURRENT_KEY, 0);
		usageRecord.wifiRxCurrent = preferences.getLong(WIFI_RECEIVED_CURRENT_KEY, 0);
		usageRecord.wifiTxCurrent = preferences.getLong(WIFI_SENT_CURRENT_KEY, 0);
		usageRecord.lastTime = preferences.getLong(LAST_TIME_KEY, 0);
		usageRecord.mobileRxLast = preferences.getLong(MOBILE_RECEIVED_LAST_TIME_KEY, 0);
		usageRecord.mobileTxLast = preferences.getLong(MOBILE_SENT_LAST_TIME_KEY, 0);
		usageRecord.wifiRxLast = preferences.getLong(WIFI_RECEIVED_LAST_TIME_KEY, 0);
		usageRecord.wifiTxLast = preferences.getLong(WIFI_SENT_LAST_TIME_KEY, 0);

		return usageRecord;
	}

	private void saveUsageRecord(Context ctx, UsageRecord usageRecord) {

		Preferences preferences = new Preferences(ctx);

		preferences.putLong(LAST_TIME_KEY, usageRecord.lastTime);
		preferences.putLong(WIFI_RECEIVED_BASE_KEY, usageRecord.wifiRxBase);
		preferences.putLong(WIFI_SENT_BASE_KEY, usageRecord.wifiTxBase);
		preferences.putLong(MOBILE_RECEIVED_BASE_KEY, usageRecord.mobileRxBase);
		preferences.putLong(MOBILE_SENT_BASE_KEY, usageRecord.mobileTxBase);
		preferences.putLong(WIFI_RECEIVED_CURRENT_KEY, usageRecord.wifiRxCurrent);
		preferences.putLong(WIFI_SENT_CURRENT_KEY, usageRecord.wifiTxCurrent);
		preferences.putLong(MOBILE_RECEIVED_CURRENT_KEY, usageRecord.mobileRxCurrent);
		preferences.putLong(MOBILE_SENT_CURRENT_KEY, usageRecord.mobileTxCurrent);
		preferences.putLong(WIFI_RECEIVED_LAST_TIME_KEY, usageRecord.wifiRxLast);
		preferences.putLong(WIFI_SENT_LAST_TIME_KEY, usageRecord.wifiTxLast);
		preferences.putLong(MOBILE_RECEIVED_LAST_TIME_KEY, usageRecord.mobileRxLast);
		preferences.putLong(MOBILE_SENT_LAST_TIME_KEY, usageRecord.mobileTxLast);
	}

	private long loadLastTime(Context ctx) {

		Preferences preferences = new Preferences(ctx);
		return preferences.getLong(LAST_TIME_KEY, 0);
	}

	
	/**
	 * Reads the counters since boot; wifi here means everything that is not mobile. Example: total
	 * rx 5000 and mobile rx 1200 give wifi rx 3800. The log lines call TrafficStats again, so the
	 * totals they print can differ slightly from the values used.
	 */
	private UsageSnapshot captureUsageSnapshot() {

		UsageSnapshot usage = new UsageSnapshot(this);

		usage.time = Calendar.getInstance().getTimeInMillis();
		usage.mobileRx = TrafficStats.getMobileRxBytes();
		usage.mobileTx = TrafficStats.getMobileTxBytes();
		usage.wifiRx = TrafficStats.getTotalRxBytes() - usage.mobileRx;
		usage.wifiTx = TrafficStats.getTotalTxBytes() - usage.mobileTx;

		Logger.debug(TAG, "********* CURRENT VALUES ***********");
		Logger.debug(TAG, "Total rx "
				+ TrafficStats.getTotalRxBytes());
		Logger.debug(TAG, "Total tx "
				+ TrafficStats.getTotalTxBytes());
		Logger.debug(TAG, "mobile rx "
				+ usage.mobileRx);
		Logger.debug(TAG, "mobile tx "
				+ usage.mobileTx);
		Logger.debug(TAG, "wifi rx "
				+ usage.wifiRx);
		Logger.debug(TAG, "wifi tx "
				+ usage.wifiTx);
		Logger.debug(TAG, "***********************************");

		return usage;
	}

	
	/**
	 * Adds each counter's growth since the last snapshot to today's total. Last must be zero after
	 * a reboot (resetLastCounters), or the restarted counter would give a negative delta. Example:
	 * wifiRxCurrent 200, wifiRxLast 900 and a snapshot of 1000 give 300.
	 */
	private void accumulateUsage(UsageRecord usageRecord,
			UsageSnapshot currentUsage) {

		usageRecord.mobileRxCurrent = usageRecord.mobileRxCurrent
				+ (currentUsage.mobileRx - usageRecord.mobileRxLast);
		usageRecord.mobileTxCurrent = usageRecord.mobileTxCurrent
				+ (currentUsage.mobileTx - usageRecord.mobileTxLast);
		usageRecord.wifiRxCurrent = usageRecord.wifiRxCurrent
				+ (currentUsage.wifiRx - usageRecord.wifiRxLast);
		usageRecord.wifiTxCurrent = usageRecord.wifiTxCurrent
				+ (currentUsage.wifiTx - usageRecord.wifiTxLast);
	}

	/**
	 * Zeroes today's totals only; callers then set last with updateLastSnapshot.
	 */
	private void resetUsage(UsageRecord usageRecord) {

		usageRecord.mobileRxCurrent = 0;
		usageRecord.mobileTxCurrent = 0;
		usageRecord.wifiRxCurrent = 0;
		usageRecord.wifiTxCurrent = 0;
	}
	
	/**
	 * Zeroes the last snapshot, matching system counters that restart from zero at boot.
	 */
	private void resetLastCounters(UsageRecord usageRecord) {

		usageRecord.mobileRxLast = 0;
		usageRecord.mobileTxLast = 0;
		usageRecord.wifiRxLast = 0;
		usageRecord.wifiTxLast = 0;
	}

	/**
	 * Makes the snapshot the base for the next delta and its capture time the lastTime that
	 * isSameDay later compares.
	 */
	private void updateLastSnapshot(UsageRecord usageRecord,
			UsageSnapshot currentUsage) {

		usageRecord.lastTime = currentUsage.time;
		usageRecord.mobileRxLast = currentUsage.mobileRx;
		usageRecord.mobileTxLast = currentUsage.mobileTx;
		usageRecord.wifiRxLast = currentUsage.wifiRx;
		usageRecord.wifiTxLast = currentUsage.wifiTx;
	}

	/**
	 * Logs the record; the date uses Calendar.MONTH, which counts from 0, and Calendar.HOUR, a
	 * 12-hour value.
	 */
	private void logUsageState(UsageRecord usageRecord) {

		Calendar calLast = Calendar.getInstance();
		calLast.setTimeInMillis(usageRecord.lastTime);

		Logger.debug(
				TAG,
				"lastTimeChecked "
						+ String.format("%1$d-%2$d-%3$d %4$d:%5$d:%6$d.%7$d",
								calLast.get(Calendar.YEAR),
								calLast.get(Calendar.MONTH),
								calLast.get(Calendar.DAY_OF_MONTH),
								calLast.get(Calendar.HOUR),
								calLast.get(Calendar.MINUTE),
								calLast.get(Calendar.SECOND),
								calLast.get(Calendar.MILLISECOND)));

		Logger.debug(
				TAG,
				"last wifi rx "
						+ usageRecord.wifiRxLast);
		Logger.debug(
				TAG,
				"last wifi tx "
						+ usageRecord.wifiTxLast);
		Logger.debug(
				TAG,
				"last mobile rx "
						+ usageRecord.mobileRxLast);
		Logger.debug(
				TAG,
				"last mobile tx "
						+ usageRecord.mobileTxLast);
		Logger.debug(
				TAG,
				"current wifi rx "
						+ usageRecord.wifiRxCurrent);
		Logger.debug(
				TAG,
				"current wifi tx "
						+ usageRecord.wifiTxCurrent);
		Logger.debug(
				TAG,
				"current mobile rx "
						+ usageRecord.mobileRxCurrent);
		Logger.debug(
				TAG,
				"current mobile tx "
						+ usageRecord.mobileTxCurrent);
	}

	/**
	 * Sets a repeating wakeup alarm that broadcasts DAY_CHANGED_ACTION to this receiver once a
	 * day, starting at the next local midnight; onReceive calls it on boot.
	 */
	public void scheduleDailyAlarm(Context ctx) {

		if (trafficSupported) {
			AlarmManager alarmMgr = (AlarmManager) ctx
					.getSystemService(Context.ALARM_SERVICE);
			// Day changed (pending) intent
			Intent updateIntent = new Intent(ctx, DataUsageManager.class);
			updateIntent.setAction(DAY_CHANGED_ACTION);
			PendingIntent alarmIntent = PendingIntent
					.getBroadcast(ctx, DataUsageManager.ALARM_REQUEST_CODE,
							updateIntent,
							PendingIntent.FLAG_CANCEL_CURRENT);

			// Calculate initial time: next day at 0:00
			Calendar timeOfDay = Calendar.getInstance();

			// Adding a day before zeroing the time fields keeps the start in the future. Example:
			// at 22:15 on the 5th the first alarm is 00:00 on the 6th; at 00:05 on the 6th it is
			// 00:00 on the 7th.
			timeOfDay.add(Calendar.DAY_OF_MONTH, 1);
			timeOfDay.set(Calendar.HOUR_OF_DAY, 0);
			timeOfDay.set(Calendar.MINUTE, 0);
			timeOfDay.set(Calendar.SECOND, 0);
			timeOfDay.set(Calendar.MILLISECOND, 0);

			/*
			 * Set the alarm to start at 0:00 and repeat daily
			 */
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
					timeOfDay.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					alarmIntent);
			Logger.debug(TAG, "Alarm set");
		}
	}

	/**
	 * On app start: folds the counters since the last check into today's totals, or starts a new
	 * day's totals from the current counters when the last check was on another day (or never:
	 * traffic before the first start is not today's).
	 */
	public void checkUsage(Context ctx) {
		if (trafficSupported) {
			if (isSameDay(Calendar.getInstance().getTimeInMillis(), loadLastTime(ctx))) {
				getUsageStats(ctx);
			} else {
				resetDailyUsage(ctx);
			}
		}
	}

	/**
	 * Logs today's totals.
	 */
	public void showUsage(Context ctx) {
		// getUsageStats also saves the refreshed record, so logging updates the stored totals as
		// well.
		UsageSnapshot usage = getUsageStats(ctx);
		Logger.debug(TAG, "Today mobile rx " + usage.mobileRx + " tx " + usage.mobileTx
				+ " wifi rx " + usage.wifiRx + " tx " + usage.wifiTx);
	}

	/**
	 * Starts a new day's totals exactly as the DAY_CHANGED_ACTION branch of onReceive does: zeroes
	 * them and moves last to the current counters. checkUsage calls it when the last pass was on
	 * another day.
	 */
	public void resetDailyUsage(Context ctx) {

		if (trafficSupported) {
			// Get the current stored values
			UsageRecord usageRecord = loadUsageRecord(ctx);

			// Get info about current usage
			UsageSnapshot currentUsage = captureUsageSnapshot();

			// Reset counters
			resetUsage(usageRecord);

			// Update last snapshot
			updateLastSnapshot(usageRecord, currentUsage);
			
			// save to pref
			saveUsageRecord(ctx, usageRecord);

			logUsageState(usageRecord);
		} 
	}

}
