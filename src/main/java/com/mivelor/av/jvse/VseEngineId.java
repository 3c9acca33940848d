/*
 * Engine ids, each carrying the int that valueOf gives the engine.
 */
package com.mivelor.av.jvse;

public enum VseEngineId implements IValue {
	vseOnDemandEngineId(1);

	private int value;

	@Override
	public int valueOf() {
		return value;
	}

	private VseEngineId(int value) {
		this.value = value;
	}
}
