/*
 * Holds scan mode flags as a Number, so they can be passed where the engine expects a Number.
 */
package com.mivelor.av.jvse;

/**
 * Wraps an int holding scan mode flags.
 */
final public class VseScanMode extends Number implements IValue {

	private static final long serialVersionUID = 1790633271842045113L;

	private int value;

	public static VseScanMode valueOf(int value) {
		return new VseScanMode(value);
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

	/**
	 * Sign-extends, unlike VSEDWORD, so a flag word with its top bit set gives a negative long.
	 */
	@Override
	public long longValue() {
		return value;
	}

	private VseScanMode(int v) {
		this.value = v;
	}
}
