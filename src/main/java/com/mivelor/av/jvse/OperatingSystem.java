package com.mivelor.av.jvse;

/**
 * The systems the jvse library is built for. Android reports "Linux" as os.name.
 */
public enum OperatingSystem {
	WINDOWS,
	LINUX,
	MACOS,
	OTHER;

	public static OperatingSystem system() {
		String name = System.getProperty("os.name", "").toLowerCase(java.util.Locale.US);
		if (name.startsWith("windows")) {
			return WINDOWS;
		} else if (name.startsWith("linux")) {
			return LINUX;
		} else if (name.startsWith("mac")) {
			return MACOS;
		}
		return OTHER;
	}
}
