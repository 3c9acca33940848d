/*
 * Detection accuracy levels, each carrying the int that valueOf gives the engine.
 */
package com.mivelor.av.jvse;

public enum VseDetectionAccuracy implements IValue {
	vseDetectionAccuracyNone(0),
	vseDetectionAccuracyExact(1);

	private int value;

	@Override
	public int valueOf() {
		return value;
	}

	private VseDetectionAccuracy(int value) {
		this.value = value;
	}
}
