/*
 * Wraps android.util.Log under the fixed tag Const.LOGTAG. Each level writes only when
 * Const.LOG_SWITHCER is true, and since that constant is false, every call does nothing.
 */
package com.valvinor.texas.utils;

import android.util.Log;

public class PokerLog
{
	public static void i(String content)
	{
		if (Const.LOG_SWITHCER)
		{
			Log.i(Const.LOGTAG, content);
		}
	}
	
	public static void e(String content)
	{
		if (Const.LOG_SWITHCER)
		{
			Log.e(Const.LOGTAG, content);
		}
	}
	
	public static void v(String content)
	{
		if (Const.LOG_SWITHCER)
		{
			Log.v(Const.LOGTAG, content);
		}
	}
	
	public static void d(String content)
	{
		if (Const.LOG_SWITHCER)
		{
			Log.d(Const.LOGTAG, content);
		}
	}
	
	public static void w(String content)
	{
		if (Const.LOG_SWITHCER)
		{
			Log.w(Const.LOGTAG, content);
		}
	}

}
