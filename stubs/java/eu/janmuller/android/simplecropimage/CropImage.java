// Stand-in for the simplecropimage library's CropImage activity. It shows nothing: it crops the
// centred region of the given aspect ratio from the image file, writes it back in place and finishes.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
	public static final String IMAGE_PATH = "image-path";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		String path = in.getStringExtra(IMAGE_PATH);
		Bitmap src = path == null ? null : BitmapFactory.decodeFile(path);
		if (src == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		int aspectX = in.getIntExtra("aspectX", 1);
		int aspectY = in.getIntExtra("aspectY", 1);
		// the largest aspectX:aspectY region that fits, centred
		int w = src.getWidth();
		int h = src.getHeight();
		int cw = w;
		int ch = (int) ((long) w * aspectY / aspectX);
		if (ch > h) {
			ch = h;
			cw = (int) ((long) h * aspectX / aspectY);
		}
		cw = Math.max(1, cw);
		ch = Math.max(1, ch);
		Bitmap cropped = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);

		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		Intent result = new Intent();
		result.putExtra(IMAGE_PATH, path);
		setResult(RESULT_OK, result);
		finish();
	}
}
