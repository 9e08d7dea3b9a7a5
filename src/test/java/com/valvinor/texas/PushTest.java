/*
 * Drives the push service under Robolectric. Each test starts the game with GameApp.start and
 * passes an address string of the form ip#port#userId through TexasPoker or JniCalls. It then
 * checks what lands in the "PushService" shared preferences and which service intents are started
 * or stopped. Two tests run a PushServer on a local port, so the service opens a real connection,
 * sends its user and device id, and turns each pushed message into a notification that shows()
 * polls for. running() sets what ActivityManager reports before the cases that expect a stop. Each
 * started() call consumes exactly one queued start.
 */
package com.valvinor.texas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.valvinor.texas.jni.JniCalls;
import com.valvinor.texas.service.push.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotification;

import java.util.Collections;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Action carried by every start and stop intent of the service that these tests check.
	 */
	private static final String ACTION = "com.valvinor.texas.PUSH_SERVICE";
	/**
	 * Stored as the ANDROID_ID setting; it must come back after "5#" in the first line the service
	 * sends to the server.
	 */
	private static final String DEVICE = "0123456789abcdef";
	private final Application app = RuntimeEnvironment.getApplication();

	/** Tells ActivityManager that PushService runs (or not). */
	private void running(boolean yes) {
		// A singleton list marks the service as running and an empty list as not running; the
		// tests set true before each case that expects a stop intent.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, PushService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(yes ? Collections.singletonList(info) : Collections.emptyList());
	}

	/**
	 * Pops the next started service intent, so each call consumes one start. Resolving it through
	 * the package manager checks that it reaches PushService as the manifest declares, not just by
	 * class name.
	 */
	private Intent started() {
		Intent i = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(),
				app.getPackageManager().resolveService(i, 0).serviceInfo.name);
		return i;
	}

	@Test
	public void updateServiceInfoStoresTheAddressAndStartsOrRestartsTheService() {
		GameApp.start();
		// The three '#' parts are stored as LOCAL_IP, LOCAL_PORT (as an int) and CURR_USER_ID.
		TexasPoker.update_service_info("127.0.0.1#7001#5");
		SharedPreferences p = app.getSharedPreferences("PushService", 0);
		assertEquals("127.0.0.1", p.getString("LOCAL_IP", null));
		assertEquals(7001, p.getInt("LOCAL_PORT", 0));
		assertEquals(5, p.getInt("CURR_USER_ID", 0));
		// Nothing is reported running yet, so this update only starts the service.
		assertEquals(ACTION, started().getAction());

		running(true);
		// Same ip and port while running: no stop is queued, so an unchanged address leaves the
		// service alone.
		JniCalls.update_service_info("127.0.0.1#7001#5");
		assertNull(shadowOf(app).getNextStoppedService());
		// A port change from 7001 to 7002 stops the running service.
		JniCalls.update_service_info("127.0.0.1#7002#5");
		assertEquals(ACTION, shadowOf(app).getNextStoppedService().getAction());
		// A change of user id alone, from 5 to 6, also stops it and stores the new id.
		TexasPoker.update_service_info("127.0.0.1#7002#6");
		assertEquals(ACTION, shadowOf(app).getNextStoppedService().getAction());
		assertEquals(6, p.getInt("CURR_USER_ID", 0));

		// An empty ip part is rejected. The stored ip and port keep their earlier values, a DEBUG
		// line records the failure, and no start or stop is queued.
		TexasPoker.update_service_info("#7001#6");
		assertEquals(7002, p.getInt("LOCAL_PORT", 0));
		assertEquals("127.0.0.1", p.getString("LOCAL_IP", null));
		assertTrue(ShadowLog.getLogsForTag("DEBUG").stream()
				.anyMatch(l -> l.msg.equals("load push_server ip-port failed....")));
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(shadowOf(app).getNextStoppedService());

		// An empty port keeps the stored 7002, yet the user id still moves to 7, so a bad port
		// does not block the id.
		TexasPoker.update_service_info("127.0.0.1##7");
		assertEquals(7002, p.getInt("LOCAL_PORT", 0));
		assertEquals(7, p.getInt("CURR_USER_ID", 0));
		// With only two parts there is no user id, and the stored 7 stays.
		TexasPoker.update_service_info("127.0.0.1#7002");
		assertEquals(7, p.getInt("CURR_USER_ID", 0));
	}

	@Test
	public void theServiceSaysWhoItIsAndShowsEachMessageAsANotification() throws Exception {
		GameApp.start();
		Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, DEVICE);
		// PushServer is built on port 0; the port it reports through port() goes into the address
		// string.
		try (PushServer server = new PushServer(0)) {
			TexasPoker.update_service_info("127.0.0.1#" + server.port() + "#5");
			// Only create() runs. accept waits up to 10000 ms for what the service sends first:
			// user id 5, a '#', then the device id.
			ServiceController<PushService> service = Robolectric.buildService(PushService.class, started()).create();
			assertEquals("5#" + DEVICE, server.accept(10000));
			// The first argument of send selects the message kind. Kind 0 carries title#text, 1 an
			// inviter's name, 2 an empty reward body, and 3 a name asking for friendship. shows()
			// checks the title and text built from string resources.
			server.send(0, "News#Read it");
			shows("News", "Read it");
			server.send(1, "Ann");
			shows("Ann " + s(R.string.invite_title_end), s(R.string.invite_content));
			server.send(2, "");
			shows(s(R.string.reward_title), s(R.string.reward_content_start) + s(R.string.reward_content_end));
			server.send(3, "Bob");
			shows("Bob " + s(R.string.addfriend_title_end),
					s(R.string.addfriend_content_start) + " Bob " + s(R.string.addfriend_content_end));
			// A kind-0 body without '#' becomes the whole title, with empty text.
			server.send(0, "Plain");
			shows("Plain", "");
			server.close();
			running(true);
			// With the service reported running, a new user id queues a stop and then a start;
			// started() pops that start after the controller is destroyed.
			TexasPoker.update_service_info("127.0.0.1#" + server.port() + "#6");
			assertEquals(ACTION, shadowOf(app).getNextStoppedService().getAction());
			service.destroy();
			started();
		}
	}

	/**
	 * Counts the DEBUG lines "Connecting...", one per connection attempt, to tell the reconnect
	 * apart from the first connection.
	 */
	private long connecting() {
		return ShadowLog.getLogsForTag("DEBUG").stream().filter(l -> l.msg.equals("Connecting...")).count();
	}

	@Test
	public void theServiceReconnectsAfterAHangUpAndLetsGoWhenStopped() throws Exception {
		GameApp.start();
		Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, DEVICE);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Not in a try-with-resources, because it is closed by hand to make the hang-up, and its
		// port is reused below.
		PushServer server = new PushServer(0);
		int port = server.port();
		TexasPoker.update_service_info("127.0.0.1#" + port + "#5");
		ServiceController<PushService> service = Robolectric.buildService(PushService.class, started()).create();
		assertEquals("5#" + DEVICE, server.accept(10000));
		server.close();
		// A new server bound to the same port receives the reconnect.
		try (PushServer again = new PushServer(port)) {
			// the keep-alive alarm starts the service again
			for (int i = 0; i < 100 && connecting() < 2; i++) {
				Thread.sleep(50);
				service.startCommand(0, i);
			}
			// Exactly two attempts: the loop ends as soon as the second one is logged.
			assertEquals(2, connecting());
			assertEquals("5#" + DEVICE, again.accept(10000));
			assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());

			// Stopping makes the service close its connection, which the server sees as a hang-up,
			// and leaves no scheduled alarm.
			PushService.actionStopService(app);
			service.destroy();
			assertTrue(again.hungUp());
			assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		}
	}

	@Test
	public void bootAndTheActionsStartStopAndRestartTheService() {
		GameApp.start();
		// The first start is popped at once, so each later started() call matches the action just
		// before it.
		TexasPoker.update_service_info("127.0.0.1#7001#5");
		started();
		// The boot broadcast is handled only once the main looper idles; it must then start the
		// service.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		GameApp.idle();
		started();
		PushService.actionStartService(app);
		started();
		PushService.actionStopService(app);
		assertEquals(ACTION, shadowOf(app).getNextStoppedService().getAction());
		running(true);
		// Restart with the service reported running queues a stop, then a start.
		PushService.actionRestartService(app);
		assertEquals(ACTION, shadowOf(app).getNextStoppedService().getAction());
		started();
		// A start with a user id stores 7; with the service still reported running it stops before
		// starting.
		PushService.actionStartService(app, "7");
		assertEquals(7, app.getSharedPreferences("PushService", 0).getInt("CURR_USER_ID", 0));
		assertEquals(ACTION, shadowOf(app).getNextStoppedService().getAction());
		started();
		running(false);
		// After running(false), the same call still queues a start.
		PushService.actionStartService(app, "7");
		started();
	}

	private String s(int id) {
		return app.getString(id);
	}

	/**
	 * Polls the notifications up to 100 times at 50 ms, because the pushed message arrives while
	 * the test thread waits. The first notification with a matching title must have this text and
	 * a content intent that opens MainActivity. String.valueOf turns a null title into "null", so
	 * a missing title never matches.
	 */
	private void shows(String title, String text) throws InterruptedException {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 100; i++) {
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				ShadowNotification sn = shadowOf(n);
				if (title.equals(String.valueOf(sn.getContentTitle()))) {
					assertEquals(text, String.valueOf(sn.getContentText()));
					assertEquals(MainActivity.class.getName(),
							shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no notification " + title);
	}
}
