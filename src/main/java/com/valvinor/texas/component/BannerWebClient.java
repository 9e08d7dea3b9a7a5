/*
 * Routes WebView navigation by looking for command markers in each URL and passing them to the
 * WebViewJSCallInterface held in context, which must be assigned before any page loads.
 * shouldOverrideUrlLoading decides per URL whether the WebView keeps loading it, posts a feed for
 * "Do:shareFB" links, or loads an unrecognised URL into the same view itself. onPageStarted
 * repeats the close and activity checks for loads that never pass through
 * shouldOverrideUrlLoading. The progress bar is toggled only when context is a WebViewActivity,
 * and certificate errors always cancel the load.
 */
package com.valvinor.texas.component;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.utils.FacebookRequests;
import com.valvinor.texas.interfaces.WebViewJSCallInterface;

import java.net.URLDecoder;

public class BannerWebClient extends WebViewClient{
	
	/**
	 * Receiver for every command carried by the URLs; the constructor leaves it null, so it must
	 * be set before the client is attached or every callback here throws NullPointerException.
	 */
	public WebViewJSCallInterface context;
	
	public BannerWebClient()
	{
		
	}
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Stays false for the close and charge branches, so the WebView goes on loading those URLs
		// itself; true means this method consumed the URL.
		boolean res = false;
        Log.v("WeiboWebViewClient", "shouldOverrideUrlLoading--url:" + url);
    	// Checks run in order and the first substring match wins, so a URL carrying several
    	// markers is handled only by the earliest branch.
    	if (url.contains("Do=BackToClient"))
    	{
    		context.closeWebPage(url);
    	}
    	else if (url.contains("Do=ReturnToFirstPage"))
    	{
    		context.closeWebPage(url);
    	}
    	else if(url.contains("Do=OpenActivityPage"))
    	{
    		Log.e("DEBUG", "open activity page");
    		// Type 1 is the same value as WebClientType.BANNER_WEB_CLIENT, telling the receiver
    		// which client made the request.
    		context.openActivityPage(url, 1);
    		res = true;
    	}
    	else if(url.contains("Do=OpenActivityCharge"))
    	{
    		Log.e("DEBUG", "open activity charge");
    		context.openActivityCharge();
    	}
    	else if(url.contains("Do:shareFB"))
    	{
    		Log.v("Url", "Do:shareFB url = "+ url);
    		String behaviour = url.split("&")[1];
    		// Needs at least one '&' in the URL or the split above throws; takes the text between
    		// the first and second '=' and splits it on '|', keeping trailing empty fields through
    		// limit -1, so 'p&t=a|b.png|' gives [a, b.png, ""].
    		String paramsFB []= url.split("=")[1].split("\\|", -1);
    		String param = "";
    		// the second feed parameter is an image name relative to the share image folder
    		paramsFB[1] = "http://game.example/cdncache/poker/images/share/"+paramsFB[1];
    		Log.v("Url", "ParamsForFEED length "+ paramsFB.length);
    		// Rejoins the fields with '|' so the prefixed image name replaces the original; fields
    		// a, b, c become 'a|<prefix>b|c'.
    		for(int i=0;i<paramsFB.length;i++){
    			if(i != paramsFB.length -1)param+=paramsFB[i]+"|";
    			else param+=paramsFB[i];
    		}
    		Log.v("Url", "ParamsForFEED length "+ param);
    		try
    		{
    			// Decoding after rejoining means an encoded '|' inside a field is never taken as a
    			// separator; on failure the still-encoded string is posted.
    			param = URLDecoder.decode(param, "utf-8");
    		}catch(Exception e)
    		{
    			Log.e("FeedError", ""+e.getMessage());
    		}
    		FacebookRequests.postFeedFromWebWigthParams(param);
       	 	// Returns true directly so the WebView never navigates to the share URL.
       	 	return true;
    	}
    	else if(url.contains("Do:shareWechat")||url.contains("Do:shareFriends"))
    	{
    		// The Wechat marker wins when both appear; the marker itself is passed as the type so
    		// handleSDKCase can pick the share target.
    		if(url.contains("Do:shareWechat"))
    		{
    			
    			context.handleSDKCase("Do:shareWechat", url ,view);
    		}else
    		if(url.contains("Do:shareFriends"))
    		{
    			context.handleSDKCase("Do:shareFriends", url ,view);
    		}
    		
    		res =true;
    	}
        else if (url.contains("Do=SouhuPay")) {
        	 // The pay marker is only logged and consumed, leaving the current page in place.
        	 Log.e("SouhuPay--url", "SouhuPay--url" + url);
        	 res=true;
		}
    	else
        {
    		// Unmatched URLs are loaded explicitly into the same view, with the progress bar shown
    		// first when the host supports it.
    		if(context instanceof WebViewActivity)((WebViewActivity)context).showProgress();
    		view.loadUrl(url);
            res = true;
        }
        return res;
    }
	 @Override
	    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	    	// Every certificate error aborts the load rather than proceeding.
	    	handler.cancel();
	 }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.v("WeiboWebViewClient", "onPageStarted url = "+ url +"\nthreadid = "+Thread.currentThread().getId());
        // Needed because loads started by the app's own loadUrl calls do not go through
        // shouldOverrideUrlLoading; a URL seen in both callbacks can trigger its action twice.
        if(url.contains("Do=BackToClient"))
        {
        	context.closeWebPage(url);
        }
        else if (url.contains("Do=ReturnToFirstPage"))
        {
        	context.closeWebPage(url);
        }
        else if(url.contains("Do=OpenActivityPage"))
        {
        	Log.e("DEBUG", "open activity page");
        	context.openActivityPage(url, 1);
        }
        else if(url.contains("Do=OpenActivityCharge"))
        {
        	Log.e("DEBUG", "open activity charge");
        	context.openActivityCharge();
        }
        // Progress is shown for every page start, even right after a close was requested above.
        if(context instanceof WebViewActivity)((WebViewActivity)context).showProgress();
        super.onPageStarted(view, url, favicon); 
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.v("WeiboWebViewClient", "onPageFinished url = "+ url);
        // Hides the bar shown in onPageStarted once loading ends.
        if(context instanceof WebViewActivity)((WebViewActivity)context).hideProgress();
        super.onPageFinished(view, url);
    }
}
