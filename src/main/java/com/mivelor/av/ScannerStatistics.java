/*
 * Captures a scanner's counters once, through obtain, into a snapshot with no setters: the package
 * count comes from the scanner itself and the four other counts from the engine, read with vseGet
 * on the scanner's handle.
 */
package com.mivelor.av;

import android.util.Log;

import com.mivelor.av.jvse.IVseEx;
import com.mivelor.av.jvse.VSEException;
import com.mivelor.av.jvse.VseHandle;
import com.mivelor.av.jvse.VsePropId;

/**
 * The counters of a scanner's engine handle, captured when a scan task ends. The engine counts
 * from the scanner's last initialize.
 */
public class ScannerStatistics {
	private static final String TAG = ScannerStatistics.class.getSimpleName();

	private long detectedCount;
	private long packagesCount;
	private long filesCount;
	private long processedCount;
	private long failedCount;
	private String tag;

	/**
	 * packagesCount is read before the try, so it survives a VSEException; the engine counts are
	 * read in order, and any left unread after a throw stay 0. A statistics object is returned
	 * either way, never null.
	 */
	public static ScannerStatistics obtain(ScannerImpl scanner, String tag) {
		ScannerStatistics stat = new ScannerStatistics();
		stat.tag = tag;
		stat.packagesCount = scanner.getPackagesCount();
		try {
			IVseEx vse = scanner.getInterfaceEx();
			VseHandle handle = scanner.getHandle();
			stat.detectedCount = count(vse, handle, VsePropId.vsePropIdCountDetected);
			stat.filesCount = count(vse, handle, VsePropId.vsePropIdCountFiles);
			stat.processedCount = count(vse, handle, VsePropId.vsePropIdCountProcessed);
			stat.failedCount = count(vse, handle, VsePropId.vsePropIdCountFailed);
		} catch (VSEException e) {
			Log.e(TAG, "obtain() " + e.getMessage());
		}
		return stat;
	}

	public long getDetectedCount() {
		return detectedCount;
	}

	public long getPackagesCount() {
		return packagesCount;
	}

	public long getFilesCount() {
		return filesCount;
	}

	public long getProcessedCount() {
		return processedCount;
	}

	public long getFailedCount() {
		return failedCount;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * The property value is cast to Number and widened with longValue, so a VSEDWORD holding the
	 * int -1 reads as 4294967295.
	 */
	private static long count(IVseEx vse, VseHandle handle, VsePropId propId) {
		return ((Number) vse.vseGet(handle, propId)).longValue();
	}

	/**
	 * Private, so instances come only from obtain.
	 */
	private ScannerStatistics() {
	}
}
