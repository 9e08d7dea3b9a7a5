package com.valvinor.texas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as the launcher does, and reads what reached the game stand-in. */
public class GameApp {

	private static final File CALLS = new File(System.getenv("COCOS2DCPP_CALLS"));
	private static long seen;
	/** The started game's controller, to drive its life cycle. */
	public static ActivityController<TexasPoker> game;

	/** Launches the manifest's launcher activity, lets STAY_TIME pass and starts TexasPoker. */
	public static TexasPoker start() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);
		Robolectric.buildActivity(MainActivity.class, launch).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TexasPoker.STAY_TIME));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(TexasPoker.class.getName(), next.getComponent().getClassName());
		calls();
		game = Robolectric.buildActivity(TexasPoker.class, next).setup();
		return game.get();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The calls that reached the game since the last look. */
	public static List<String> calls() {
		List<String> lines = new ArrayList<String>();
		try {
			if (CALLS.exists()) {
				byte[] all = Files.readAllBytes(CALLS.toPath());
				String added = new String(all, (int) seen, all.length - (int) seen, StandardCharsets.UTF_8);
				seen = all.length;
				for (String line : added.split("\n"))
					if (!line.isEmpty())
						lines.add(line);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return lines;
	}
}
