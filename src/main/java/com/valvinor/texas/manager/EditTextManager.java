/*
 * Keeps text fields, one per integer tag, in a full-screen layer added over the activity's
 * content. init() must run on the UI thread, and before the work of any notify call runs, since
 * every posted step uses the layer. Each notify call posts its change to the main looper and
 * returns at once; only getTextContentByTag reads directly.
 */
package com.valvinor.texas.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Text fields kept by tag over the game view. init() runs on the UI thread and adds the layer the
 * fields live in; the notify calls come from the game's thread and do their work on the UI thread.
 */
public class EditTextManager {

	private final Context context;
	/**
	 * Bound to the main looper, so every posted change runs on the UI thread whatever thread makes
	 * the call.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private final SparseArray<EditText> editTexts = new SparseArray<EditText>();
	private FrameLayout layer = null;

	public EditTextManager(Context context) {
		this.context = context;
	}

	public void init() {
		// A second init() adds no second layer.
		if (layer == null) {
			layer = new FrameLayout(context);
			((Activity) context).addContentView(layer, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/** Answers at once, on the caller's thread; "" for a tag without a field. */
	public String getTextContentByTag(int tag) {
		// Reads without posting, so it does not yet see a set or clear that was posted but has not
		// run.
		EditText edit = editTexts.get(tag);
		return edit == null ? "" : edit.getText().toString();
	}

	public void notifyShowEditText(final int tag) {
		uiHandler.post(new Runnable() {
			public void run() {
				// A repeated show for a tag keeps the existing field and its text.
				if (editTexts.get(tag) != null)
					return;
				EditText edit = new EditText(context);
				edit.setTag(tag);
				edit.setSingleLine();
				editTexts.put(tag, edit);
				layer.addView(edit, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		});
	}

	public void notifyRemoveEditText(final int tag) {
		uiHandler.post(new Runnable() {
			public void run() {
				EditText edit = editTexts.get(tag);
				if (edit != null) {
					layer.removeView(edit);
					// The tag is dropped as well, so a later show for it creates a new field.
					editTexts.remove(tag);
				}
			}
		});
	}

	public void notifyRemoveAll() {
		uiHandler.post(new Runnable() {
			public void run() {
				// Clears the whole layer and the map, so the next show of any tag starts fresh.
				layer.removeAllViews();
				editTexts.clear();
			}
		});
	}

	public void notifyClearTextContent(int tag) {
		// Clearing is setting the text to an empty string, posted the same way.
		notifySetContentByTag(tag, "");
	}

	public void notifySetContentByTag(final int tag, final String content) {
		uiHandler.post(new Runnable() {
			public void run() {
				EditText edit = editTexts.get(tag);
				if (edit != null)
					edit.setText(content);
			}
		});
	}

	public void notifySetHintContentByTag(final int tag, final String content) {
		uiHandler.post(new Runnable() {
			public void run() {
				EditText edit = editTexts.get(tag);
				if (edit != null)
					edit.setHint(content);
			}
		});
	}

	public void notifyRequestFocus(final int tag) {
		uiHandler.post(new Runnable() {
			public void run() {
				EditText edit = editTexts.get(tag);
				if (edit != null)
					edit.requestFocus();
			}
		});
	}

	public void notifySetVisible(final int tag) {
		uiHandler.post(new Runnable() {
			public void run() {
				EditText edit = editTexts.get(tag);
				if (edit != null)
					edit.setVisibility(View.VISIBLE);
			}
		});
	}

	public void notifySetInvisible(final int tag) {
		uiHandler.post(new Runnable() {
			public void run() {
				EditText edit = editTexts.get(tag);
				if (edit != null)
					edit.setVisibility(View.INVISIBLE);
			}
		});
	}
}
