/*
 * Starts PushService on every broadcast it receives, without checking the action, and logs the
 * restart.
 */
package com.valvinor.texas.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AutoBootBroadcast extends BroadcastReceiver {
	private static final String TAG			= "DEBUG";

    @Override
    public void onReceive(Context context, Intent intent) {
		Intent mIntent = new Intent(context, PushService.class);
		context.startService(mIntent);
		
		Log.e(TAG, "Restart Service ....");
    }
}
