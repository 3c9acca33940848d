package com.mivelor.av.jvse;

/**
 * Opaque engine handle. Created by the native vseInit and passed back into every call.
 */
final public class VseHandle {

	private final long nativeHandle;

	private VseHandle(long nativeHandle) {
		this.nativeHandle = nativeHandle;
	}
}
