// Stand-in for Facebook's Graph API servers, used by the stand-in of the Facebook Android SDK 3:
// an in-memory graph that a run or test fills.
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user, friends, granted permissions, posted feed items and shown dialogs.
 */
public class Graph {
	/** The signed-in user; a null userId means there is no user. */
	public static String userId = null;
	public static String userName = null;
	/** Friends of the user, id to name, in the order they are answered. */
	public static final Map<String, String> friends = new LinkedHashMap<String, String>();
	/** Permissions granted to the app. */
	public static final List<String> permissions = new ArrayList<String>();
	/** Bundles POSTed to "me/feed", oldest first. */
	public static final List<Bundle> feed = new ArrayList<Bundle>();
	/** WebDialogs shown, oldest first. */
	public static final List<ShownDialog> dialogs = new ArrayList<ShownDialog>();

	public static class ShownDialog {
		public final String action;
		public final Bundle params;

		public ShownDialog(String action, Bundle params) {
			this.action = action;
			this.params = params;
		}
	}

	/** Empties the graph and forgets the active session. */
	public static void reset() {
		userId = null;
		userName = null;
		friends.clear();
		permissions.clear();
		feed.clear();
		dialogs.clear();
		Session.active = null;
	}
}
