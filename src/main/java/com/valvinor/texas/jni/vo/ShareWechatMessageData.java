/*
 * Mutable holder for one share request: its type, login channel, URL, title, description and photo
 * name, plus the activity and web-view activity involved.
 */
package com.valvinor.texas.jni.vo;

import android.app.Activity;

import com.valvinor.texas.component.WebViewActivity;

public class ShareWechatMessageData {
	/*share type*/
	public int sRequestType;
	
	/*activity*/
	public Activity sContext;
	
	/* 0 qq, 1 sina, 2 wechat+, 3 wechat*/
	public int sLoginType;
	
	public String sShareURL;
	
	public String sDescription;
	
	public String sTitle;
	
	public String sPhotoName;
	
	public WebViewActivity sWebViewActivity;
}
