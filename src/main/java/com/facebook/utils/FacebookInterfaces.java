/*
 * Performs the Facebook SDK work behind one shared instance: login and logout through the active
 * Session, Graph requests for the user's own profile and friend list, an app-request dialog for
 * invites, and posts to me/feed. Results arrive asynchronously and are passed to FacebookCallbacks
 * methods instead of being returned. The static mActiveActivity, set through setActivity, is the
 * context for opening sessions, permission requests, dialogs and toasts, so it has to be set
 * before those operations run. Feed posts first check for publish_actions and, when it is missing,
 * request it and post from the permission callback once it is granted.
 */
package com.facebook.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook 具体操作实现的类
 * 
 * 说明：此类请勿直接引用，引用FacebookRequests类
 */
public class FacebookInterfaces {
    /**
     * Facebook 发消息权限常量
     */
    private final static List<String> PERMISSIONS =
            Arrays.asList("publish_actions");
	
	/**
	 * 单例类
	 */
	private static FacebookInterfaces mInstance = null; 
	
	/**
	 * Static, so every caller shares it; onActivityResult passes it to the session, so it should
	 * be the activity that started the login or permission flow.
	 */
	private static Activity mActiveActivity = null;
	
	/**
	 * single instance
	 */
	public static FacebookInterfaces shareInterface()
	{
		// Lazy creation with no locking, so the first calls should all come from one thread.
		if (mInstance == null)
		{
			mInstance = new FacebookInterfaces();
		}
		return mInstance;
	}
	
	/**
	 * 设置当前的Activity
	 */
	public void setActivity(Activity active)
	{
		mActiveActivity = active;
	}
	
	/**
	 * Has to be forwarded from the host activity's own onActivityResult so a login or permission
	 * screen can complete the session; with no active session it does nothing.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(Session.getActiveSession() != null)
			Session.getActiveSession().onActivityResult(mActiveActivity, requestCode, resultCode, data);
	}
	
	/**
	 * 回调接口
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	
	/**
	 * 登陆
	 */
	public void login() {
		Session session = Session.getActiveSession();
		// An already opened session reports success at once, with no network call. Otherwise
		// openActiveSession with allowLoginUI true may show the login screen, and the outcome
		// comes later through SessionStatusCallback.
		if(session != null && session.isOpened()){
			if (!session.isOpened()) { 
				session.openForRead(new Session.OpenRequest(mActiveActivity).setCallback(statusCallback)); 
			} else {
				FacebookCallbacks.loginFBCallback(true);
			}
		}else{
		Session.openActiveSession(mActiveActivity, true, statusCallback);
        }
		Log.i("Facebook", "login start");
	}
	
	/**
	 * 取得自己用户信息
	 */
	public void loadSelfInfo() {
		Log.i("Facebook", "load selfinfo");
		// A FacebookUserInfo is built in both branches, so on error the callback gets an empty
		// object together with false, not null.
		Request meRequest = Request.newMeRequest(Session.getActiveSession(), new Request.GraphUserCallback(){

			public void onCompleted(GraphUser user, Response response) {
				FacebookRequestError err = response.getError();
				FacebookUserInfo userinfo = new FacebookUserInfo();
				if (err == null) {
					Log.i("Facebook", "load selfinfo success");
					userinfo.fb_id = user.getId();
					userinfo.fb_name = user.getName();
					FacebookCallbacks.loadFBSelfInfoCallback(true, userinfo);
				} else {
					Log.i("Facebook", "load selfinfo failed :" + err.getErrorMessage());
					FacebookCallbacks.loadFBSelfInfoCallback(false, userinfo);
				}
			}});
		// Runs asynchronously, so loadSelfInfo returns before any result arrives.
		Request.executeBatchAsync(meRequest);
	}
	
	/**
	 * 取得自己好友信息
	 */
	public void loadFriends() {
		Log.i("Facebook", "load friends");
		Request friendsRequest = Request.newMyFriendsRequest(Session.getActiveSession(), new Request.GraphUserListCallback(){
            public void onCompleted(List<GraphUser> users, Response response) {
				FacebookRequestError err = response.getError();
				// Each GraphUser is copied into a FacebookUserInfo that keeps only the id and the
				// name. On error the callback gets an empty list with false, never null.
				List<FacebookUserInfo> userList = new ArrayList<FacebookUserInfo>();
				if (err == null) {
					Log.i("Facebook", "friends num = " + users.size());
					Iterator<GraphUser> iter = users.iterator();
					while (iter.hasNext()) {
						GraphUser user = iter.next();
						FacebookUserInfo userinfo = new FacebookUserInfo();
						userinfo.fb_id = user.getId();
						userinfo.fb_name = user.getName();
						userList.add(userinfo);
					}
					Log.i("Facebook", "friends num = " + userList.size());
					FacebookCallbacks.loadFBFriendsCallback(true, userList);
				} else {
					Log.i("Facebook", "load friends failed : " + err.getErrorMessage());
					FacebookCallbacks.loadFBFriendsCallback(false, userList);
				}}});
		Request.executeBatchAsync(friendsRequest);
	}
	
	/**
	 * 发送邀请信息(New)
	 */
	public void sendInviteRequestWithParams(String content, String fb_ids) {
		// With no active session nothing happens and no invite callback fires.
		if (Session.getActiveSession() != null){
			Bundle params = new Bundle();
			params.putString("message", content);
			// fb_ids comes in as '&'-separated ids and is joined again with commas for the 'to'
			// field, so "11&22" becomes "11,22". An empty string leaves 'to' unset.
			if(!"".equals(fb_ids))
			{
			    String[] fb_users = fb_ids.split("&");
			    params.putString("to", TextUtils.join(",", fb_users));
			}
	        showDialogWithoutNotificationBar("apprequests", params);
			Log.i("Facebook", "send request with params");

		}
	}
	
	/**
	 * Expects five '&'-separated fields in the order link, picture, name, caption, description. No
	 * field can contain '&'. Trailing empty fields are kept, so "L&P&N&&" posts an empty caption
	 * and description.
	 */
	public void postFeedWithParams(String feed_params) {
        //link picture name caption description
		String[] feedParams = feed_params.split("&", -1);
        if (Session.getActiveSession() != null){
            Bundle postParams = new Bundle();
            // A string with fewer than five fields makes these index reads throw
            // ArrayIndexOutOfBoundsException. Fields after the fifth are ignored.
            postParams.putString("link", feedParams[0]);
            postParams.putString("picture", feedParams[1]);
            postParams.putString("name",feedParams[2]);
            postParams.putString("caption",feedParams[3]);
            postParams.putString("description",feedParams[4]);

            // postFeed does the permission check, so this method only builds the bundle.
            postFeed(postParams);
        }
	}
	


	/**
	 * Same five fields, separated by '|' instead, so links can carry '&' query strings. Fields
	 * cannot contain '|', and trailing empty fields are kept in the same way.
	 */
	public void postFeedFromWebWithParams(String feed_params)
	{
        //link picture name caption description
		String[] feedParams = feed_params.split("\\|", -1);
        if (Session.getActiveSession() != null){
            Bundle postParams = new Bundle();
            postParams.putString("link", feedParams[0]);
            postParams.putString("picture", feedParams[1]);
            postParams.putString("name",feedParams[2]);
            postParams.putString("caption",feedParams[3]);
            postParams.putString("description",feedParams[4]);
            // Both feed entry points end here, so they share the same permission handling and
            // toasts.
            postFeed(postParams);
        }
	}

	/**
	 * 登出
	 */
	public void logout() {
		Session session = Session.getActiveSession();
		// A session that is already closed is left as it is.
		if (session != null && !session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
		// Success is reported every time, even when there was no session to close.
		FacebookCallbacks.logoutFBCallback(true);
		Log.i("Facebook", "logout");
	}
	
	  /**
	   * Only the invite path calls this, so completion is reported through sendFBInviteCallback:
	   * false when the dialog returns an error, true otherwise.
	   */
	  private void showDialogWithoutNotificationBar(String action, Bundle params) {
	        WebDialog dialog = new WebDialog.Builder(mActiveActivity,
	                Session.getActiveSession(),
	                action,
	                params).setOnCompleteListener(new WebDialog.OnCompleteListener() {

	                    @Override
	                    public void onComplete(Bundle values,
	                        FacebookException error) {
	                        if (error != null){
	                        	FacebookCallbacks.sendFBInviteCallback(false);
	                        } else {
	                        	FacebookCallbacks.sendFBInviteCallback(true);
	                        }
	                           
	                    }
	                })
	                .build();
	        // The dialog is built first and shown last so its window flags can be changed in
	        // between; FLAG_FULLSCREEN hides the status bar while the dialog is open.
	        Window dialog_window = dialog.getWindow();
	        dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	 
	        dialog.show();
	    }
	  
	  /**
	   * Returns true only when every element of subset is contained in superset. An empty subset
	   * returns true.
	   */
	  private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
		    for (String string : subset) {
		        if (!superset.contains(string)) {
		            return false;
		        }
		    }
		    return true;
		}
	  
	  /**
	   * Asks for publish_actions ahead of time without posting anything. Nothing happens when
	   * there is no session or when the permission is already granted.
	   */
	  public void authPublish(){
		Session session = Session.getActiveSession();
		if(session != null)
		{
	        List<String> permissions = session.getPermissions();
	        if (!isSubsetOf(PERMISSIONS, permissions)) {
	            Session.NewPermissionsRequest newPermissionsRequest = new Session
	                    .NewPermissionsRequest(mActiveActivity, PERMISSIONS);
	            session.requestNewPublishPermissions(newPermissionsRequest);
	        }
		}
	  }
	  
	/**
	 * When publish_actions is missing, the post is moved into the permission request's callback
	 * and sent only if that callback finds the permission granted. A refusal drops the post
	 * without any message to the user.
	 */
	private void postFeed(final Bundle postParams){
	        Session session = Session.getActiveSession();
	        if(session != null)
	        {
		        List<String> permissions = session.getPermissions();
		        if (!isSubsetOf(PERMISSIONS, permissions)) {
		            Session.NewPermissionsRequest newPermissionsRequest = new Session
		                    .NewPermissionsRequest(mActiveActivity, PERMISSIONS);
		            // 授权完成后再发送
		            newPermissionsRequest.setCallback(new Session.StatusCallback() {
						// Reads the permissions again from the session passed to the callback,
						// because the new grant only shows there once the request has finished.
						public void call(Session session, SessionState state,Exception exception) {
							Log.v("PUBLIS_ACTIONS", "auth feed grant");
							if (session != null) {
								List<String> permissions = session
										.getPermissions();
						        if (isSubsetOf(PERMISSIONS, permissions)) {
									Log.v("PUBLIS_ACTIONS", "auth feed grant send");
									SendFeed(postParams, session);
						        }
							}
						}});
		            session.requestNewPublishPermissions(newPermissionsRequest);
		        }else
		        {
		        	SendFeed(postParams, session);
		        }
		        // This toast appears as soon as the post has been sent or queued behind the
		        // permission request, before Facebook answers.
		        Toast.makeText(mActiveActivity, "Send completed.", Toast.LENGTH_LONG).show();
	        }
	        else
	        {
	        	Toast.makeText(mActiveActivity, "You need login FB.", Toast.LENGTH_LONG).show();
	        }
	    }
	  
	  /**
	   * Sends postParams to the me/feed edge on an AsyncTask. The outcome is only logged and is
	   * never reported through FacebookCallbacks.
	   */
	  private void SendFeed(Bundle postParams, Session session){
		  Request.Callback callback= new Request.Callback() {
		        public void onCompleted(Response response) {
		            if (null != response.getError()) {
		            	Log.i("facebook", "post feed error .." + response.getError().getErrorMessage());
		            }
		            else{
		                JSONObject graphResponse = response
		                        .getGraphObject()
		                        .getInnerJSONObject();
		                try {
		                    // The returned post id is read only to check that it is present; its
		                    // value is discarded.
		                    graphResponse.getString("id");
		                } catch (JSONException e) {
		                	Log.i("facebook", "JSON error "+ e.getMessage());
		                }
		                FacebookRequestError error = response.getError();
		                if (error != null){
		                	Log.i("facebook", "post feed error ..");
		                }else{
		                	Log.i("facebook", "post feed success ..");
		                }


		            }
		    }};

		    Request request = new Request(session, "me/feed", postParams, 
		            HttpMethod.POST, callback);

		     RequestAsyncTask task = new RequestAsyncTask(request);
		     task.execute();
	  }
	 
	/**
	 * 登陆session回调处理
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
        /**
         * An exception reports failure and returns before the session state is checked.
         */
        @Override
        public void call(Session session, SessionState state, Exception exception) {
			if (exception != null) {		
				FacebookCallbacks.loginFBCallback(false);
				Log.i("FaceBook", "FaceBook login exception : " + exception.getMessage());
				return;
			}
            if (session.isOpened()) {
				FacebookCallbacks.loginFBCallback(true);
				Log.i("FaceBook", "FaceBook session is opened");
            } else if (session.isClosed()) { // states on the way to opened report nothing
				FacebookCallbacks.loginFBCallback(false);
				Log.i("FaceBook", "FaceBook session is not opened");
            }
        }
    }
}
