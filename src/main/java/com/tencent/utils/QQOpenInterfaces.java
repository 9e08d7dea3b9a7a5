package com.tencent.utils;

import android.content.Intent;
import android.util.Log;

/**
 * QQ Open operations, in the pattern of FacebookInterfaces: one shared instance that receives
 * the host activity's results.
 */
public class QQOpenInterfaces {

	private static QQOpenInterfaces mInstance = null;

	public static QQOpenInterfaces shareInterface() {
		if (mInstance == null) {
			mInstance = new QQOpenInterfaces();
		}
		return mInstance;
	}

	/** No QQ request is ever started, so a result is only logged. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("QQOpen", "activity result " + requestCode + " " + resultCode);
	}
}
