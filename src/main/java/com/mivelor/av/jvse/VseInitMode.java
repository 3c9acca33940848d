/*
 * Wraps an int of init-mode bits as a Number, so it can be read back as int, long, float or
 * double.
 */
package com.mivelor.av.jvse;

final public class VseInitMode extends Number implements IValue {

	private static final long serialVersionUID = -4381334892700938965L;

	/**
	 * Besides the zero default, each constant is a distinct single bit, so ORed values stay
	 * distinct, e.g. Unicode | DefsZip gives 5.
	 */
	public static final int vseInitModeDefault = 0;

	public static final int vseInitModeUnicode = 1;

	public static final int vseInitModeSpeed = 2;

	public static final int vseInitModeDefsZip = 4;

	public static final int vseInitModeDefsAndroid = 8;

	public static final int vseInitModeUnloadOnRelease = 256;

	private int value;

	/**
	 * Builds a new object on each call and accepts any int unchecked.
	 */
	public static VseInitMode valueOf(int value) {
		return new VseInitMode(value);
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

	private VseInitMode(int v) {
		this.value = v;
	}

}
