/*
 * Robolectric tests of Game.downloadPackage. Before each test, a local HttpServer on a free port
 * serves the bytes of target/resources.ap_ at /pet2.apk, honours a "bytes=N-" Range header and
 * records every Range header it receives. A test then calls downloadPackage, polls a condition on
 * the background work, drains the main looper and reads the progress dialog to check the result.
 * It also checks the files left in cache/update and either the process kill and install intent or
 * their absence.
 */
package com.ct.dxggj.qcplay.bd91;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.ct.dxggj.qcplay.DK.baidu.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

// Game's update download against a server on 127.0.0.1 that serves the build's own resource APK.
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * Holds the Range header of each request, or null when there is none; the list is
	 * copy-on-write because the server's dispatcher thread adds to it while the test thread reads
	 * it.
	 */
	private final List<String> ranges = new CopyOnWriteArrayList<>();
	private HttpServer server;
	/**
	 * The handler reads this field at request time, so a test can replace the served bytes before
	 * it calls downloadPackage.
	 */
	private byte[] update;
	private String url;
	private Game game;
	private File dir;

	@Before
	public void serveUpdate() throws Exception {
		update = Files.readAllBytes(new File("target/resources.ap_").toPath());
		// Port 0 lets the system pick a free port; the url is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pet2.apk", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			// Keeps only the digits of the header, so "bytes=1000-" gives 1000 and the body
			// becomes update.length - 1000 bytes starting at offset 1000.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			// Answers 206 to a ranged request and 200 to a plain one; passing the length makes the
			// body fixed-size.
			exchange.sendResponseHeaders(range == null ? 200 : 206, update.length - from);
			exchange.getResponseBody().write(update, from, update.length - from);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pet2.apk";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		game = Robolectric.buildActivity(Game.class).setup().get();
		// Downloads land under the app's cache directory, and downloadPackage gets this path with
		// a trailing slash.
		dir = new File(game.getCacheDir(), "update");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Polls done every 10 ms for up to about 10 s, waits 50 ms more and then runs the main looper
	 * so that dialog updates posted by the download thread take effect. It asserts that the latest
	 * AlertDialog is showing with the downloading title and returns its tv_download text. A done
	 * that stays false does not fail here; the caller's check on the text decides.
	 */
	private String dialogText(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(game.getString(R.string.download_res_ing), shadowOf(dialog).getTitle());
		return ((TextView) dialog.findViewById(R.id.tv_download)).getText().toString();
	}

	@Test
	public void goodUpdateIsInstalled() throws Exception {
		// On success the test expects the complete message, a killed process, no temp file, an APK
		// byte-equal to what was served and an install intent for that APK.
		Game.downloadPackage(url, dir + "/", "1.6.3");
		assertEquals(game.getString(R.string.download_res_complete),
				dialogText(() -> ShadowProcess.wasKilled(Process.myPid())));
		File apk = new File(dir, Game.APK_NAME);
		assertArrayEquals(update, Files.readAllBytes(apk.toPath()));
		assertFalse(new File(dir, Game.APK_TMP).exists());
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void updateOfAnotherPackageIsDeleted() throws Exception {
		// Serves bytes that are not an APK. The download still requests at least once, but the
		// result is refused: both files are removed, the error text shows and the process stays
		// alive.
		update = "no package of this app".getBytes();
		Game.downloadPackage(url, dir + "/", "1.6.3");
		File apk = new File(dir, Game.APK_NAME);
		File tmp = new File(dir, Game.APK_TMP);
		assertEquals(game.getString(R.string.download_res_error),
				dialogText(() -> !ranges.isEmpty() && !tmp.exists() && !apk.exists()));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void emptyUrlOrPathFetchesNothing() throws Exception {
		// An empty URL, and then an empty path, each give the error text at once (done is already
		// true, so only the 50 ms wait runs), and no request reaches the server.
		Game.downloadPackage("", dir + "/", "1.6.3");
		assertEquals(game.getString(R.string.download_res_error), dialogText(() -> true));
		Game.downloadPackage(url, "", "1.6.3");
		assertEquals(game.getString(R.string.download_res_error), dialogText(() -> true));
		assertTrue(ranges.isEmpty());
	}

	@Test
	public void cancelledDownloadResumesFromLastPosition() throws Exception {
		dir.mkdirs();
		// Leaves the first 1000 bytes in the temp file and stores 1000 under DllastPos. The
		// download must then send only "bytes=1000-" and append the rest, and the final APK must
		// still equal the whole update.
		Files.write(new File(dir, Game.APK_TMP).toPath(), Arrays.copyOf(update, 1000));
		Tools.setIntegerForKey("DllastPos", 1000);
		Game.downloadPackage(url, dir + "/", "1.6.3");
		assertEquals(game.getString(R.string.download_res_complete),
				dialogText(() -> ShadowProcess.wasKilled(Process.myPid())));
		assertEquals(Arrays.asList("bytes=1000-"), ranges);
		assertArrayEquals(update, Files.readAllBytes(new File(dir, Game.APK_NAME).toPath()));
	}
}
