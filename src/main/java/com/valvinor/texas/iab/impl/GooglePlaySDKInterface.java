/*
 * Connects the SDK life cycle and the page's purchase call to ValvinorIabHelper's shared instance.
 * initInterface readies the helper for the activity, callGoogleIAP starts a purchase for a product
 * and order id, and activity results go back to the helper so it can finish the flow. The other
 * calls only log or do nothing.
 */
package com.valvinor.texas.iab.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import com.valvinor.texas.interfaces.SDKInterface;
import com.valvinor.texas.interfaces.WebViewJSCallInterface;

/**
 * The Google Play SDK interface: billing through ValvinorIabHelper. The page calls other than
 * callGoogleIAP belong to the activities and do nothing here.
 */
public class GooglePlaySDKInterface implements SDKInterface, WebViewJSCallInterface {

	@Override
	public void initInterface(Activity activity) {
		ValvinorIabHelper.instance().initHelper(activity, false);
	}

	@Override
	public void callGoogleIAP(String goodId, String orderID) {
		ValvinorIabHelper.instance().startEnterPurchaseFlow(goodId, orderID);
	}

	@Override
	public void activityResultHandler(int requestCode, int resultCode, Intent data) {
		// Results reach the helper only through this call, so the activity has to forward each one
		// here.
		ValvinorIabHelper.instance().handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void pageCall(Object str) {
		Log.v("GooglePlaySDKInterface", "pageCall " + str);
	}

	@Override
	public boolean onPressBack() {
		// Returning false leaves the back key to the activity.
		return false;
	}

	@Override
	public void onStart(Activity activity) {}
	@Override
	public void onSNewIntent(Intent intent) {}
	@Override
	public void onResume(Activity activity) {}
	@Override
	public void onPause(Activity activity) {}
	@Override
	public void onDestroy(Activity activity) {}
	@Override
	public void closeWebPage(String str) {}
	@Override
	public void openActivityCharge() {}
	@Override
	public void openActivityPage(String activityName, int openType) {}
	@Override
	public void showExpressCharge() {}
	@Override
	public void handleSDKCase(String functionName, String strings, WebView webview) {}
	@Override
	public void callInUIThread(Runnable arg0) {}
}
