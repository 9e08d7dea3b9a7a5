/*
 * Sends WeChat share requests through a lazily created singleton that wraps the WeChat SDK handle.
 * registerApp must run before either send method, because only registerApp creates the handle and
 * the send methods use it without a null check. setShareParams chooses the share URL and thumbnail
 * file name that each later request reuses. Every request copies the thumbnail into the app cache,
 * shrinks it, and attaches it to a web-page message aimed at a chat session or at the timeline.
 * getDes supplies description text chosen by the stored share type.
 */
package com.valvinor.texas.sns.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.valvinor.texas.TexasPoker;
import com.valvinor.texas.component.WebViewActivity;
import com.valvinor.texas.utils.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class WeiXinAPICall {
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";  
	/**
	 * Created on the first getInstance call with no locking, then reused for the life of the
	 * process.
	 */
	private static WeiXinAPICall instance;
	/**
	 * Stays null until registerApp runs and is null again after removeAppApi; handlerIntent skips
	 * a null handle, but both send methods dereference it directly.
	 */
	private IWXAPI api;
	/**
	 * Set by setShareParams and read only by getDes, where 1 selects the fixed description and any
	 * other value selects a random one.
	 */
	private int loginType = 0;
	private String shareURL = null;
	public String sharePhotoName = null;
	
	public static WeiXinAPICall getInstance()
	{
		if(instance == null)
			instance = new WeiXinAPICall();
		return instance;
	}
	
	public void registerApp(Context c)
	{
		if(api == null)
		{
		// The register result is only logged, so a failed registration still leaves a non-null
		// handle, and later registerApp calls do nothing.
		api = WXAPIFactory.createWXAPI(c, APP_ID, true);
		if(api.registerApp(APP_ID))
			Log.v("Texas", "注册成功");
		else
			Log.v("Texas", "注册失败");
		}
	}
	
	public void removeAppApi() {
		api = null;
	}

	public void handlerIntent(Intent i, IWXAPIEventHandler e)
	{
		if(api != null)
			api.handleIntent(i, e);
	}
	
	public void init_api(Context c) {
	}

	/**
	 * 0 sends to a chat session and any other value posts to the timeline.
	 */
	public void handler_weixin_request(int jsParamValue, Activity currentActivity, String title, String des) {
		if(jsParamValue == 0)
			send_request_friends(currentActivity, title, des);
		else
			share_to_timeline(currentActivity, title, des);
	}
	
	public void setWebViewActivity(WebViewActivity activity) {
	}
	
	/**
	 * For example, (0, "") stores the default URL and "icon.png", while (1, null) stores a null
	 * URL and "shareol_icon.png".
	 */
	public void setShareParams(int shareType,String shareUrl) {
		loginType = shareType;
		if(shareType == 0)
		{
			if(shareUrl != null && !shareUrl.isEmpty())
				shareURL = shareUrl;
			else
				shareURL = "http://game.example/m/";
		}
		else
			shareURL = shareUrl;
		
		if(shareType == 0)
			sharePhotoName = "icon.png";
		else
			sharePhotoName = "shareol_icon.png";
	}
	
	public void share_to_timeline(Activity currentActivity, String title, String des) {
		init_api(currentActivity);
		// A missing app is reported before an unsupported version, and no request is sent in
		// either case.
		if (!api.isWXAppInstalled()) {
			TexasPoker.showToast("未安装微信，请先安装微信", Toast.LENGTH_LONG);
		} else if(!api.isWXAppSupportAPI()){
			TexasPoker.showToast("当前版本微信不支持使用该功能，请使用最新版本微信", Toast.LENGTH_LONG);
		}
		else
		{
			WXAppExtendObject appdata = new WXAppExtendObject();
			String path = getFilePath(currentActivity, sharePhotoName);
			appdata.extInfo = "com.valvinor.texas.MainActivity";
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareURL;
			WXMediaMessage message = new WXMediaMessage();
			message.setThumbImage(Util.extractThumbNail(path, 150, 150, true));
			message.title = title;
			message.description = des;
			message.mediaObject = webpage;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds labels the request so the SDK can match it to its
			// response.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = message;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
			Log.v("Texas", "Send api request");
			return;
		}
		
	}

	/**
	 * A null or empty name is ignored, so the previous name stays in effect.
	 */
	public void setSharePhotoName(String sharePhotoName) {
		if(sharePhotoName != null && !sharePhotoName.isEmpty())
			this.sharePhotoName = sharePhotoName;
	}
	
	public void send_request_friends(Activity currentActivity, String title, String des) {
		init_api(currentActivity);
		if (!api.isWXAppInstalled()) {
			TexasPoker.showToast("未安装微信，请先安装微信", Toast.LENGTH_LONG);
		} else if(!api.isWXAppSupportAPI()){
			TexasPoker.showToast("当前版本微信不支持使用该功能，请使用最新版本微信", Toast.LENGTH_LONG);
		}
		else
		{
			String path = getFilePath(currentActivity, sharePhotoName);
			
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareURL;
			WXMediaMessage message = new WXMediaMessage();
			message.setThumbImage(Util.extractThumbNail(path, 150, 150, true));
			message.title = title;
			message.description = des;
			message.mediaObject = webpage;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = message;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
			Log.v("Texas", "Send api request");
			return;
		}
		
	}


	public void send_request_with_icon(Activity activity, String title, String des, String icon_name)
	{
		// The name is assigned without the null or empty check that setSharePhotoName applies, and
		// it stays in effect for later shares.
		sharePhotoName = icon_name;
		send_request_friends(activity, title, des);
	}


	public String getDes()
	{
		String des = "";
		
		if(loginType == 1)
			des = "我刚在「口袋德州扑克」中分享了一局牌局。";
		else
		{
			String dess[] = new String[4];
			dess[0] = "这款德州扑克内容丰富、体验流畅、还是竖版的太好玩了！你也快来玩吧！";
			dess[1] = "亲，我在玩目前最流行的一款扑克游戏，你也快加入一起玩吧！";
			dess[2] = "口袋德州扑克内容丰富、体验流畅、竖版操作，难得的佳作，快来一起体验吧！";
			dess[3] = "这个我必须要推荐给你，太好玩了。快下载和我一起玩吧。";
			// Math.random() lies in [0,1), so the int lies in 0..999 and the remainder in 0..3;
			// for example, 0.4567 gives 456, and 456 % 4 = 0 selects dess[0].
			int index = (int) (Math.random() * 1000) % 4;
			des = dess[index];
		}
			
		return des;
	}
	
	private String getFilePath(Context cx, String sharePhotoName) {
		File file;
		// the share icon is copied into the cache dir once
		file = new File(cx.getCacheDir() + "/" + sharePhotoName);
		// A cached copy is reused as it stands, so a changed source icon with the same name is not
		// copied again.
		if (!file.exists()) {
			try {
				byte[] buffer;
				// "0" is the complete package, which ships the icon in its assets
				if(TexasPoker.get_package_type() == "0")
				{
					InputStream inputStream = cx.getAssets().open(sharePhotoName);
					final int size = inputStream.available();
					buffer = new byte[size];
					inputStream.read(buffer);
					inputStream.close();
				}
				else
				{
					// This branch always reads icon.png from the app's data directory, whatever
					// sharePhotoName holds, and caches those bytes under sharePhotoName.
					File f = new File(cx.getFilesDir().getParent()+File.separator+"icon.png");
					FileInputStream fis = new FileInputStream(f);
					final int size = fis.available();
					buffer = new byte[size];
					fis.read(buffer);
					fis.close();
				}
				
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(buffer);
				fos.close();
			} catch (Exception e) {
				// Any I/O failure is rethrown unchecked, so the calling share method stops before
				// it builds a request.
				throw new RuntimeException(e);
			}
		}
		return file.getPath();
	}
}
