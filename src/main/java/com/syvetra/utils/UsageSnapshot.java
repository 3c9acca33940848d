/*
 * Byte counts for mobile and wifi traffic with a timestamp, filled by the DataUsageManager held in
 * owner.
 */
package com.syvetra.utils;

public class UsageSnapshot {

	final DataUsageManager owner;
	public UsageSnapshot(DataUsageManager dataUsageManager) {
		owner = dataUsageManager;
	}
	public long time;
	public long wifiRx;
	public long wifiTx;
	public long mobileRx;
	public long mobileTx;
}
