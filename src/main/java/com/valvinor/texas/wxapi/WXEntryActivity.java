/*
 * Sends a WeChat request from stored parameters and relays its result. ShowWeiXinSendRequestView
 * must run first: it saves its arguments in static fields and starts this activity. onCreate hands
 * the intent to the WeiXinAPICall singleton, with this activity as event handler. onStart copies
 * the saved fields into that singleton, issues the request and finishes the activity. onResp
 * reloads the saved web view on success, passes the error code to JniHelper.completedShared and
 * drops the web view reference.
 */
package com.valvinor.texas.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valvinor.texas.component.WebViewActivity;
import com.valvinor.texas.jni.JniHelper;
import com.valvinor.texas.sns.weixin.WeiXinAPICall;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/** className : WXEntryActivity
 * 
 * 微信回调接口类
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	//	登录类型
	static private int sLoginType;
	
	//	分享页面地址
	static private String sShareURL;
	
	//	分享图片名字
	static private String sPhotoName;
	
	//	平台的WebView
	static private WebViewActivity sWebViewActivity;
	
	//  页面传递参数
	static private int sRequestType;
	static private Activity sContext;
	
	static private String sTitle;
	static private String sDescription;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v( "WXEntryActivity","WXEntryActivity.onCreate");
		WeiXinAPICall.getInstance().handlerIntent( getIntent(), this );
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.v( "WXEntryActivity","WXEntryActivity.onStart");
		
		// The static fields are read here rather than from the intent, so the values from the
		// latest ShowWeiXinSendRequestView call apply.
		WeiXinAPICall.getInstance().setShareParams( sLoginType, sShareURL );
		WeiXinAPICall.getInstance().setWebViewActivity( sWebViewActivity );
		WeiXinAPICall.getInstance().setSharePhotoName( sPhotoName );
		
		WeiXinAPICall.getInstance().handler_weixin_request( sRequestType, this, sTitle, sDescription);
		
		WXEntryActivity.this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v( "WXEntryActivity","WXEntryActivity.onDestroy");
	}
	
	@Override
	public void onReq(BaseReq req) {
		Log.v( "WeChatInfo","rep info transaction = " + req.transaction);
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.v( "WeChatInfo","resp info errorcode = " + resp.errCode + " errormessage = " + resp.errStr);

		WXEntryActivity.this.finish();
		
		// Only ERR_OK reloads the page; every error code, including failures, still reaches
		// completedShared below.
		switch( resp.errCode ){
		case BaseResp.ErrCode.ERR_OK:
			
			if( sWebViewActivity != null ){
				sWebViewActivity.reloadWebView();
			}
			break;
			
		default:
			break;
		}

		JniHelper.completedShared( resp.errCode );
		// Cleared so that a later response cannot reload this page unless
		// ShowWeiXinSendRequestView supplies it again.
		sWebViewActivity = null;
	}
	
	/** 函数 : ShowWeiXinSendRequestView
	 * 
	 * @param	

		loginType			：登录类型
		shareURL			：分享页面的服务器地址
		wbView				：平台的WebView
		requestType			：请求类型
		context				：当前Activity
		photoname			：分享图片名字
		title				：标题
		description			：描述

	 * 
	 * 保存参数并跳转到本页面,由本页面发起微信请求
	 */
	static public void ShowWeiXinSendRequestView( int loginType, String shareURL, WebViewActivity wbView, int requestType, Activity context, String photoname, String title, String description ){
		sLoginType = loginType;
		sShareURL = shareURL;
		sWebViewActivity = wbView;
		sRequestType = requestType;
		sPhotoName = photoname;
		sTitle = title;
		sDescription = description;
		
		Intent intent = new Intent();
		intent.setClass(context, WXEntryActivity.class);
		context.startActivity( intent );
	}
}
