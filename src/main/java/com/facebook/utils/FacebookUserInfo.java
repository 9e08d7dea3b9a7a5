package com.facebook.utils;

/**
 * A Facebook user as handed to the game: id and display name.
 */
public class FacebookUserInfo {
	public String fb_id;
	public String fb_name;
}
