/*
 * Exposes a native scanning engine through one shared object. A static block loads the jvse
 * library, then an eagerly built singleton serves the native methods of IVse. The IVseEx overloads
 * route into those natives, filling the arguments they leave out with nulls or boxed values. Both
 * factory methods hand back the same object, typed through different interfaces.
 */
package com.mivelor.av.jvse;

final public class CVse implements IVseEvents, IVseEx {

	static {
		// The library is loaded only for the three named systems; any other value loads nothing
		// here.
		switch (OperatingSystem.system()) {
		case WINDOWS:
			System.loadLibrary("jvse");
			break;
		case LINUX:
			System.loadLibrary("jvse");
			break;
		case MACOS:
			System.loadLibrary("jvse");
			break;
		default:
			break;
		}

	}

	/**
	 * Built during class initialization after the static block, so the library load happens first.
	 */
	private static CVse instance = new CVse();

	public static IVse getInstance() {
		return instance;
	}

	public static IVseEx getInstanceEx() {
		return instance;
	}

	private CVse() {

	}

	@Override
	public native VseResult vseGlobalInit(String reserved);

	@Override
	public native VseResult vseGlobalRelease();

	@Override
	public native VseHandle vseInit(VseEngineId engineId, VseInitMode initMode,
			String reserved, IVseEvents callbacks, Object context);

	@Override
	public native void vseRelease(VseHandle vseHandle);

	@Override
	public native void vseSet(VseHandle vseHandle, VsePropId propId,
			Object propVal);

	@Override
	public native Object vseGet(VseHandle vseHandle, VsePropId propId,
			Object propVal);

	@Override
	public native void vseExec(VseHandle vseHandle, VseExecProcessType process,
			Object object1, Object object2, Object object3);

	@Override
	public Object vseGet(VseHandle vseHandle, VsePropId propId) {
		return vseGet(vseHandle, propId, null);
	}

	@Override
	public void vseExec(VseHandle vseHandle, VseExecProcessType process) {
		vseExec(vseHandle, process, null, null, null);
	}

	@Override
	public void vseExec(VseHandle vseHandle, VseExecProcessType process,
			String filename) {
		vseExec(vseHandle, process, filename, null, null);
	}

	@Override
	public void vseExec(VseHandle vseHandle, VseExecProcessType process,
			String filename, int bufferLength, String buffer) {
		vseExec(vseHandle, process, filename, Integer.valueOf(bufferLength), buffer);
	}

	@Override
	public void vseExec(VseHandle vseHandle, VseExecProcessType process,
			String filename, byte[] buffer) {
		// A null buffer throws NullPointerException at buffer.length; otherwise the array and its
		// boxed length go in as the second and third objects.
		vseExec(vseHandle, process, filename, buffer, buffer.length);
	}

	@Override
	public VseResult onEvent(VseHandle vseHandle, VseEvIdType vseEvIdType,
			Object evtData) {
		// Every event is answered with vseResultOk, whatever its handle or data.
		return VseResult.vseResultOk;
	}
}
