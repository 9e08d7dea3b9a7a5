// Stand-in for the WeChat (Tencent mm) SDK factory. The handle it makes talks to WeChat through
// plain intents: requests go out as extras to the WeChat package, responses come back as extras.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public final class WXAPIFactory {
	private WXAPIFactory() {
	}

	/** The app id is checked by registerApp; checkSignature is accepted and ignored. */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context);
	}

	private static class Api implements IWXAPI {
		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		/** Fails for a null or empty id. */
		public boolean registerApp(String appId) {
			return appId != null && !appId.isEmpty();
		}

		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		public boolean isWXAppSupportAPI() {
			return isWXAppInstalled();
		}

		public boolean sendReq(BaseReq req) {
			Intent intent = new Intent();
			intent.setPackage(WX_PACKAGE);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_TRANSACTION, req.transaction);
			if (req instanceof SendMessageToWX.Req) {
				SendMessageToWX.Req send = (SendMessageToWX.Req) req;
				intent.putExtra(EXTRA_SCENE, send.scene);
				WXMediaMessage message = send.message;
				if (message != null) {
					intent.putExtra(EXTRA_TITLE, message.title);
					intent.putExtra(EXTRA_DESCRIPTION, message.description);
					intent.putExtra(EXTRA_THUMB_DATA, message.thumbData);
					if (message.mediaObject instanceof WXWebpageObject)
						intent.putExtra(EXTRA_WEBPAGE_URL, ((WXWebpageObject) message.mediaObject).webpageUrl);
				}
			}
			context.startActivity(intent);
			return true;
		}

		/** Handles only intents carrying a response, i.e. an EXTRA_ERR_CODE extra. */
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (!intent.hasExtra(EXTRA_ERR_CODE))
				return false;
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
