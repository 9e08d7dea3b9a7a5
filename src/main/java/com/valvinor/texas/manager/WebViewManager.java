/*
 * Manages two WebViews in static fields, a normal one and a banner, each inside its own vertical
 * LinearLayout added to the activity's content. A show call builds the view, its settings, its
 * client and its layout on first use, and later calls with a non-null URL only reload the existing
 * view. A remove call stops, detaches and destroys a pair and nulls both fields, so the next show
 * builds it again. The two paths differ only in client class and layout type: the normal view
 * takes its type from msg.arg1, while the banner always uses 6.
 */
package com.valvinor.texas.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.valvinor.texas.TexasPoker;
import com.valvinor.texas.component.BannerWebClient;
import com.valvinor.texas.component.TexasWebClient;
import com.valvinor.texas.interfaces.WebViewJSCallInterface;
import com.valvinor.texas.utils.WebViewLayoutParamsFactory;

public class WebViewManager {
	
	/**
	 * Set and cleared together with view; a non-null layout is the test each method uses to decide
	 * whether the normal view exists.
	 */
	private static LinearLayout layout = null;
	private static WebView view = null;
	
	private static LinearLayout bannerLayout = null;
	private static WebView bannerView = null;

	
	
	/**
	 * msg.obj must hold the URL as a String (any other type fails the cast), and msg.arg1 selects
	 * the layout params.
	 */
	public static void showNormalWebView(final Activity context, Message msg) {
		final String file_path = (String) msg.obj;
		
		// Reloads only when both hold; a null URL skips this branch and goes on to build a new
		// pair, replacing the references in the fields.
		if (layout != null && file_path != null) {
			Log.v("verber", "load " + file_path);
			view.loadUrl(file_path);

			return;
		}

		Log.v("versor", "load file " + file_path);
		view = new WebView(context);

		view.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		view.setBackgroundColor(Color.TRANSPARENT);

		// web
		view.getSettings().setJavaScriptEnabled(true);
		// enable DOM Storage
		view.getSettings().setDomStorageEnabled(true);
		// Cache mode. Controls to which extent the webview read the cache.
		view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// set cache max size
		view.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		// enable access the file system of the android
		view.getSettings().setAllowFileAccess(true);
		// enable app cache
		view.getSettings().setAppCacheEnabled(true);

		TexasWebClient webClient = new TexasWebClient();
		// The activity must implement WebViewJSCallInterface or this cast throws; the client keeps
		// it in its context field.
		webClient.context = (WebViewJSCallInterface) context;
		view.setWebViewClient(webClient);
		view.loadUrl(file_path);

		// layout
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		// The screen size comes from static TexasPoker fields, which must already be filled for
		// the params to fit the screen.
		ViewGroup.LayoutParams pa = WebViewLayoutParamsFactory.getWebViewLayoutParams(msg.arg1, layout, TexasPoker.screenWidth, TexasPoker.screenHeight);

		// The layout is sized to its content, and the WebView's own size inside it comes from pa.
		context.addContentView(layout, new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(view, pa);
	}

	/**
	 * Same build-or-reload flow as showNormalWebView, but it uses the banner fields and
	 * BannerWebClient, so both views can be shown at once.
	 */
	public static void showBannerWebView(final Activity context, Message msg) {
		final String file_path = (String) msg.obj;

		if (bannerLayout != null && file_path != null) {
			Log.v("verber", "load " + file_path);
			bannerView.loadUrl(file_path);

			return;
		}

		Log.v("versor", "load file " + file_path);
		bannerView = new WebView(context);

		bannerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		bannerView.setBackgroundColor(Color.TRANSPARENT);

		// web
		bannerView.getSettings().setJavaScriptEnabled(true);
		// enable DOM Storage
		bannerView.getSettings().setDomStorageEnabled(true);
		// Cache mode. Controls to which extent the webview read the cache.
		bannerView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// set cache max size
		bannerView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		// enable access the file system of the android
		bannerView.getSettings().setAllowFileAccess(true);
		// enable app cache
		bannerView.getSettings().setAppCacheEnabled(true);

		BannerWebClient webClient = new BannerWebClient();
		webClient.context = (WebViewJSCallInterface) context;
		bannerView.setWebViewClient(webClient);
		bannerView.loadUrl(file_path);

		// layout
		bannerLayout = new LinearLayout(context);
		bannerLayout.setOrientation(LinearLayout.VERTICAL);
		// The banner always asks the factory for layout type 6, so it ignores msg.arg1.
		ViewGroup.LayoutParams pa = WebViewLayoutParamsFactory.getWebViewLayoutParams(6, 
				bannerLayout, TexasPoker.screenWidth, TexasPoker.screenHeight);

		context.addContentView(bannerLayout, new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		bannerLayout.addView(bannerView, pa);
	}

	public static void showFullScreenWebView(Context context, WebView view, LinearLayout layout, Message msg) {
	}

	/**
	 * Acts only while the normal view exists. It changes the WebView's visibility, for example
	 * View.GONE, while its layout stays attached.
	 */
	public static void setNormalWebViewVisible(int visiblity) {
		if(layout != null){
			view.setVisibility(visiblity);
		}
	}
	
	/**
	 * Stops loading and clears the view, detaches the layout from the content parent it was added
	 * to, then destroys the view. Both fields are nulled last so the next showNormalWebView builds
	 * a fresh pair.
	 */
	public static void removeNormalWebView(){
		if(layout != null){
			view.stopLoading();
			view.removeAllViews();

			layout.removeAllViews();
			((ViewGroup) layout.getParent()).removeView(layout);
			view.destroy();
			view = null;
			layout = null;
		}
	}
	
	/**
	 * Same teardown as removeNormalWebView, applied to the banner pair.
	 */
	public static void removeBannerWebView(){
		if(bannerLayout != null){
			bannerView.stopLoading();
			bannerView.removeAllViews();

			bannerLayout.removeAllViews();
			((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
			bannerView.destroy();
			bannerView = null;
			bannerLayout = null;
		}
	}
}
