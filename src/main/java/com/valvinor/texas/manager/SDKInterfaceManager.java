package com.valvinor.texas.manager;

import com.valvinor.texas.iab.impl.GooglePlaySDKInterface;
import com.valvinor.texas.interfaces.SDKInterface;

/**
 * Holds the one SDK interface of this build, the Google Play one.
 */
public class SDKInterfaceManager {

	private static SDKInterface interfaceImpl = null;

	/**
	 * Creates the interface when there is none yet; true once it is there.
	 */
	public static boolean getSetup() {
		if (interfaceImpl == null)
			interfaceImpl = new GooglePlaySDKInterface();
		return interfaceImpl != null;
	}

	public static SDKInterface getInterfaceImpl() {
		getSetup();
		return interfaceImpl;
	}

	public static void destory() {
		interfaceImpl = null;
	}
}
