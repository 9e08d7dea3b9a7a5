package com.tencent.utils;

import android.app.Activity;
import android.util.Log;

/**
 * QQ Open requests, in the pattern of FacebookRequests. This build sends no QQ requests, so
 * prepare() only readies the interface for the activity's results.
 */
public class QQOpenRequests {

	private Activity mActivity = null;

	public QQOpenRequests(Activity activity) {
		mActivity = activity;
	}

	public void prepare() {
		QQOpenInterfaces.shareInterface();
		Log.i("QQOpen", "prepared for " + mActivity.getClass().getSimpleName());
	}
}
