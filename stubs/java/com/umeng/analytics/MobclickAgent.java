// Stand-in for the Umeng analytics agent. Nothing is sent anywhere: each call is logged with
// android.util.Log under tag "MobclickAgent", e.g. "onEvent(TexasPoker, buy, chip_1)".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
	public static final String TAG = "MobclickAgent";

	private MobclickAgent() {
	}

	public static void setDebugMode(boolean debug) {
		Log.i(TAG, "setDebugMode(" + debug + ")");
	}

	public static void setSessionContinueMillis(long millis) {
		Log.i(TAG, "setSessionContinueMillis(" + millis + ")");
	}

	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "updateOnlineConfig(" + name(context) + ")");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume(" + name(context) + ")");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause(" + name(context) + ")");
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "onEvent(" + name(context) + ", " + eventId + ", " + label + ")");
	}

	// the context's class simple name; "null" when there is none
	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getSimpleName();
	}
}
