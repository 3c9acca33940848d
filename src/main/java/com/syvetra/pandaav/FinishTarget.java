package com.syvetra.pandaav;

public enum FinishTarget {
	ACTIVATION_FINISH,
	MY_ACCOUNT_FINISH,
	ACTION_CENTER_FINISH;
	
	// Cache a copy of all of the enum constants.
	private static FinishTarget[] valuesCache = values();
	
	/**
	 * 
	 * @param ordinal int value of the desired enum value
	 * @return The enum value that corresponds to the integer value passed as a parameter.
	 */
	public static FinishTarget fromOrdinal(int ordinal) {
		// values() copies its array on each call, hence the cache. Only ordinals 0 to 2 are valid;
		// others throw ArrayIndexOutOfBoundsException.
		return valuesCache[ordinal];
	}
}
