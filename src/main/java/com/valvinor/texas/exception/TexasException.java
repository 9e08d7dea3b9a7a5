/*
 * Installs itself as the default uncaught-exception handler. Each crash is logged with the thread
 * and package name, then passed to the handler that was default before init(). init() must run
 * before any crash, since the context comes from it.
 */
package com.valvinor.texas.exception;

import android.content.Context;
import android.util.Log;

/**
 * The uncaught-exception handler: logs the crash, then hands it on to the handler it replaced.
 */
public class TexasException implements Thread.UncaughtExceptionHandler {

	private static TexasException instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static TexasException getInstance() {
		if (instance == null)
			instance = new TexasException();
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// A second init() keeps the saved handler, so this handler never calls itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("TexasException", "uncaught exception in " + thread.getName() + " of "
				+ context.getPackageName(), ex);
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}
}
