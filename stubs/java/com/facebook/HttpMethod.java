// Stand-in for com.facebook.HttpMethod of the Facebook Android SDK 3.
package com.facebook;

public enum HttpMethod {
	GET,
	POST
}
