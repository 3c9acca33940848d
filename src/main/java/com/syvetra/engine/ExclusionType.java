/*
 * Kinds of exclusion; MivelorUtils maps each to a stored type name.
 */
package com.syvetra.engine;

public enum ExclusionType {
	EXCLUSION_TYPE_PACKAGE,
	EXCLUSION_TYPE_FILE,
	EXCLUSION_TYPE_FOLDER
}
