/*
 * Covers the in-game web views: the help overlay and banner that TexasPoker adds to its own
 * window, and the full-page WebViewActivity it starts. Tests act as page content would, passing
 * URLs to WebViewClient.shouldOverrideUrlLoading or calling the "Client" script object. They then
 * check the calls that reached the game, the shares sent toward WeChat, the posts recorded in
 * Graph and the results set on the activity. Overlays are found by walking the decor view tree.
 * After each test, reset clears Graph and IabHelper.paid, which are static and would otherwise
 * carry over.
 */
package com.valvinor.texas;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.facebook.Graph;
import com.facebook.utils.FacebookRequests;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.valvinor.texas.component.WebViewActivity;
import com.valvinor.texas.iab.IabHelper;
import com.valvinor.texas.jni.JniCalls;
import com.valvinor.texas.sns.weixin.WeiXinAPICall;
import com.valvinor.texas.utils.WebViewLayoutParamsFactory;
import com.valvinor.texas.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@After
	public void reset() {
		Graph.reset();
		IabHelper.paid = false;
	}

	@Test
	public void helpOverlayShowsReloadsHidesClosesAndAnswersThePage() {
		TexasPoker game = GameApp.start();
		// Each layout type from 1 to 6 must give the view the size and padding that
		// WebViewLayoutParamsFactory computes for the screen, and close_page must remove it again.
		for (int type = 1; type <= 6; type++) {
			TexasPoker.open_help_page("http://h/help", type);
			GameApp.idle();
			assertLayout(game, type, only(game));
			TexasPoker.close_page();
			GameApp.idle();
			assertEquals(0, webViews(game.getWindow().getDecorView()).size());
		}
		TexasPoker.open_help_page("http://h/a", 1);
		GameApp.idle();
		WebView v = only(game);
		// Opening while a view is shown reuses that view and only loads the new url.
		TexasPoker.open_help_page("http://h/b", 1);
		GameApp.idle();
		assertSame(v, only(game));
		assertEquals("http://h/b", shadowOf(v).getLastLoadedUrl());
		TexasPoker.set_normal_visible(View.INVISIBLE);
		GameApp.idle();
		assertEquals(View.INVISIBLE, v.getVisibility());
		TexasPoker.set_normal_visible(View.VISIBLE);
		GameApp.idle();
		assertEquals(View.VISIBLE, v.getVisibility());

		WebViewClient page = shadowOf(v).getWebViewClient();
		GameApp.calls();
		// Each of the two links produces the same pair of calls, closeBannerWebView then
		// returnFirstPage, checked in every round.
		for (String close : asList("Do=BackToClient", "Do=ReturnToFirstPage")) {
			page.shouldOverrideUrlLoading(v, "http://h/x?" + close);
			GameApp.idle();
			assertEquals(asList("JniHelper.closeBannerWebView()", "JniHelper.returnFirstPage()"), GameApp.calls());
		}
		// The url reaches the game whole, while %20 in Title is decoded to a space.
		String open = "http://h/x?Do=OpenActivityPage&Title=Gift%20Box";
		assertTrue(page.shouldOverrideUrlLoading(v, open));
		GameApp.idle();
		assertEquals(asList("JniHelper.openBannerWebView(" + open + ", Gift Box)"), GameApp.calls());
		// SendSMS sends SMSText to SMSTo through SmsManager, with %20 decoded.
		page.shouldOverrideUrlLoading(v, "http://h/x?Do=SendSMS&SMSTo=10086&SMSText=buy%201");
		GameApp.idle();
		assertEquals("10086", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("buy 1", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// Any other link returns true and is loaded into the same view.
		assertTrue(page.shouldOverrideUrlLoading(v, "http://h/other"));
		assertEquals("http://h/other", shadowOf(v).getLastLoadedUrl());
		TexasPoker.close_page();
		GameApp.idle();
		assertEquals(0, webViews(game.getWindow().getDecorView()).size());
	}

	@Test
	public void bannerSharesToFacebookAndWechat() {
		TexasPoker game = startWithWechat();
		TexasPoker.open_banner_webview("http://h/banner");
		GameApp.idle();
		WebView v = only(game);
		// The banner gets the size and padding of layout type 6.
		assertLayout(game, 6, v);
		WebViewClient page = shadowOf(v).getWebViewClient();

		Graph.userId = "7";
		// shareFB posts only for a logged-in user, so a user id and a login come first.
		FacebookRequests.loginFacebook();
		// The feed value is url-decoded, then split on '|' into link, picture name, name, caption
		// and description. The picture name is placed under a fixed image url.
		assertTrue(page.shouldOverrideUrlLoading(v, "http://h/b?Do:shareFB&feed=http%3A%2F%2Fh%2Fg|win.png|N|C|D%20E"));
		GameApp.idle();
		Bundle post = Graph.feed.get(0);
		assertEquals("http://h/g", post.getString("link"));
		assertEquals("http://game.example/cdncache/poker/images/share/win.png", post.getString("picture"));
		assertEquals("N C D E", post.getString("name") + " " + post.getString("caption") + " " + post.getString("description"));
		// An empty caption and description post as empty strings.
		assertTrue(page.shouldOverrideUrlLoading(v, "http://h/b?Do:shareFB&feed=http%3A%2F%2Fh%2Fg|win.png|N||"));
		GameApp.idle();
		post = Graph.feed.get(1);
		assertEquals(asList("N", "", ""), asList(post.getString("name"), post.getString("caption"), post.getString("description")));

		// shareWechat goes to scene 1 and shareFriends to scene 0.
		String[][] shares = { { "Do:shareWechat", "1" }, { "Do:shareFriends", "0" } };
		for (String[] share : shares) {
			page.shouldOverrideUrlLoading(v, "http://h/b?" + share[0] + "|url:http://game.example/s|text:Hi");
			Intent sent = shareThroughWechat();
			assertEquals(Integer.parseInt(share[1]), sent.getIntExtra(IWXAPI.EXTRA_SCENE, -1));
			assertEquals("http://game.example/s", sent.getStringExtra(IWXAPI.EXTRA_WEBPAGE_URL));
			assertEquals("Hi", sent.getStringExtra(IWXAPI.EXTRA_TITLE));
		}
		TexasPoker.close_banner_webview();
		GameApp.idle();
		assertEquals(0, webViews(game.getWindow().getDecorView()).size());
	}

	@Test
	public void fullPageOpensWithTheDeviceFieldsAndAnswersThePage() {
		TexasPoker game = GameApp.start();
		TexasPoker.open_web_page("http://h/p?a=1");
		GameApp.idle();
		Intent intent = shadowOf(game).getNextStartedActivity();
		DisplayMetrics dm = game.getResources().getDisplayMetrics();
		// The started url gains a field parameter of brand and model, Android release and SDK
		// level, 57 and the screen size. The parameters gv=57, the device identity and lang=en
		// follow it.
		assertEquals("http://h/p?a=1&field=" + Build.BRAND + " " + Build.MODEL + "|" + Build.VERSION.RELEASE + " "
				+ Build.VERSION.SDK_INT + "|57|" + dm.widthPixels + "*" + dm.heightPixels + "&gv=57&devid="
				+ TexasPoker.get_device_identity() + "&lang=en", intent.getStringExtra("URL"));

		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView v = activity.findViewById(R.id.webview);
		assertEquals(intent.getStringExtra("URL"), shadowOf(v).getLastLoadedUrl());
		WebViewClient page = shadowOf(v).getWebViewClient();
		View bar = activity.findViewById(R.id.show_request_progress_bar);
		// The progress bar is visible while a page loads and hidden once it finishes.
		page.onPageStarted(v, "http://h/q", null);
		assertEquals(View.VISIBLE, bar.getVisibility());
		page.onPageFinished(v, "http://h/q");
		assertEquals(View.INVISIBLE, bar.getVisibility());
		shadowOf(v).pushEntryToHistory("http://h/p");
		shadowOf(v).pushEntryToHistory("http://h/q");
		// The first back press moves back in the page history and keeps the activity; the second
		// finishes it.
		back(activity);
		assertEquals(1, shadowOf(v).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		back(activity);
		assertTrue(activity.isFinishing());

		activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		v = activity.findViewById(R.id.webview);
		// BackToClient finishes the page with result code 101 and puts the link in the url extra.
		shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, "http://h/p?Do=BackToClient");
		assertTrue(activity.isFinishing());
		assertEquals(101, shadowOf(activity).getResultCode());
		assertEquals("http://h/p?Do=BackToClient", shadowOf(activity).getResultIntent().getStringExtra("url"));

		// Each charge link closes the page and calls the matching game method with no arguments.
		String[][] charges = { { "Do=OpenActivityCharge", "openChargeDialog" }, { "Do=showExpressCharge", "showExpressCharge" } };
		for (String[] charge : charges) {
			activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
			v = activity.findViewById(R.id.webview);
			GameApp.calls();
			shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, "http://h/p?" + charge[0]);
			assertTrue(activity.isFinishing());
			assertEquals(asList("JniHelper." + charge[1] + "()"), GameApp.calls());
		}
	}

	@Test
	public void fullPageReloadsAfterASuccessfulFreshWechatShare() {
		TexasPoker game = startWithWechat();
		WebView v = openPage(game).findViewById(R.id.webview);
		// fresh:1 makes a code-0 answer from WeChat reload this page once.
		shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, "http://h/p?Do:shareWechat|url:game.example/s|fresh:1");
		assertEquals(1, shareThroughWechat().getIntExtra(IWXAPI.EXTRA_SCENE, -1));
		GameApp.calls();
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(IWXAPI.EXTRA_ERR_CODE, 0)).create();
		assertEquals(1, shadowOf(v).getReloadInvocations());
		assertEquals(asList("JniHelper.completedShared(0)"), GameApp.calls());
	}

	@Test
	public void fullPageSharesThePiecesThatHaveValuesAndSkipsTheEmptyOnes() {
		TexasPoker game = startWithWechat();
		WebView v = openPage(game).findViewById(R.id.webview);
		// desc is empty and fresh has no value, yet the share still goes out with the given url
		// and title.
		shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, "http://h/p?Do:shareWechat|url:http://127.0.0.1/s/1|text:Hi|desc:|fresh");
		Intent sent = shareThroughWechat();
		assertEquals("http://127.0.0.1/s/1", sent.getStringExtra(IWXAPI.EXTRA_WEBPAGE_URL));
		assertEquals("Hi", sent.getStringExtra(IWXAPI.EXTRA_TITLE));
	}

	@Test
	public void feedbackButtonOpensTheFeedbackPage() {
		TexasPoker game = GameApp.start();
		// The TexasPoker and JniCalls entry points must behave alike.
		List<Consumer<String>> buttons = asList(TexasPoker::on_feedback_btn, JniCalls::on_feedback_btn);
		for (Consumer<String> button : buttons) {
			button.accept("http://h/feedback?uid=1");
			GameApp.idle();
			Intent intent = shadowOf(game).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
			WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
			assertEquals("http://h/feedback?uid=1", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
		}
	}

	@Test
	public void pageBuysThroughGooglePlayAndOnlyAPaidPurchaseIsConsumed() throws Exception {
		TexasPoker game = GameApp.start();
		assertTrue(GameApp.calls().contains("JniHelper.googleIabSetupSuccessCallback(true)"));
		WebViewActivity activity = openPage(game);
		// With IabHelper.paid false, the purchase logs Fail, nothing is consumed and the page
		// closes.
		callClient(activity, "callGoogleIAB", "chip_1", "order-1");
		assertEquals("Fail", ShadowLog.getLogsForTag("IabPurchaseFlow").get(0).msg);
		assertTrue(ShadowLog.getLogsForTag("IabHelper").isEmpty());
		assertTrue(activity.isFinishing());

		// With paid true, the purchase logs success and chip_2 is consumed.
		IabHelper.paid = true;
		callClient(openPage(game), "callGoogleIAB", "chip_2", "order-2");
		assertEquals("success", ShadowLog.getLogsForTag("IabPurchaseFlow").get(1).msg);
		assertEquals("Consume chip_2Success", ShadowLog.getLogsForTag("IabHelper").get(0).msg);
	}

	/** Calls a method of the page's "Client" object as page script does: only annotated methods are reachable. */
	private static void callClient(WebViewActivity activity, String name, Object... args) throws Exception {
		// Methods are matched by name only, so overloads are not told apart; the first match is
		// invoked with args as given.
		Object client = shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("Client");
		for (Method m : client.getClass().getMethods())
			if (m.getName().equals(name)) {
				assertTrue(name + " is hidden from the page", m.isAnnotationPresent(JavascriptInterface.class));
				m.invoke(client, args);
				return;
			}
		fail("no " + name);
	}

	private static WebViewActivity openPage(TexasPoker game) {
		TexasPoker.open_web_page("http://h/p?a=1");
		GameApp.idle();
		// Builds the page from the intent that open_web_page started, whose url carries the device
		// fields.
		return Robolectric.buildActivity(WebViewActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	/** Runs the started WXEntryActivity and returns the request it sent to WeChat. */
	private static Intent shareThroughWechat() {
		// Two hops: the page starts WXEntryActivity, and running it starts the intent for the
		// WeChat package.
		GameApp.idle();
		Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), entry.getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, entry).setup();
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(IWXAPI.WX_PACKAGE, sent.getPackage());
		return sent;
	}

	/** The WeChat handle is made once a process, for the first game activity: forget an earlier test's. */
	private static TexasPoker startWithWechat() {
		WeiXinAPICall.getInstance().removeAppApi();
		TexasPoker game = GameApp.start();
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = IWXAPI.WX_PACKAGE;
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = IWXAPI.WX_PACKAGE;
		shadowOf(game.getPackageManager()).installPackage(wechat);
		return game;
	}

	private static void back(Activity activity) {
		// A down event and an up event together make one back press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void assertLayout(TexasPoker game, int type, WebView v) {
		DisplayMetrics dm = game.getResources().getDisplayMetrics();
		LinearLayout expected = new LinearLayout(game);
		// The factory also sets padding on the layout it is given, so a throwaway LinearLayout
		// yields the expected padding to compare with the overlay's parent.
		ViewGroup.LayoutParams lp = WebViewLayoutParamsFactory.getWebViewLayoutParams(type, expected, dm.widthPixels, dm.heightPixels);
		View parent = (View) v.getParent();
		assertEquals(asList(lp.width, lp.height, expected.getPaddingLeft(), expected.getPaddingTop(), expected.getPaddingRight()),
				asList(v.getLayoutParams().width, v.getLayoutParams().height, parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingRight()));
	}

	private static WebView only(TexasPoker game) {
		List<WebView> views = webViews(game.getWindow().getDecorView());
		// Fails unless exactly one web view is in the window.
		assertEquals(1, views.size());
		return views.get(0);
	}

	private static List<WebView> webViews(View view) {
		List<WebView> found = new ArrayList<WebView>();
		// Depth-first walk; the children of a WebView are not searched.
		if (view instanceof WebView)
			found.add((WebView) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found.addAll(webViews(((ViewGroup) view).getChildAt(i)));
		return found;
	}
}
