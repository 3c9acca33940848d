package com.mivelor.av.jvse;

/**
 * Wraps an unsigned 32-bit engine word (event masks, version words, counters).
 */
final public class VSEDWORD extends Number implements IValue {

	private static final long serialVersionUID = -2051395582104977315L;

	/**
	 * Any non-zero word asks the engine to stop the running scan.
	 */
	public static final VSEDWORD INTERRUPT_SCAN = new VSEDWORD(1);

	private int value;

	public static VSEDWORD valueOf(int value) {
		return new VSEDWORD(value);
	}

	@Override
	public int valueOf() {
		return value;
	}

	@Override
	public double doubleValue() {
		return longValue();
	}

	@Override
	public float floatValue() {
		return longValue();
	}

	@Override
	public int intValue() {
		return value;
	}

	@Override
	public long longValue() {
		return value & 0xFFFFFFFFL;
	}

	private VSEDWORD(int v) {
		this.value = v;
	}
}
