// Stand-in for the WeChat (Tencent mm) SDK API handle. The constants name the WeChat package and the
// intent extras this stand-in uses to send requests and to read responses.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	String WX_PACKAGE = "com.tencent.mm";

	// extras of the request intent sent to WeChat
	String EXTRA_TRANSACTION = "transaction";
	String EXTRA_SCENE = "scene";
	String EXTRA_TITLE = "title";
	String EXTRA_DESCRIPTION = "description";
	String EXTRA_WEBPAGE_URL = "webpageUrl";
	String EXTRA_THUMB_DATA = "thumbData";

	// extras of a response intent coming back (the transaction uses EXTRA_TRANSACTION)
	String EXTRA_ERR_CODE = "errCode";
	String EXTRA_ERR_STR = "errStr";

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
