/*
 * Byte codes for the two web client kinds; the clients pass these numbers to openActivityPage.
 */
package com.valvinor.texas.component;

public class WebClientType {
	public static final byte TEXAS_WEB_CLIENT = 0;
	public static final byte BANNER_WEB_CLIENT = 1;
}
