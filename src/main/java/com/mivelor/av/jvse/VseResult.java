/*
 * Enumerates engine result codes. Non-negative codes count as success and negative codes as
 * failure, and four of the success codes also mean something was detected.
 */
package com.mivelor.av.jvse;

public enum VseResult implements IValue {
	vseResultOk(0),
	vseResultDetect(1),
	vseResultDetectContainedObject(2),
	vseResultInit(3),
	vseResultNotSupported(4),
	vseResultNotImplemented(5),
	vseResultInterrupted(6),
	vseResultWouldHaveDeleted(7),
	vseResultRebootRequired(8),

	vseResultFail(-1),
	vseResultInvalid(-2),
	vseResultAccess(-3),
	vseResultNoInit(-4),
	vseResultNoMem(-5),
	vseResultOutOfScope(-6),
	vseResultExpired(-7),
	vseResultNotFound(-8),

	vseResultBusy(-9),
	vseResultBufferTooSmall(-10),
	vseResultIOError(-11),
	vseResultInitFailed(-12),
	vseResultReleaseFailed(-13),
	vseResultInitNotLoaded(-14),
	vseResultReserved(10000);

	private int value;

	@Override
	public int valueOf() {
		return value;
	}

	public boolean isFailed() {
		return value < 0;
	}

	/**
	 * Everything not negative succeeds, including vseResultReserved (10000); vseResultInterrupted
	 * (6) succeeds without being a detection.
	 */
	public boolean isSucceeded() {
		return !isFailed();
	}

	public boolean isDetected() {
		// Compares the raw codes 1, 2, 7 and 8.
		return ((value == vseResultDetect.valueOf())
				|| (value == vseResultDetectContainedObject.valueOf())
				|| (value == vseResultWouldHaveDeleted.valueOf()) || (value == vseResultRebootRequired
					.valueOf()));
	}

	private VseResult(int value) {
		this.value = value;
	}
}
