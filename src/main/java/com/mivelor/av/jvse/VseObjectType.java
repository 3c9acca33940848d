/*
 * Kinds of scanned object, each carrying the int that valueOf gives the engine.
 */
package com.mivelor.av.jvse;

public enum VseObjectType implements IValue {
	vseObjectTypeUnknown(0),
	vseObjectTypeFile(1),
	vseObjectTypeBuffer(2);

	private int value;

	@Override
	public int valueOf() {
		return value;
	}

	private VseObjectType(int value) {
		this.value = value;
	}
}
