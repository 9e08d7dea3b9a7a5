// Stand-in for com.facebook.widget.WebDialog of the Facebook Android SDK 3. Showing the dialog
// records it in the Graph and completes it at once.
package com.facebook.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Graph;
import com.facebook.Session;

public class WebDialog extends Dialog {
	private final String action;
	private final Bundle params;
	private final OnCompleteListener listener;

	public interface OnCompleteListener {
		public void onComplete(Bundle values, FacebookException error);
	}

	private WebDialog(Context context, String action, Bundle params, OnCompleteListener listener) {
		super(context);
		this.action = action;
		this.params = params;
		this.listener = listener;
	}

	/** Shows the dialog, records it in the Graph and completes it with a "request" id. */
	@Override
	public void show() {
		super.show();
		Graph.dialogs.add(new Graph.ShownDialog(action, params));
		if (listener != null) {
			Bundle values = new Bundle();
			values.putString("request", String.valueOf(Graph.dialogs.size()));
			listener.onComplete(values, null);
		}
	}

	public static class Builder {
		private final Activity activity;
		private final String action;
		private final Bundle params;
		private OnCompleteListener listener = null;

		public Builder(Activity activity, Session session, String action, Bundle params) {
			this.activity = activity;
			this.action = action;
			this.params = params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(activity, action, params, listener);
		}
	}
}
