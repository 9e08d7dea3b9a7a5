/*
 * Exercises the WeChat and Facebook paths of the game under Robolectric. The WeChat checks read
 * the intents aimed at the WeChat package and decode their thumbnails. Shares from the game or
 * from a web page pass through WXEntryActivity, and WeChat's answer is simulated by building that
 * activity with an error code. The Facebook checks set Graph's static fields, call a
 * FacebookRequests method through fb(), and compare the callback lines GameApp.calls() collected
 * during that one request. fb() reads calls before and after, so lines from earlier steps never
 * leak into a result.
 */
package com.valvinor.texas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.facebook.Graph;
import com.facebook.Session;
import com.facebook.utils.FacebookRequests;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.valvinor.texas.component.WebViewActivity;
import com.valvinor.texas.jni.JniCalls;
import com.valvinor.texas.sns.weixin.WeiXinAPICall;
import com.valvinor.texas.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app as in a fresh process (the WeChat handle outlives an app start) with or without WeChat. */
	private static void start(boolean weChat) {
		// removeAppApi drops the process-wide WeChat handle left by an earlier test, so this start
		// makes a new one.
		WeiXinAPICall.getInstance().removeAppApi();
		GameApp.start();
		PackageInfo p = new PackageInfo();
		p.packageName = IWXAPI.WX_PACKAGE;
		// The package is installed only after the game has started, and sends still reach WeChat,
		// so installation is looked up when sending.
		if (weChat)
			shadowOf(app().getPackageManager()).installPackage(p);
	}

	private static Intent next() {
		// Idles first so work queued on the main looper has run; returns null when nothing was
		// started, which callers use to check that no further request went out.
		GameApp.idle();
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The descriptions an invite picks from. */
	private static final String INVITES = "这款德州扑克内容丰富、体验流畅、还是竖版的太好玩了！你也快来玩吧！|亲，我在玩目前最流行的一款扑克游戏，你也快加入一起玩吧！"
			+ "|口袋德州扑克内容丰富、体验流畅、竖版操作，难得的佳作，快来一起体验吧！|这个我必须要推荐给你，太好玩了。快下载和我一起玩吧。";

	/**
	 * Checks that exactly one request went to WeChat; desc is a pattern of the description; red tells
	 * shareol_icon.png from the green icon.png.
	 */
	private static void sentToWeChat(int scene, String url, String title, String desc, boolean red) {
		Intent i = next();
		assertEquals(IWXAPI.WX_PACKAGE, i.getPackage());
		assertEquals(scene, i.getIntExtra(IWXAPI.EXTRA_SCENE, -1));
		assertEquals(url, i.getStringExtra(IWXAPI.EXTRA_WEBPAGE_URL));
		assertEquals(title, i.getStringExtra(IWXAPI.EXTRA_TITLE));
		// desc is used with matches, so the '|' separators in INVITES make it an alternation of
		// the four invite texts.
		assertTrue(i.getStringExtra(IWXAPI.EXTRA_DESCRIPTION).matches(desc));
		byte[] png = i.getByteArrayExtra(IWXAPI.EXTRA_THUMB_DATA);
		// The thumbnail must decode to a 150 by 150 bitmap. Its centre pixel (75, 75) tells red
		// from green by comparing those two channels.
		Bitmap thumb = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(150, thumb.getWidth());
		assertEquals(150, thumb.getHeight());
		int c = thumb.getPixel(75, 75);
		assertEquals(red, Color.red(c) > Color.green(c));
		// A second request must not follow: each share sends exactly one.
		assertNull(next());
	}

	/** Runs the WXEntryActivity the last call started, as Android would. */
	private static void runEntry() {
		// Share calls start WXEntryActivity instead of WeChat itself; only running it with setup
		// sends the request checked next.
		Intent i = next();
		assertEquals(WXEntryActivity.class.getName(), i.getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, i).setup();
	}

	@Test
	public void weixinInviteSendsToFriendsWithTheDefaultPageOrToTheTimeline() {
		start(true);
		// The first call, with an empty url, ends at the default page with one of the invite texts
		// and the green icon. The second, with a url, uses that url, the shared-game text and the
		// red icon, in scene 1.
		TexasPoker.send_weixin_invite_request(0, 0, "");
		sentToWeChat(0, "http://game.example/m/", "口袋德州扑克", INVITES, false);
		JniCalls.send_weixin_invite_request(1, 1, "http://game.example/t");
		sentToWeChat(1, "http://game.example/t", "口袋德州扑克", "我刚在「口袋德州扑克」中分享了一局牌局。", true);
	}

	@Test
	public void shareToTimelineAndFriendsGoThroughWXEntryActivity() {
		start(true);
		// The icon name picks the thumbnail: shareol_icon.png gives the red one and icon.png the
		// green one. Timeline shares go to scene 1 and friends to scene 0.
		TexasPoker.shareWechatToTimeline("http://game.example/a", "shareol_icon.png", "T", "D");
		runEntry();
		sentToWeChat(1, "http://game.example/a", "T", "D", true);
		TexasPoker.shareWeChatToFriends("http://game.example/b", "icon.png", "F", "E");
		runEntry();
		sentToWeChat(0, "http://game.example/b", "F", "E", false);
	}

	@Test
	public void withoutWeChatNothingIsSentAndTheToastShows() {
		start(false);
		TexasPoker.send_weixin_invite_request(1, 0, "http://game.example/t");
		// Without the WeChat package no intent starts, and a toast is shown instead.
		assertNull(next());
		assertEquals("未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
	}

	/** WeChat answers by starting WXEntryActivity; it finishes in onCreate, so Android runs no onStart. */
	private static void respond(int errCode) {
		// Only create() runs; the intent carries just the error code, and the activity is built
		// directly, so no component is set.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(IWXAPI.EXTRA_ERR_CODE, errCode)).create();
	}

	@Test
	public void responsesReachTheGameAndOkReloadsThePageThatAskedForIt() {
		start(true);
		TexasPoker.open_web_page("http://game.example/page?a=1");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next()).setup().get();
		WebView web = page.findViewById(R.id.webview);
		// Page links carry share fields separated by '|' as name:value pairs. Do names the action;
		// url, icon, text and desc fill the share; fresh:1 asks for a reload after a successful
		// answer.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://game.example/page?x|Do:shareWechat|url:game.example/p|icon:icon.png|text:Hi|desc:Go|fresh:1");
		runEntry();
		sentToWeChat(1, "game.example/p", "Hi", "Go", false);
		// Drains earlier lines, so the next read holds only the answer's.
		GameApp.calls();
		respond(0);
		// Code 0 reaches the game and reloads the page once.
		assertEquals(Arrays.asList("JniHelper.completedShared(0)"), GameApp.calls());
		assertEquals(1, shadowOf(web).getReloadInvocations());
		respond(-2);
		assertEquals(Arrays.asList("JniHelper.completedShared(-2)"), GameApp.calls());
		// Code -2 also reaches the game, but the reload count stays at 1.
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	/** Starts the app on an empty graph and logs in to Facebook. */
	private static List<String> login() {
		Graph.reset();
		GameApp.start();
		return fb(FacebookRequests::loginFacebook);
	}

	/**
	 * Idling between the two reads lets callbacks queued on the main looper reach the game before
	 * they are collected.
	 */
	private static List<String> fb(Runnable request) {
		GameApp.calls();
		request.run();
		GameApp.idle();
		return GameApp.calls();
	}

	@Test
	public void loginOpensASessionAndAnOpenOneAnswersAtOnce() {
		assertEquals(Arrays.asList("FacebookCallbacks.loginFBCallback(true)"), login());
		Session session = Session.getActiveSession();
		assertTrue(session.isOpened());
		// With a session already open, a second login answers true at once and keeps the same
		// Session object.
		assertEquals(Arrays.asList("FacebookCallbacks.loginFBCallback(true)"), fb(FacebookRequests::loginFacebook));
		assertTrue(session == Session.getActiveSession());
	}

	@Test
	public void loadSelfInfoSendsIdAndNameOrFalse() {
		login();
		Graph.userId = "42";
		Graph.userName = "Alice";
		// Success reports true with id:name; once the user id is null, the call reports false.
		assertEquals(Arrays.asList("FacebookCallbacks.loadFBSelfInfoCallback(true, 42:Alice)"), fb(FacebookRequests::loadSelfInfo));
		Graph.userId = null;
		assertTrue(fb(FacebookRequests::loadSelfInfo).get(0).startsWith("FacebookCallbacks.loadFBSelfInfoCallback(false"));
	}

	@Test
	public void loadFriendsSendsTheirIdsAndNames() {
		login();
		Graph.userId = "42";
		Graph.friends.put("1", "Bob");
		Graph.friends.put("2", "Carol");
		// Friends come back as id:name pairs in the order they were put.
		assertEquals(Arrays.asList("FacebookCallbacks.loadFBFriendsCallback(true, [1:Bob, 2:Carol])"), fb(FacebookRequests::loadFriends));
	}

	@Test
	public void requestsFailBeforeLoginAndAfterLogout() {
		Graph.reset();
		GameApp.start();
		Graph.userId = "42";
		Graph.friends.put("1", "Bob");
		// Before any login the self-info request fails, even though Graph has a user set.
		assertTrue(fb(FacebookRequests::loadSelfInfo).get(0).startsWith("FacebookCallbacks.loadFBSelfInfoCallback(false"));
		fb(FacebookRequests::loginFacebook);
		fb(FacebookRequests::logoutFacebook);
		// After logout, friends are reported as false with an empty list.
		assertEquals(Arrays.asList("FacebookCallbacks.loadFBFriendsCallback(false, [])"), fb(FacebookRequests::loadFriends));
	}

	@Test
	public void inviteOpensTheAppRequestsDialog() {
		login();
		assertEquals(Arrays.asList("FacebookCallbacks.sendFBInviteCallback(true)"),
				fb(() -> FacebookRequests.sendInviteRequestWithParams("Join me||11&22")));
		fb(() -> FacebookRequests.sendInviteRequestWithParams("Just me"));
		Bundle to = Graph.dialogs.get(0).params, none = Graph.dialogs.get(1).params;
		assertEquals("apprequests", Graph.dialogs.get(0).action);
		assertEquals("Join me", to.getString("message"));
		assertEquals("11,22", to.getString("to"));
		assertEquals("Just me", none.getString("message"));
		assertFalse(none.containsKey("to"));
	}

	private static void posted(int n, String link, String caption, String description) {
		// Each post must carry the fixed picture P and name N next to the given link, caption and
		// description.
		Bundle b = Graph.feed.get(n);
		assertEquals(Arrays.asList(link, "P", "N", caption, description), Arrays.asList(b.getString("link"),
				b.getString("picture"), b.getString("name"), b.getString("caption"), b.getString("description")));
	}

	@Test
	public void postFeedsAskForPublishActionsAndPostTheFiveFields() {
		login();
		Graph.userId = "42";
		// The first post asks for publish_actions, which then becomes the only permission.
		fb(() -> FacebookRequests.postFeedWigthParams("L&P&N&C&D"));
		assertEquals(Arrays.asList("publish_actions"), Graph.permissions);
		posted(0, "L", "C", "D");
		// The web form splits on '|' instead of '&', so its link can keep '&' inside, as in
		// L?a=1&b=2.
		fb(() -> FacebookRequests.postFeedFromWebWigthParams("L?a=1&b=2|P|N|C|D"));
		posted(1, "L?a=1&b=2", "C", "D");
		// Empty trailing fields post as empty strings and are not dropped; both forms show this.
		fb(() -> FacebookRequests.postFeedWigthParams("L&P&N&&"));
		posted(2, "L", "", "");
		fb(() -> FacebookRequests.postFeedFromWebWigthParams("L|P|N||"));
		posted(3, "L", "", "");
		assertEquals(4, Graph.feed.size());
	}

	@Test
	public void authPublishPermissionGrantsPublishActions() {
		login();
		// authPublishPermission on its own leaves publish_actions as the single permission.
		fb(FacebookRequests::authPublishPermission);
		assertEquals(Arrays.asList("publish_actions"), Graph.permissions);
	}

	@Test
	public void logoutClosesTheSession() {
		Graph.reset();
		GameApp.start();
		// Logging out with no login still answers true.
		assertEquals(Arrays.asList("FacebookCallbacks.logoutFBCallback(true)"), fb(FacebookRequests::logoutFacebook));
		login();
		// contains is used because the logout may bring more than one line here.
		assertTrue(fb(FacebookRequests::logoutFacebook).contains("FacebookCallbacks.logoutFBCallback(true)"));
		assertTrue(Session.getActiveSession().isClosed());
	}
}
