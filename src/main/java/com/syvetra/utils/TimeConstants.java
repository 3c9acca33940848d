package com.syvetra.utils;

public class TimeConstants {
	public static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;
}
