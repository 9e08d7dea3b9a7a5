/*
 * Lazily creates a single shared instance, in the same way as the other JNI interface classes; it
 * also declares a static EditTextManager field that starts as null.
 */
package com.valvinor.texas.jni;

import com.valvinor.texas.manager.EditTextManager;

public class JniEditTextInterface {
	private static EditTextManager etm = null;
	private static JniEditTextInterface mInstance = null;
	
	public static JniEditTextInterface shareInterface(){
		if(mInstance == null){
			mInstance = new JniEditTextInterface();
		}
		return mInstance;
	}
}
