package com.facebook.utils;

/**
 * 定义第三方接口回调
 */
public interface FaceBookUserInterface {
	// 加载用户信息回调
	public void FBGetUserInfo(FacebookUserInfo fb_userinfo, final String fb_userid,final String fb_username);

	// 登录回调
	public void loginFBCompleted(final boolean ret);
}
