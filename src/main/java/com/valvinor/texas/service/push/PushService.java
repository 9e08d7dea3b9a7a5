/*
 * Keeps one TCP connection to a push server open from an Android service and hands each frame it
 * reads to a NotificationDispatcher. Static helpers called from elsewhere in the app store the
 * server host, port and user id in shared preferences and start, stop or restart the service.
 * onCreate loads those values through init, and onCreate and onStart open a connection only when a
 * network is up, the stored endpoint is not marked invalid and no live connection exists.
 * ConnectionThread connects, sends "userId#deviceId", arms a repeating keep-alive alarm and then
 * loops on readUTF. onDestroy closes the connection and starts the service again unless
 * actionStopService set the stop flag first.
 */
package com.valvinor.texas.service.push;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * m_is_connected and m_can_stop_service are static, so every instance and the static helpers share
 * them; actionStopService must set the stop flag before stopService for onDestroy to see it.
 */
public class PushService extends Service {
	// this is the log tag
	private static final String TAG = "DEBUG";

	/**
	 * Filled in init; ConnectionThread.run and scheduleReconnect read it, so both depend on
	 * onCreate having run first.
	 */
	private SharedPreferences m_prefs;

	private static final String RESTORE_NAME = "PushService";

	// this is the action code we use in our intent,
	// this way we know why we were woken up

	private static final String ACTION_START = "CONNECT_START";

	private static final String ACTION_START_CONNECTION = "CONNECT_START";

	private static final String ACTION_END_CONNECTION = "CONNECT_END";

	private static final String ACTION_STOP = "CONNECT_STOP";

	/**
	 * Action on the repeating alarm from startKeepAlives; the delivered intent reaches onStart,
	 * which does not look at the action and just runs its connect checks.
	 */
	private static final String ACTION_KEEPALIVE = "CONNECT_KEEP_ALIVE";

	/**
	 * cancelReconnect builds an equal intent with the same request code, so its PendingIntent
	 * matches the one scheduleReconnect set and cancels it.
	 */
	private static final String ACTION_RECONNECT = "CONNECT_RECONNECT";
	
	/**
	 * Used with the app's package set to start and stop this service from the static helpers and
	 * from onDestroy.
	 */
	private static final String PUSH_SERVICE_NAME="com.valvinor.texas.PUSH_SERVICE";
	
	/**
	 * Compared against running service class names in isServiceRunning, so it must match this
	 * class's fully qualified name.
	 */
	private static final String PUSH_SERVICE_CLASS_NAME = "com.valvinor.texas.service.push.PushService";
	
	/**
	 * Cap passed to getRunningServices; only that many entries are searched.
	 */
	private static final int SERVICE_MAX_NUM=200;

	// some TCP/IP thing
	private static final String DEFAULT_IP = "192.168.1.100";

	private static final int DEFAULT_PORT = 7001;
	
	/**
	 * 1000 * 60 * 15 = 900000 ms, fifteen minutes between keep-alive alarms.
	 */
	private final static long KEEP_ALIVE_INTERVAL = 1000 * 60 * 15;

	private static final long INITIAL_RETRY_INTERVAL = 1000 * 10;

	private static final long MAXIMUM_RETRY_INTERVAL = 1000 * 60 * 30;

	/**
	 * Keys in the RESTORE_NAME preferences; update_service_info and actionStartService write them
	 * from outside the service, and init reads them back on each create.
	 */
	private static final String KEY_IP = "LOCAL_IP";

	private static final String KEY_VALID = "LOCAL_VALID";

	private static final String KEY_PORT = "LOCAL_PORT";
	
	private static final String KEY_UPLOAD_DEVICE_ID = "LOCAL_DEVICE_ID";
	
	private static final String KEY_USER_ID = "CURR_USER_ID";

	/**
	 * Goes false and is stored when a connect fails, so later creates and starts skip connecting
	 * until update_service_info saves a changed endpoint with the flag set true.
	 */
	private boolean m_is_IPPort_valid = true;

	private String m_server_host = DEFAULT_IP;

	private int m_server_port = DEFAULT_PORT;

	/**
	 * Replaced in connectServer and reconnectIfNecessary and cleared in disconnectServer, all
	 * synchronized on the service.
	 */
	private ConnectionThread m_connection = null;

	private Languages m_lan = null;

	/**
	 * Set true by connectServer before the thread connects, so it means a session is live or still
	 * being attempted; the thread and abort clear it on failure or close.
	 */
	private static boolean m_is_connected;

	private static boolean m_is_service_started = false;

	private static boolean m_is_upload_device_info = false;
	
	/**
	 * Cleared in onCreate and set only by actionStopService; while it is false onDestroy starts
	 * the service again.
	 */
	private static boolean m_can_stop_service = false;

	private static final float SLEEP_START = -5.0f;

	private static final float SLEEP_END = -4.9f;

	private static final long HOUR_TIME = 1000 * 60 * 60;

	private static final long DAY_TIME = HOUR_TIME * 24;

	/**
	 * Copies the host and port at construction, so an endpoint change needs a new thread. run
	 * blocks for the whole session, while abort closes its streams and socket from another thread
	 * and then joins it.
	 */
	private class ConnectionThread extends Thread {
		
		/**
		 * Read timeout in ms; a quiet second makes readUTF throw SocketTimeoutException and run
		 * loops back to read again.
		 */
		private final int m_timeout= 1000;
		
		/**
		 * Holds the received text until parse_message consumes it and sets it back to null.
		 */
		private String m_data = null;

		private InputStream in;
		
		private final Socket mSocket;

		private final String mHost;

		private final int mPort;

		private DataInputStream inStream;

		/**
		 * Reads the first four bytes as a big-endian int: bytes 0x00,0x00,0x01,0x02 give 256 + 2 =
		 * 258. Fewer than four bytes throws ArrayIndexOutOfBoundsException.
		 */
		public int bytesToInt(byte[] b) {
			int ret = 0;
			ret |= (b[0] & 0xff) << 24;
			ret |= (b[1] & 0xff) << 16;
			ret |= (b[2] & 0xff) << 8;
			ret |= (b[3] & 0xff) << 0;
			return ret;
		}

		/**
		 * An empty string throws StringIndexOutOfBoundsException, which run's generic catch turns
		 * into a dropped message.
		 */
		public char get_msg_type(String strmsg) {
			return strmsg.charAt(0);
		}

		public boolean get_connected() {
			return mSocket != null && mSocket.isConnected()
					&& !mSocket.isClosed();
		}

		/**
		 * Expects a type char, then four chars whose first four bytes in the platform charset
		 * encode a length, then the body; the length is only logged and the body is everything
		 * from index 5 on.
		 */
		public void parse_message() {
			Log.e(TAG, "parse_message start!");
			
			Log.e(TAG, "parse_message data length = "+m_data.length());
			
			String onemsg = m_data;
			char type = get_msg_type(onemsg);
			int notify_len = bytesToInt(onemsg.substring(1).getBytes());
			Log.e(TAG, "notify length = "+notify_len);
			String notify = onemsg.substring(1 + 4);
			String extern_str = null;

			Message newmessage = new Message(type, notify, extern_str);

			/* start the dispatcher to process the notification */
			NotificationDispatcher nd = new NotificationDispatcher(
					PushService.this, newmessage, m_lan);
			// Dispatch runs on the reader thread, so a slow dispatch delays the next readUTF.
			nd.dispatch_msg();

			// With m_data back at null, the next frame starts a fresh message in run.
			m_data = null;

		}

		/**
		 * Copies m_server_host and m_server_port as init left them; the socket is created
		 * unconnected.
		 */
		public ConnectionThread() {
			// the client-socket with the server
			m_data = null;
			mSocket = new Socket();

			mHost = m_server_host;
			mPort = m_server_port;

		}

		public void run() {
			try {
				try {
					// 20-second connect timeout. A refused connection lands in the
					// ConnectException catch below; a timeout or unknown host reaches the outer
					// catch, which leaves the endpoint marked valid.
					mSocket.connect(new InetSocketAddress(mHost, mPort), 20000);
				    //set the timeout for the read,
					mSocket.setSoTimeout(m_timeout);

					// setRepeating with an equal PendingIntent replaces any earlier keep-alive
					// alarm rather than adding a second one.
					startKeepAlives();
					
					if (!mSocket.isConnected() || mSocket.isClosed()) {
						setConnected(false);
						setIPPortValid(false);
						Log.e(TAG, "error target host,connect failed!");
						return;
					}
					setConnected(true);
					Log.e(TAG, "connect success!");
					
					// 0 is used when no user id has been stored.
					int user_id = m_prefs.getInt(KEY_USER_ID, 0);
					String device_id = get_device_uniq_id();
					// User 42 with device id abc gives "42#abc", written as raw bytes with no
					// length prefix or terminator.
					String target_str = ""+user_id+"#"+device_id;
					//first transfer the user_id and device uniq id 
					OutputStream out = mSocket.getOutputStream();
					out.write(target_str.getBytes());
					
					m_is_upload_device_info = true;
					
					// Stores the upload flag with the id just sent; actionStartService clears the
					// flag when the user changes.
					m_prefs.edit().putBoolean(KEY_UPLOAD_DEVICE_ID, m_is_upload_device_info).putInt(KEY_USER_ID, user_id).commit();
					
					Log.e(TAG, "user_id = "+user_id);

					String GetStr;
					in = mSocket.getInputStream();
					inStream = new DataInputStream(in);

					while (true) {
						try {
							 
							// readUTF reads a two-byte big-endian length and then that many bytes
							// of modified UTF-8, so each call returns one whole frame from the
							// server.
							GetStr = inStream.readUTF();
							
							Log.e(TAG, "data length = "+GetStr.length());
							
							Log.e(TAG, "data = "+GetStr);
							
							Log.e(TAG, "data char length = "+GetStr.toCharArray().length);

							if (m_data != null) {
								Log.e(TAG, "append the data\n");
								m_data += GetStr;
							} else {
								Log.e(TAG, "new the data\n");
								m_data = GetStr;
							}

							/* one message received */
							parse_message();

						} catch (SocketTimeoutException ex) {
							// A read timeout leaves the socket usable, so the loop simply reads
							// again.
							continue;

						} catch (EOFException ex) {
							// the server closed the connection: close ours, so the next start reconnects
							setConnected(false);
							mSocket.close();
							return;

						} catch (SocketException ex) {
							// the socket was closed
							setConnected(false);
							mSocket.close();
							return;

						} catch (Exception ex) {
							// a message that can't be parsed is dropped, not joined to the next one
							m_data = null;
							continue;
						}
					}

				} catch (ConnectException ex) {
					// Besides the unconnected-socket check above, only a refused connection marks
					// the stored endpoint invalid.
					setConnected(false);
					setIPPortValid(false);
					ex.printStackTrace();
				}

			} catch (Exception ex) {
				setConnected(false);
				ex.printStackTrace();
			}
		}

		/**
		 * Closing the streams and socket makes a run blocked in readUTF throw and return; join
		 * then waits for it. Called while disconnectServer or connectServer holds the service
		 * lock.
		 */
		public void abort() {
			Log.e(TAG, "Connection aborting.");

			setConnected(false);

			try {
				if (inStream != null)
					inStream.close();
				if (in != null)
					in.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				mSocket.shutdownOutput();
			} catch (IOException e) {
			}
			try {
				mSocket.shutdownInput();
			} catch (IOException e) {
			}
			try {
				mSocket.close();
			} catch (IOException e) {
			}

			// Retries join after each interrupt, so abort returns only once the thread has
			// finished.
			while (true) {
				try {
					join();
					break;
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Returns null, so clients can only start and stop the service, not bind to it.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e(TAG, "onServiceCreate.......");
		setServiceStarted(true);
		// Cleared on each create so that a later destroy not requested through actionStopService
		// brings the service back.
		m_can_stop_service = false;
		init();
		Log.e(TAG, "m_is_connected = " + m_is_connected);
		Log.e(TAG, "m_is_IPPort_valid = " + m_is_IPPort_valid);

		
		// Checks stop at the first failing condition; connectServer also returns early while
		// m_is_connected is set.
		if (!isNetworkAvailable()) {
			Log.e(TAG, "Network Unavailable");
		} else if (!m_is_IPPort_valid) {
			Log.e(TAG, "ip port Unavailable");
		} else if (m_connection != null && m_connection.get_connected()) {
			Log.e(TAG, "had connected server");
		} else {
			connectServer();
		}
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "onServiceDestroy");
		// Closes the socket and unregisters the receiver before the restart below starts another
		// instance.
		disconnectServer();
		setServiceStarted(false);
		// Starting the service from its own onDestroy creates a new instance whose onCreate runs
		// init, which is how update_service_info makes changed preferences take effect.
		if(!m_can_stop_service)
		{
			Intent localIntent = new Intent(PUSH_SERVICE_NAME).setPackage(getPackageName()); 
			startService(localIntent);
			Log.e(TAG, "service restart ..");

		} else {
			// a deliberate stop also ends the keep-alive alarm, which would start the service again
			Intent i = new Intent(this, PushService.class).setAction(ACTION_KEEPALIVE);
			((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getService(this, 0, i, 0));
		}

		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.e(TAG, "onServiceStart");
		if (!isNetworkAvailable()) {
			Log.e(TAG, "Network Unavailable");
		} else if (!m_is_IPPort_valid) {
			Log.e(TAG, "ip port Unavailable");
		} else if (m_connection != null && m_connection.get_connected()) {
			Log.e(TAG, "has connected server");
		} else {
			connectServer();
		}
	}
	
     //this call is from other activity
	 //use user info to check if we need reload service
	public static void actionStartService(Context context, String USER_ID) {
		
		// Integer.valueOf throws NumberFormatException for a non-numeric USER_ID. A changed id is
		// stored with the upload flag cleared and the service restarted so the next connection
		// sends it; with the same id the service is only started if it is not running.
		SharedPreferences mPrefs = context.getSharedPreferences(RESTORE_NAME, 0);
		
		int user_id = mPrefs.getInt(KEY_USER_ID, 0);
		
		if(user_id != Integer.valueOf(USER_ID))
		{
			Log.e(TAG, "action start service ...update user_id");
			//first setting the user_id
			mPrefs.edit()
				  .putInt(KEY_USER_ID, Integer.valueOf(USER_ID))
				  .putBoolean(KEY_UPLOAD_DEVICE_ID, false)
				  .commit();
			
			//restart service
			actionRestartService(context);

		}else if(!isServiceRunning(context,PUSH_SERVICE_CLASS_NAME))
		{
			Log.e(TAG, "action start service ...service is not running...");
			//start service
			actionStartService(context);
	
		}
		
	}

	
	
	/**
	 * Scans up to SERVICE_MAX_NUM running services for an exact class-name match; an empty list
	 * gives false.
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = 
		(ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE); 
		List<ActivityManager.RunningServiceInfo> serviceList 
		= activityManager.getRunningServices(SERVICE_MAX_NUM);
		if (serviceList.size() > 0) {
		Log.e(TAG, "service num  = "+serviceList.size());
		for (int i = 0; i < serviceList.size(); i++) {
		if (serviceList.get(i).service.getClassName().equals(className) == true) {
		isRunning = true;
		break;
		}
		}

		} else {
		Log.e(TAG, "service num < 0");
		return false;
		}
		
		
		return isRunning;
		}
	
	
	
	/**
	 * Android delivers onStart to a running instance or creates a new one first.
	 */
	public static void actionStartService(Context context) {
		Log.e(TAG, "actionStartService......");
		context.startService(new Intent(PUSH_SERVICE_NAME).setPackage(context.getPackageName()));
	}
	
	public static void actionStopService(Context context) {
		Log.e(TAG, "actionStopService......");
		// Set before stopService so onDestroy skips the restart and cancels the keep-alive alarm
		// instead.
		m_can_stop_service = true;
		context.stopService(new Intent(PUSH_SERVICE_NAME).setPackage(context.getPackageName()));
	}
	
	
	/**
	 * Stopping runs onDestroy with the stop flag set, so only the startService below brings the
	 * service back.
	 */
	public static void actionRestartService(Context context) {
		if(isServiceRunning(context,PUSH_SERVICE_CLASS_NAME))
		{
			Log.e(TAG, "stop ........");
			actionStopService(context);
		}
		Log.e(TAG, "actionRestartService......");
		actionStartService(context);
	}

	/**
	 * Must run before any connect: it fills the endpoint fields ConnectionThread copies and the
	 * m_prefs it reads the user id from.
	 */
	private void init() {
		m_prefs = getSharedPreferences(RESTORE_NAME, 0);
		m_server_host = m_prefs.getString(KEY_IP, DEFAULT_IP);
		m_server_port = m_prefs.getInt(KEY_PORT, DEFAULT_PORT);
		m_is_IPPort_valid = m_prefs.getBoolean(KEY_VALID, true);
		m_is_upload_device_info = m_prefs.getBoolean(KEY_UPLOAD_DEVICE_ID, false);
		m_lan = new Languages(this);
		m_lan.init_strs();

		Log.e(TAG, "m_server_host : " + m_server_host
				+ " m_server_port :" + m_server_port);
	}

	/**
	 * Takes "host#port#userId", for example "host#7001#42". Input without a '#' leaves one
	 * element, and reading ip_port[1] then throws ArrayIndexOutOfBoundsException.
	 */
	public static void update_service_info(String service_info, Context context) {
		Log.e(TAG, "ip_port = " + service_info);
		
		boolean restart_service = false;
		
		// The -1 limit keeps trailing empty fields, so "host#7001#" yields three parts with an
		// empty user id.
		String[] ip_port = service_info.split("#", -1);
		String ip = ip_port[0];
		// an empty port is turned down below; a missing user id leaves the stored one
		int port = ip_port[1].equals("") ? 0 : Integer.valueOf(ip_port[1]);
		Integer userId = ip_port.length < 3 || ip_port[2].equals("") ? null : Integer.valueOf(ip_port[2]);
		Log.e(TAG, "ip = " + ip);
		Log.e(TAG, "port = " + port);
		Log.e(TAG, "userId = " + userId);

		SharedPreferences mPrefs = context.getSharedPreferences(RESTORE_NAME, 0);
		int local_port = mPrefs.getInt(KEY_PORT, DEFAULT_PORT);
		String local_ip = mPrefs.getString(KEY_IP, DEFAULT_IP);
		int local_user_id = mPrefs.getInt(KEY_USER_ID, 0);
		Log.e(TAG, "local_port = " + local_port);
		Log.e(TAG, "local_ipv = " + local_ip);
		Log.e(TAG, "local_userId = " + local_user_id);
		
		// An empty host or port keeps the stored endpoint; a changed one is saved with the valid
		// flag reset to true.
		if (ip_port[0].equals("") || ip_port[1].equals("")) {
			Log.e(TAG, "load push_server ip-port failed....");
		} else if (local_port != port || !local_ip.equals(ip)) {
			Log.e(TAG, "action start service ...update ip-port...");
			// if ip and port has been updated
			mPrefs.edit()
			      .putString(KEY_IP, ip)
			      .putInt(KEY_PORT, port)
			      .putBoolean(KEY_VALID, true)
			      .commit();
			restart_service = true;
			//Restart service
		}
		
		// userId unboxes here, so values are compared, not references.
		if (userId != null && userId != local_user_id){
			Log.e(TAG, "action start service ...update user_id");
			// if user_id has been updated
			mPrefs.edit()
				  .putInt(KEY_USER_ID, userId)
				  .commit();
			restart_service = true;
			//Restart service
		}
		

		// If the service is not running, starting it is enough because init reads the new values.
		// If it is running and something changed, stopService alone suffices: onDestroy sees the
		// stop flag false and starts a fresh instance.
		if (!isServiceRunning(context,PUSH_SERVICE_CLASS_NAME)) {

			Log.e(TAG, "isServiceRunning = false");
			Intent localIntent = new Intent(PUSH_SERVICE_NAME).setPackage(context.getPackageName()); 
			context.startService(localIntent);

		} else if(restart_service){
			Log.e(TAG, "isServiceRunning = true");
			context.stopService(new Intent(PUSH_SERVICE_NAME).setPackage(context.getPackageName()));
		}
	}

	/**
	 * With no thread it returns early and skips unregisterReceiver. Otherwise it blocks in abort
	 * until the thread ends, unregisters the receiver and cancels any pending reconnect alarm.
	 */
	private synchronized void disconnectServer() {

		if (m_connection == null) {
			Log.e(TAG, "Attempt to stop connection not active.");
			return;
		}
		Log.e(TAG, "disconnectServer......");
		
		setConnected(false);
		
		m_connection.abort();
		m_connection = null;
		
		// Unregister the receiver
		unregisterReceiver(mServiceReceiver);
		
		cancelReconnect();
	}

	private synchronized void connectServer() {

		if (m_is_connected) {
			Log.e(TAG, "Attempt to start connection that is already active");
			return;
		}

		// Set before the thread even connects, so a second call returns early while an attempt is
		// in progress.
		setConnected(true);

		// Register a connectivity listener
		registerReceiver(mServiceReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));

		Log.e(TAG, "Connecting...");

		// The old thread is aborted before being replaced, so two sockets never read at once.
		if (m_connection != null) {
			m_connection.abort();
			m_connection = null;
		}

		m_connection = new ConnectionThread();
		m_connection.start();

	}

	private void setConnected(boolean connected) {
		m_is_connected = connected;
	}

	private void setServiceStarted(boolean started) {
		m_is_service_started = started;
	}

	private void setIPPortValid(boolean isValid) {
		m_is_IPPort_valid = isValid;

		// Persisted so later creates read the same flag in init; called from the connection
		// thread.
		SharedPreferences mPrefs = getSharedPreferences(RESTORE_NAME, 0);
		mPrefs.edit().putBoolean(KEY_VALID, isValid).commit();
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager mConnMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnMan.getActiveNetworkInfo();
		// No active network counts as unavailable.
		return info == null ? false : info.isConnected();
	}

	/**
	 * Registered in connectServer and unregistered in disconnectServer; it calls
	 * reconnectIfNecessary when the broadcast's network extra reports a connected network.
	 */
	private BroadcastReceiver mServiceReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			Log.e(TAG, "on receive.....");
			String action_type = intent.getAction();

			Log.e(TAG, "action type = " + action_type);

			NetworkInfo networkInfo = intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

			boolean isConnected = networkInfo != null
					&& networkInfo.isConnected();

			Log.e(TAG, "Connecting changed: connected=" + isConnected);

			if (isConnected) {
				reconnectIfNecessary();
			}
		}

	};

	/**
	 * Schedules the repeating keep-alive alarm.
	 */
	private void startKeepAlives() {
		Log.e(TAG, "start keep alives!");

		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(ACTION_KEEPALIVE);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + KEEP_ALIVE_INTERVAL,
				KEEP_ALIVE_INTERVAL, pi);
	}

	/**
	 * Schedules a reconnect taking into consideration the last reconnect
	 * attempt. If the last attempt was recent, the retry interval grows,
	 * otherwise it is reset; an alarm is set to wake us up later.
	 * 
	 * @param startTime
	 *            the time the last connection attempt started
	 */
	public void scheduleReconnect(long startTime) {
		// the last retry interval
		long interval = m_prefs.getLong("retryInterval",
				INITIAL_RETRY_INTERVAL);

		// Calculate the elapsed time since the failure (failure could be older
		// than the retry interval)
		long now = System.currentTimeMillis();
		long elapsed = now - startTime;

		// Set an appropriate interval based on the elapsed time since it failed.
		if (elapsed < interval) {
			// Failing again within the current interval multiplies it by 4 up to 30 minutes: 10 s,
			// 40 s, 160 s, 640 s, then 2560 s capped to 1800 s. A failure older than the interval
			// resets it to 10 s.
			interval = Math.min(interval * 4, MAXIMUM_RETRY_INTERVAL);
		} else {
			interval = INITIAL_RETRY_INTERVAL;
		}

		Log.e(TAG, "Rescheduling connection in " + interval + "ms.");

		// Save the new internval
		m_prefs.edit().putLong("retryInterval", interval).commit();

		// Schedule a reconnect using the alarm manager.
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(ACTION_RECONNECT);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// set replaces an earlier reconnect alarm with the same PendingIntent, so only one is
		// pending at a time.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, now + interval, pi);
	}

	/**
	 * Remove the scheduled reconnect
	 */
	public void cancelReconnect() {
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(ACTION_RECONNECT);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}

	/**
	 * Starts a new connection thread if the service is marked connected but
	 * has none.
	 */
	private synchronized void reconnectIfNecessary() {

		// Acts only when the flag says a session should exist but no thread is present.
		if (m_is_connected && m_connection == null) {

			Log.e(TAG, "Reconnecting...");
			m_connection = new ConnectionThread();
			m_connection.start();
		}
	}

	/**
	 * The result follows the user id in the first bytes sent to the server; if it is null, string
	 * concatenation sends the text "null".
	 */
	private String get_device_uniq_id() {
		String androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.e("ANDROID_ID",androidId+" ");
		// for this ANDROID_ID fall back to the device id, then to the Wi-Fi MAC address
		if ( "9774d56d682e549c".equals( androidId) ) {
		    final TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		    String device_uniq_id = tm.getDeviceId();
            
		    if(device_uniq_id==null)
		    {
		        WifiManager wifi = ( WifiManager ) this.getSystemService( Context.WIFI_SERVICE );
		    	WifiInfo info = wifi.getConnectionInfo( );
				device_uniq_id = info.getMacAddress( );
		    }
            
            return device_uniq_id;
		}
		return androidId;
	}
}
