/*
 * Lazily creates one shared instance and returns it; the class holds no state or behaviour of its
 * own.
 */
package com.valvinor.texas.jni;

public class JniCommonInterface {
	private static JniCommonInterface mInstance = null;
	
	public static JniCommonInterface shareInterface(){
		if(mInstance == null){
			mInstance = new JniCommonInterface();
		}
		return mInstance;
	}
}
