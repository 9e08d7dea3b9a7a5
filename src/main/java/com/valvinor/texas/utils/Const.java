/*
 * Holds app-wide constants: the log tag, the switch that PokerLog checks, and two timing values.
 */
package com.valvinor.texas.utils;

public class Const {
	public static final String LOGTAG = "TexasPoker";
	
	//system close is false
	public static final boolean LOG_SWITHCER = false;
	private static final boolean IS_DEBUG = false;
	
	/**
	 * 5 * 1000 * 60 evaluates to 300000.
	 */
	public static final int TIMES_IN_BACKGROUND = 5 * 1000 * 60;
	
	public static int STAY_TIME = 2000;
}
