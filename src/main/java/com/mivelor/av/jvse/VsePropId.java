/*
 * Lists the engine's property identifiers, each carrying a fixed int code from 1 to 50. Static
 * helpers turn VseDetectionType values into a long bit field and back, with one bit per detection
 * type's code.
 */
package com.mivelor.av.jvse;

public enum VsePropId implements IValue {
	vsePropIdSdkVer(1),
	vsePropIdScanVer(2),
	vsePropIdDatNo(3),
	vsePropIdScanAction(4),
	vsePropIdScanResult(5),
	vsePropIdScanMode(6),
	vsePropIdScanModeEx1(7),
	vsePropIdScanModeEx2(8),
	vsePropIdCallbackEvents(9),
	vsePropIdContext(10),
	vsePropIdAddExt(11),
	vsePropIdExclExt(12),
	vsePropIdExclFile(13),
	vsePropIdExclDir(14),
	vsePropIdDetectionType(15),
	vsePropIdDetectionAccuracy(16),
	vsePropIdDetectionName(17),
	vsePropIdDetectionMsg(18),
	vsePropIdObjectType(19),
	vsePropIdObjectArchiveName(20),
	vsePropIdObjectName(21),
	vsePropIdCountProcessed(22),
	vsePropIdCountDetected(23),
	vsePropIdCountDeleted(24),
	vsePropIdCountFailed(25),
	vsePropIdCountCleaned(26),
	vsePropIdVirusNameCount(27),
	vsePropIdVirusNameAtIndex(28),
	vsePropIdInterruptScan(29),
	vsePropIdArchiveDepth(30),
	vsePropIdDetectionComponentType(31),
	vsePropIdMacroDisinfectLevel(32),
	vsePropIdRemoteTemplateReport(33),
	vsePropIdRemAddExt(34),
	vsePropIdRemExclExt(35),
	vsePropIdRemExclFile(36),
	vsePropIdRemExclDir(37),
	vsePropIdProcessedObjectType(38),
	vsePropIdDetectNo(39),
	vsePropIdIgnoredDetectTypes(40),
	vsePropIdCountFiles(41),
	vsePropIdMaxFileSize(42),
	vsePropIdCountQuarantined(43),
	vsePropIdCountFailedDisinfect(44),
	vsePropIdCountFailedDelete(45),
	vsePropIdCountPendingDelete(46),
	vsePropIdCountQuarantineFailed(47),
	vsePropIdDisableDynamicPackerReporting(48),
	vsePropIdScanResultSnapshot(49),
	vsePropIdGetURL(50);

	/**
	 * This is an instance field, so every constant carries its own copy; its value is one past the
	 * highest code, 50.
	 */
	public final int vseNumPropIds = 51;

	private int value;

	@Override
	public int valueOf() {
		return value;
	}

	public static long convertDetectionTypeToDetectionBitField(
			VseDetectionType detectionType) {

		// Sets the bit at the type's code: a code of 3 gives 1 << 3 = 8.
		return (1 << detectionType.valueOf());
	}

	public static long convertDetectionTypeToDetectionBitField(
			VseDetectionType[] detections) {
		long bitField = 0;

		// An empty array leaves the field at 0, and duplicates set the same bit only once.
		for (VseDetectionType detection : detections) {
			bitField |= (1 << detection.valueOf());
		}

		return bitField;

	}

	public static VseDetectionType[] convertDetectionBitFieldToDetectionType(
			long n) {

		VseDetectionType[] dt = new VseDetectionType[Long.bitCount(n)];

		int count = 0;

		// Walks from the packer type's code down to 1, so bit 0 is never read. Each set bit i maps
		// to values()[i], which picks by ordinal. For example, n = 10 (bits 1 and 3) fills
		// values()[3] and then values()[1], when the packer code is at least 3.
		for (int i = VseDetectionType.vseDetectionTypePacker.valueOf(); i > 0; i--) {
			if ((n & (1 << i)) != 0) {
				dt[count++] = VseDetectionType.values()[i];
			}
		}

		return dt;
	}

	private VsePropId(int value) {

		this.value = value;
	}
}
