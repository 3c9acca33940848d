/*
 * Holds the key string for passing a single boolean value as a fragment result.
 */
package com.syvetra.pandaav;

public class ResultKeys {

	public static String genericBooleanValue = "fragments.results.genericbooleanvalue";
}
