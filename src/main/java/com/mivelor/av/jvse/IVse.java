/*
 * Core contract of the scanning engine: global setup and teardown, per-engine handles from
 * vseInit, and generic property access and execution whose arguments are untyped Objects.
 */
package com.mivelor.av.jvse;

public interface IVse {
	VseResult vseGlobalInit(String reserved);

	VseResult vseGlobalRelease();

	VseHandle vseInit(VseEngineId engineId, VseInitMode initMode,
			String reserved, IVseEvents vseCallbacks, Object context);

	void vseRelease(VseHandle vseHandle);

	void vseSet(VseHandle vseHandle, VsePropId propId, Object propVal);

	Object vseGet(VseHandle vseHandle, VsePropId propId, Object propVal);

	void vseExec(VseHandle vseHandle, VseExecProcessType process,
			Object object1, Object object2, Object object3);
}
