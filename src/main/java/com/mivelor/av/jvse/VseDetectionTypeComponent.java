package com.mivelor.av.jvse;

/**
 * Wraps an int naming the component of the object that a detection was found in.
 */
final public class VseDetectionTypeComponent extends Number implements IValue {

	private static final long serialVersionUID = -6502468794402284137L;

	private int value;

	public static VseDetectionTypeComponent valueOf(int value) {
		return new VseDetectionTypeComponent(value);
	}

	@Override
	public int valueOf() {
		return value;
	}

	@Override
	public double doubleValue() {
		return value;
	}

	@Override
	public float floatValue() {
		return value;
	}

	@Override
	public int intValue() {
		return value;
	}

	@Override
	public long longValue() {
		return value;
	}

	private VseDetectionTypeComponent(int v) {
		this.value = v;
	}
}
