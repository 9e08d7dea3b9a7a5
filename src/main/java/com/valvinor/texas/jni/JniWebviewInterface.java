/*
 * Lazily creates one shared instance and returns it; the class holds no fields or behaviour beyond
 * that.
 */
package com.valvinor.texas.jni;

public class JniWebviewInterface {

	private static JniWebviewInterface mInstance = null;
	
	public static JniWebviewInterface shareInterface(){
		if(mInstance == null){
			mInstance = new JniWebviewInterface();
		}
		return mInstance;
	}
}
