/*
 * Turns static calls made anywhere in the app into Handler messages, so the Facebook work runs on
 * the thread that called prepare. prepare must run first: it gives the activity to
 * FacebookInterfaces and creates mHandler, and until then every static sender throws
 * NullPointerException on mHandler. String arguments travel in msg.obj and are parsed in
 * handleMessage.
 */
package com.facebook.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Facebook 请求接口类
 * 
 * 说明：此类需要引用
 */
public class FacebookRequests {
	/**
	 * Static so the static senders can reach it; each prepare call replaces it, and messages then
	 * go to the thread of the latest call.
	 */
	private static Handler mHandler = null;
	private Activity mActivity = null;
	
	public FacebookRequests(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * 准备Facebook Handle的消息接收器（消息被发送到当前的active Activity：主Activity）
	 * 注：必须在与Facebook有关联的Activity中调用
	 * （具体的facebook操作在active activity的消息接收对列里实现）
	 */
	public void prepare()
	{
		FacebookInterfaces.shareInterface().setActivity(mActivity);
		// A Handler built with no Looper argument binds to the calling thread's Looper, so prepare
		// must run on a thread that has one, such as the UI thread.
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)	{
					case FacebookRequestType.LOGIN:
						FacebookInterfaces.shareInterface().login();
						break;
					case FacebookRequestType.LOGOUT:
						FacebookInterfaces.shareInterface().logout();
						break;
					case FacebookRequestType.LOAD_SELF_INFO:
						FacebookInterfaces.shareInterface().loadSelfInfo();
						break;
					case FacebookRequestType.LOAD_FRIENDS:
						FacebookInterfaces.shareInterface().loadFriends();
						break;
					case FacebookRequestType.SEND_INVITED:
					{
						// 格式：内容||id1&id2&...
						String params = (String)msg.obj;
						String content,fb_ids;
						// Splits at the first '||' only, so "Join me||11&22" gives the content
						// "Join me" and the ids "11&22". Without '||' the whole string becomes the
						// message and no recipients are set.
						if(params.contains("||"))
						{
							content = params.split("\\|\\|", 2)[0];
							fb_ids = params.split("\\|\\|", 2)[1];
						}
						else
						{
							content = params;
							fb_ids = "";
						}
						FacebookInterfaces.shareInterface().sendInviteRequestWithParams(content,fb_ids);
						break;
					}
					case FacebookRequestType.POST_FEED:
						FacebookInterfaces.shareInterface().postFeedWithParams((String)msg.obj);
						break;
					case FacebookRequestType.AUTH_PUBLISH:
						FacebookInterfaces.shareInterface().authPublish();
						break;
					case FacebookRequestType.POST_FEED_FROM_WEB:
						Log.v("Do:shareFB", msg.obj.toString());
						FacebookInterfaces.shareInterface().postFeedFromWebWithParams((String)msg.obj);
						break;
					}
			}
		};
	}
	
	/**
	 * 以下为具体接口，直接调用就可以了
	 */
	public static void loginFacebook()
	{
		Message msg = new Message();
		msg.what = FacebookRequestType.LOGIN;
		mHandler.sendMessage(msg);
	}
	
	public static void loadSelfInfo()
	{
		Message msg = new Message();
		msg.what = FacebookRequestType.LOAD_SELF_INFO;
		mHandler.sendMessage(msg);
	}
	
	public static void loadFriends()
	{
		Message msg = new Message();
		msg.what = FacebookRequestType.LOAD_FRIENDS;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * params takes the form "content||id1&id2", which handleMessage splits apart.
	 */
	public static void sendInviteRequestWithParams(String params)	{
		Message msg = new Message();
		msg.what = FacebookRequestType.SEND_INVITED;
		msg.obj = params;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * feedParams holds five '&'-separated fields: link, picture, name, caption, description.
	 */
	public static void postFeedWigthParams(String feedParams)	{
		Message msg = new Message();
		msg.what = FacebookRequestType.POST_FEED;
		msg.obj = feedParams;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * The same five fields separated by '|', so links can carry '&' in their query strings.
	 */
	public static void postFeedFromWebWigthParams(String feedParams)	{
		Message msg = new Message();
		msg.what = FacebookRequestType.POST_FEED_FROM_WEB;
		msg.obj = feedParams;
		mHandler.sendMessage(msg);
	}
	
	public static void authPublishPermission()
	{
		Message msg = new Message();
		msg.what = FacebookRequestType.AUTH_PUBLISH;
		mHandler.sendMessage(msg);
	}
	
	public static void logoutFacebook()
	{
		Message msg = new Message();
		msg.what = FacebookRequestType.LOGOUT;
		mHandler.sendMessage(msg);
	}
}
