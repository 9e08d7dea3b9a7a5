// Stand-in for com.facebook.Request of the Facebook Android SDK 3. Requests are answered from the
// in-memory Graph: GET "me", GET "me/friends" and POST "me/feed"; anything else, or a request
// without an open session, answers an error.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public interface Callback {
		public void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		public void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		public void onCompleted(List<GraphUser> users, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	/** Answers the signed-in user, or null with an error. */
	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				GraphUser user = null;
				if (response.getError() == null) {
					user = new GraphUser(response.getGraphObject().getInnerJSONObject());
				}
				if (callback != null) {
					callback.onCompleted(user, response);
				}
			}
		});
	}

	/** Answers the user's friends, or null with an error. */
	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(session, "me/friends", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				List<GraphUser> users = null;
				if (response.getError() == null) {
					users = new ArrayList<GraphUser>();
					JSONArray data = response.getGraphObject().getInnerJSONObject().optJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						users.add(new GraphUser(data.optJSONObject(i)));
					}
				}
				if (callback != null) {
					callback.onCompleted(users, response);
				}
			}
		});
	}

	public static RequestAsyncTask executeBatchAsync(Request... requests) {
		// Unlike the SDK, whose RequestAsyncTask runs the requests in the background and returns
		// at once, this stub runs every request and its callback before returning.
		return new RequestAsyncTask(requests).execute();
	}

	/** Answers this request from the Graph and hands the response to the callback. */
	void run() {
		Response response = answer();
		if (callback != null) {
			callback.onCompleted(response);
		}
	}

	private Response answer() {
		boolean me = httpMethod == HttpMethod.GET && "me".equals(graphPath);
		boolean friends = httpMethod == HttpMethod.GET && "me/friends".equals(graphPath);
		boolean feed = httpMethod == HttpMethod.POST && "me/feed".equals(graphPath);
		if (!me && !friends && !feed) {
			// Any graph path or method other than these three gets an error answer here, while the
			// SDK sends the request to the server.
			return error("Unsupported request: " + httpMethod + " " + graphPath);
		}
		if (session == null || !session.isOpened()) {
			return error("No open session");
		}
		if (Graph.userId == null) {
			return error("No user is signed in");
		}
		try {
			JSONObject result;
			if (me) {
				result = user(Graph.userId, Graph.userName);
			} else if (friends) {
				JSONArray data = new JSONArray();
				for (Map.Entry<String, String> friend : Graph.friends.entrySet()) {
					data.put(user(friend.getKey(), friend.getValue()));
				}
				result = new JSONObject().put("data", data);
			} else {
				Graph.feed.add(parameters);
				// The post id comes from the user id and the feed's new size, so the third post of
				// user 5 gets "5_3".
				result = new JSONObject().put("id", Graph.userId + "_" + Graph.feed.size());
			}
			return new Response(new GraphObject(result), null);
		} catch (JSONException e) {
			return error(e.getMessage());
		}
	}

	private static JSONObject user(String id, String name) throws JSONException {
		return new JSONObject().put("id", id).put("name", name);
	}

	private static Response error(String message) {
		return new Response(null, new FacebookRequestError(message));
	}
}
