package com.syvetra.mivelor;

import com.syvetra.engine.ExclusionType;

final class MivelorUtils {

	/**
	 * The type name that ExclusionsBase stores: "package", "file" or "folder".
	 */
	static String getMivelorExclusionType(ExclusionType type) {
		switch (type) {
		case EXCLUSION_TYPE_PACKAGE:
			return "package";
		case EXCLUSION_TYPE_FOLDER:
			return "folder";
		default:
			return "file";
		}
	}

	private MivelorUtils() {
	}
}
