/*
 * Pairs a type code with an untyped payload, built through create(). Codes 0–10 are named after
 * native calls, but UIThreadCalls reads only reloadPhoto, whose payload must be a
 * JNICallReloadPhotoObject.
 */
package com.valvinor.texas.jni.vo;

public class JNICallMessage {
	public int msgType;
	public Object object;
	
	public static JNICallMessage create(int msg, Object obj){
		JNICallMessage msgObject = new JNICallMessage();
		msgObject.msgType = msg;
		msgObject.object = obj;
		return msgObject;
	}
	
	public static final int TEST = 0;
	public static final int reloadPhoto = 1;
	public static final int loginPlatformResult = 2;
	public static final int googleIabSetupSuccessCallback = 3;
	public static final int googlePaySuccessCallback = 4;
	public static final int closeMusicProcces = 5;
	public static final int setPayPalToken = 6;
	public static final int showAlter = 7;
	public static final int sendMessage = 8;
	public static final int closeChatLayer = 9;
	public static final int startEdit = 10;
}
