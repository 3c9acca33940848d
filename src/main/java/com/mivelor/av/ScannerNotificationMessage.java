/*
 * Snapshot of one engine event, built only through obtain from an engine interface and a handle
 * describing the current object. It copies detection type, object type, object name and archive
 * name, and for real detections also the detection name, accuracy and component type. It also
 * keeps the package passed in by the caller; the scanner creates one per detection event and
 * stores it. Read failures are logged and leave the remaining fields at their defaults.
 */
package com.mivelor.av;

import android.util.Log;

import com.mivelor.av.jvse.IVseEx;
import com.mivelor.av.jvse.VSEException;
import com.mivelor.av.jvse.VseDetectionAccuracy;
import com.mivelor.av.jvse.VseDetectionType;
import com.mivelor.av.jvse.VseDetectionTypeComponent;
import com.mivelor.av.jvse.VseHandle;
import com.mivelor.av.jvse.VseObjectType;
import com.mivelor.av.jvse.VsePropId;

public class ScannerNotificationMessage {
	private static final String TAG = ScannerNotificationMessage.class
			.getSimpleName();

	/**
	 * These defaults mean no detection, and they remain for any field whose read was never
	 * reached.
	 */
	private VseDetectionType detectionType = VseDetectionType.vseDetectionTypeNone;
	private VseObjectType objectType = VseObjectType.vseObjectTypeUnknown;
	private String objectName = "";
	private String detectionName = "";
	private String archiveName = "";
	private String containingPackage = null;
	private VseDetectionAccuracy detectionAccuracy = VseDetectionAccuracy.vseDetectionAccuracyNone;
	private VseDetectionTypeComponent componentType = VseDetectionTypeComponent
			.valueOf(0);

	public static ScannerNotificationMessage obtain(IVseEx vse, VseHandle ctx,
			String pkg) {
		ScannerNotificationMessage el = new ScannerNotificationMessage();
		el.loadMessageFromInterfaceAndHandle(vse, ctx, pkg);
		return el;
	}

	public static ScannerNotificationMessage obtain(IVseEx vse, VseHandle ctx) {
		// Same as the three-argument form, with no containing package.
		return obtain(vse, ctx, null);
	}

	public VseDetectionType getDetectionType() {
		return this.detectionType;
	}

	public VseObjectType getObjectType() {
		return this.objectType;
	}

	public String getObjectName() {
		return this.objectName;
	}

	public String getArchiveName() {
		return this.archiveName;
	}

	public String getDetectionName() {
		return detectionName;
	}

	public VseDetectionAccuracy getDetectionAccuracy() {
		return detectionAccuracy;
	}

	public VseDetectionTypeComponent getDetectionTypeComponent() {
		return componentType;
	}

	public String getContainingPackage() {
		return containingPackage;
	}

	public boolean isDetection() {
		// Any type other than None counts, PUA types included.
		return !detectionType.equals(VseDetectionType.vseDetectionTypeNone);
	}

	public boolean isPUA() {
		return detectionType == VseDetectionType.vseDetectionTypeAdware
				| detectionType == VseDetectionType.vseDetectionTypeApplication;
	}

	@Override
	public String toString() {
		// Object and archive names are joined with no separator; for example, x.apk, inner.dex and
		// Foo give x.apkinner.dex: Foo.
		return String.format("%s%s: %s", objectName, archiveName, detectionName);
	}

	/**
	 * Private, so instances come only from obtain.
	 */
	private ScannerNotificationMessage() {
	}

	private void loadMessageFromInterfaceAndHandle(IVseEx vse, VseHandle ctx,
			String pkg) {
		containingPackage = pkg;
		try {
			detectionType = (VseDetectionType) vse.vseGet(ctx,
					VsePropId.vsePropIdDetectionType);
			objectType = (VseObjectType) vse.vseGet(ctx,
					VsePropId.vsePropIdObjectType);
			objectName = (String) vse.vseGet(ctx, VsePropId.vsePropIdObjectName);
			archiveName = (String) vse.vseGet(ctx,
					VsePropId.vsePropIdObjectArchiveName);

			// Name, accuracy and component are read only for a real detection, so a clean object
			// keeps an empty name and None accuracy.
			if (!detectionType.equals(VseDetectionType.vseDetectionTypeNone)) {
				detectionName = (String) vse.vseGet(ctx,
						VsePropId.vsePropIdDetectionName);
				detectionAccuracy = (VseDetectionAccuracy) vse.vseGet(ctx,
						VsePropId.vsePropIdDetectionAccuracy);
				componentType = (VseDetectionTypeComponent) vse.vseGet(ctx,
						VsePropId.vsePropIdDetectionComponentType);
			}
		} catch (VSEException e) {
			// Both catches log and return a partly filled message instead of failing the engine
			// callback.
			Log.e(TAG, "obtain() + " + e.getMessage());
		}
		catch (Exception e) {
			Log.e(TAG, "obtain() + " + e.getMessage());
		}
	}

}
