/*
 * Handles two kinds of broadcast. An SMS send-result action only logs success or shows a toast
 * when there is no service. Any other action triggers a connectivity check that tracks curState,
 * tells TexasPoker when the connection drops from Wi-Fi to mobile (1) or when none is left (0),
 * and then calls JniHelper.networkLost. curState is an instance field, so the previous state is
 * remembered only for as long as the same receiver instance is reused.
 */
package com.valvinor.texas.net.BroadcastReceiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.valvinor.texas.TexasPoker;
import com.valvinor.texas.jni.JniHelper;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	
	//监听联网状态
	private byte curState = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
    	// An intent with no action makes the equals call below throw.
    	String actionName = intent.getAction();

        // result of a sent SMS
        if(actionName.equals("com.mobimtech.imichat.intent.action.SEND_SMS")) {

            Log.v("SMS", "Send message Receiver");
            // The sender's result code; error codes other than no-service are silently ignored.
            int result = getResultCode();
            if(result == Activity.RESULT_OK) {
                Log.v("SMS", "Send message succes~");
            }
            else if(result == SmsManager.RESULT_ERROR_NO_SERVICE) {
                TexasPoker.showToast("未安装SIM卡", Toast.LENGTH_LONG);
            }
        }
        else {
            Log.v("NetListener", "Call receive....");
            ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Wi-Fi is tested first. When it is connected, mobile is never checked and nothing is
            // reported, even when switching from mobile to Wi-Fi.
            if (info != null && NetworkInfo.State.CONNECTED == info.getState()) {
                //判断WIFI
                curState = 1;
            } else {
                boolean flag = false;
                //获得移动network信息
                info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Example: Wi-Fi then mobile moves curState from 1 to 2 and reports 1. A second
                // mobile broadcast finds curState 2 and reports nothing.
                if (info != null && NetworkInfo.State.CONNECTED == info.getState()) {
                    //WIFI 切换
                    if (curState == 1)
                    {
                        //网络状态改变
                        TexasPoker.show_network_state_change(1);
                    }

                    curState = 2;

                    flag = true;
                }

                //如果没有网络
                if(!flag)
                {
                    //网络状态改变
                    TexasPoker.show_network_state_change(0);

                    curState = 3;

                    //通知网络丢失
                    JniHelper.networkLost();
                }
            }
        }
    }

}
