// Stand-in for com.facebook.FacebookException of the Facebook Android SDK 3.
package com.facebook;

public class FacebookException extends RuntimeException {
}
