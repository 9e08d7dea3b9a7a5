/*
 * Sends one text message through the default SmsManager and keeps a process-wide count of calls,
 * used only for logging.
 */
package com.valvinor.texas.utils;

import android.app.PendingIntent;
import android.telephony.gsm.SmsManager;
import android.util.Log;

public class SMSUtils
{
    private static int SendCount = 0;

    public static void SendMessage(String phoneNo, String msg, PendingIntent pendingIntent)
    {
        SmsManager sms = SmsManager.getDefault();
        // pendingIntent is passed as the sent-status intent, and no delivery-report intent is set.
        sms.sendTextMessage(phoneNo, null, msg, pendingIntent, null);
        // The count goes up on every call, whether or not the message is actually delivered.
        SendCount++;
        Log.i("SMS", "Send message "+SendCount+" times");
    }
}
