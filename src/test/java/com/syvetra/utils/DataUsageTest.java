package com.syvetra.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * The daily traffic totals that DataUsageManager keeps across boot, shutdown and the day change,
 * read as the info panel reads them (getUsageStats).
 */
@RunWith(RobolectricTestRunner.class)
public class DataUsageTest {

    private static final int MB = 1024 * 1024;
    private final Context app = RuntimeEnvironment.getApplication();

    /** Host: the kernel's byte counters since boot, as TrafficStats reports them. */
    public static void counters(int mobileRx, int mobileTx, int wifiRx, int wifiTx) {
        ShadowTrafficStats.setMobileRxBytes(mobileRx);
        ShadowTrafficStats.setMobileTxBytes(mobileTx);
        ShadowTrafficStats.setTotalRxBytes(mobileRx + wifiRx);
        ShadowTrafficStats.setTotalTxBytes(mobileTx + wifiTx);
    }

    /** Host: the system hands a broadcast to a new instance of the receiver the manifest names for it. */
    private void broadcast(Intent intent) {
        boolean declared = false;
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            declared |= info.activityInfo.name.equals(DataUsageManager.class.getName());
        }
        assertTrue("manifest receiver for " + intent, declared);
        new DataUsageManager().onReceive(app, intent);
    }

    private void assertToday(long mobileRx, long mobileTx, long wifiRx, long wifiTx) {
        UsageSnapshot usage = new DataUsageManager().getUsageStats(app);
        assertEquals(mobileRx, usage.mobileRx);
        assertEquals(mobileTx, usage.mobileTx);
        assertEquals(wifiRx, usage.wifiRx);
        assertEquals(wifiTx, usage.wifiTx);
    }

    /** The alarm the app has set for that action, or null. */
    public static ShadowAlarmManager.ScheduledAlarm alarm(Context context, String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void sameDayAddsAndShutdownKeepsTheTotalsAcrossTheReboot() {
        // At boot all the counters show is today's traffic.
        counters(MB, 0, 2 * MB, 0);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        counters(4 * MB, MB, 7 * MB, 0);
        assertToday(4 * MB, MB, 7 * MB, 0);
        counters(5 * MB, MB, 7 * MB, MB);
        broadcast(new Intent(Intent.ACTION_SHUTDOWN));

        // The counters restart from zero at boot and add to what the day had.
        counters(2 * MB, 0, MB, 0);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertToday(7 * MB, MB, 8 * MB, MB);

        // Power lost: no shutdown broadcast, yet the new boot's counters add to the day just the same.
        counters(MB, 0, MB, 0);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertToday(8 * MB, MB, 9 * MB, MB);
        assertTrue(app.getPackageManager().queryBroadcastReceivers(
                new Intent("android.intent.action.QUICKBOOT_POWEROFF"), 0).size() > 0);
    }

    @Test
    public void newDayStartsFromZero() {
        counters(MB, 0, 0, 0);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        counters(3 * MB, 0, MB, 0);
        assertToday(3 * MB, 0, MB, 0);

        // Set at boot for the coming midnight, every day.
        ShadowAlarmManager.ScheduledAlarm alarm = alarm(app, DataUsageManager.DAY_CHANGED_ACTION);
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY) + midnight.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        broadcast(shadowOf(alarm.operation).getSavedIntent());
        counters(4 * MB, 0, 3 * MB, MB);
        assertToday(MB, 0, 2 * MB, MB);

        // Booted on a later day than the last count: yesterday's totals are gone.
        new Preferences(app).putLong("com.syvetra.utils.datausagelasttime",
                System.currentTimeMillis() - 2 * AlarmManager.INTERVAL_DAY);
        counters(MB, MB, 0, 0);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertToday(MB, MB, 0, 0);
    }
}
