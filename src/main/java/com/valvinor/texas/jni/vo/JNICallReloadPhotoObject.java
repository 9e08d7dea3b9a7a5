/*
 * Payload for the reloadPhoto message: the image path and the index that JniHelper.reloadPhoto
 * receives.
 */
package com.valvinor.texas.jni.vo;

public class JNICallReloadPhotoObject {
	public String photoPath;
	public int index;
}
