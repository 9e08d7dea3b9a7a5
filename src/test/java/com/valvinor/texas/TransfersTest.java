/*
 * Runs the game's downloads and uploads against a JDK HttpServer on a loopback port chosen at
 * start. One handler records each path and request body, serves the bytes put in files with 200 or
 * "missing" with 404, and holds any .apk or /up request at the gate latch until the test releases
 * it. This lets a test look at the app while a transfer is in flight. await idles the main looper
 * in 20 ms steps until a condition holds and fails after 10 s; awaitCall and nextStarted wait
 * through it.
 */
package com.valvinor.texas;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.valvinor.texas.jni.JniCalls;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TransfersTest {

	private HttpServer server;
	/**
	 * Maps a path to its response body; tests fill it before the request and server threads read
	 * it, hence the concurrent map.
	 */
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/**
	 * Paths in arrival order; the server thread appends while the test reads.
	 */
	private final List<String> got = new CopyOnWriteArrayList<>();
	/**
	 * A single count: once released, every held request, including later ones, passes at once.
	 */
	private final CountDownLatch gate = new CountDownLatch(1);
	/**
	 * Body of the latest request, written on a server thread.
	 */
	private volatile byte[] posted;
	/**
	 * Set when any request gets past the gate, so a test can tell that nothing was answered yet.
	 */
	private volatile boolean answered;

	@Before
	public void serve() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			got.add(path);
			posted = ex.getRequestBody().readAllBytes();
			try {
				// The 10 s limit keeps a test that never releases the gate from hanging; after an
				// interrupt the request is still answered.
				if (path.endsWith(".apk") || path.equals("/up"))
					gate.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			answered = true;
			byte[] out = files.getOrDefault(path, "missing".getBytes());
			// The declared length equals the body size, so the client reads exactly these bytes.
			ex.sendResponseHeaders(files.containsKey(path) ? 200 : 404, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Idles the main looper until done, for at most 10 s. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// The deadline is fixed once; each round checks it before idling, and the 20 ms sleep
		// comes after the condition.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			GameApp.idle();
		}
	}

	/** Waits until this call has reached the game. */
	private static void awaitCall(String call) throws InterruptedException {
		// Lines accumulate across rounds because GameApp.calls returns only what is new since its
		// last read; checking one batch could miss the call.
		List<String> calls = new ArrayList<String>();
		await(() -> {
			calls.addAll(GameApp.calls());
			return calls.contains(call);
		});
	}

	private static Intent nextStarted() throws InterruptedException {
		Intent[] next = new Intent[1];
		// The array lets the lambda keep the intent it pops, since a popped intent is gone from
		// the queue.
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void updateShowsItsDialogThenDownloadsTheApkAndInstallsIt() throws Exception {
		File apk = GameApp.start().getFileStreamPath("texas_lastest.apk");
		files.put("/t.apk", "apk 2".getBytes());
		// With a last argument of 1, the negative button is visible and the dialog can be
		// cancelled; with 2, below, the button is gone and the dialog cannot be cancelled.
		TexasPoker.update_new_version(url("/t.apk"), url("/notes"), 1);
		GameApp.idle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.VISIBLE, ask.getButton(BUTTON_NEGATIVE).getVisibility());
		assertTrue(shadowOf(ask).isCancelable());
		ask.dismiss();

		TexasPoker.update_new_version(url("/t.apk"), url("/notes"), 2);
		GameApp.idle();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, ask.getButton(BUTTON_NEGATIVE).getVisibility());
		assertFalse(shadowOf(ask).isCancelable());
		ask.getButton(BUTTON_POSITIVE).performClick();
		GameApp.idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		// A second dialog, distinct from the question, shows while the apk request is held at the
		// gate.
		assertTrue(progress != ask && progress.isShowing());
		// Releasing the gate lets the apk through. The install intent must then view the saved
		// file as a package archive, and the progress dialog must be gone by then.
		gate.countDown();
		Intent install = nextStarted();
		assertFalse(progress.isShowing());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("apk 2", new String(Files.readAllBytes(apk.toPath())));

		files.put("/t.apk", "apk 3".getBytes());
		// download_file skips the dialog. The gate is already open, so the new bytes overwrite the
		// same file, which is offered for install again.
		TexasPoker.download_file(url("/t.apk"));
		assertEquals(Uri.fromFile(apk), nextStarted().getData());
		assertEquals("apk 3", new String(Files.readAllBytes(apk.toPath())));
	}

	/**
	 * One entry, name.txt, holding the name itself, so each unpacked file shows which pack it came
	 * from.
	 */
	private static byte[] zip(String name) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name + ".txt"));
			zip.write(name.getBytes());
		}
		return bytes.toByteArray();
	}

	@Test
	public void miniPackageFetchesUnpacksAndRemembersEachResourcePack() throws Exception {
		TexasPoker game = GameApp.start();
		File data = game.getFilesDir().getParentFile();
		SharedPreferences prefs = game.getPreferences(Activity.MODE_PRIVATE);
		for (String pack : new String[] { "sound", "gift", "other" })
			files.put("/res/" + pack + ".zip", zip(pack));
		// Packs are asked for in the order sound, achieve, gift, other. achieve.zip is not served
		// (404); it is not marked in the preferences, and the later packs are still fetched.
		JniCalls.init_game(url("/res/"));
		// other.zip is asked for last, so its flag marks the end of the run.
		await(() -> prefs.getBoolean("other.zip", false));
		assertEquals(Arrays.asList("/res/sound.zip", "/res/achieve.zip", "/res/gift.zip", "/res/other.zip"), got);
		assertFalse(prefs.getBoolean("achieve.zip", false));
		assertTrue(prefs.getBoolean("sound.zip", false) && prefs.getBoolean("gift.zip", false));
		// Files unpack into the app's data directory, the parent of filesDir, and the zip itself
		// is not left there.
		assertEquals("gift", new String(Files.readAllBytes(new File(data, "gift.txt").toPath())));
		assertFalse(new File(data, "gift.zip").exists());

		got.clear();
		files.put("/res/achieve.zip", zip("achieve"));
		// With this argument, only the pack that failed before, /res/achieve.zip, is fetched.
		JniCalls.load_net_res(url("/res/"), 2);
		await(() -> prefs.getBoolean("achieve.zip", false));
		assertEquals(Arrays.asList("/res/achieve.zip"), got);
		assertTrue(new File(data, "achieve.txt").exists());
	}

	private static void jpeg(File file, int width, int height) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank ARGB bitmap of the given size saved as a JPEG at quality 90.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void photoIsCroppedScaledSavedUploadedAndReloaded() throws Exception {
		TexasPoker game = GameApp.start();
		ShadowActivity shadow = shadowOf(game);
		File small = new File(game.getCacheDir(), "s.jpg"), big = new File(game.getCacheDir(), "b.jpg");

		TexasPoker.capture_img(7, small.getPath(), big.getPath(), url("/up"), 2);
		GameApp.idle();
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Answering the camera with RESULT_OK and no data still leads to the crop activity.
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(CropImage.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());

		// /up is held at the gate, so the upload cannot finish before the test releases it.
		files.put("/up", "ok".getBytes());
		TexasPoker.pick_img(7, small.getPath(), big.getPath(), url("/up"), 2);
		pickAndCrop(game);
		// The crop result has been handled while the upload waits, so that step does not block on
		// the server.
		assertFalse("the crop result waited for the upload", answered);
		gate.countDown();
		// The reload call carries the package name and the last pick_img argument, here 2.
		awaitCall("JniHelper.reloadPhoto(com.valvinor.texas, 2)");

		byte[] jpg = Files.readAllBytes(small.toPath());
		// Both paths hold the same JPEG, which starts with marker 0xFFD8 and is 640 by 640 after
		// the 800 by 600 pick is cropped and scaled.
		assertArrayEquals(jpg, Files.readAllBytes(big.toPath()));
		assertEquals(0xFFD8, ((jpg[0] & 0xFF) << 8) | (jpg[1] & 0xFF));
		Bitmap saved = BitmapFactory.decodeFile(small.getPath());
		assertEquals(640, saved.getWidth());
		assertEquals(640, saved.getHeight());
		// ISO-8859-1 maps each byte to one char, so the multipart body can be searched for the raw
		// JPEG. The form field is userfile, and the file name is the first argument plus .jpg,
		// here 7.jpg.
		String body = new String(posted, ISO_8859_1);
		assertTrue(body.contains("name=\"userfile\"; filename=\"7.jpg\""));
		assertTrue(body.contains(new String(jpg, ISO_8859_1)));
	}

	@Test
	public void photoPickedThroughJniCallsGoesWhereJniCallsSays() throws Exception {
		TexasPoker game = GameApp.start();
		File small = new File(game.getCacheDir(), "s.jpg"), big = new File(game.getCacheDir(), "b.jpg");
		files.put("/jni", "ok".getBytes());
		// Through JniCalls the upload goes to /jni as 9.jpg, and the reload call carries 5.
		JniCalls.pick_img(9, small.getPath(), big.getPath(), url("/jni"), 5);
		pickAndCrop(game);
		awaitCall("JniHelper.reloadPhoto(com.valvinor.texas, 5)");
		assertTrue(got.contains("/jni"));
		assertTrue(new String(posted, ISO_8859_1).contains("filename=\"9.jpg\""));
	}

	/** Answers the picker that pick_img started with an 800x600 picture, then runs the crop it asks for. */
	private static void pickAndCrop(TexasPoker game) throws IOException {
		ShadowActivity shadow = shadowOf(game);
		File picked = new File(game.getCacheDir(), "picked.jpg");
		jpeg(picked, 800, 600);
		GameApp.idle();
		// Idling above lets the game start its picker; the answer carries the uri of an 800 by 600
		// picture.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		// Only create() runs on CropImage; the result it sets is handed back to the game through
		// receiveResult, as Android would deliver it.
		ShadowActivity cropped = shadowOf(Robolectric.buildActivity(CropImage.class, crop).create().get());
		shadow.receiveResult(crop, cropped.getResultCode(), cropped.getResultIntent());
		GameApp.idle();
	}
}
