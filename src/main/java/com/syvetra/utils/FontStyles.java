/*
 * Style names that FontUtils maps to font files in the app's assets.
 */
package com.syvetra.utils;

public interface FontStyles {
	public static final String STYLE_LIGHT = "Light";
	public static final String STYLE_BOLD = "Bold";
}
