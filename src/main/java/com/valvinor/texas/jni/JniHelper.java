/*
 * Native entry points that Java code calls to reach the game's native side: billing and payment
 * results, login and sharing outcomes, safe-box input, music, dialogs, chat, banners, and queries
 * such as the user id, app id and pay base URL. All of them are static with no body, so the native
 * library that defines them must be loaded before any call, or the call throws
 * UnsatisfiedLinkError.
 */
package com.valvinor.texas.jni;

import com.valvinor.texas.valueobject.Friend;

import java.util.List;

public class JniHelper {
    /**
     * Platform codes 2, 3 and 4; per the comments below, these are the values passed to
     * completedShared and onAuthSuccess.
     */
    public static final int PLATFROM_SINA = 2;
    public static final int PLATFORM_QQ = 3;
    public static final int PLATFORM_FACEBOOK = 4;
    
    public static native void googlePaySuccessCallback(String productID, String purchaseToken, String orderID);
    /**
     * ValvinorIabHelper calls this only from a successful setup, always with true.
     */
    public static native void googleIabSetupSuccessCallback(boolean success);
    public static native void pandaPayCallBack(int status);
    /**
     * Values come back from native code; Java holds no copy of them.
     */
    public static native int getUserID();
    public static native void setMusicEable(int status);
    public static native void closeMusicProcces();
    
    public static native void loginPlatformResult(int result, String nickName);
    public static native void onQQaddweiboresult(int result, int type, String nickName);
    public static native void notifySafeBoxInputEvent(int type);
    public static native void notifySafeBoxInputBackSpaceEvent(int index);
    public static native void returnFirstPage();
    /*  显示好友列表 */
    public static native void showFriendlist(int type, List<Friend> fuser);
    public static native void loginGame();
    public static native void restartGame();
    //网络异常时给用户提示用
	public static native void networkLost();
	//调出提示信息
	public static native void showAlter(String text);
	//调出充值界面函数
	public static native void openChargeDialog();
	//填充图片
	public static native void reloadPhoto(String photoPath, int index);
	
	public static native void startEdit();
	/**
	 * 动态获取get_appid字符串
	 */
	public static native String getAppId();
	public static native String getAppKey();
	
	public static native void addReward(int amount);
	public static native void completedShared(int platformType);	//PlATFORM_FACEBOOK, PLATFROM_SINA
	
	public static native void closeAllDialog();
	public static native void showExpressCharge();
	
	/** 通知完成授权流程 type = PLATFROM_SINA or QQ**/
	public static native void onAuthSuccess(int type);
	
	public static native void closeChatLayer();
	
	/***
	 * Used for PayPal
	 * @param token
	 */
	public static native void setPayPalToken(String token);
	
	public static native void sendMessage(String text);
	
	/** JNI 部分函数提取*/
	public static native void closeBannerWebView();
	public static native void openBannerWebView(String bannerPath, String url);
	public static native String getGooglePlayPayBaseUrl();
	/**
	 * Records a payment outcome as an int status paired with a string.
	 */
	public static native void recordPayResult(int i, String pay);
	
	public static native void setChannelId(String channelId);

    /**
     * All QQ credentials arrive as strings, including the expiry, so native code has to parse
     * expiresIn itself.
     */
    public static native void onQQBindSuccess(String openId, String accessToken, String payToken, String expiresIn);
    public static native void loginSinaWeiboOK(int code, String accessToken,String expiresIn);
    public static native void loginMaoPaoSuccess(String mpname, String mploginid, String mpheadeurl, String mpsex);
}
