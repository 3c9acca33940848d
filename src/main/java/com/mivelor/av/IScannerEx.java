package com.mivelor.av;

import com.mivelor.av.jvse.IVse;
import com.mivelor.av.jvse.IVseEx;
import com.mivelor.av.jvse.VSEException;
import com.mivelor.av.jvse.VseHandle;

/**
 * A scanner that also gives access to its engine interface and handle.
 */
public interface IScannerEx extends IScanner {

	public IVse getInterface();

	public IVseEx getInterfaceEx();

	public VseHandle getHandle() throws VSEException;
}
