package com.mivelor.av.jvse;

/**
 * Detection types. Each ordinal equals its value (VsePropId indexes values() by bit number), and
 * Packer is the highest.
 */
public enum VseDetectionType implements IValue {
	vseDetectionTypeNone,
	vseDetectionTypeVirus,
	vseDetectionTypeAdware,
	vseDetectionTypeApplication,
	vseDetectionTypePacker;

	@Override
	public int valueOf() {
		return ordinal();
	}
}
