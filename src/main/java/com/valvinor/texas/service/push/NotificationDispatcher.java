/*
 * Turns one push Message into a system notification. dispatch_msg selects a builder by m_type that
 * fills m_title and m_content from the message text and the Languages fragments, then
 * showNotification posts the result. The notification plays a sound, blinks the LED and opens
 * MainActivity when tapped. An unknown type still posts a notification, with both title and
 * content null. Every notification uses id 0, so each new one replaces the one before.
 */
package com.valvinor.texas.service.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valvinor.texas.R;

public class NotificationDispatcher 
{
	private static final String TAG					= "DEBUG";
	
	/**
	 * These codes are compared against Message.m_type in dispatch_msg.
	 */
	private static final int MSG_TYPE_SERVER_DEFINED  = 0;
	private static final int MSG_TYPE_INVITE  = 1;
	private static final int MSG_TYPE_DAILY_REWARD  = 2;
	private static final int MSG_TYPE_DAILY_ADD_FRIEND  = 3;

	private Context  context;

	/**
	 * m_title and m_content are written by the dispatch_type builders and read only by
	 * showNotification.
	 */
	private Message  				m_msg 			= null;
	private String					m_title 		= null;
	private String					m_content 		= null;
	private Languages				m_lan			= null;
	
	public NotificationDispatcher(Context context, Message msg, Languages lan)
	{
		this.context = context;
		this.m_msg = msg;
		this.m_lan = lan;
	}

	// 根据消息类型分类，展示通知
	public void dispatch_msg() 
	{

		Log.e(TAG, "type = " + m_msg.m_type);
		Log.e(TAG, "msg = " + m_msg.m_msg);
		Log.e(TAG, "exter = " + m_msg.m_exter_data);

		int m_msg_type = m_msg.m_type;

		switch (m_msg_type)
		{
		case MSG_TYPE_SERVER_DEFINED:
			dispatch_type_server_defined();
			break;
		case MSG_TYPE_INVITE:
			dispatch_type_invite();
			break;
		case MSG_TYPE_DAILY_REWARD:
			dispatch_type_reward();
			break;
		case MSG_TYPE_DAILY_ADD_FRIEND:
			dispatch_type_addfriend();
			break;
		default:
			Log.e(TAG, "type error");
			break;
		}
	
		// Also runs after the default branch, where the title and content are still null.
		showNotification(m_title, m_content);
	}
	
	// message text is "title#content"
	private void dispatch_type_server_defined()
	{
		
		// Text without '#' is all title, with an empty content. For "A#B#C", the title is "A", the
		// content "B", and "C" is dropped.
		String[] title_content = m_msg.m_msg.split("#");
		
		m_title = title_content[0];
		// split drops trailing empty strings, so "A#" gives just ["A"] and an empty content. "#B"
		// gives an empty title and the content "B".
		m_content = title_content.length > 1 ? title_content[1] : "";
	}
	
	private void dispatch_type_invite()
	{
		// For a message text of X, the title becomes "X " followed by TYPE_INVITE_TITLE_END, and
		// the content is fixed.
		m_title = m_msg.m_msg + " " + m_lan.TYPE_INVITE_TITLE_END;
		m_content = m_lan.TYPE_INVITE_CONTENT;
	}

	private void dispatch_type_addfriend()
	{
		m_title = m_msg.m_msg + " " + m_lan.TYPE_ADD_FRIEND_TITLE_END;
		// The message text appears in both the title and the middle of the content, joined with
		// single spaces.
		m_content = m_lan.TYPE_ADD_FRIEND_CONTENT_START + " " + m_msg.m_msg + " " 
					+ m_lan.TYPE_ADD_FRIEND_CONTENT_END;
	}

	private void dispatch_type_reward()
	{
		m_title = m_lan.TYPE_REWARD_TITLE;
		// The start and end fragments are joined with no space, and the message text is not used.
		m_content = m_lan.TYPE_REWARD_CONTENT_START + m_lan.TYPE_REWARD_CONTENT_END;
	}
	
	private void showNotification(String title, String content) {
		
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText =  null;
		long when = System.currentTimeMillis();
		// Created with a null ticker, which is then replaced by the content so the ticker shows
		// the body text.
		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.tickerText = content;
		
		// Green LED color, 100 ms on and 100 ms off. FLAG_SHOW_LIGHTS turns the LED on, and
		// FLAG_AUTO_CANCEL clears the notification once it is tapped.
		notification.ledARGB = 0x00ff00;
		notification.ledOffMS = 100;
		notification.ledOnMS = 100;
		notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;

		// if click notification, go to MainActivity
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		Log.e(TAG, "NotifictionDispatcher::" + context.getPackageName());

		// The target is named by class string within this app's package. NEW_TASK is needed
		// because the launch comes from a non-activity context.
		intent.setComponent(new ComponentName(context.getPackageName(),
				"com.valvinor.texas.MainActivity"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 and flags 0 give every notification an equivalent PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, 0);

		notification.setLatestEventInfo(context, title, content,
				contentIntent);
		
		// A fixed id, so each notify call replaces the app's previous notification rather than
		// adding another.
		final int HELLO_ID = 0;
		mNotificationManager.notify(HELLO_ID, notification);
	}
}
