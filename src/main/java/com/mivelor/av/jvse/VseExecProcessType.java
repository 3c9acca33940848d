/*
 * What vseExec is asked to do, each kind carrying the int that valueOf gives the engine.
 */
package com.mivelor.av.jvse;

public enum VseExecProcessType implements IValue {
	vseExecProcessFile(1),
	vseExecProcessBuf(2),
	vseExecListViruses(3),
	vseExecMergeDefs(4);

	private int value;

	@Override
	public int valueOf() {
		return value;
	}

	private VseExecProcessType(int value) {
		this.value = value;
	}
}
