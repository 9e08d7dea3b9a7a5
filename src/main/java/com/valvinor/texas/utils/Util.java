package com.valvinor.texas.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Util {

	/**
	 * Reads the image at path and scales it to width x height. With crop the image is scaled to
	 * cover the box and the centre is cut out; without it the whole image is stretched. Returns
	 * null when the file can't be read.
	 */
	public static Bitmap extractThumbNail(String path, int height, int width, boolean crop) {
		Bitmap source = BitmapFactory.decodeFile(path);
		if (source == null)
			return null;
		if (!crop)
			return Bitmap.createScaledBitmap(source, width, height, true);
		float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
		int scaledWidth = Math.max(width, Math.round(source.getWidth() * scale));
		int scaledHeight = Math.max(height, Math.round(source.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
		return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
	}
}
