/*
 * Posts a message to the Cocos2d-x GL surface's event queue, so the native call runs on its
 * rendering thread. Only reloadPhoto is acted on; other types are ignored.
 */
package com.valvinor.texas.jni;

import com.valvinor.texas.jni.vo.JNICallMessage;
import com.valvinor.texas.jni.vo.JNICallReloadPhotoObject;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class UIThreadCalls {
	public static void JNICallInUIThread (final  JNICallMessage msg){
		Cocos2dxGLSurfaceView.getInstance().queueEvent( new Runnable() {
			@Override
			public void run() {
				switch ( msg.msgType) {
				case JNICallMessage.reloadPhoto:{
					// The payload must be a JNICallReloadPhotoObject, or this cast throws.
					JNICallReloadPhotoObject photoObject = (JNICallReloadPhotoObject) msg.object;
					JniHelper.reloadPhoto(photoObject.photoPath, photoObject.index);
				}
					break;
				default:
					break;
				}
			}
		});
	}
}
