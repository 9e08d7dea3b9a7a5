/*
 * Interprets command markers in URLs loaded by WebViewActivity's WebView, forwarding them to the
 * WebViewJSCallInterface in context, which the activity assigns before attaching this client.
 * shouldOverrideUrlLoading handles close, activity, charge, payment, share and SMS commands, and
 * loads every other URL into the same view itself. onPageStarted re-checks a subset of markers for
 * loads that never reach shouldOverrideUrlLoading. When context is a WebViewActivity, page starts
 * and the fallback branch show its progress bar and onPageFinished hides it; SSL errors always
 * cancel the load.
 */
package com.valvinor.texas.component;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvinor.texas.TexasPoker;
import com.valvinor.texas.interfaces.WebViewJSCallInterface;

import java.net.URLDecoder;

public class TexasWebClient extends WebViewClient{
	
	/**
	 * WebViewActivity.onCreate sets this to the activity itself; it must be non-null before the
	 * first callback.
	 */
	public WebViewJSCallInterface context;
	
	
	public TexasWebClient()
	{
		
	}
	
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// false lets the WebView load the URL itself; branches that set true have consumed it.
		boolean ret = false;
        Log.v("WeiboWebViewClient", "url:" + url);
        Log.e("process", "url"+url);
        // With a null view nothing happens and false is returned, so the nested view checks below
        // always see a non-null view.
        if (view != null) {
        	if(url.contains("Do=BackToClient"))
        	{
        		if(view != null)
    			{
        			context.closeWebPage(url);
    			}
        	}else
        	if(url.contains("Do=ReturnToFirstPage")) 
        	{
        		if(view != null)
    			{
        			context.closeWebPage(url);
    			}
        	}
        	else if(url.contains("Do=OpenActivityPage"))
        	{
        		Log.e("DEBUG", "open activity page");
        		// Type 0 is the same value as WebClientType.TEXAS_WEB_CLIENT, identifying this
        		// client to the receiver.
        		context.openActivityPage(url, 0);
        		ret = true;
        	}
        	else if(url.contains("Do=OpenActivityCharge"))
        	{
        		Log.e("DEBUG", "open activity charge");
        		context.openActivityCharge();
        	}
        	else if(url.contains("Do=HwmlPay"))
        	{
        		// The whole URL is the charge payload; WebViewActivity.pageCall closes the page
        		// and forwards it, while false lets the load continue.
        		context.pageCall(url);
        	}
        	else if(url.contains("Do=showExpressCharge"))
        	{
        		context.showExpressCharge();
        		// Consumed so the page stays put while the express charge opens.
        		ret = true;
        	}
        	else if(url.contains("Do:shareWechat")||url.contains("Do:shareFriends"))
        	{
        		if(url.contains("Do:shareWechat"))
        		{
        			
        			context.handleSDKCase("Do:shareWechat", url ,view);
        		}else
        		if(url.contains("Do:shareFriends"))
        		{
        			context.handleSDKCase("Do:shareFriends", url ,view);
        		}
        		
        		ret =true;
        	}
        	else
        	{
        		// Recognised SMS and pay markers are acted on here, yet the URL is still loaded
        		// into the view afterwards along with any unmatched URL.
        		if(url.contains("Do=SendSMS"))
        		{
        			// getValueWith returns an empty string when the key is absent; SMSText is
        			// percent-decoded with the platform default charset.
        			final String SMSTO = UrlHelper.getValueWith("SMSTo", url);
        			final String SMSText = URLDecoder.decode(UrlHelper.getValueWith("SMSText", url));
        			Log.v("SMS", "SMSTO "+ SMSTO+"SMSText = "+SMSText);
        			// The send is handed to the context to run on the UI thread rather than on
        			// this callback's thread.
        			context.callInUIThread(new Runnable() {
					
						@Override
						public void run() {
							TexasPoker.send_message_buy_goods(SMSTO, SMSText);
						
						}
					});
        		}
        		else if (url.contains("Do=SouhuPay")) {
        			Log.e("WeiboWebViewClient", "SouhuPay--url" + url);
        			Log.e("process", "SouhuPay--url" + url);
        			if(view != null)
        			{
        				// In WebViewActivity this finishes the activity with result code 101 and
        				// the URL as extra.
        				context.closeWebPage(url);
        			}
        		}
        		else
        		{
        			if(url.contains("Do=BackToClient"))
        			{
        				if(view != null)
        				{
        					context.closeWebPage(url);
        				}
        			}
        		}
        		// Progress is shown before loading; the new load then reaches onPageStarted, which
        		// shows it again.
        		if(context instanceof WebViewActivity)((WebViewActivity)context).showProgress();
        		view.loadUrl(url);
        		ret = true;
        	}
        }
        return ret;
    }
	 @Override
	    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	    	// Every certificate error aborts the load rather than proceeding.
	    	handler.cancel();
	 }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.v("WeiboWebViewClient", "onPageStarted url = "+ url +"\nthreadid = "+Thread.currentThread().getId());
        // BackToClient is not checked here, so a BackToClient URL only closes the page when it
        // passes through shouldOverrideUrlLoading.
        if(url.contains("Do=ReturnToFirstPage"))
        {
        	context.closeWebPage(url);
        }
        else if(url.contains("Do=OpenActivityPage"))
        {
        	Log.e("DEBUG", "open activity page");
        	context.openActivityPage(url,0);
        }
        else if(url.contains("Do=OpenActivityCharge"))
        {
        	Log.e("DEBUG", "open activity charge");
        	context.openActivityCharge();
        }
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
