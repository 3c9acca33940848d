package com.mivelor.av.jvse;

/**
 * Engine callbacks. Called on the thread that runs vseExec, with the context given to vseInit.
 */
public interface IVseEvents {
	VseResult onEvent(VseHandle vseHandle, VseEvIdType vseEvIdType, Object evtData);
}
