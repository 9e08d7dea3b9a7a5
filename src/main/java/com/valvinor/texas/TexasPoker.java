/*
 * Android activity that hosts the Cocos2d-x poker game and answers its calls through a set of
 * static methods. Each static method either returns device, locale or manifest meta-data directly,
 * or posts a numbered Message to the single Handler built in onCreate, whose handleMessage then
 * does the UI work on the main thread. The static context and handler fields are set in onCreate,
 * so every static method that uses them needs that to have run first. Photos go from pick or
 * capture, to crop, to a background multipart upload, and then to a photo-reload call back into
 * the game. Updates show a dialog, download the APK on a worker thread behind a progress bar, then
 * launch the installer; lifecycle, back-key and activity-result events go to the optional SDK
 * interface and to the Facebook and QQ helpers.
 */
package com.valvinor.texas;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Selection;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.utils.FacebookInterfaces;
import com.facebook.utils.FacebookRequests;
import com.valvinor.texas.component.WebViewActivity;
import com.valvinor.texas.interfaces.WebViewJSCallInterface;
import com.valvinor.texas.jni.JniHelper;
import com.valvinor.texas.jni.UIThreadCalls;
import com.valvinor.texas.jni.vo.JNICallMessage;
import com.valvinor.texas.jni.vo.JNICallReloadPhotoObject;
import com.valvinor.texas.jni.vo.ShareWechatMessageData;
import com.valvinor.texas.manager.EditTextManager;
import com.valvinor.texas.manager.GameStarter;
import com.valvinor.texas.manager.SDKInterfaceManager;
import com.valvinor.texas.manager.WebViewManager;
import com.valvinor.texas.net.BroadcastReceiver.ConnectionChangeReceiver;
import com.valvinor.texas.service.push.PushService;
import com.valvinor.texas.sns.weixin.WeiXinAPICall;
import com.valvinor.texas.ui.ContactAdapter;
import com.valvinor.texas.ui.CountrySelectorActivity;
import com.valvinor.texas.utils.BeanUtils;
import com.valvinor.texas.utils.CarrierSimUtils;
import com.valvinor.texas.utils.ResourceDownLoader;
import com.valvinor.texas.utils.SMSUtils;
import com.valvinor.texas.utils.WebViewUtils;
import com.valvinor.texas.valueobject.UpdateInfo;
import com.valvinor.texas.wxapi.WXEntryActivity;
import com.tencent.utils.QQOpenInterfaces;
import com.tencent.utils.QQOpenRequests;
import com.umeng.analytics.MobclickAgent;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One instance serves as both the running activity and the target of the static bridge methods
 * below, which reach it through the static context field and post work to the static handler.
 */
public class TexasPoker extends Cocos2dxActivity implements WebViewJSCallInterface
{
	public static int STAY_TIME = 2000;
	/**
	 * Each HANDLER_ code is a Message.what value that picks a case in the handler switch, so the
	 * values must stay distinct across this list and the later block of codes near the end of the
	 * class. HANDEL_WEB_CODE is different: it is a startActivityForResult request code for the web
	 * page activity.
	 */
	private final static int HANDLER_SHOW_HTML = 1;
	private final static int HANDLER_HIDE_HTML = 2;
	private final static int HANDLER_PICK_IMG = 3;
	private final static int HANDLER_CAPTURE = 4;
	private final static int HANDLER_PLAY_VIBRATE = 5;
	private final static int HANDLER_UPDATE_NEW_VERSION = 6;
	private final static int HANDLER_OPEN_WEB_PAGE = 7;
	private final static int HANDLER_CLOSE_WEB_PAGE = 8;
	private final static int HANDLER_LOGIN_SINA_WEIBO = 9;
	private final static int HANDLER_QQ_OPEN_AUTHPAGE = 10;
	private final static int HANDLER_QQ_WEIBO_FANS = 11;
	private final static int HANDLER_QQ_ADD_WEIBO = 12;
	private final static int HANDLER_SINA_WEIBO_FANS = 13;
	private final static int HANDLER_SINA_PUSH_WEIBO = 14;
	private final static int HANDLER_SEND_WEIXIN_INVITE = 15;
	private final static int HANDEL_WEB_CODE = 11010;
	private final static int HANDLER_SHOW_FEEDBACK_PAGE = 27;
	private final static int HANDLER_SHOW_TOAST = 100;
	private final static int HANDLER_OPEN_COUNTRY_SELECTOR = 41;
	private final static int HANDLER_GET_COUNTRY_LOCAL = 40;
	private final static int HANDLER_SHOW_NOTIFICATION = 28;
	private static WebView _view = null;
	private static WebView _bannerView = null;
	private final static int HANDLER_SHOW_BANNER_WEBVIEW = 1010;
	private final static int HANDLER_HIDE_BANNER_WEBVIEW = 1011;
	private final static int HANDLER_SET_NORMAL_VISIABLE = 1012;
	private static LinearLayout _layout = null;
	/**
	 * Built and shown by showDownloadDialog before each download, then cancelled by down or
	 * downFailed on the handler thread.
	 */
	private Dialog download_dialog = null;
	/**
	 * Rebuilt by each showDownloadDialog call and updated from the download thread with a 0 to 100
	 * percentage, which matches the max set on it.
	 */
	private ProgressBar progressBar = null;
	/**
	 * Filled once in onCreate by get_device_uniq_id; get_device_identity returns it and
	 * open_web_page appends it as devid.
	 */
	private static String device_uniq_id = "";
	/**
	 * Container for the chat EditText, created on the first HANDLER_SHOW_EDIT_TEXT and added to
	 * the content view only that once, then reused.
	 */
	private LinearLayout layout = null;
	/**
	 * Replaced by a new EditText on every show message; the hide message removes it from the
	 * layout but keeps the reference, so hide_edit_text can still read its text.
	 */
	private static EditText edit = null;
	private final static int HANDLER_SHOW_EDIT_TEXT = 30;
	private final static int HANDLER_REHEIGHT_EDIT_TEXT = 32;
	private final static int HANDLER_SET_ONLINE_NAME = 33;
	private final static int HANDLER_HIDE_EDIT_TEXT = 31;
	/**
	 * Created in onCreate on the UI thread, so its messages run there; calling any posting method
	 * before onCreate finds it null.
	 */
	private static Handler handler = null;
	/**
	 * Built in onCreate; the tag-based edit text methods at the end of the class all forward to
	 * it.
	 */
	private static EditTextManager etm = null;
	/**
	 * Full display size in pixels read in onCreate; the chat field layout uses both values and
	 * open_web_page reports them as width*height.
	 */
	public static int screenHeight;
	public static int screenWidth;
	// 调用照相机返回图片文件
	private static Uri imageUri = Uri.parse("file:///sdcard/tempPoke.jpg");
	/**
	 * Shared scratch file in external storage: the gallery copy, the camera output and the crop
	 * input all go through it, and the cropped result is decoded from it before upload.
	 */
	private static File sTempFile = null;
	/**
	 * The upload target fields are written by capture_img or pick_img and read only later, after
	 * crop, by uploadFile and the reload call, so a second request before the crop returns
	 * overwrites them.
	 */
	private static String _upload_url = "";
	private static String _file_name = "";
	private static String _big_file_name = "";
	private static Bitmap bitmap = null;
	private static int _user_id = 0;
	private static int _photo_index = 1;
	/**
	 * Held in a field so the dialog button listeners built in doNewVersionUpdate can read the URL
	 * when tapped.
	 */
	private static String _app_url = "";

	// 通过授权获直得的token信息
	private static String m_access_token = "";
	private static String m_openid = "";
	private static int m_getnum = 30;
	private static int m_startidx = 0;

	private final static String IMAGE_FILE_LOCATION = "file:///sdcard/tempPoke.jpg";
	public final static String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * 5 * 60 * 1000 = 300000 ms, the delay start_timer waits before calling exit.
	 */
	private final static int TIMES_IN_BACKGROUND = 5 * 60 * 1000; // 单位为millisecond
	/**
	 * Request codes that onActivityResult switches on to move an image through gallery or camera,
	 * then crop.
	 */
	public final static int REQUEST_CODE_GALLERY = 0x1;
	public final static int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public final static int REQUEST_CODE_CROP_IMAGE = 0x3;
	/**
	 * 0x79 is 121, a handler Message.what value even though it sits among the request codes; it
	 * must not match any HANDLER_ code.
	 */
	public final static int HANDLE_SHARE_WECHAT_MESSAGE = 0x79;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private ConnectionChangeReceiver mNetworkStateReceiver;
	/**
	 * Static handle to the running activity, set at the start of onCreate; the static bridge
	 * methods use it for system services, resources and startActivity.
	 */
	private static TexasPoker context = null;
	private static PowerManager.WakeLock wakeLock = null;

	/**
	 * Steps run in this order for reasons. The context field is set before the Facebook and QQ
	 * request objects and get_device_uniq_id read it, and the soft input mode is set before
	 * super.onCreate. The Handler is created last, so posting methods called before onCreate ends
	 * find handler still null.
	 */
	protected void onCreate(final Bundle savedInstanceState) {
		
		MobclickAgent.setDebugMode(true);
		MobclickAgent.setSessionContinueMillis(10000);
		// Analytics setup; a return to the app within 10000 ms counts as the same session.
		MobclickAgent.updateOnlineConfig(this);
		
		context = this;
		FacebookRequests fbJniRequest = new FacebookRequests(context);
		fbJniRequest.prepare();
		
		QQOpenRequests qqJniRequest = new QQOpenRequests(context);
		qqJniRequest.prepare();
		
		// Pan mode shifts the window instead of resizing it when the keyboard opens, so the GL
		// view keeps its size; the keyboard also starts hidden.
		getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
		etm = new EditTextManager(context);
		
		// Reads the mmiap.xml classpath resource into a string, parses it as XML and passes the
		// text of the first channel element to JniHelper.setChannelId. A missing resource (null
		// stream), bad XML or no channel element throws inside this block, which only logs, so the
		// channel id is then not set.
		try {
			// 读入mmiap.xml文件
			InputStream in = TexasPoker.class.getResourceAsStream("/mmiap.xml");
			int i;
			byte[] b = new byte[1024];
			StringBuffer sb = new StringBuffer();
			while ((i = in.read(b)) != -1) {
				sb.append(new String(b, 0, i));
			}
			in.close();
			String content = sb.toString();
			StringReader sr = new StringReader(content);
			InputSource is = new InputSource(sr);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			NodeList items = doc.getElementsByTagName("channel");
			Node nl = items.item(0);
			JniHelper.setChannelId(nl.getTextContent());
			Log.v("Tag", "MMIAP.XML = " + content);
			Log.v("Node", "Node value = " + nl.getTextContent()
					+ " Node type = " + nl.getNodeType() + " Node name = "
					+ nl.getNodeName());

		} catch (Exception e) {

			Log.v("Tag", "Error = " + e.getMessage());

		}

		// Must run after context is set, because the IMEI fallback inside reads the telephony
		// service through context.
		get_device_uniq_id();
		// 获取屏幕大小的宽高

		DisplayMetrics dm = new DisplayMetrics();
		// Stores the display size in pixels for the layout maths and report strings used later.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		GameStarter.init(this);

		// 添加屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		
		// The optional SDK interface gets each lifecycle hook only when getSetup reports it is
		// installed; every later hook checks the same flag.
		if(SDKInterfaceManager.getSetup())
			SDKInterfaceManager.getInterfaceImpl().initInterface(this);
		
		init_connection_recevier();
		WeiXinAPICall.getInstance().registerApp(this);
		// Points at TEMP_PHOTO_FILE_NAME in the root of external storage, the file shared by the
		// whole photo flow.
		sTempFile = new File(Environment.getExternalStorageDirectory(),
				TEMP_PHOTO_FILE_NAME);
		// Every static posting method ends up in this switch on the UI thread; what values with no
		// case fall to default and are ignored.
		handler = new Handler() {
			public void handleMessage(final Message msg) {
				switch (msg.what) {
				// Feedback and open-web-page share one path: the URL in msg.obj is handed to
				// WebViewActivity under the key URL, with HANDEL_WEB_CODE as the request code.
				case HANDLER_SHOW_FEEDBACK_PAGE:
				case HANDLER_OPEN_WEB_PAGE: {
					Log.e("HANDLER_OPEN_WEB_PAGE", "HANDLER_OPEN_WEB_PAGE");
					String file_path = (String) msg.obj;
					Intent intent1 = new Intent(context, WebViewActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("URL", file_path);
					intent1.putExtras(bundle1);
					startActivityForResult(intent1, HANDEL_WEB_CODE);
					break;
				}
				case HANDLER_SHOW_HTML:
					WebViewManager.showNormalWebView(context, msg);
					break;

				case HANDLER_HIDE_HTML:
					WebViewManager.removeNormalWebView();
					break;

				// Opens any image picker; the result arrives in onActivityResult as
				// REQUEST_CODE_GALLERY and is copied into sTempFile there.
				case HANDLER_PICK_IMG: {
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
					photoPickerIntent.setType("image/*");
					startActivityForResult(photoPickerIntent,
							REQUEST_CODE_GALLERY);
					break;
				}

				// The camera is told to write into sTempFile when external storage is mounted,
				// otherwise into the app's content URI. If no camera activity exists, the error is
				// only logged and no result follows.
				case HANDLER_CAPTURE: {
					// 调用照相机拍照
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					try {
						Uri mImageCaptureUri = null;
						String state = Environment.getExternalStorageState();
						if (Environment.MEDIA_MOUNTED.equals(state)) {
							mImageCaptureUri = Uri.fromFile(sTempFile);
						} else {
							// 没有外部存储时改用内容URI
							mImageCaptureUri = Uri
									.parse("content://com.valvinor.texas/");
						}
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								mImageCaptureUri);
						intent.putExtra("return-data", true);
						startActivityForResult(intent,
								REQUEST_CODE_TAKE_PICTURE);
					} catch (ActivityNotFoundException e) {

						Log.v("TakePhoto", "cannot take picture", e);
					}
					break;
				}
				// Vibrates for 300 ms.
				case HANDLER_PLAY_VIBRATE:
					Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					vibrator.vibrate(300);
					break;
				case HANDLER_UPDATE_NEW_VERSION: {
					UpdateInfo info = (UpdateInfo)msg.obj;
					// Shows the update dialog; mustUpdate 2 makes it mandatory.
					doNewVersionUpdate(info.updateUrl, info.updateContentUrl,info.mustUpdate);
					break;
				}
				// arg2 carries the login type and obj the share URL for setShareParams, and arg1
				// is the request type handed to handler_weixin_request.
				case HANDLER_SEND_WEIXIN_INVITE:
					Log.v("Texas", "Call handler send weixin invite");
					WeiXinAPICall.getInstance().setShareParams(msg.arg2,
							(String) msg.obj);
					WeiXinAPICall.getInstance().handler_weixin_request(
							msg.arg1, context, "口袋德州扑克",
							WeiXinAPICall.getInstance().getDes());
					break;
				case HANDLER_SHOW_BANNER_WEBVIEW : {
					WebViewManager.showBannerWebView(context,msg);
					break;
				}
				case HANDLER_HIDE_BANNER_WEBVIEW : {
					WebViewManager.removeBannerWebView();
					break;
				}
				// Builds the chat input field. The container is added once, but each show adds a
				// fresh EditText, which the hide message removes again.
				case HANDLER_SHOW_EDIT_TEXT : {
					if (layout == null) {
						layout = new LinearLayout(context);
						layout.setOrientation(LinearLayout.VERTICAL);
						context.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					}

					edit = new EditText(context);
					edit.setSingleLine();
					edit.setBackgroundColor(android.graphics.Color.TRANSPARENT);
					edit.setFocusable(true);
					edit.setFocusableInTouchMode(true);
					edit.setImeOptions(EditorInfo.IME_ACTION_SEND);
					// Only key-up events are consumed: back closes the chat layer, and enter sends
					// the current text to the game and clears the field. Key-down events and other
					// keys return false and fall through to normal handling.
					edit.setOnKeyListener(new View.OnKeyListener(){
					    @Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							boolean ret = false;
							Log.e("TexasPoker", "keycode = " +keyCode + ", event.getAction() = " + event.getAction());
							if(KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP){
								Log.e("DEBUG", "keyBack clicked");
								JniHelper.closeChatLayer();
								ret = true;
							}else if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
								Log.e("TexasPoker", "enter press:"+keyCode);
								JniHelper.sendMessage(edit.getText().toString());
								edit.setText("");
								ret = true;
							}
					        return ret;
					    }
					});
					
					// 设置按钮监听，监听点击事件
					edit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.e("DEBUG", "on OnClickListener");
							JniHelper.startEdit();
						}
					});
					// 设置焦点监听，监听键盘收起的焦点变化事件
					edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// 有焦点
							if (hasFocus) {
								// 加载自己的焦点获取行为
								Log.e("DEBUG", "on onFocusChange");
								JniHelper.startEdit();
							} else {
								// 失去焦点
								Log.v("TexasPoker", "lose focus change");
							}
						}
					});
					// Sizes come from the GL view height and the screen width. Example with width
					// 720 and GL height 1280: width (int)466.632 = 466, height (int)104.96 = 104,
					// left margin (int)246.672 = 246, so the tap x is 246 + 466 - 1 = 711, the
					// last pixel column of the field.
					int glheight = getActivityViewHeight();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int)(screenWidth * 0.6481),
							(int)(glheight * 0.082));
					Log.e("DEBUG", "currHeight = " + msg.arg1);
					params.leftMargin = ((int)(screenWidth * 0.3426));
					final int edit_text_center_x = ((int)(screenWidth * 0.3426)) + ((int)(screenWidth * 0.6481)) - 1;
					int edit_text_center_y;
					// Height over width below 1.6 picks the first branch. Example: 1280/720 = 1.78
					// takes the second, giving top margin (int)(669.44 - 52) = 617 and tap y 669.
					// For 1024/768 = 1.33 with GL height 1024, the margin is 450 - 83/2 = 409 and
					// the tap y is 457.
					if((float)screenHeight/screenWidth < 1.6f){
						// 4:3的情况下,软键盘有一定遮挡
						params.topMargin = ((int)(glheight * 0.44)) - ((int)(glheight * 0.082))/2;
						edit_text_center_y = (int)(glheight * 0.447);
					} else{
						// 5:3的情况
						params.topMargin = (int)(glheight * 0.523 - ((int)(glheight * 0.082))/2);
						edit_text_center_y = (int)(glheight * 0.523);
					}
					layout.addView(edit, params);

					// arg1 0 asks for a synthetic tap at the computed point so the field takes
					// focus and the keyboard opens. It runs on a separate thread because
					// Instrumentation's sync pointer calls cannot run on the main thread, and the
					// 50 ms sleep lets the new field be laid out first.
					if(msg.arg1 == 0){
						Thread thread1 = new Thread() {
							public void run() {
								try {
									sleep(50);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								MotionEvent touch_down = MotionEvent.obtain(
										SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
										MotionEvent.ACTION_DOWN, edit_text_center_x, edit_text_center_y, 0);
								MotionEvent touch_up = MotionEvent.obtain(
										SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
										MotionEvent.ACTION_UP, edit_text_center_x, edit_text_center_y, 0);
								Instrumentation ins = new Instrumentation();
								ins.sendPointerSync(touch_down);
								ins.sendPointerSync(touch_up);
							}
						};
						thread1.start(); 
					}
					break;
				}
				// Removes the field and clears focus, but keeps the edit reference; nothing
				// happens if no field was ever shown.
				case HANDLER_HIDE_EDIT_TEXT : {
					if(edit != null && layout != null){
						layout.removeView(edit);
						layout.clearFocus();
						layout.setOnTouchListener(null);
					}
					break;
				}
				// Unlike the show case, this uses the full screen height instead of the GL view
				// height, and a ratio of exactly 1.6 falls into the first branch. It expects edit
				// to exist, so it must follow a show.
				case HANDLER_REHEIGHT_EDIT_TEXT : {
					if((float)screenHeight/screenWidth <= 1.6f){
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)edit.getLayoutParams();
						params.topMargin = ((int)(screenHeight * 0.44)) - ((int)(screenHeight * 0.082))/2;
						edit.setLayoutParams(params);
					} else{
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)edit.getLayoutParams();
						params.topMargin = (int)(screenHeight * 0.523 - ((int)(screenHeight * 0.082))/2);
						edit.setLayoutParams(params);
					}
					break;
				}
				// Puts the name into the field, moves the cursor to the end of the text, focuses
				// the field and forces the soft keyboard open; if no field has been shown, it does
				// nothing.
				case HANDLER_SET_ONLINE_NAME : {
					String name = (String)msg.obj;
					if(edit!=null){
						edit.setText(name.toString());
						CharSequence text = edit.getText();
				        if (text instanceof Spannable) {
				            Spannable spanText = (Spannable)text;
				            Selection.setSelection(spanText, text.length());
				        }
				        edit.requestFocus();
				        //调用系统输入法
				        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);   
				        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
					}
					break;
				}
				case HANDLER_START_TIMER: {
					start_timer();
					break;
				}
				case HANDLER_STOP_TIMER: {
					stop_timer();
					break;
				}

				case HANDLER_OPEN_COUNTRY_SELECTOR: {
					Intent new_intent = new Intent(context,
							CountrySelectorActivity.class);
					startActivity(new_intent);
					break;
				}
				case HANDLER_GET_COUNTRY_LOCAL:
					Locale locale = Locale.getDefault();
					String country = locale.getDisplayCountry();
					String dailing_code = ContactAdapter.DAILING_MAP
							.get(locale.getCountry());
					break;

				// Resource downloads go into the app's data directory, the parent of getFilesDir.
				case HANDLER_LOAD_NET_RES:
					new ResourceDownLoader().start_task(context, getFilesDir().getParent() + File.separator, (String) msg.obj);
					break;
				case HANDLER_DOWNLOAD_FILE:
					String downloadurl = (String) msg.obj;
					downFile(downloadurl);
					break;
				case HANDLER_SHOW_NOTIFICATION:
					TexasPoker.this.showNotification();
					break;
				// arg1 is passed straight to Toast as the duration, so callers send
				// Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
				case HANDLER_SHOW_TOAST:
					if (msg.obj != null) {
						String cont = msg.obj.toString();
						int duration = msg.arg1;
						Toast.makeText(context, cont, duration).show();
					}
					break;
				// Relays a share built by shareWechatToTimeline or shareWeChatToFriends; a null
				// payload is skipped.
				case HANDLE_SHARE_WECHAT_MESSAGE:
                    ShareWechatMessageData data = (ShareWechatMessageData)msg.obj;
                    if(data != null) {
                        WXEntryActivity.ShowWeiXinSendRequestView(data.sLoginType,
	                                                              data.sShareURL,
                                                                  data.sWebViewActivity,
                                                                  data.sRequestType,
                                                                  TexasPoker.this,
                                                                  data.sPhotoName,
                                                                  data.sTitle,
                                                                  data.sDescription);
                    }
                    break;
				case HANDLER_INIT_EXTMANAGER:
					TexasPoker.this.init_etMag();
					break;
				case HANDLER_SET_NORMAL_VISIABLE:
					WebViewManager.setNormalWebViewVisible(msg.arg1);
					break;
				// arg1 1 shows the not-on-Wi-Fi notice, whose confirm button restarts the game and
				// whose cancel does nothing. Any other value shows the network-lost notice with a
				// confirm button only.
				case HANDLER_NETWORK_CHANGE_RECEIVER:{
					AlertDialog dialog = null;
					if(msg.arg1 == 1){
						String noticeMsg = getResources().getString(
								R.string.not_wifi_des);
						dialog = new AlertDialog.Builder(TexasPoker.this).setTitle(R.string.network_change)
								.setMessage(noticeMsg)
								.setPositiveButton(R.string.confirm,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												JniHelper.restartGame();
											}
										})
								.setNegativeButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										}).create();
					}else{
						String noticeMsg = getResources().getString(
								R.string.network_lost);
						dialog = new AlertDialog.Builder(TexasPoker.this).setTitle(R.string.network_change)
								.setMessage(noticeMsg)
								.setPositiveButton(R.string.confirm,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).create();
					}
					dialog.show();
					break;
				}
				default:
					break;
				}
			}
		};
	}

	/**
	 * Sends sTempFile's path to the crop screen with a 1:1 aspect; the result returns as
	 * REQUEST_CODE_CROP_IMAGE.
	 */
	private void startCropImage() {

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", sTempFile.getPath());
		intent.putExtra("scale", true);

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Besides connectivity changes, the receiver hears the custom SMS action, which is the same
	 * action send_message_buy_goods broadcasts through its PendingIntent once a message is sent.
	 */
	private void init_connection_recevier() {
		mNetworkStateReceiver = new ConnectionChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.mobimtech.imichat.intent.action.SEND_SMS");
		this.registerReceiver(mNetworkStateReceiver, filter);
	}

	/**
	 * Finishing the activity leads to onDestroy, which also kills the process.
	 */
	public static void exit() {
		context.finish();
	}

	/**
	 * Uses ANDROID_ID unless it equals the fixed literal below. In that case it takes the
	 * telephony device id, and when that is null, the Wi-Fi MAC address.
	 */
	private void get_device_uniq_id() {
		String imei = Settings.System.getString(getContentResolver(),
				Settings.System.ANDROID_ID);

		Log.e("ANDROID_ID", imei + " ");
		if ("9774d56d682e549c".equals(imei)) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			device_uniq_id = tm.getDeviceId();
			if (device_uniq_id == null) {
				WifiManager wifi = (WifiManager) this
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				device_uniq_id = info.getMacAddress();
			}
		} else {
			device_uniq_id = imei;
		}
	}

	/**
	 * Starts a ResourceDownLoader into the app data directory with res_url, but only when the
	 * package type check passes.
	 */
	public static void init_game(String res_url) {
		Log.e("DEBUG", ".....download resource" + res_url);
		if (get_package_type() == "1") {
			Log.i("TexasPoker", "mini package, start download extern resources");
			ResourceDownLoader loader = new ResourceDownLoader();

			loader.start_task(context, context.getFilesDir().getParent()
					+ File.separator, res_url);
		}
	}

	/**
	 * cur_ver rides in arg1, but the handler case passes only the URL to ResourceDownLoader.
	 */
	public static void load_net_res(String res_url, int cur_ver) {
		Message msg = new Message();
		msg.what = HANDLER_LOAD_NET_RES;
		msg.obj = res_url;
		msg.arg1 = cur_ver;
		handler.sendMessage(msg);
	}

	// 获取当前手机号
	public static String get_phoneNum() {
		return CarrierSimUtils.GetCurrentPhoneNum(context);
	}

	/**
	 * state 1 enables music only when the keyguard is not restricting input, so a locked screen
	 * keeps it off; any other state is passed through as given, so 0 disables it.
	 */
	public static void set_Screen_state(int state) {
		if (state == 1) {
			KeyguardManager mKeyguardManager = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);
			if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
				JniHelper.setMusicEable(0);
			} else {
				JniHelper.setMusicEable(1);
			}
		} else {
			JniHelper.setMusicEable(state);
		}
	}

	/**
	 * Maps the system locale to the game's language codes: zh with country CN or cn gives zh-CN
	 * and any other Chinese gives zh-TW. in or id (both Indonesian codes) give ind, th, ja, ar, tr
	 * and vi pass through, and anything else, such as fr, gives en.
	 */
	public static String get_system_language() {
		String language = Locale.getDefault().getLanguage();
		Log.i("DEBUG", "language = " + language);
		String ret = "";
		// 如果是中文
		if (language.equals("zh")) {
			String local_country = Locale.getDefault().getCountry();
			if (local_country.equals("CN") || local_country.equals("cn")) {
				ret = language + "-" + local_country;
			} else {
				ret = language + "-TW";
			}
		} else if (language.equals("th")) {
			ret = "th";
		} else if (language.equals("ja")) {
			ret = "ja";
		} else if (language.equals("in") || language.equals("id")) {
			ret = "ind";
		} else if (language.equals("ar")) {
			// 阿拉伯语言
			ret = "ar";
		} else if (language.equals("tr")) {
			ret = "tr";
		} else if (language.equals("vi")) {
			// 越南语
			ret = "vi";
		}

		else {
			ret = "en";
		}
		return ret;
	}

	/**
	 * Returns "0" in every case; listing the gift asset folder has no effect on the result, and an
	 * IOException there is only printed.
	 */
	public static String get_package_type() {
		String PACKAGE_TYPE_COMPLETE = "0";// 完整包
		try {
			String str[] = context.getAssets().list("gift");
			int length = str.length;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return PACKAGE_TYPE_COMPLETE;
	}

	public static String get_device_info() {
		String phone_series = Build.MODEL;
		return phone_series;
	}

	public static String get_system_version() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * versionCode as a string, or "-1" when the package lookup fails.
	 */
	public static String get_app_version() {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return "" + verCode;
	}

	/**
	 * versionName, or an empty string when the lookup fails.
	 */
	public static String get_app_version_name() {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return verName;
	}

	/**
	 * CHANNEL_ID from manifest meta-data; when the key is missing or holds the placeholder
	 * DEFAULT_CHANNEL_ID, the result is 103. start_evaluate checks this value for 153.
	 */
	static public String get_app_id() {
		String code = getMetaData(context, "CHANNEL_ID");
		Log.v("log_demo", "code = " + code);
		if (code == null || "DEFAULT_CHANNEL_ID".equals(code)) {
			code = "103";
		}
		return code;
	}

	/**
	 * Missing RELEASE_AREA becomes an empty string instead of null.
	 */
	static public String get_release_area() {
		String code = getMetaData(context, "RELEASE_AREA");
		Log.v("log_demo", "RELEASE_AREA = " + code);
		if (code == null || code.equals("")) {
			code = "";
		}
		return code;
	}

	/**
	 * May return null when the key is absent.
	 */
	static public String get_need_add_sms_pay() {
		String code = getMetaData(context, "NEED_ADD_SMS_PAY");
		return code;
	}

	/**
	 * Integer.parseInt throws NumberFormatException when CHARGE_TYPE is missing, since getMetaData
	 * then returns null; the same holds for LOGIN_TYPE and LOGIN_PF below.
	 */
	static public int get_charge_type() {
		String type = getMetaData(context, "CHARGE_TYPE");
		return Integer.parseInt(type);
	}

	/**
	 * String.valueOf turns a missing key into the text "null" instead of returning null.
	 */
	static public String get_allow_show_event_btn() {
		String type = getMetaData(context, "ALLOW_SHOW_EVENT_BTN");
		return String.valueOf(type);
	}

	static public int get_login_type() {
		String type = getMetaData(context, "LOGIN_TYPE");
		return Integer.parseInt(type);
	}

	static public int get_login_pf() {
		String type = getMetaData(context, "LOGIN_PF");
		return Integer.parseInt(type);
	}

	public static String show_type() {
		return "0";
	}

	public static String scale_factor() {
		return "2.0";
	}

	public static String get_device_identity() {
		return device_uniq_id;
	}

	/**
	 * The result is URL-encoded as UTF-8 so it can go into a query string; a name such as my phone
	 * becomes my+phone.
	 */
	public static String get_device_name() {

		String model = Build.MODEL;
		String device_name = Build.DEVICE;
		if (device_name == "") {
			if (model != "") {
				device_name = model;
			} else {
				device_name = "Android";
			}
		}
		try {
			device_name = URLEncoder.encode(device_name, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return device_name;
	}

	// 获取国家的ISO码
	public static String get_country_iso() {
		return CarrierSimUtils.GetCountryIso(context);
	}

	// 获取运营商
	public static String get_msin() {
		return CarrierSimUtils.GetSimOperator(context);
	}

	// 判别运营商类型
	public static String get_carrier_type() {
		return CarrierSimUtils.CarrrierType(context);
	}

	// 获取当前手机号
	public static String get_current_phonenum() {
		return CarrierSimUtils.GetCurrentPhoneNum(context);
	}

	/**
	 * Turns Wi-Fi on when it is off before reading the MAC address, so calling this has that side
	 * effect.
	 */
	public static String get_mac_address() {
		String ret = "";
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (!wifi.isWifiEnabled()) {
			wifi.setWifiEnabled(true);
		}
		WifiInfo info = wifi.getConnectionInfo();
		ret = info.getMacAddress();
		return ret;
	}

	// 更新新版本
	public static void update_new_version(String app_url, String updateContentUrl,int mustUpdate) {
		Log.v("TexasPoker", "update new version url = " + app_url);
		Message msg = new Message();
		msg.what = HANDLER_UPDATE_NEW_VERSION;
		UpdateInfo info = new UpdateInfo();
		info.updateContentUrl = updateContentUrl;
		info.updateUrl = app_url;
		info.mustUpdate = mustUpdate;
		msg.obj = info;
		handler.sendMessage(msg);
	}

	// 网络状态变化提示
	public static void show_network_state_change(int flag) {
		Message msg = new Message();
		msg.what = HANDLER_NETWORK_CHANGE_RECEIVER;
		msg.arg1 = flag;
		handler.sendMessage(msg);
	}

	// 打开帮助页面
	public static void open_help_page(String file_path, int pageType) {
		Log.e("DEBUG", "help page url = " + file_path);
		Message msg = new Message();
		msg.what = HANDLER_SHOW_HTML;
		msg.arg1 = pageType;
		msg.obj = file_path;
		handler.sendMessage(msg);
	}
	// 设置显示页面可见性
	public static void set_normal_visible(int visiblity) {
		Message msg = new Message();
		msg.what = HANDLER_SET_NORMAL_VISIABLE;
		msg.arg1 = visiblity;
		handler.sendMessage(msg);
	}

	// 关闭当前网页页面
	public static void close_page() {
		Message msg = new Message();
		msg.what = HANDLER_HIDE_HTML;
		handler.sendMessage(msg);
	}

	// 打开游戏页的banner网页
	public static void open_banner_webview(String url) {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_BANNER_WEBVIEW;
		msg.obj = url;
		handler.sendMessage(msg);
	}

	// 关闭游戏页面banner网页
	public static void close_banner_webview() {
		handler.sendEmptyMessage(HANDLER_HIDE_BANNER_WEBVIEW);
	}

	/**
	 * Stores the upload parameters first, because they are read only after the camera and crop
	 * activities return; the capture message is posted only once the activity exists.
	 */
	public static void capture_img(int user_id, String file_path,
			String big_file_path, String upload_url, int photoIndex) {

		_file_name = file_path;
		_big_file_name = big_file_path;
		_user_id = user_id;
		_upload_url = upload_url;
		_photo_index = photoIndex;
		Log.v("logdemo", "capture image " + user_id + ", file_path="
				+ file_path);

		if (context != null) {
			Message msg = new Message();
			msg.what = HANDLER_CAPTURE;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Same parameter handoff as capture_img, but it opens the gallery picker instead of the
	 * camera.
	 */
	public static void pick_img(int user_id, String file_path,
			String big_file_path, String upload_url, int photoIndex) {
		_file_name = file_path;
		_big_file_name = big_file_path;
		_user_id = user_id;
		_upload_url = upload_url;
		_photo_index = photoIndex;
		Log.v("logdemo", "pick image " + user_id + ", file_path=" + file_path);

		if (context != null) {
			Message msg = new Message();
			msg.what = HANDLER_PICK_IMG;
			handler.sendMessage(msg);
		}
	}

	public static void play_vibrate() {
		Message msg = new Message();
		msg.what = HANDLER_PLAY_VIBRATE;
		handler.sendMessage(msg);
	}

	// 获取设备信息
	public static String get_local_model() {

		String str = Build.MODEL;
		try {
			str = URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	// 打开网页
	public static void open_web_page(String file_path) {
		String sdk_version = Build.VERSION.SDK;
		String device_brand = Build.BRAND;
		String device_series = Build.MODEL;
		String os_version = Build.VERSION.RELEASE;
		String full_version = device_brand + " " + device_series + "|"
				+ os_version + " " + sdk_version;

		String screen_info = screenWidth + "*" + screenHeight;
		full_version = full_version + "|" + get_app_version() + "|"
				+ screen_info;

		file_path = file_path + "&"
				+ "field=" + full_version + "&"
				+ "gv=" + get_app_version() + "&"
				+ "devid=" + get_device_identity() + "&"
				+ "lang=" + get_system_language();
		Log.e("DEBUG", "url = " + file_path);
		Message msg = new Message();
		msg.what = HANDLER_OPEN_WEB_PAGE;
		msg.obj = file_path;
		handler.sendMessage(msg);
	}

	// 发送短信，购买虚拟物品
	public static void send_message_buy_goods(String phone, String message) {
		// 给定的短信的长度
		Log.v("SMS", "message length = " + message.length());
		Log.v("SMS", "message = " + message + "phone" + phone);

		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != telManager
				&& TelephonyManager.SIM_STATE_READY != telManager.getSimState()) {
			// SIM card not ready
			showToast(context.getResources().getString(
					R.string.sim_card_not_ready), Toast.LENGTH_LONG);
		} else {
			Intent sendIntent = new Intent(
					"com.mobimtech.imichat.intent.action.SEND_SMS");
			PendingIntent sendPI = PendingIntent.getBroadcast(context, 0,
					sendIntent, 0);
			SMSUtils.SendMessage(phone, message, sendPI);
			showToast(
					context.getResources().getString(R.string.sms_send_success),
					Toast.LENGTH_LONG);

		}
	}

	public static void on_feedback_btn(String url) {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_FEEDBACK_PAGE;
		msg.obj = url;
		handler.sendMessage(msg);
	}

	public static void on_open_country_selector() {
		Message msg = new Message();
		msg.what = HANDLER_OPEN_COUNTRY_SELECTOR;
		handler.sendMessage(msg);
	}

	public static void on_get_country_local() {
		Message msg = new Message();
		msg.what = HANDLER_GET_COUNTRY_LOCAL;
		handler.sendMessage(msg);
	}

	/**
	 * height is sent in arg1, where the show case treats 0 as a request for the synthetic focus
	 * tap.
	 */
	public static void show_edit_text(int height) {
		Log.e("DEBUG", "show_edit_text .......");
		Message msg = new Message();
		msg.arg1 = height;
		msg.what = HANDLER_SHOW_EDIT_TEXT;
		handler.sendMessage(msg);
	}

	/**
	 * The hide is only queued, so the text is read from the current field right away; the result
	 * is an empty string if no field has been shown.
	 */
	public static String hide_edit_text() {
		Log.e("DEBUG", "hide_edit_text .......");
		Message msg = new Message();
		msg.what = HANDLER_HIDE_EDIT_TEXT;
		handler.sendMessage(msg);
		String text = "";
		if(edit!=null){
			text = edit.getText().toString();
			Log.v("TexasPoker", "text = " + text);
		}
		return text;
	}

	public static void reHeightEditText(int height) {
		Log.e("DEBUG", "reHeight_edit_text .......");
		Message msg = new Message();
		msg.what = HANDLER_REHEIGHT_EDIT_TEXT;
		msg.arg1 = height;
		handler.sendMessage(msg);
	}
	
	public static void set_online_name(String name) {
		Message msg = new Message();
		msg.what = HANDLER_SET_ONLINE_NAME;
		msg.obj = name;
		handler.sendMessage(msg);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(SDKInterfaceManager.getSetup())
			SDKInterfaceManager.getInterfaceImpl().onStart(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(SDKInterfaceManager.getSetup())
			SDKInterfaceManager.getInterfaceImpl().onSNewIntent(intent);
	}

	/**
	 * MobclickAgent.onResume here pairs with onPause below so the analytics session is timed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if(SDKInterfaceManager.getSetup())
			SDKInterfaceManager.getInterfaceImpl().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		if(SDKInterfaceManager.getSetup())
			SDKInterfaceManager.getInterfaceImpl().onPause(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The default back action runs only when no SDK interface is installed or its onPressBack
	 * returns false.
	 */
	@Override
	public void onBackPressed() {
		if(!SDKInterfaceManager.getSetup() || !SDKInterfaceManager.getInterfaceImpl().onPressBack())//如果没有成功设置接口，或者接口没有处理按键事件
			super.onBackPressed();	
	}

	/**
	 * Teardown order: SDK hook, receiver unregistration, base class, SDK destroy, then the process
	 * is killed, so no static state here survives into the next launch.
	 */
	@Override
	protected void onDestroy() {
		Log.i("ActivityEvent", "call destroy");
		if(SDKInterfaceManager.getSetup())
			SDKInterfaceManager.getInterfaceImpl().onDestroy(this);
		if (mNetworkStateReceiver != null) {
			// 注销网络状态变化监听
			this.unregisterReceiver(mNetworkStateReceiver); 
			mNetworkStateReceiver.clearAbortBroadcast();
		}
		super.onDestroy();
		SDKInterfaceManager.destory();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("Test",
				"TestonCreateTexasonActivityResult requestCode = "
						+ requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		// The image steps run only on RESULT_OK, but the SDK, Facebook and QQ forwarding below
		// runs for every result code.
		if (resultCode == RESULT_OK) {
			Log.v("TexasPoker", "onActivityResult");
			switch (requestCode) {
			case REQUEST_CODE_GALLERY:
				try {

					// The picked image is copied into sTempFile so the crop screen always reads
					// the same file; any failure, a null intent included, is logged and the crop
					// is skipped.
					InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							sTempFile);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();

					startCropImage();

				} catch (Exception e) {

					Log.e("TakePhoto", "Error while creating temp file", e);
				}

				break;
			case REQUEST_CODE_TAKE_PICTURE:
				// The camera already wrote into sTempFile through EXTRA_OUTPUT, so crop starts
				// directly.
				startCropImage();
				break;
			case REQUEST_CODE_CROP_IMAGE: {

				// A crop result without image-path ends the handling early, which also skips the
				// SDK and social forwarding below.
				String path = data.getStringExtra("image-path");
				if (path == null) {

					return;
				}

				// Decodes sTempFile, the path that was handed to the crop screen.
				bitmap = BitmapFactory.decodeFile(sTempFile.getPath());

				// the upload is network I/O, so it runs off the UI thread, and the reload follows it
				new Thread() {
					public void run() {
						uploadFile(bitmap);

						// The reload runs after uploadFile returns, whether or not the upload
						// succeeded, and passes the photo index and the package name to the game.
						JNICallReloadPhotoObject object = new JNICallReloadPhotoObject();
						object.index = _photo_index;
						object.photoPath = getPackageName();
						UIThreadCalls.JNICallInUIThread(JNICallMessage.create(
								JNICallMessage.reloadPhoto, object));
					}
				}.start();

			}

			}
		}

		if(SDKInterfaceManager.getSetup())
			SDKInterfaceManager.getInterfaceImpl().activityResultHandler(requestCode,resultCode,data);
		
		FacebookInterfaces fb = FacebookInterfaces.shareInterface();
		fb.onActivityResult(requestCode, resultCode, data);
		QQOpenInterfaces qq = QQOpenInterfaces.shareInterface();
		qq.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Copies in 1024-byte chunks until end of stream; neither stream is closed here, so the caller
	 * closes both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Returns the same bitmap when it already has exactly the target size; otherwise it scales
	 * with filtering to exactly maxWidth by maxHeight without keeping the aspect ratio, so 800x600
	 * becomes 640x640.
	 */
	private Bitmap resizeBitmap(final Bitmap bitmap, int maxWidth, int maxHeight) {
		int originWidth = bitmap.getWidth();
		int originHeight = bitmap.getHeight();
		Bitmap advertImg = null;
		if (originWidth == maxWidth && originHeight == maxHeight) {
			Log.v("Test", "bitmap width" + originWidth + "height " + originHeight);
			advertImg = bitmap;
		} else {
			Log.v("Test", "not 640 bitmap width" + originWidth + "height "
					+ originHeight);
			advertImg = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);

		}
		return advertImg;
	}

	/**
	 * Resizes to 640x640, writes it as JPEG at quality 30 to both _file_name and _big_file_name,
	 * then POSTs the small file back from disk. The body opens with CRLF, --Pocket and CRLF, then
	 * the part headers naming the file after the user id, the bytes, and CRLF --Pocket-- CRLF.
	 * Errors are only logged.
	 */
	private void uploadFile(Bitmap btp) {
		Bitmap mBitmap = resizeBitmap(btp, 640, 640);

		String end = "\r\n--Pocket--\r\n";
		String twoHyphens = "\r\n--Pocket\r\n";
		String boundary = "Pocket";

		String picName = _user_id + ".jpg";

		File file = new File(_file_name);
		Log.v("logdemo", "upload file:" + _file_name + ", picName = " + picName
				+ " _upload_url = " + _upload_url);
		Log.v("logdemo", "big_file_name = " + _big_file_name);
		try {
			FileOutputStream fileOut = new FileOutputStream(file);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, fileOut);
			fileOut.flush();
			fileOut.close();

			File file1 = new File(_big_file_name);
			FileOutputStream fileOut1 = new FileOutputStream(file1);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, fileOut1);
			fileOut1.flush();
			fileOut1.close();

			URL url = new URL(_upload_url);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + boundary);

			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(twoHyphens);

			ds.writeBytes("Content-Disposition: form-data; name=\"userfile\";"

					+ " filename=\"" + picName + "\"" + "\r\n"

					+ "Content-Type: application/octet-stream" + "\r\n"

					+ "\r\n");
			FileInputStream fStream = new FileInputStream(_file_name);

			int bufferSize = 1024;

			byte[] buffer = new byte[bufferSize];

			int length = -1;

			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);

			}

			ds.writeBytes(end);

			fStream.close();

			ds.flush();

			InputStream is = con.getInputStream();
			StringBuffer b = new StringBuffer();
			int ch;

			// The response is read byte by byte and cast to char, so it is used only for the log
			// line.
			while ((ch = is.read()) != -1) {
				b.append((char) ch);

			}

			Log.v("logdemo", "上传成功" + b.toString().trim());

			is.close();
			ds.close();
			con.disconnect();
		} catch (Exception e) {
			Log.v("logdemo", "上传失败" + e);
			e.printStackTrace();
		}

	}

	// 更新新版本
	public void doNewVersionUpdate(String app_url, final String update_content_url, int mustUpdate) {

		_app_url = app_url;
		Log.v("TexasPoker", "app url = " + _app_url);
		AlertDialog dialog;
		StringBuffer sb = new StringBuffer();
		sb.append(this.getResources().getString(R.string.find_new_version));
		if (mustUpdate != 2) { // 可跳过的更新
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.update_title)
					.setMessage(
							sb.toString())
					.setPositiveButton(R.string.update_btn_label,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									downFile(_app_url);
								}
							})
					.setNegativeButton(R.string.skip_btn_label,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
								}
							}).create();
		} else {
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.update_title)
					.setMessage(
							sb.toString())
					.setPositiveButton(R.string.update_btn_label,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									//开始更新
									downFile(_app_url);
								}
							})
					.create();
			dialog.setCancelable(false);
		}
		dialog.show();
	}

	/**
	 * Shows the progress dialog on the calling thread, which is the UI thread when reached through
	 * the handler or a dialog button. The worker thread streams the APK into the app file
	 * texas_lastest.apk and then posts down to install it, or downFailed on an error.
	 */
	public void downFile(final String url) {
		showDownloadDialog();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						// the app's own folder: the installer may read the file, no other app may replace it
						fileOutputStream = openFileOutput("texas_lastest.apk", MODE_WORLD_READABLE);

						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							// Percentage of bytes so far: 512000 of 2048000 gives 25. When the
							// server gives no length, getContentLength returns -1 and the value is
							// negative.
							int progress = (int) ((float) count / length * 100.f);
							progressBar.setProgress(progress);  
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				}

			}
		}.start();
	}

	/**
	 * Posted to the handler so the dialog is cancelled and the installer started on the UI thread.
	 */
	void down() {
		handler.post(new Runnable() {
			public void run() {
				download_dialog.cancel();
				update();
			}
		});
	}

	/**
	 * Only the dialog is closed on failure; no message is shown.
	 */
	void downFailed() {
		handler.post(new Runnable() {
			public void run() {
				download_dialog.cancel();
			}
		});
	}

	/**
	 * Back still reaches the base handler, but false is returned for it whatever the base did.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下返回键 
	        super.onKeyDown(keyCode, event);
	        return false; 
	    } else { 
	        return super.onKeyDown(keyCode, event); 
	    } 
	} 
	
	/**
	 * Opens the downloaded file with the package-archive MIME type so the system installer handles
	 * it.
	 */
	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(getFileStreamPath("texas_lastest.apk")),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * The bar is determinate with max 100, matching the percent that downFile sets, inside a row
	 * 40 px tall; dialog and bar are stored in fields for the download thread and the completion
	 * posts.
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String downloading = getResources().getString(R.string.downloading);
		builder.setTitle(downloading);
		progressBar = new ProgressBar(context);
		
		/* 由于Java的访问权限问题，使用反射设置字段 */
		
		Object ifIndeterminate = new Boolean(false);
		
		BeanUtils.setFieldValue(progressBar, "mOnlyIndeterminate", ifIndeterminate);
		
		progressBar.setMax(100);
		progressBar.setIndeterminate(false);
		progressBar.setMinimumHeight(5);
		progressBar.setDrawingCacheBackgroundColor(210);
		
		Drawable drawable = getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal);
		progressBar.setProgressDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
		progressBar.setIndeterminateDrawable(drawable);
		
		
		LinearLayout layout = new LinearLayout(context);
		ViewGroup.LayoutParams viewLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		viewLayout.height = 40;
		layout.addView(progressBar,viewLayout);
		
		
		layout.setMinimumHeight(5);
		builder.setView(layout);
		download_dialog = builder.create();
		download_dialog.show();
	}

	/**
	 * Returns null when the key is absent, when the package lookup fails, or when the app has no
	 * meta-data bundle at all, since the exception is swallowed.
	 */
	private static String getMetaData(final Context context,
			final String key) {
		try {
			final ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			final Object value = ai.metaData.get(key);
			if (value != null) {
				return value.toString();
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Forwards the service config string with the activity context to PushService.
	 */
	public static void update_service_info(String service_info) {
		Log.e("DEBUG", "JNI_UPDATE_SERVICE_CONFIG");
		PushService.update_service_info(service_info, context);
	}

	public static void showTips() {
		Log.e("DEBUG", "show Tips........");
		Message msg = new Message();
		msg.what = HANDLER_SHOW_NOTIFICATION;
		handler.sendMessage(msg);
	}

	/**
	 * Uses the fixed id 0, so each call replaces the previous notification. A tap launches the
	 * MainActivity component as a launcher intent in a new or reset task, and the notification
	 * clears itself when tapped.
	 */
	public void showNotification() {
		Log.e("DEBUG", "show notification........");
		        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		          

		        int icon = R.drawable.ic_launcher;
		        CharSequence tickerText = null;
		        long when = System.currentTimeMillis();

		          

		        Notification notification = new Notification(icon, tickerText, when);

		          

		        notification.defaults = Notification.DEFAULT_SOUND;
		        notification.flags = Notification.FLAG_AUTO_CANCEL;
		        notification.tickerText = "轮到你操作了!";

		          

		        CharSequence contentTitle = "轮到你操作了!";
		        CharSequence contentText = "";
		        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		        notificationIntent.setComponent(new ComponentName(context.getPackageName(), "com.valvinor.texas.MainActivity"));
		        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

		          

		        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

		        final int HELLO_ID = 0;

		          

		        mNotificationManager.notify(HELLO_ID, notification);
	}
	
	/**
	 * Goes through the handler so it can be called from any thread; duration should be a Toast
	 * length constant.
	 */
	public static void showToast(String msg, int duration) {
		Message message = new Message();
		message.arg1 = duration;
		message.obj = msg;
		message.what = HANDLER_SHOW_TOAST;
		handler.sendMessage(message);
	}

	/**
	 * type goes to arg1 and loginType to arg2, matching what the handler case reads.
	 */
	public static void send_weixin_invite_request(int type, int loginType, String shareURL) {
		Log.v("Texas", "Call send weixin invite");
		Message msg = new Message();
		msg.arg1 = type;
		msg.arg2 = loginType;
		msg.obj = shareURL;
		msg.what = HANDLER_SEND_WEIXIN_INVITE;
		handler.sendMessage(msg);
	}

	/**
	 * These tag-based methods forward to the EditTextManager built in onCreate, so they need
	 * onCreate to have run.
	 */
	public static void addEditText(int edit_type)
	{
		etm.notifyShowEditText(edit_type);
	}
	
	public static void removeEditText(int edit_type){
		etm.notifyRemoveEditText(edit_type);
	}
	
	public static String getTextContentByTag(int edit_type) {
		return etm.getTextContentByTag(edit_type);
	}
	
	public static void clearTextContentByTag(int edit_tag){
		etm.notifyClearTextContent(edit_tag);
	}
	
	public static void requestFocus(int edit_tag){
		etm.notifyRequestFocus(edit_tag);
	}
	
	public static void removeAllEditText(){
		etm.notifyRemoveAll();
	}
	
	public static void setEditTextVisible(int edit_tag){
		etm.notifySetVisible(edit_tag);
	}
	
	public static void setEditTextInvisible(int edit_tag){
		etm.notifySetInvisible(edit_tag);
	}
	
	public static void setTextContentByTag(int edit_tag,String content){
		etm.notifySetContentByTag(edit_tag,content);
	}
	
	public static void setHintContentByTag(int edit_tag,String content){
		etm.notifySetHintContentByTag(edit_tag,content);
	}
	
	// 获得GL视图高度
	public int getActivityViewHeight(){
		return mGLSurfaceView.getHeight();
	}
	
	/**
	 * Logs native heap totals and the per-app memory class, which ActivityManager reports in
	 * megabytes.
	 */
	public static void printSystemInfo() {
		Log.v("LaucnherApplication", "......................====PrintSystemInfo====..........................");
        Log.v("LaucnherApplication", "可用内存数量:"+Debug.getNativeHeapSize()+"bytes");
		Log.v("LaucnherApplication", "已用内存数量:"+Debug.getNativeHeapAllocatedSize()+"bytes");
		Log.v("LaucnherApplication", "空闲内存数量:"+Debug.getNativeHeapFreeSize()+"bytes");
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = am.getMemoryClass();
        Log.v("LaucnherApplication", "before-----mem up limit = "+memClass);
        
		Log.v("LaucnherApplication", "........................####PrintSystemInfo####.............................");
	}
	
	/**
	 * Kept as one instance so stop_timer can remove the exact callback start_timer queued.
	 */
	Runnable self_kill_runnable = new Runnable(){
		public void run(){
			Log.e("DEBUG", "start kill");
			TexasPoker.exit();
		}
	};
	
	/**
	 * Schedules exit after five minutes; calling it twice queues the callback twice, and one
	 * stop_timer removes both.
	 */
	private void start_timer(){
		Log.e("DEBUG", "start timer");
		handler.postDelayed(self_kill_runnable, TIMES_IN_BACKGROUND);
	}
	
	private void stop_timer(){
		if(null != handler && null!=self_kill_runnable){
			Log.e("DEBUG", "stop timer");
			handler.removeCallbacks(self_kill_runnable);
		}
	}
	
	/**
	 * These codes are used in the handler switch above; as compile-time constants they may be
	 * declared after that use, but their values must stay distinct from the first block.
	 */
	private final static int HANDLER_NETWORK_CHANGE_RECEIVER = 99;
	private final static int HANDLER_START_TIMER = 34;
	private final static int HANDLER_STOP_TIMER = 35;
	private final static int HANDLER_DOWNLOAD_FILE = 42;
	private final static int HANDLER_LOAD_NET_RES = 29;
	private final static int HANDLER_INIT_EXTMANAGER = 43;

	/**
	 * Goes through the handler because downFile builds a dialog, which needs the UI thread.
	 */
	public static void download_file(String file_path){
		Message msg = new Message();
		msg.what = HANDLER_DOWNLOAD_FILE;
		msg.obj = file_path;
		handler.sendMessage(msg);
	}

	public static void init_editTextManager(){
		Message msg = new Message();
		msg.what = HANDLER_INIT_EXTMANAGER;
		handler.sendMessage(msg);
	}

	/**
	 * Logs, then records an analytics event with label through MobclickAgent.
	 */
	public static void UmengCountEvent(String eventId,String label){
		Log.v("UmengLog", "EventID = "+eventId + " label = " + label);
		MobclickAgent.onEvent(context, eventId,label);
	}
	/**
	 * Request type 1 here and 0 in shareWeChatToFriends is the only difference between the two;
	 * both use login type 0 and leave sWebViewActivity unset.
	 */
	public static void shareWechatToTimeline(String shareUrl, String icon,
			String title, String desc) {
		Log.v("WECHAT", "shareWechatToTimeline "+shareUrl + "#"+icon+"#"+title+"#"+desc);
		Message msg = new Message();
	    ShareWechatMessageData data = new ShareWechatMessageData();
	    data.sLoginType = 0;
	    data.sRequestType = 1;
	    data.sShareURL = shareUrl;
	    data.sTitle = title;
	    data.sDescription = desc;
	    data.sPhotoName = icon;
	    msg.obj = data;
		msg.what = HANDLE_SHARE_WECHAT_MESSAGE;
		handler.sendMessage(msg);
	}
    
	public static void shareWeChatToFriends(String shareUrl,String icon,String title ,String desc){
		Log.v("WECHAT", "shareWeChatToFriends "+shareUrl + "#"+icon+"#"+title+"#"+desc);
		Message msg = new Message();
	    ShareWechatMessageData data = new ShareWechatMessageData();
	    data.sLoginType = 0;
	    data.sRequestType = 0;
	    data.sShareURL = shareUrl;
	    data.sTitle = title;
	    data.sDescription = desc;
	    data.sPhotoName = icon;
	    msg.obj = data;
		msg.what = HANDLE_SHARE_WECHAT_MESSAGE;
		handler.sendMessage(msg);
	}
	
	/**
	 * Opens the market page for this package, except that app id 153 uses the store URI in the
	 * code instead.
	 */
	public static void start_evaluate(){
		String mAddress = "market://details?id=" + context.getPackageName();
		if(get_app_id().equals("153")){
			mAddress = "amzn://apps/android?p=com.valvinor.texas.amazon";
		}
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse(mAddress));
		context.startActivity(marketIntent);
	}
	
	private void init_etMag(){
		etm.init();
	}


	@Override
	public void pageCall(Object page_url) {}
	/**
	 * runOnGLThread queues the calls on the Cocos2d-x GL thread, where the game-side JniHelper
	 * calls are made.
	 */
	@Override
	public void closeWebPage(String webViewType) {
		Log.e("texas", "close web page");
		runOnGLThread(new Runnable(){
			@Override
			public void run() {
				JniHelper.closeBannerWebView();
				JniHelper.returnFirstPage();
			}
		});
	}
	/**
	 * Only open_type 0 is handled; the page title is the Title parameter read from the URL's
	 * &-separated query.
	 */
	@Override
	public void openActivityPage(final String url, int open_type) {
		Log.v("New Web View", "Show banner webview............");
		if(open_type == 0){
			runOnGLThread(new Runnable(){
				@Override
				public void run() {
					JniHelper.openBannerWebView(url, WebViewUtils.getParamValueFromUrl("Title", url, "&"));
				}
			});
		}
	}


	@Override
	public void openActivityCharge() {
		Log.e("texas", "open chargedialog");
	}
	@Override
	public void callGoogleIAP(String sku,String extraData) {}

	/**
	 * EGL config 5,6,5,0 is RGB565 with no alpha, plus 16-bit depth and 8-bit stencil. The native
	 * cocos2dcpp library is loaded here, before the GL view is returned for use.
	 */
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		glSurfaceView.setEGLConfigChooser(5,6,5,0,16,8);
		System.loadLibrary("cocos2dcpp");
		return glSurfaceView;
	}
	@Override
	public void showExpressCharge() {
	}

	@Override
	public void callInUIThread(final Runnable run) {
		runOnUiThread(run);
	}

	@Override
	public void handleSDKCase(String methodName,String params, WebView webview) {
		Log.v("WeiBoWebViewClient", "handleSDKCase");
		Log.e("handleSDKCase", "urlParam" + params);
		Log.e("handleSDKCase", "type" + methodName);
		byte type = 0;
		if ("Do:shareWechat".equals(methodName)) {
			type = 1;
		}
		// 微信
		String[] params_array = params.split("\\|");
		int nums = params_array.length;
		Log.v(methodName, "urlParams.length " + nums);
		String url = "";
		String icon = "";
		String text = "";
		String desc = "";
		for (int i = 0; i < nums; i++) {
			String[] params_ = params_array[i].split(":", 2);
			Log.v(methodName, i + "params.length " + params_.length);
			if (params_.length > 1) {
				Log.v(methodName, i + "  " + params_[0] + " | "
						+ params_[1]);
				if (params_[0].contains("url")) {
					url = params_[1];
				}
				if (params_[0].contains("icon")) {
					icon = params_[1];
				}
				if (params_[0].contains("text")) {
					try {
						// text and desc are URL-decoded, so Hi%20there becomes Hi there; a
						// decoding failure leaves the empty default.
						text = URLDecoder.decode(params_[1], "UTF-8");
					} catch (Exception e) {
						Log.v("Exception", e.getMessage());
					}
				}
				if (params_[0].contains("desc")) {
					try {
						desc = URLDecoder.decode(params_[1], "UTF-8");
					} catch (Exception e) {
						Log.v("Exception", e.getMessage());
					}
				}
			}

		}
		Log.v("UrlInfo", "UrlInfo :" + url + text + icon + desc);
		// No parent web view activity is passed for this request.
		WebViewActivity parent = null;
		WXEntryActivity.ShowWeiXinSendRequestView(0, url, parent, type,
				this, icon, text, desc);
	}
}
