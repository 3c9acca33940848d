package com.mivelor.av.jvse;

/**
 * Event id of an engine callback, a single bit of the vsePropIdCallbackEvents mask. Equal to any
 * Number of the same int value, so callers can test eventId.equals(16).
 */
final public class VseEvIdType extends Number implements IValue {

	private static final long serialVersionUID = 6915207441765128309L;

	private int value;

	public static VseEvIdType valueOf(int value) {
		return new VseEvIdType(value);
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

	@Override
	public boolean equals(Object o) {
		return (o instanceof Number) && ((Number) o).intValue() == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	private VseEvIdType(int v) {
		this.value = v;
	}
}
