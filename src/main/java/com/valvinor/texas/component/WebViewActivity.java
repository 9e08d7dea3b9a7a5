/*
 * Full-screen activity that loads the "URL" intent extra into a JavaScript-enabled WebView,
 * attaches a TexasWebClient whose context is this activity, and exposes itself to page scripts as
 * "Client". The client routes URL commands back into the WebViewJSCallInterface methods here,
 * which mostly close the page, set a result, or hand work to SDKInterfaceManager, JniHelper or
 * WXEntryActivity. UI work is posted with runOnUiThread because client callbacks and
 * JavaScript-interface calls can arrive off the main thread.
 */
package com.valvinor.texas.component;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valvinor.texas.R;
import com.valvinor.texas.interfaces.WebViewJSCallInterface;
import com.valvinor.texas.jni.JniHelper;
import com.valvinor.texas.manager.SDKInterfaceManager;
import com.valvinor.texas.wxapi.WXEntryActivity;

import java.net.URLDecoder;

public class WebViewActivity extends ValvinorTexasActivity implements WebViewJSCallInterface{

	/**
	 * Spinner toggled by showProgress and hideProgress from the web client's page callbacks.
	 */
	private View progressBar;
	private String loadUrl;
	private WebView webView;
	
	public WebViewActivity(){}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.e("process", "WebViewActivity--onCreate");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.webview);
        webView=(WebView)findViewById(R.id.webview);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 1024*1024*8 = 8,388,608 bytes, an 8 MiB application cache cap.
        webView.getSettings().setAppCacheMaxSize(1024*1024*8);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        
        // Exposes this activity to page JavaScript as Client; on newer API levels only
        // @JavascriptInterface methods such as callGoogleIAB are callable from scripts.
        webView.addJavascriptInterface(this, "Client");
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setAppCacheMaxSize(1024*1024*8);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		progressBar = findViewById(R.id.show_request_progress_bar);
		// getExtras is used without a null check, so the launching intent must carry extras with a
		// URL entry.
		Bundle mybundle = getIntent().getExtras();
		loadUrl = mybundle.getString("URL");
		Log.e("process", "WebViewActivity--loadUrl=="+loadUrl);
		// context is set before setWebViewClient so no callback sees a null receiver.
		TexasWebClient client = new TexasWebClient();
		client.context = this;
		webView.setWebViewClient(client);
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
	
			webView.loadUrl(loadUrl);
			}
		});
	}
	
	/**
	 * Posted to the UI thread because the web client calls it from WebView callbacks.
	 */
	public void showProgress()
	{
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideProgress()
	{
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// INVISIBLE keeps the bar's layout space, so the page does not shift when it
				// toggles.
				progressBar.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	@Override
    protected void onStart() {
        super.onStart();
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = true;
		// Back steps through WebView history while any exists and returns true; otherwise the key
		// goes to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
	
					webView.goBack();
				}
			});
		} else {
			ret=super.onKeyDown(keyCode, event);
		}

		return ret;
	}
	/**
	 * Stops and clears the page, then finishes without setting a result, unlike closeWebPage,
	 * which returns result code 101.
	 */
	public void onClosePage()
	{
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				webView.stopLoading();
				webView.clearView();
				webView.clearFormData();
				WebViewActivity.this.finish();
			}
		});
	}

	/**
	 * Called from page script; the SDK implementation must implement WebViewJSCallInterface or the
	 * cast throws, and the page closes after forwarding.
	 */
	@JavascriptInterface
	public void callGoogleIAB(String PaymentType, String requestData){
		WebViewJSCallInterface webViewJsCallInterface = (WebViewJSCallInterface)SDKInterfaceManager.getInterfaceImpl();
		webViewJsCallInterface.callGoogleIAP(PaymentType, requestData);
		onClosePage();
	}

	@Override
	public void pageCall(Object object){
		// object must be non-null since toString is called; the page closes before the call is
		// forwarded to the SDK implementation.
		Log.v("MLHW", "Charge info "+ object.toString());
		onClosePage();
		WebViewJSCallInterface webViewJsCallInterface = (WebViewJSCallInterface)SDKInterfaceManager.getInterfaceImpl();
		webViewJsCallInterface.pageCall(object);
	}

	@Override
	public void closeWebPage(final String url) {
		Log.e("WebViewActivity", "closeWebPage");
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				webView.stopLoading();
				webView.clearView();
				webView.clearFormData();
				// Reuses the launching intent as result data, adding the triggering URL under
				// "url" so the caller can tell which command closed the page.
				Intent data = WebViewActivity.this.getIntent();
				data.putExtra("url",url);
			    setResult(101, data);  
				WebViewActivity.this.finish();
			}
		});
	}

	@Override
	public void callGoogleIAP(String PaymentType, String requestData) {
		
	}

	@Override
	public void openActivityPage(String url, int type) {
		Log.e("WebViewActivity", "openActivityPage");
		
	}

	@Override
	public void openActivityCharge() {
		Log.e("WebViewActivity", "openActivityCharge");
		// Closes the web page, then asks native code through JniHelper to open the charge dialog.
		onClosePage();
		JniHelper.openChargeDialog();
	}

	@Override
	public void handleSDKCase(String type,String urlParam, WebView webView) {
		Log.v("WeiBoWebViewClient", "handleSDKCase");
		Log.e("handleSDKCase", "urlParam"+ urlParam);
		Log.e("handleSDKCase", "type"+ type);
		// 1 for the Wechat marker, 0 for every other type including Do:shareFriends.
		byte shareType = 0;
		if("Do:shareWechat".equals(type))shareType=1;
		String para[] = urlParam.split("\\|");
		int length = para.length;
		Log.v(type, "urlParams.length "+ length);
		String url = "";
		String icon = "";
		String text = "";
		String description = "";
		boolean needCallBack = false;
		for(int i=0;i<length;i++)
		{
			// Limit 2 keeps colons inside the value, as with 'url:a:b' yielding 'a:b'.
			String key_value[] = para[i].split(":", 2);
			Log.v(type, i+"params.length "+ key_value.length);
			if(key_value.length > 1)
			{
				Log.v(type, i+"  "+key_value[0]+" | "+key_value[1]);
				// Independent checks, so a key containing several names, such as 'textdesc', fills
				// more than one field.
				if(key_value[0].contains("url"))
				{
					url = key_value[1];
				}
				if(key_value[0].contains("icon"))
				{
					icon = key_value[1];
				}
				if(key_value[0].contains("text"))
				{
					// On a decode failure text keeps its previous value, empty or from an earlier
					// piece.
					try {
						text =URLDecoder.decode(key_value[1], "UTF-8");
					} catch (Exception e) {
						Log.v("Exception", e.getMessage());
					} 
				}
				if(key_value[0].contains("desc"))
				{
					try {
						 description =URLDecoder.decode(key_value[1], "UTF-8");
					} catch (Exception e) {
						Log.v("Exception", e.getMessage());
					}
				}
				// Any key containing fresh enables the callback whatever its value.
				if(key_value[0].contains("fresh"))
				{
					needCallBack = true;
				}
			}
			
		}
		
		Log.v("UrlInfo", "UrlInfo :"+url+text+icon+description);
		// This activity is passed as the callback only when a fresh key was seen, otherwise null.
		WXEntryActivity.ShowWeiXinSendRequestView(0, url, needCallBack?this:null, shareType, this, icon, text, description);
	}


	public void reloadWebView() {
		// Reload runs on the UI thread like the other WebView calls here.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.reload();
			}
		});
	}

	@Override
	public void showExpressCharge() {
		// Both the close and the charge are posted to the UI thread, so the page is finished
		// before the native express charge opens.
		onClosePage();
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JniHelper.showExpressCharge();
			}
		});
	}

	@Override
	public void callInUIThread(Runnable run) {
		// Lets the web client run work such as the SMS send on the main thread.
		this.runOnUiThread(run);
	}
}
