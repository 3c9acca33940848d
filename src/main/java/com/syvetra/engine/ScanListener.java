package com.syvetra.engine;

import com.mivelor.av.ScannerNotificationMessage;
import com.mivelor.av.ScannerStatistics;

/**
 * Receives the protection service's replies, on the main thread: the registration, one
 * notification per scanned object and the statistics at the end of each scan.
 */
public interface ScanListener {

	public void onRegistered();

	public void onNotification(ScannerNotificationMessage message);

	public void onStatistics(ScannerStatistics statistics, int code);
}
