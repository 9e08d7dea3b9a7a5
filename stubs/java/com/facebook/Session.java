// Stand-in for com.facebook.Session of the Facebook Android SDK 3. Login and permission requests
// are granted at once against the in-memory Graph.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Session {
	static Session active = null;

	private SessionState state = SessionState.CREATED;
	private StatusCallback callback = null;

	public interface StatusCallback {
		public void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback = null;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		private final List<String> permissions;
		private StatusCallback callback = null;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}

		public NewPermissionsRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static Session getActiveSession() {
		return active;
	}

	/** Opens a new session, makes it the active one and reports OPENING, then OPENED, to the callback. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session();
		active = session;
		session.open(callback);
		return session;
	}

	public void openForRead(OpenRequest request) {
		open(request.callback);
	}

	private void open(StatusCallback callback) {
		this.callback = callback;
		state = SessionState.OPENING;
		if (callback != null) {
			callback.call(this, state, null);
		}
		state = SessionState.OPENED;
		if (callback != null) {
			callback.call(this, state, null);
		}
	}

	/** Login and permission flows finish at once, so no result is ever left to finish here. */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(Graph.permissions);
	}

	/** Grants the requested permissions in the Graph and reports to the request's callback. */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		for (String permission : request.permissions) {
			if (!Graph.permissions.contains(permission)) {
				Graph.permissions.add(permission);
			}
		}
		state = SessionState.OPENED_TOKEN_UPDATED;
		if (request.callback != null) {
			request.callback.call(this, state, null);
		}
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		if (callback != null) {
			callback.call(this, state, null);
		}
	}
}
