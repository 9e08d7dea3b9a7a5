/*
 * Checks the launch path once. The launcher activity hands over to TexasPoker, and the game then
 * receives the channel id and the billing setup result. A TexasException becomes the default
 * uncaught-exception handler, and a ConnectionChangeReceiver is registered for connectivity
 * broadcasts. The started class, its finishing flag and the calls the game got are also printed.
 */
package com.valvinor.texas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.valvinor.texas.exception.TexasException;
import com.valvinor.texas.net.BroadcastReceiver.ConnectionChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The README's start command runs this test: it prints what the started app shows. */
	@Test
	public void launcherStartsTheGameWithTheChannelFromMmiap() {
		TexasPoker game = GameApp.start();
		List<String> calls = GameApp.calls();
		System.out.println("Started: " + game.getClass().getName() + " finishing: "
				+ game.isFinishing() + "; the game got " + calls);

		assertTrue(calls.contains("JniHelper.setChannelId(3003100001)"));
		assertTrue(calls.contains("JniHelper.googleIabSetupSuccessCallback(true)"));
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof TexasException);
		Application app = RuntimeEnvironment.getApplication();
		boolean receiver = false;
		// Several receivers may answer this action; the OR over all of them passes if any one is a
		// ConnectionChangeReceiver.
		for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)))
			receiver |= r instanceof ConnectionChangeReceiver;
		assertTrue(receiver);
	}
}
