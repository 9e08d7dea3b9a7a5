/*
 * Integer action codes for host requests such as showing HTML, editing text, timers, downloads,
 * notifications and toasts. Values are spread out: 1–15, 27–35, 40–43, 99 and 100. They are not
 * declared in numeric order, and every value is different, so a new code must not reuse any of
 * them.
 */
package com.valvinor.texas.jni;

public class JniCallsList {

	/** 显示html */
	public static final int HANDLER_SHOW_HTML = 1;
	/** 隐藏html */
	public static final int HANDLER_HIDE_HTML = 2;
	/** 拍照 */
	public static final int HANDLER_PICK_IMG = 3;
	/** 截屏 */
	public static final int HANDLER_CAPTURE = 4;
	/**
	 * Vibration request; it fills the gap so that codes 1 through 15 run without holes.
	 */
	public static final int HANDLER_PLAY_VIBRATE = 5;
	
	/** 更新新版本 */
	public static final int HANDLER_UPDATE_NEW_VERSION = 6;

	/** 打开二级菜单 */
	public static final int HANDLER_OPEN_WEB_PAGE = 7;

	/** 关闭二级菜单 */
	public static final int	HANDLER_CLOSE_WEB_PAGE = 8;
	
	/**  新浪用户登录*/
	public static final int HANDLER_LOGIN_SINA_WEIBO	= 9;
	/** QQ分享 打开授权界面 */
	public static final int	HANDLER_QQ_OPEN_AUTHPAGE = 10;
	/** QQ微薄加加好友 */
	public static final int	HANDLER_QQ_WEIBO_FANS = 11;
	/** QQ微薄推送 */
	public static final int HANDLER_QQ_ADD_WEIBO = 12;	
	
	
	/** 新浪加加好友  */
	public static final int HANDLER_SINA_WEIBO_FANS = 13;
	
	/** 新浪微博推送  */
	public static final int HANDLER_SINA_PUSH_WEIBO = 14;

	/** 微信发送邀请 */
	public static final int HANDLER_SEND_WEIXIN_INVITE = 15;

	/** 显示弹出输入框 */
	public static final int HANDLER_SHOW_EDIT_TEXT	= 30;
	
	/** 隐藏弹出输入框 */
	public static final int HANDLER_HIDE_EDIT_TEXT	= 31;
	
	/** 重新设置输入框窗口大小 */
	public static final int HANDLER_REHEIGHT_EDIT_TEXT	= 32;
	
	/**  设置玩家在线名称 */
	public static final int HANDLER_SET_ONLINE_NAME	= 33;
	
	/** 安全箱 读条 */
	public static final int HANDLER_START_TIMER = 34;
	/**
	 * Pairs with HANDLER_START_TIMER (34) and ends the safe-box progress timer that it starts.
	 */
	public static final int HANDLER_STOP_TIMER = 35;
	
	/** 下载资源 */
	public static final int HANDLER_LOAD_NET_RES		= 29;
	
	/** 显示通知 */
	public static final int HANDLER_SHOW_NOTIFICATION	= 28;
	
	/** 显示意见反馈页面 */
	public static final int HANDLER_SHOW_FEEDBACK_PAGE  = 27;

	/** 网络状态 监听*/
	public static final int	HANDLER_NETWORK_CHANGE_RECEIVER = 99;
	
	/** 显示 Toast */
	public static final int HANDLER_SHOW_TOAST = 100;
	
	/** 打开国家选择 */
	public static final int HANDLER_OPEN_COUNTRY_SELECTOR = 41;
	
	/** 获取国家简称 */
	public static final int HANDLER_GET_COUNTRY_LOCAL = 40;
	
	/** 下载文件 */
	public static final int	HANDLER_DOWNLOAD_FILE = 42;
	
	/** 解压文件 */
	public static final int  HANDLER_INIT_EXTMANAGER = 43;
}
