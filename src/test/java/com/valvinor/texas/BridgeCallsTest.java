/*
 * Robolectric tests that drive the game's static bridge calls on TexasPoker and JniCalls and check
 * their effects through Android shadows: views in the window, toasts, notifications, dialogs, sent
 * SMS, started activities and log output, plus the calls recorded by GameApp. Each test starts the
 * game with GameApp.start(), and GameApp.idle() runs posted work before the asserts. Several
 * scenarios run through both bridges to show where they agree and where their expected values
 * differ.
 */
package com.valvinor.texas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.texas.jni.JniCalls;
import com.valvinor.texas.ui.Contact;
import com.valvinor.texas.ui.ContactAdapter;
import com.valvinor.texas.ui.CountrySelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

/** The bridge calls that the game makes on TexasPoker and JniCalls. */
@RunWith(RobolectricTestRunner.class)
public class BridgeCallsTest {

	/**
	 * The test application whose system services the shadows below read and set.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Collects every EditText below v, depth first.
	 */
	private static void edits(View v, List<EditText> found) {
		if (v instanceof EditText)
			found.add((EditText) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				edits(((ViewGroup) v).getChildAt(i), found);
	}

	/**
	 * Returns the one field now in the window that was not in before, and fails unless exactly one
	 * appeared.
	 */
	private static EditText newEdit(TexasPoker game, List<EditText> before) {
		List<EditText> now = new ArrayList<EditText>();
		edits(game.getWindow().getDecorView(), now);
		now.removeAll(before);
		assertEquals(1, now.size());
		return now.get(0);
	}

	/**
	 * Runs the chat-box steps through one bridge given as method references, so both bridges share
	 * one scenario. topFactor is the fraction of screen height expected for the box's centre.
	 */
	private void chatBox(TexasPoker game, IntConsumer show, Consumer<String> setName, IntConsumer reHeight,
			Supplier<String> hide, double topFactor) {
		List<EditText> before = new ArrayList<EditText>();
		edits(game.getWindow().getDecorView(), before);
		show.accept(1);
		GameApp.idle();
		EditText edit = newEdit(game, before);
		// Drops the calls recorded so far, so the checks that follow see only those caused by
		// setting the name.
		GameApp.calls();
		setName.accept("Bob");
		GameApp.idle();
		assertEquals("Bob", edit.getText().toString());
		// Setting the name fills the field, focuses it and reports startEdit to the game.
		assertTrue(edit.isFocused());
		assertTrue(GameApp.calls().contains("JniHelper.startEdit()"));

		// Enter sends the text and empties the field, and back closes the chat layer; both show up
		// in the recorded calls.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("", edit.getText().toString());
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		List<String> calls = GameApp.calls();
		assertTrue(calls.contains("JniHelper.sendMessage(Bob)"));
		assertTrue(calls.contains("JniHelper.closeChatLayer()"));

		reHeight.accept(0);
		GameApp.idle();
		int h = TexasPoker.screenHeight;
		// The top margin centres a box 0.082 of the screen high on topFactor. With a height of 800
		// and 0.44, 352 minus 65/2 = 32 gives 320.
		assertEquals((int) (h * topFactor) - (int) (h * 0.082) / 2,
				((LinearLayout.LayoutParams) edit.getLayoutParams()).topMargin);
		edit.setText("see you");
		// hide returns the text still in the field, and the field leaves the window only once the
		// posted removal runs.
		assertEquals("see you", hide.get());
		GameApp.idle();
		assertNull(edit.getParent());
	}

	@Test
	public void chatInputBoxOfBothBridges() {
		TexasPoker game = GameApp.start();
		chatBox(game, TexasPoker::show_edit_text, TexasPoker::set_online_name, TexasPoker::reHeightEditText,
				TexasPoker::hide_edit_text, 0.44);
		// The same steps through JniCalls, whose box sits at 0.515 of the screen height instead of
		// 0.44.
		chatBox(game, JniCalls::show_edit_text, JniCalls::set_online_name, JniCalls::reHeightEditText,
				JniCalls::hide_edit_text, 0.515);
	}

	@Test
	public void taggedTextFields() {
		TexasPoker game = GameApp.start();
		View window = game.getWindow().getDecorView();
		// init_editTextManager creates the layer that the tagged fields are added to, so it comes
		// first.
		TexasPoker.init_editTextManager();
		TexasPoker.addEditText(7);
		TexasPoker.addEditText(8);
		TexasPoker.setTextContentByTag(7, "abc");
		TexasPoker.setHintContentByTag(7, "name");
		TexasPoker.requestFocus(7);
		TexasPoker.setEditTextInvisible(8);
		// All the calls above only post work; running it creates both fields and applies the text,
		// hint, focus and visibility.
		GameApp.idle();
		EditText seven = window.findViewWithTag(7);
		assertEquals("abc", TexasPoker.getTextContentByTag(7));
		assertEquals("name", seven.getHint().toString());
		assertTrue(seven.isFocused());
		assertEquals(View.INVISIBLE, window.findViewWithTag(8).getVisibility());
		TexasPoker.setEditTextVisible(8);
		TexasPoker.clearTextContentByTag(7);
		GameApp.idle();
		assertEquals(View.VISIBLE, window.findViewWithTag(8).getVisibility());
		// The text is read only after idle, since getTextContentByTag answers from the field as it
		// stands.
		assertEquals("", TexasPoker.getTextContentByTag(7));
		TexasPoker.removeEditText(7);
		GameApp.idle();
		assertNull(window.findViewWithTag(7));
		TexasPoker.removeAllEditText();
		GameApp.idle();
		assertNull(window.findViewWithTag(8));

		JniCalls.init_editTextManager();
		JniCalls.addEditText(9);
		JniCalls.setTextContentByTag(9, "xyz");
		GameApp.idle();
		EditText nine = window.findViewWithTag(9);
		assertEquals("xyz", nine.getText().toString());
		// A JniCalls field is laid out with its own size, smaller than the window in both
		// directions.
		assertTrue(nine.getWidth() > 0 && nine.getWidth() < window.getWidth());
		assertTrue(nine.getHeight() > 0 && nine.getHeight() < window.getHeight());
		assertEquals("xyz", JniCalls.getTextContentByTag(9));
	}

	@Test
	public void vibrateToastAndTurnNotification() {
		GameApp.start();
		TexasPoker.play_vibrate();
		TexasPoker.showToast("All in!", Toast.LENGTH_LONG);
		TexasPoker.showTips();
		GameApp.idle();
		// play_vibrate asks for 300 ms, and the toast keeps the given text and duration.
		assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals("All in!", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// showTips posts a notification whose title is the fixed string below and whose tap opens
		// MainActivity.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("轮到你操作了!", shadowOf(n).getContentTitle().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
	}

	/**
	 * A NetworkInfo of the given type, connected or not.
	 */
	private static NetworkInfo net(int type, boolean up) {
		return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	/**
	 * Sets the wifi and mobile states, sends the connectivity broadcast, runs posted work and
	 * returns the latest dialog, which is null while none has been shown.
	 */
	private AlertDialog networkChange(ShadowConnectivityManager cm, boolean wifi, boolean mobile) {
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, net(ConnectivityManager.TYPE_WIFI, wifi));
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, net(ConnectivityManager.TYPE_MOBILE, mobile));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		GameApp.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void networkChangeDialogs() {
		GameApp.start();
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Wifi up gives no dialog. Mobile only gives the not-wifi dialog, whose positive button
		// asks the game to restart. Neither gives the network-lost dialog, and the game is told.
		assertNull(networkChange(cm, true, false));
		AlertDialog notWifi = networkChange(cm, false, true);
		assertEquals(app.getString(R.string.not_wifi_des), shadowOf(notWifi).getMessage());
		GameApp.calls();
		notWifi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameApp.idle();
		assertTrue(GameApp.calls().contains("JniHelper.restartGame()"));
		AlertDialog lost = networkChange(cm, false, false);
		assertEquals(app.getString(R.string.network_lost), shadowOf(lost).getMessage());
		assertTrue(GameApp.calls().contains("JniHelper.networkLost()"));

		// JniCalls shows the same dialogs directly: 1 gives not-wifi and 0 gives network-lost.
		JniCalls.show_network_state_change(1);
		GameApp.idle();
		assertEquals(app.getString(R.string.not_wifi_des), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		JniCalls.show_network_state_change(0);
		GameApp.idle();
		assertEquals(app.getString(R.string.network_lost), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void smsPurchase() {
		GameApp.start();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// the default SmsManager outlives a test: drop what an earlier test class sent
		sms.clearLastSentTextMessageParams();
		// With no SIM, nothing is sent and a toast says the card is not ready. With a ready SIM,
		// the message goes to the given number and a success toast follows.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		TexasPoker.send_message_buy_goods("10086", "BUY 1");
		GameApp.idle();
		assertNull(sms.getLastSentTextMessageParams());
		assertEquals(app.getString(R.string.sim_card_not_ready), ShadowToast.getTextOfLatestToast());

		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		TexasPoker.send_message_buy_goods("10086", "BUY 2");
		GameApp.idle();
		assertEquals("10086", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("BUY 2", sms.getLastSentTextMessageParams().getText());
		assertEquals(app.getString(R.string.sms_send_success), ShadowToast.getTextOfLatestToast());

		GameApp.calls();
		// The JniCalls version is checked without idle, and its report arrives as a showAlter call
		// rather than a toast.
		JniCalls.send_message_buy_goods("10010", "BUY 3");
		assertEquals("BUY 3", sms.getLastSentTextMessageParams().getText());
		assertTrue(GameApp.calls().get(0).startsWith("JniHelper.showAlter(信息已经发送"));

		// The send-result broadcast with RESULT_ERROR_NO_SERVICE becomes the toast text expected
		// below.
		app.sendOrderedBroadcast(new Intent("com.mobimtech.imichat.intent.action.SEND_SMS"), null, null, null,
				SmsManager.RESULT_ERROR_NO_SERVICE, null, null);
		GameApp.idle();
		assertEquals("未安装SIM卡", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void countrySelectorListsCountriesInSections() {
		GameApp.start();
		TexasPoker.on_get_country_local();
		TexasPoker.on_open_country_selector();
		GameApp.idle();
		// The selector is opened by intent, so it is built from the intent that was started.
		Intent open = shadowOf(app).getNextStartedActivity();
		CountrySelectorActivity selector = Robolectric.buildActivity(CountrySelectorActivity.class, open).setup().get();
		ListView list = selector.findViewById(R.id.contacts_list_view);
		ListAdapter adapter = list.getAdapter();
		assertEquals(ContactAdapter.DAILING_MAP.size(), adapter.getCount());
		// In the first 30 rows, the letter header shows only on a row whose key differs from the
		// row before, and each dialling code is shown with a leading plus.
		for (int i = 0; i < 30; i++) {
			View row = adapter.getView(i, null, list);
			Contact c = (Contact) adapter.getItem(i);
			boolean first = i == 0 || !c.getSortKey().equals(((Contact) adapter.getItem(i - 1)).getSortKey());
			assertEquals(first, row.findViewById(R.id.sort_key_layout).getVisibility() == View.VISIBLE);
			assertEquals("+" + ContactAdapter.DAILING_MAP.get(c.getName()),
					((TextView) row.findViewById(R.id.dailingcode)).getText().toString());
		}
		// Under the test locale, Afghanistan sorts first, in section A.
		View afghanistan = adapter.getView(0, null, list);
		assertEquals("Afghanistan", ((TextView) afghanistan.findViewById(R.id.name)).getText().toString());
		assertEquals("A", ((TextView) afghanistan.findViewById(R.id.sort_key)).getText().toString());
	}

	@Test
	public void musicFollowsScreenStateAndKeyguard() {
		GameApp.start();
		GameApp.calls();
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode stands for a locked keyguard. While it is locked, screen state 1
		// gives music state 0 on both bridges.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		TexasPoker.set_Screen_state(1);
		JniCalls.set_Screen_state(1);
		shadowOf(keyguard).setinRestrictedInputMode(false);
		TexasPoker.set_Screen_state(1);
		JniCalls.set_Screen_state(1);
		// Once unlocked, 1 gives 1. TexasPoker passes 0 on as 0 and JniCalls passes 2 on as 2,
		// which makes the six calls expected.
		TexasPoker.set_Screen_state(0);
		JniCalls.set_Screen_state(2);
		assertEquals(List.of("JniHelper.setMusicEable(0)", "JniHelper.setMusicEable(0)", "JniHelper.setMusicEable(1)",
				"JniHelper.setMusicEable(1)", "JniHelper.setMusicEable(0)", "JniHelper.setMusicEable(2)"), GameApp.calls());
	}

	@Test
	public void selfKillTimerFinishesTheGameAfterFiveMinutesUnlessStopped() {
		TexasPoker game = GameApp.start();
		JniCalls.start_timer_for_kill_process();
		// Stopped after 4 minutes, the timer has not finished the game 2 minutes later, past the
		// 5-minute mark. Restarted, it finishes the game after 5.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		JniCalls.stop_timer_for_kill_process();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertFalse(game.isFinishing());
		JniCalls.start_timer_for_kill_process();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertTrue(game.isFinishing());
	}

	private List<String> analytics() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent"))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void analyticsEventsAndSessions() {
		GameApp.start();
		// Resume and pause are logged with the activity's simple name, and an event with its name
		// and value.
		assertTrue(analytics().contains("onResume(TexasPoker)"));
		GameApp.game.pause();
		assertTrue(analytics().contains("onPause(TexasPoker)"));
		TexasPoker.UmengCountEvent("buy", "chip_1");
		assertTrue(analytics().contains("onEvent(TexasPoker, buy, chip_1)"));
	}

	@Test
	public void rateTheAppOpensTheMarketOrAmazonForAppId153() {
		GameApp.start();
		TexasPoker.start_evaluate();
		// By default, rating opens the market link for the package.
		assertEquals("market://details?id=com.valvinor.texas", shadowOf(app).getNextStartedActivity().getDataString());
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("CHANNEL_ID", "153");
		TexasPoker.start_evaluate();
		Intent amazon = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, amazon.getAction());
		assertEquals("amzn://apps/android?p=com.valvinor.texas.amazon", amazon.getDataString());
	}

	@Test
	public void exitFinishesTheGameAndSystemInfoIsLogged() {
		TexasPoker game = GameApp.start();
		TexasPoker.printSystemInfo();
		assertFalse(ShadowLog.getLogsForTag("LaucnherApplication").isEmpty());
		TexasPoker.exit();
		assertTrue(game.isFinishing());
	}
}
