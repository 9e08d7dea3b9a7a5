/*
 * Sets up the analytics library through SDKStarter first, then prepares a JniCalls bound to the
 * context, which must be a TexasPoker or the cast throws.
 */
package com.valvinor.texas.manager;

import android.content.Context;

import com.valvinor.texas.TexasPoker;
import com.valvinor.texas.jni.JniCalls;

public class GameStarter {

	public static void init(Context context) {
		
		SDKStarter.start(context);		
		
		JniCalls jc = new JniCalls((TexasPoker)context);
		jc.prepare();
		
	}
	
}
