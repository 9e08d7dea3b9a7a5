// Stand-in for the WeChat (Tencent mm) SDK media message: title, description, media object and thumbnail.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
	/** Implemented by the objects a message can carry. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;
	/** The thumbnail as PNG bytes, or null when none is set. */
	public byte[] thumbData;

	public void setThumbImage(Bitmap bmp) {
		if (bmp == null) {
			thumbData = null;
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		thumbData = out.toByteArray();
	}
}
