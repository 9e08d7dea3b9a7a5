/*
 * Declares what a web page's script bridge can ask the host to do: close or open pages, show
 * charge screens, run SDK functions, run code on the UI thread and start Google Play purchases.
 */
package com.valvinor.texas.interfaces;

import android.webkit.WebView;

public interface WebViewJSCallInterface {
	
	void pageCall(Object str);
	/**关闭当前网页*/
	public void closeWebPage(String str);
	/**打开限时充值页*/
	public void openActivityCharge();
	/**打开普通的网页跳转，需要有返回键（刷新父页面）*/
	public void openActivityPage(String activityName, int openType);
	public void showExpressCharge();
	public void handleSDKCase(String functionName, String strings, WebView webview);
	/**回调多线程显示*/
	public void callInUIThread(Runnable arg0);
	/** 执行GooglePlay充值*/
	public void callGoogleIAP(String goodId, String orderID);
	
}
