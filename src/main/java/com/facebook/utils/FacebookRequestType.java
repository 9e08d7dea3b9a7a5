/*
 * Message codes that FacebookRequests stores in Message.what and switches on to pick a
 * FacebookInterfaces operation; every value must be distinct.
 */
package com.facebook.utils;

/**
 * Facebook 请求类型定义
 */
public class FacebookRequestType {
	public static final int LOGIN = 0;
    public static final int LOGOUT = 1;
    public static final int LOAD_SELF_INFO = 2;
    public static final int LOAD_FRIENDS = 3;
    public static final int SEND_INVITED = 4;
    public static final int POST_FEED = 5;
    public static final int AUTH_PUBLISH = 6;
    public static final int POST_FEED_FROM_WEB = 7;
}
