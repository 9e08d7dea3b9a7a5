package com.valvinor.texas.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * A store or platform SDK that follows the game activity's life cycle.
 */
public interface SDKInterface {
	public void initInterface(Activity activity);
	public void onStart(Activity activity);
	public void onSNewIntent(Intent intent);
	public void onResume(Activity activity);
	public void onPause(Activity activity);
	/** @return true when the SDK handled the back key */
	public boolean onPressBack();
	public void onDestroy(Activity activity);
	public void activityResultHandler(int requestCode, int resultCode, Intent data);
}
