package com.facebook.utils;

import java.util.List;

/**
 * Results of the Facebook requests, handed to the native game.
 */
public class FacebookCallbacks {
	public static native void loginFBCallback(boolean success);
	public static native void loadFBSelfInfoCallback(boolean success, FacebookUserInfo userInfo);
	public static native void loadFBFriendsCallback(boolean success, List<FacebookUserInfo> friends);
	public static native void sendFBInviteCallback(boolean success);
	public static native void logoutFBCallback(boolean success);
}
