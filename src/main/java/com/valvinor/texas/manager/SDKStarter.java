package com.valvinor.texas.manager;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class SDKStarter {

	/**
	 * Configures analytics. Launches within 5 * 60 * 1000 = 300000 ms of each other count as one
	 * session.
	 */
	public static void start(Context context){
		// Umeng SDK Debug 模式
		MobclickAgent.setDebugMode(true);
		
		//Umeng 会在 5 分钟钟内相同的 sessionId 统计为同一次启动。超过了 5 分钟重新统计为一次新的启动
		MobclickAgent.setSessionContinueMillis(5 * 60 * 1000);
	    
	    MobclickAgent.updateOnlineConfig(context);
	}
	
}
