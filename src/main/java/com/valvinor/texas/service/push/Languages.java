/*
 * Holds the localized text fragments that NotificationDispatcher joins into notification titles
 * and bodies. Every field stays null until init_strs reads it from string resources, so init_strs
 * must run before any dispatch. If it has not, string concatenation inserts the literal "null".
 */
package com.valvinor.texas.service.push;

import android.content.Context;
import android.content.res.Resources;

import com.valvinor.texas.R;

public class Languages
{
	public String					TYPE_INVITE_TITLE_END 			= null;
	public String					TYPE_INVITE_CONTENT 			= null;
	
	public String					TYPE_REWARD_TITLE 				= null;
	public String					TYPE_REWARD_CONTENT_START 		= null;
	public String					TYPE_REWARD_CONTENT_END 		= null;
	
	public String					TYPE_ADD_FRIEND_TITLE_END 		= null;
	public String					TYPE_ADD_FRIEND_CONTENT_START 	= null;
	public String					TYPE_ADD_FRIEND_CONTENT_END 	= null;

	private Context					mContext						= null;
	
	/**
	 * Keeps the context only so that init_strs can reach its resources later.
	 */
	public Languages(Context context)
	{
		mContext = context;
	}
	
	/**
	 * Each call reads the strings again and overwrites every field, so the values follow whatever
	 * resource configuration is current at that time.
	 */
	public void init_strs()
	{
		Resources res = mContext.getResources();
		
		TYPE_INVITE_TITLE_END		= res.getString(R.string.invite_title_end);
		TYPE_INVITE_CONTENT			= res.getString(R.string.invite_content);
		
		TYPE_REWARD_TITLE 			= res.getString(R.string.reward_title);
		TYPE_REWARD_CONTENT_START 	= res.getString(R.string.reward_content_start);
		TYPE_REWARD_CONTENT_END 	= res.getString(R.string.reward_content_end);
		
		TYPE_ADD_FRIEND_TITLE_END 		= res.getString(R.string.addfriend_title_end);
		TYPE_ADD_FRIEND_CONTENT_START 	= res.getString(R.string.addfriend_content_start);
		TYPE_ADD_FRIEND_CONTENT_END 	= res.getString(R.string.addfriend_content_end);
	}
	
}
