/*
 * Adds typed overloads of vseGet and vseExec that leave out trailing arguments; CVse fills the
 * missing ones with null.
 */
package com.mivelor.av.jvse;

public interface IVseEx extends IVse {
	Object vseGet(VseHandle vseHandle, VsePropId propId);

	void vseExec(VseHandle vseHandle, VseExecProcessType process);

	void vseExec(VseHandle vseHandle, VseExecProcessType process,
			String filename);

	void vseExec(VseHandle vseHandle, VseExecProcessType process,
			String filename, int bufferLength, String buffer);

	void vseExec(VseHandle vseHandle, VseExecProcessType process,
			String filename, byte[] buffer);
}
