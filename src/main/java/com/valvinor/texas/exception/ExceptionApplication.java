/*
 * Hooks app start: after the framework's onCreate, it initialises the shared TexasException
 * instance with the application context.
 */
package com.valvinor.texas.exception;

import android.app.Application;
import android.util.Log;

public class ExceptionApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("ExceptionApplication", "ExceptionApplication onCreate");
		TexasException customException = TexasException.getInstance();
		customException.init(getApplicationContext());
	}
}
