// Stand-in for the WeChat (Tencent mm) SDK app extension media object.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;
}
