package com.syvetra.myaccount;

/**
 * Ordinals index the fields of MyAccountRequest; adding a constant also requires updating
 * fieldCount.
 */
public enum MyAccountField {
	// Define all the fields that will exists in the request object
	ACTIVATION_CODE,
	MY_ACCOUNT_ID,
	EMAIL,
	PASSWORD,
	TOKEN, 
	COMPUTER_ID,
	DIGEST;

	// Cached values() result
	private static MyAccountField[] allValues = values();

	public static MyAccountField fromOrdinal(int n) {
		return allValues[n];
	}
}
