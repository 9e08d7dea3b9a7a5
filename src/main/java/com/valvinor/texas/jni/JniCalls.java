/*
 * Bridges native game code to the Android activity: static methods called from the native side
 * either answer at once (locale, version, package type, channel id) or pack a request into a
 * Message for mHandler, so view, dialog and activity work runs on the thread that called
 * prepare(). The constructor stores the activity and screen size in static fields that every other
 * method reads, and prepare() must run after it, because mHandler and etm stay null until then and
 * each posting or edit-text method dereferences them. The handler's switch builds and removes a
 * WebView overlay and a chat EditText, shows dialogs and toasts, starts activities, and runs a
 * delayed self-exit timer that finishes the activity.
 */
package com.valvinor.texas.jni;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvinor.texas.R;
import com.valvinor.texas.TexasPoker;
import com.valvinor.texas.component.TexasWebClient;
import com.valvinor.texas.component.WebViewActivity;
import com.valvinor.texas.utils.CarrierSimUtils;
import com.valvinor.texas.manager.EditTextManager;
import com.valvinor.texas.service.push.PushService;
import com.valvinor.texas.sns.weixin.WeiXinAPICall;
import com.valvinor.texas.ui.ContactAdapter;
import com.valvinor.texas.ui.CountrySelectorActivity;
import com.valvinor.texas.utils.ResourceDownLoader;
import com.valvinor.texas.utils.SMSUtils;
import com.valvinor.texas.utils.WebViewLayoutParamsFactory;
import com.valvinor.texas.valueobject.UpdateInfo;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class JniCalls {
	
	/**
	 * Most static methods dereference this, so they throw a NullPointerException if called before
	 * the constructor has run.
	 */
	private static TexasPoker 					mActivity 			= null;
	private static int 							screenWidth;
	private static int 							screenHeight;
	private static PowerManager.WakeLock 		wakeLock;
	/**
	 * 5 * 60 * 1000 = 300000 ms, the delay start_timer gives self_kill_runnable before it calls
	 * exit().
	 */
	private static final int 					TIMES_IN_BACKGROUND = 5 * 60 * 1000;
	
	
	/**
	 * Static field initializers run when the class loads, before any constructor, so the device id
	 * cached here is not overwritten by the "" initializer below. A second instance would
	 * overwrite these statics for all callers.
	 */
	public JniCalls(TexasPoker appmain)
	{
		mActivity = appmain;
		screenWidth = TexasPoker.screenWidth;
		screenHeight = TexasPoker.screenHeight;
		device_uniq_id = TexasPoker.get_device_identity();
	}
	
	private static LinearLayout								_layout 			= null;
	private static WebView									_view 				= null;
	private static String									device_uniq_id  	= "";
	private static EditTextManager							etm					= null;
	
	/**
	 * Only a mini package, one without bundled "gift" assets, downloads resources, into the app's
	 * data directory (the parent of getFilesDir(), with a trailing separator). The == comparison
	 * holds because get_package_type returns one of the two constant references itself.
	 */
	public static void init_game(String res_url)
	{
	
		Log.e("DEBUG", ".....download resource"+res_url);

		if(get_package_type() == PACKAGE_TYPE_MINI ) { 
			Log.i("TexasPoker", "mini package, start download extern resources");
			new ResourceDownLoader().start_task(mActivity, mActivity.getFilesDir().getParent() + File.separator, res_url);
		}
	}
	
	/**
	 * The handler passes only the url in obj to ResourceDownLoader, with the same target directory
	 * as init_game but without the package-type check.
	 */
	public static void load_net_res(String res_url, int cur_ver )
	{		
		Message msg = new Message();
		msg.what = JniCallsList.HANDLER_LOAD_NET_RES;
		msg.obj = res_url;
		msg.arg1 = cur_ver;
		mHandler.sendMessage(msg);
	}
	
	public static String get_phoneNum()
	{
		return CarrierSimUtils.GetCurrentPhoneNum(mActivity); 
	}
	
	/**
	 * State 1 turns music on only when the keyguard is not restricting input, so music stays off
	 * while the lock screen shows; any other state, e.g. 0, is passed straight to setMusicEable.
	 */
	public static void set_Screen_state( int state )
	{	
		if(state == 1)
		{
			 KeyguardManager  mKeyguardManager = (KeyguardManager) mActivity.getSystemService(Context.KEYGUARD_SERVICE); // 初始化键盘锁管理对象
			 if(mKeyguardManager.inKeyguardRestrictedInputMode())
		     {
				 JniHelper.setMusicEable(0);
		     }
			 else
			 {
				 JniHelper.setMusicEable(1);
			 }
		}
		else
		{
			 JniHelper.setMusicEable(state);
		}
		
	}
	
	/**
	 * Maps the default locale to the codes the game expects: zh with country CN gives "zh-CN", any
	 * other zh (e.g. HK) gives "zh-TW", "in" or "id" gives "ind", th/ja/ar pass through, and
	 * anything else, e.g. "fr", falls back to "en".
	 */
	public static String get_system_language()
	{
		String language =Locale.getDefault().getLanguage();
		String ret = "en";
		Log.i("DEBUG", "language = "+language);
		if( language.equals("zh") ){
			
			String country = Locale.getDefault().getCountry();
			if(country.equals("CN")){
				ret = language+"-"+country;
			} else {
				ret = language+"-TW";
			}
			
		} else if( language.equals("th") ){
			ret = "th";
		} else if (language.equals("ja")) {
			ret = "ja";
		} else if (language.equals("in") || language.equals("id") ) {
			ret = "ind";
		} else if (language.equals("ar") ) {
			ret = "ar";
		}
		return ret;
	}
	
	// A complete package ships the "gift" assets, a mini package does not.
	private static final String PACKAGE_TYPE_MINI = "1";
	private static final String PACKAGE_TYPE_COMPLETE = "0";
	/**
	 * Returns "0" as soon as the gift asset folder lists at least one entry; an empty folder or an
	 * IOException from list() falls through to "1".
	 */
	public static String get_package_type()
	{
		String ret = PACKAGE_TYPE_COMPLETE;
		try {
			String f[];
			f = mActivity.getAssets().list("gift");
			if( f.length > 0 )
			{
				ret=PACKAGE_TYPE_COMPLETE;
				return ret;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		ret=PACKAGE_TYPE_MINI;
		return ret;
	}

	public static String get_device_info()
	{
		String model = android.os.Build.MODEL;
	
		return model;
	}
	
	/**
	 * Returns "-1" when the package lookup throws, since the catch leaves the initial value.
	 */
	public static String get_app_version()
	{
		int versionCode  = -1;
		try {
			versionCode = mActivity.getPackageManager().getPackageInfo( mActivity.getPackageName(), 0).versionCode;
		} catch (Exception e) {

		}
		return ""+versionCode;
	}
	
	/**
	 * Returns the empty string when the package lookup throws.
	 */
	public static String get_app_version_name()
	{
		String versionName= "";
		try {
			versionName = mActivity.getPackageManager().getPackageInfo( mActivity.getPackageName(), 0).versionName;
		} catch (Exception e) {

		}
		return versionName;
	}
	
	/**
	 * Reads CHANNEL_ID from the application meta-data; when it is absent or still the placeholder
	 * "DEFAULT_CHANNEL_ID", "103" is used.
	 */
	public static String get_app_id()
	{
		String code = getMetaData(mActivity, "CHANNEL_ID");
		Log.v("log_demo","code = "+code);
		if(code == null || "DEFAULT_CHANNEL_ID".equals(code))
		{
			code = "103";
		}
		
		return code;
	}
	
	public static String show_type()
	{
		return "0";
	}
	
	/**
	 * Fixed value, not derived from the display density.
	 */
	public static String scale_factor()
	{
		return "2.0";
	}

	public static String get_device_identity()
	{
		return device_uniq_id;
	}
	
	public static String get_device_name() {
		String device_name = "";
		String model = android.os.Build.MODEL;
		device_name = android.os.Build.DEVICE;
		if (device_name == "")	{
			if (model != "") {
				device_name = model;
				
			} else {
				device_name = "Android";
			}
		}
		
		return	device_name;
	}
	
	/**
	 * UpdateInfo bundles the three values so a single Message can carry them; the handler hands
	 * them to doNewVersionUpdate.
	 */
	public static void update_new_version( String app_url, String updateContentUrl,int  mustUpdate) {

		Log.v("TexasPoker", "update new version url = " + app_url);
		
		Message msg = new Message();

		msg.what = NOTICE_UPDATE_VERSION;
		UpdateInfo info = new UpdateInfo();
		info.updateContentUrl = updateContentUrl;
		info.updateUrl = app_url;
		info.mustUpdate = mustUpdate;
		msg.obj = info;

		mHandler.sendMessage(msg);
	
	}
	
	/**
	 * NOTICE_LOAD_WEB_PAGE shows an in-game WebView overlay. pageType selects the layout.
	 */
	public static void open_help_page(String file_path, int pageType)
	{
		Log.e("DEBUG", "help page url = "+file_path);
		Message msg = new Message();
		msg.what = NOTICE_LOAD_WEB_PAGE;
		msg.arg1 = pageType;
		msg.obj = file_path;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * A flag of 1 shows the not-wifi dialog; any other value shows the network-lost dialog.
	 */
	public static void show_network_state_change( int flag )
	{
		// The dialog itself is built in the NOTICE_SHOW_ALERT case, on the handler's thread.
		Message msg = new Message();
		msg.what = NOTICE_SHOW_ALERT;
		msg.arg1 = flag;
		mHandler.sendMessage(msg);
	}
	
	public static void close_page()
	{
		Message msg = new Message();
		msg.what = NOTICE_CLOSE_PAGE;
		mHandler.sendMessage(msg);
	}
	
	private static int _user_id = 0;
	private static String _upload_url ="";
	private static int    _photo_index = 1;
	
	private static String _app_url = "";
	private static String _file_name = "";
	private static String _big_file_name = "";
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/tempPoke.jpg";//temp file
	/**
	 * Both image intents pass this Uri as EXTRA_OUTPUT, so camera and crop results are written to
	 * IMAGE_FILE_LOCATION rather than returned in the result Intent.
	 */
	private static Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);//The Uri to store the big bitmap

	private static Bitmap bitmap = null;
	
	/**
	 * Hands the request to TexasPoker's camera flow, which crops, uploads and reloads the photo
	 * with these values.
	 */
	public static void capture_img(int user_id, String file_path, String big_file_path, String upload_url, int photoIndex)
	{
		TexasPoker.capture_img(user_id, file_path, big_file_path, upload_url, photoIndex);
	}
	
	/** Hands the request to TexasPoker's gallery flow, as capture_img does. */
	public static void pick_img(int user_id, String file_path, String big_file_path, String upload_url, int photoIndex)
	{
		TexasPoker.pick_img(user_id, file_path, big_file_path, upload_url, photoIndex);
	}
	
	/**
	 * The handler vibrates for 300 ms.
	 */
	public static void play_vibrate()
	{
		Message msg = new Message();
		msg.what = NOTICE_VIBRATE;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * NOTICE_WEB_HELP opens WebViewActivity.
	 */
	public static void open_web_page(String file_path)
	{
		// Appends query parameters to file_path with a leading "&", so they extend a query already
		// present in it. For example, field becomes "BRAND MODEL|RELEASE
		// SDK|versionCode|WIDTH*HEIGHT", e.g. "acme X1|6.0 23|57|1080*1920"; values are
		// concatenated as they are.
		String version = android.os.Build.VERSION.SDK;
		String brand= android.os.Build.BRAND;
		String model= android.os.Build.MODEL;
		String android_version= android.os.Build.VERSION.RELEASE; 
		String screen_info = "" + screenWidth +"*"+screenHeight;
		String field = "";  //phone | android_version | version_code | screen_info
		field			+= brand+" "+model +"|" + android_version+" "+version+"|"+get_app_version()+"|"+screen_info;
	
		String url_str = file_path + "&"
							 + "field="+field + "&"
							 + "gv="+get_app_version()+ "&"
							 + "devid="+get_device_identity()+"&"
							 + "lang="+get_system_language() ;
		Log.e("DEBUG", "url = "+url_str);
		Message msg = new Message();
		msg.what = NOTICE_WEB_HELP;
		msg.obj = url_str;
		mHandler.sendMessage(msg);
	}


	/**
	 * Also reached from self_kill_runnable when the background timer fires.
	 */
	public static void exit()
	{
			mActivity.finish();
	}
	
	/**
	 * The PendingIntent broadcasts a custom action with request code 0 and no flags and is handed
	 * to SMSUtils as the send callback; the notice is shown right after sending is requested,
	 * without waiting for that broadcast.
	 */
	public static void send_message_buy_goods( String phone, String message )
	{
			Log.v("SMS", "message length = "+message.length());
			Log.v("SMS", "message = "+message+"phone"+phone );
			TelephonyManager telManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = TelephonyManager.SIM_STATE_UNKNOWN;

			if (telManager != null) {
			        simState = telManager.getSimState();
			}
			
			Intent sendIntent = new Intent("com.mobimtech.imichat.intent.action.SEND_SMS");

			PendingIntent sendPI = PendingIntent.getBroadcast(mActivity, 0, sendIntent, 0);

			SMSUtils.SendMessage(phone, message, sendPI); 
			
		    JniHelper.showAlter("信息已经发送！请耐心等待。\n欠费与非移动号码会导致充值失败。");    
	}
	
	/**
	 * Handled by the same case as NOTICE_WEB_HELP: WebViewActivity opens with the url as the "URL"
	 * extra.
	 */
	public static void on_feedback_btn(String url)
	{
		Message msg = new Message();
		msg.what = JniCallsList.HANDLER_SHOW_FEEDBACK_PAGE;
		msg.obj = url;
		mHandler.sendMessage(msg);
	}
	
	public static void on_open_country_selector()
	{
		Message msg = new Message();
		msg.what = NOTICE_OPEN_COUNTRY_SELECTOR;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * The handler looks up the default locale's country code in ContactAdapter.DAILING_MAP.
	 */
	public static void on_get_country_local()
	{
		Message msg = new Message();
		msg.what = NOTICE_COUNTRY_DAILING;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * A height of 0 in arg1 makes the handler inject a tap so the new field gets focus; any other
	 * value only adds the field.
	 */
	public static void show_edit_text(int height)
	{
		Log.e("DEBUG", "show_edit_text .......");
		Message msg = new Message();
		msg.arg1 = height;
		msg.what = NOTICE_SHOW_EDITTEXT;
		mHandler.sendMessage(msg);
	}
	
	//for edit text
	public static String hide_edit_text(){
		Log.e("DEBUG", "hide_edit_text .......");
		Message msg = new Message();
		msg.what = NOTICE_HIDE_EDITTEXT;
		mHandler.sendMessage(msg);
		String text = "";
		if(edit != null)
		{
			text = edit.getText().toString();
			Log.v("TexasPoker","text = "+text);
		}
		return text;
	}
	
	/**
	 * The height argument is carried in arg1.
	 */
	public static void reHeightEditText(int height)
	{
		Log.e("DEBUG", "reHeight_edit_text .......");
		Message msg = new Message();
		msg.what = NOTICE_RESET_EDITTEXT;
		msg.arg1 = height;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Replaces the field text and raises the keyboard.
	 */
	public static void set_online_name( String name )
	{
		Message msg = new Message();
		msg.what = NOTICE_SET_EDITTEXT_CONTENT;
		msg.obj = name;
		mHandler.sendMessage(msg);
	}

	/**
	 * Returns the meta-data value as a string, or null when the key is missing or anything throws,
	 * including a null metaData bundle when the manifest declares no meta-data.
	 */
	private static String getMetaData(Context context, String key) {

		try {

			ApplicationInfo ai = context.getPackageManager()

			.getApplicationInfo(context.getPackageName(),

			PackageManager.GET_META_DATA);

			Object value = ai.metaData.get(key);

			if (value != null) {

				return value.toString();

			}

		} catch (Exception e) {

		}

		return null;

	}
	
	/**
	 * Runs on the caller's thread; it does not go through mHandler.
	 */
	public static void update_service_info(String service_info) 
	{
		Log.e("DEBUG", "JNI_UPDATE_SERVICE_CONFIG");
		PushService.update_service_info(service_info, mActivity );
	}
	
	/**
	 * The handler calls showNotification on the activity.
	 */
	public static void showTips()
	{
		Log.e("DEBUG", "show Tips........");
		Message msg = new Message();
		msg.what = NOTICE_TIPS;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * duration goes to Toast.makeText unchanged, so it should be Toast.LENGTH_SHORT (0) or
	 * LENGTH_LONG (1); a null msg shows nothing.
	 */
	public static void showToast(String msg, int duration)
	{
		Message message = new Message();
		message.arg1 = duration;
		message.obj = msg;
		message.what = NOTICE_SHOW_TOAST;
		mHandler.sendMessage(message);
	}
	
	/**
	 * arg1 selects the request type, arg2 and obj become the share parameters set before the
	 * request is sent.
	 */
	public static void send_weixin_invite_request(int type, int loginType, String shareURL)
	{
		Log.v("Texas","Call send weixin invite");
		Message msg = new Message();
		msg.arg1 = type;
		msg.arg2 = loginType;
		msg.obj = shareURL;
		msg.what = NOTICE_WEIXIN_API_REQUEST;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * This method and the edit-text methods below call etm directly on the caller's thread, and
	 * etm exists only after prepare(); init_editTextManager is the one edit-text call routed
	 * through the handler.
	 */
	public static void addEditText(int edit_type)
	{
		etm.notifyShowEditText(edit_type);
	}
	
	public static void removeEditText(int edit_type)
	{
		etm.notifyRemoveEditText(edit_type);
	}
	public static String getTextContentByTag(int edit_type)
	{
		return etm.getTextContentByTag(edit_type);
	}
	
	public static void clearTextContentByTag(int edit_tag)
	{
		etm.notifyClearTextContent(edit_tag);
	}
	
	public static void requestFocus(int edit_tag)
	{
		etm.notifyRequestFocus(edit_tag);
	}
	
	public static void removeAllEditText()
	{
		etm.notifyRemoveAll();
	}
	
	public static void setEditTextVisible(int edit_tag)
	{
		etm.notifySetVisible(edit_tag);
	}
	
	public static void setEditTextInvisible(int edit_tag)
	{
		etm.notifySetInvisible(edit_tag);
	}
	
	public static void setTextContentByTag(int edit_tag, String content)
	{
		etm.notifySetContentByTag(edit_tag, content);
	}
	
	public static void setHintContentByTag(int edit_tag, String content)
	{
		etm.notifySetHintContentByTag(edit_tag, content);
	}
	
	
	// functions for self kill
	public static void start_timer_for_kill_process()
	{
		Message msg = new Message();
		msg.what = NOTICE_START_TIMER_SELF_KILL;
		mHandler.sendMessage(msg);
	}
	
	public static void stop_timer_for_kill_process()
	{
		Message msg = new Message();
		msg.what = NOTICE_STOP_TIMER_SELF_KILL;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * The handler passes the url to the activity's downFile.
	 */
	public static void download_file(String file_path)
	{
		Message msg = new Message();
		msg.what = NOTICE_DOWNLOAD_FILE;
		msg.obj = file_path;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * etm.init() then runs on the handler's thread.
	 */
	public static void init_editTextManager()
	{
		Message msg = new Message();
		msg.what = NOTICE_INIT_EDITTEXT_MANAGER;
		mHandler.sendMessage(msg);
	}

	public static int STAY_TIME = 2000;
	
	
	/**
	 * Null until prepare(); each method that posts a Message dereferences it without checking.
	 */
	private static Handler 							mHandler = null;
	
	/**
	 * Handler() binds to the Looper of the calling thread; the cases create views and dialogs, so
	 * this must be called on the UI thread, after the constructor has set mActivity for
	 * EditTextManager.
	 */
	public void prepare()
	{
		etm = new EditTextManager(mActivity);
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch( msg.what )
				{
					case NOTICE_LOAD_WEB_PAGE:
					{
						String file_path = (String)msg.obj;
						// A new overlay is built when none exists or the path is null; otherwise
						// the existing WebView just loads the new url, keeping the layout chosen
						// when it was created, so pageType in arg1 only matters on creation.
						if( _layout == null || file_path == null )
						{
							Log.v("versor","load file "+file_path);
							
							_view = new WebView(mActivity);
							_view.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
							_view.setBackgroundColor(Color.TRANSPARENT);
							_view.getSettings().setJavaScriptEnabled(true);
							TexasWebClient webClient = new TexasWebClient();

							webClient.context = mActivity;
							_view.setWebViewClient(webClient);
							_view.loadUrl(file_path);
							
							_layout = new LinearLayout(mActivity);
							_layout.setOrientation(LinearLayout.VERTICAL);			

							// The factory sizes the WebView from pageType and the screen size, and
							// receives _layout as well.
							ViewGroup.LayoutParams pa = WebViewLayoutParamsFactory.getWebViewLayoutParams(msg.arg1,_layout,screenWidth,screenHeight);

							// The wrap-content container is added on top of the activity's
							// existing content.
							mActivity.addContentView(_layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							
							_layout.addView(_view, pa);
						}
						else
						{
							Log.v("verber", "load "+file_path);
							_view.loadUrl(file_path);
						}
						
					}
					break;
					case NOTICE_CLOSE_PAGE:
					{
						// _layout leaves the content view and _view is destroyed. The next load adds
						// a fresh layout.
						if( _layout != null )
						{	
							_view.stopLoading();
							_view.removeAllViews();
							_layout.removeAllViews();
							((ViewGroup) _layout.getParent()).removeView(_layout);
							_view.destroy();
					
							_view = null;
							_layout = null;							
						}
					}
					break;
					// Asks for a square 640x640 crop (aspect 640:640, i.e. 1:1) written to
					// imageUri, since return-data is false; request code 2 tells it apart from the
					// camera's 1 when the result returns to mActivity.
					case NOTICE_CHOOSE_IMAGE: 
					{
						//从相册中取
						Intent intent = new Intent("android.intent.action.GET_CONTENT",null);//ACTION_GET_CONTENT  
						intent.setType("image/*");//相片类型
						intent.addCategory(Intent.CATEGORY_OPENABLE);  
						intent.putExtra("crop", "true");
						intent.putExtra("outputX", 640);
						intent.putExtra("outputY", 640);
						intent.putExtra("aspectX", 640);
						intent.putExtra("aspectY", 640);
						intent.putExtra("scale", true);  
						intent.putExtra("return-data", false);  
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
						intent.putExtra("noFaceDetection", true);
						mActivity.startActivityForResult(intent,2);
						break;
					} 
					// The full-size photo is written to imageUri; request code 1.
					case NOTICE_CAPTURE_IMAGE:
					{
						//拍照获取
						Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						mActivity.startActivityForResult(intent, 1);  
						break;
					}
					case NOTICE_VIBRATE:
					{
						Vibrator vibrator = (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(300);
					}
					break;
					
					
					case NOTICE_UPDATE_VERSION:
					{
						UpdateInfo info = (UpdateInfo)msg.obj;
						mActivity.doNewVersionUpdate(info.updateUrl, info.updateContentUrl, info.mustUpdate);
					}
					break;
					// Feedback and web-help requests share this case and open WebViewActivity with
					// the url in the "URL" extra.
					case JniCallsList.HANDLER_SHOW_FEEDBACK_PAGE:
					case NOTICE_WEB_HELP:
					{
						String file_path = (String)msg.obj;
						Intent intent = new Intent(mActivity, WebViewActivity.class);
						Bundle myBundle = new Bundle();
						myBundle.putString("URL",file_path);
						intent.putExtras(myBundle);
						mActivity.startActivity(intent);
					}
					break;
					case NOTICE_WEIXIN_API_REQUEST:
					{
						Log.v("Texas", "Call handler send weixin invite");
						WeiXinAPICall.getInstance().setShareParams(msg.arg2, (String)msg.obj);
						WeiXinAPICall.getInstance().handler_weixin_request(msg.arg1, mActivity, "口袋德州扑克", WeiXinAPICall.getInstance().getDes());
					}
					break;
					case NOTICE_TIPS:
					{
						mActivity.showNotification();
					}
					break;
					// The container is created once and stays attached; each call builds a new
					// EditText and adds it, and edit always points at the newest, which hide,
					// set-content and reset act on.
					case NOTICE_SHOW_EDITTEXT:
					{	
						//Init original layout
						if( layout == null )
						{
							layout = new LinearLayout(mActivity);
							layout.setOrientation(LinearLayout.VERTICAL);		
							mActivity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						}
						
						//Init EditText
						edit  = new EditText(mActivity);
						edit.setSingleLine();
						edit.setBackgroundColor(Color.TRANSPARENT);
						edit.setFocusable(true);
						edit.setFocusableInTouchMode(true);
						edit.setImeOptions(EditorInfo.IME_ACTION_SEND);
						// Back and Enter act only on key-up, where returning true consumes the
						// event; key-down passes through. Enter hands the text to native code and
						// clears the field.
						edit.setOnKeyListener(new View.OnKeyListener() {
							@Override
							public boolean onKey(View v, int keyCode, KeyEvent event) {
								boolean ret = false;
								Log.e("TexasPoker","keycode = "+keyCode + ", event.getAction() = "+event.getAction());
								if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP)
								{
									Log.e("DEBUG", "keyBack clicked");
									JniHelper.closeChatLayer();
									ret = true;
								} 
								if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_UP )
								{
									Log.e("TexasPoker", "enter press:"+keyCode );

									JniHelper.sendMessage(edit.getText().toString());
									edit.setText("");
									ret = true;
								}
								
								return ret;
							}
						});
						
						
						// Both a click and gaining focus notify native code via startEdit.
						edit.setOnClickListener(new View.OnClickListener() {  
				            @Override  
				            public void onClick(View v) {  
				            	Log.e("DEBUG", "on OnClickListener");
				            	JniHelper.startEdit();
				            }  
				        });
						
						edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								if(hasFocus)
								{
									Log.e("DEBUG", "on onFocusChange");
									JniHelper.startEdit();
								}
								else
								{
									Log.v("TexasPoker", "lose focus change");
								}
							}
						}); 
						
						// Sizes come from screen width and the GL view height. Example with width
						// 1080, height 1920: field 699x157, leftMargin 370; 1920/1080 = 1.78 > 1.6
						// takes the else branch, topMargin (int)(1128.96 - 78) = 1050, tap y
						// (int)1134.72 = 1134, and tap x 370 + 699 - 1 = 1068, the field's
						// rightmost column.
						int glheight = mActivity.getActivityViewHeight();
						LinearLayout.LayoutParams p = new LinearLayout.LayoutParams( (int)(screenWidth * 0.6481) , (int) (glheight * 0.082 ));
						Log.e("DEBUG", "currHeight = "+msg.arg1);
						p.leftMargin = (int)(screenWidth * 0.3426);
						final int edit_text_center_x =  (int)(screenWidth * 0.3426) + (int) (screenWidth * 0.6481) - 1;
						final int edit_text_center_y;
						if (((float)screenHeight/screenWidth) <= 1.6f)
						{
							p.topMargin = (int) (glheight * 0.512 ) - (int) (glheight * 0.082 ) / 2;
							edit_text_center_y = (int) (glheight * 0.515);
						} else {
							p.topMargin = (int) (glheight * 0.588 - (int) (glheight * 0.082 ) / 2);
							edit_text_center_y = (int) (glheight * 0.591);
						}
						
						layout.addView(edit, p);
						
						// Simulate a tap on the edit text so it takes focus
						if (msg.arg1 == 0)
						{
							// Only arg1 == 0 triggers the synthetic tap that gives the field focus
							// and raises the keyboard.
							// Instrumentation's sync injection cannot be called on the main
							// thread, so it runs on its own thread.
							final Thread clickThread = new Thread() {
								public void run() {
									try {
										// The 50 ms pause lets the handler return and the field be
										// laid out before the tap arrives; an interrupt only cuts
										// the wait short.
										sleep(50);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									MotionEvent touch_down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, edit_text_center_x, edit_text_center_y, 0);
									MotionEvent touch_up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, edit_text_center_x, edit_text_center_y, 0);
									Instrumentation ins = new Instrumentation();
									ins.sendPointerSync(touch_down);
									ins.sendPointerSync(touch_up);
								}
							};
							clickThread.start();
						}
					}
					break;
					// Moves the cursor to the end of the new text before focusing; nothing happens
					// when no field has been created yet.
					case NOTICE_SET_EDITTEXT_CONTENT:
					{ 
						String name = (String)msg.obj;
						if(edit != null)
						{
							edit.setText(name.toString());
							CharSequence text = edit.getText();  
		                    if (text instanceof Spannable) {  
		                        Spannable spanText = (Spannable) text;  
		                        Selection.setSelection(spanText, text.length());  
		                    }
		                    edit.requestFocus();
		                    InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);  
		                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);  
						}
					}
					break;
					// Only the field is removed; the container stays attached for the next show,
					// and edit keeps its reference so hide_edit_text can still read the text.
					case NOTICE_HIDE_EDITTEXT:
					{ 
						if(edit != null && layout != null)
						{
							layout.removeView(edit);
							layout.clearFocus();
							layout.setOnTouchListener(null);
						}
					}
					break;
					// edit must already exist from NOTICE_SHOW_EDITTEXT. The margin is recomputed
					// from screenHeight alone with the show case's ratio test, e.g. 1920 gives
					// (int)(1134.72 - 78) = 1056.
					case NOTICE_RESET_EDITTEXT:{
						if (((float)screenHeight/screenWidth) <= 1.6f)
						{
							LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) edit.getLayoutParams();
				            p.topMargin = (int) (screenHeight * 0.515) - (int) (screenHeight * 0.082 ) / 2;
				            edit.setLayoutParams(p);
						} else {
							LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) edit.getLayoutParams();
				            p.topMargin = (int) (screenHeight * 0.591 - (int) (screenHeight * 0.082 ) / 2);
				            edit.setLayoutParams(p);
						}
					}
					break;
					case NOTICE_START_TIMER_SELF_KILL :
						{
							start_timer();
						}
						break;
					case NOTICE_STOP_TIMER_SELF_KILL :
					{
						stop_timer();
					}
					break;
					// Flag 1 offers confirm, which restarts the game, and a cancel that only
					// dismisses; any other flag shows a single confirm button that only dismisses.
					case NOTICE_SHOW_ALERT:
					{
						Dialog dialog = null;
						
						if (msg.arg1 == 1) {
						
							String noticeMsg = mActivity.getResources().getString(R.string.not_wifi_des);
							
							dialog = new AlertDialog.Builder(mActivity).setTitle(R.string.network_change)
									.setMessage(noticeMsg)//设置内容
									.setPositiveButton(R.string.confirm,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													JniHelper.restartGame();
												}
											})
									.setNegativeButton(R.string.cancel,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int whichButton) {
												}
											}).create();//创建
						} else {
							
							String noticeMsg = mActivity.getResources().getString(R.string.network_lost);

							dialog = new AlertDialog.Builder(mActivity).setTitle(R.string.network_change)
									.setMessage(noticeMsg)//设置内容
									.setPositiveButton(R.string.confirm,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
														
												}
											}).create();//创建
							
						}
						
						dialog.show();
					}
					break;
					case NOTICE_SHOW_TOAST: {
						if( msg.obj != null ) {
							String cont = msg.obj.toString();
							int duration = msg.arg1;
							Toast.makeText(mActivity, cont, duration).show();
						}
						break;
					}
					// The lookup key is the ISO country code of the default locale.
					case NOTICE_COUNTRY_DAILING: {
						Locale loc = Locale.getDefault();
						loc.getDisplayCountry();
						String dailingCode = ContactAdapter.DAILING_MAP.get(loc.getCountry());			
						
						break;
					}
					case NOTICE_OPEN_COUNTRY_SELECTOR:
					{
						Intent intent = new Intent(mActivity, CountrySelectorActivity.class);
						mActivity.startActivity(intent);
					}
					break;
					// Same downloader and target directory as init_game, without checking the
					// package type.
					case JniCallsList.HANDLER_LOAD_NET_RES:
						new ResourceDownLoader().start_task(mActivity, mActivity.getFilesDir().getParent() + File.separator, (String)msg.obj);
					break;
					case NOTICE_DOWNLOAD_FILE:
					{
						String downloadurl = (String)msg.obj;
						mActivity.downFile(downloadurl);
					}
					break;
					case NOTICE_INIT_EDITTEXT_MANAGER:
					{ 
						etm.init();
					}
					break;
				}
			}
		};
		
	}
	
	
	
	//for self kill
	private static final int NOTICE_START_TIMER_SELF_KILL   = 34;
	/**
	 * These codes share one switch with the JniCallsList handler codes, so they must all differ; a
	 * duplicate case label would not compile.
	 */
	private static final int NOTICE_STOP_TIMER_SELF_KILL    = 35;
	
	private static final int NOTICE_SHOW_ALERT = 99;
	
	private static final int NOTICE_COUNTRY_DAILING		= 40;
	private static final int NOTICE_OPEN_COUNTRY_SELECTOR = 41;	
	private static final int NOTICE_DOWNLOAD_FILE 		= 42;
	private static final int NOTICE_INIT_EDITTEXT_MANAGER    	= 43;
	
	
	private static final int NOTICE_SHOW_TOAST			= 100;
	private static final int NOTICE_SHOW_EDITTEXT		= 30;
	private static final int NOTICE_HIDE_EDITTEXT		= 31;
	private static final int NOTICE_SET_EDITTEXT_CONTENT = 33;
	private static final int NOTICE_RESET_EDITTEXT 		= 32;
	private static final int NOTICE_TIPS				= 28;
	private static final int NOTICE_WEB_HELP			= 7;
	private static final int NOTICE_WEIXIN_API_REQUEST	= 15;
	private static final int NOTICE_UPDATE_VERSION		= 6;
	private static final int NOTICE_LOAD_WEB_PAGE = 1;
	private static final int NOTICE_CLOSE_PAGE = 2;
	private static final int NOTICE_VIBRATE = 5;
	private static final int NOTICE_CHOOSE_IMAGE = 3;
	private static final int NOTICE_CAPTURE_IMAGE= 4;
	
	/**
	 * Instance field reached through the handler's enclosing instance; it holds the single
	 * container that every chat EditText is added to.
	 */
	private LinearLayout layout = null;
	/**
	 * Static so the static hide_edit_text can read the field's text.
	 */
	private static EditText edit = null;
	
	/**
	 * An instance field, so stop_timer removes the same object start_timer posted; running it
	 * finishes the activity.
	 */
	Runnable self_kill_runnable = new Runnable()  {
		@Override
		public void run() {
			Log.e("DEBUG", "start kill");
			exit();
		}
		
	};
	
	/**
	 * The runnable runs on mHandler's thread after TIMES_IN_BACKGROUND, 300000 ms.
	 */
	private void start_timer()
	{
		Log.e("DEBUG", "start timer");
		// Starting the timer twice queues two pending runs.
		mHandler.postDelayed(self_kill_runnable, TIMES_IN_BACKGROUND);
	}
	
	/**
	 * removeCallbacks drops every pending post of this runnable, so one stop cancels a timer
	 * started twice.
	 */
	private void stop_timer()
	{
		if( mHandler != null && self_kill_runnable != null )
		{
			Log.e("DEBUG", "stop timer");
			mHandler.removeCallbacks(self_kill_runnable);
		}
	}
	
}
