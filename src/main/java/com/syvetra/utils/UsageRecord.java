package com.syvetra.utils;

/**
 * Stored data-usage state: today's totals (current), the counters seen at the last check (last),
 * and the time of that check.
 */
public class UsageRecord {

	final DataUsageManager owner;
	public UsageRecord(DataUsageManager dataUsageManager) {
		owner = dataUsageManager;
	}
	public long lastTime;
	public long mobileRxBase;
	public long mobileTxBase;
	public long wifiRxBase;
	public long wifiTxBase;
	public long mobileRxCurrent;
	public long mobileTxCurrent;
	public long wifiRxCurrent;
	public long wifiTxCurrent;
	public long mobileRxLast;
	public long mobileTxLast;
	public long wifiRxLast;
	public long wifiTxLast;
}
