/*
 * Robolectric tests of Game's static entry points: version saving, sdcard folders and free space,
 * Baidu sign-in, account switch and payment, Alipay purchase, web views, hand-offs to other apps,
 * exit, the wake lock and device answers. Most tests launch the activity first. The stub SDKs keep
 * static state, which a test sets just before the call it checks, such as the next sign-in, pay or
 * Alipay answer.
 */
package com.ct.dxggj.qcplay.bd91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alipay.sdk.app.PayTask;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.ct.dxggj.qcplay.DK.baidu.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

	/**
	 * Marks external storage as mounted before building, runs the activity through create, start
	 * and resume, and returns the running Game.
	 */
	private static Game launch() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(Game.class).setup().get();
	}

	/**
	 * Returns the message of the newest log entry under the tag Game uses for the version it read
	 * from the database at start.
	 */
	private static String versionReadAtStart() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("#######从SQLITEDB取出当前的版本号为########");
		return logs.get(logs.size() - 1).msg;
	}

	/**
	 * Runs the main looper every 10 ms, for up to about 5 s, until a toast with this text has
	 * shown, so that toasts posted from the pay thread get displayed.
	 */
	private static void waitForToast(String text) throws InterruptedException {
		for (int i = 0; i < 500 && !ShadowToast.showedToast(text); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void savedVersionIsReadAtNextStart() {
		launch();
		assertEquals("0", versionReadAtStart());
		// The first start reads 0; after saveVerToDB(7), the next launch must read 7.
		Game.saveVerToDB(7);
		launch();
		assertEquals("7", versionReadAtStart());
	}

	@Test
	public void sdcardPathsSpaceAndFailReasons() {
		File sdcard = Environment.getExternalStorageDirectory();
		// 100000 free blocks of 4096 bytes make 409,600,000 bytes, which divided by 1024*1024 is
		// 390.6 and is reported truncated as "390".
		ShadowStatFs.registerStats(sdcard, 100000, 100000, 100000); // 390 MB free
		launch();

		File resDir = new File(sdcard, "com.velbedor.hl.uc/bd91");
		// The given name is placed under com.velbedor.hl.uc on the sdcard, created as a directory
		// and returned with a trailing slash.
		assertEquals(resDir.getPath() + "/", Game.createGameResDir("bd91"));
		assertTrue(resDir.isDirectory());
		assertEquals("390", Game.getDefaultSDcardFreeSize());

		Game.s_isFail = false;
		// Needing 100 MB against 390 MB free is no failure; needing 500 MB exceeds the free space,
		// so s_isFail gets set.
		Game.s_needSpace = 100L * 1024 * 1024;
		Game.CheckFailReason();
		assertFalse(Game.s_isFail);
		Game.s_needSpace = 500L * 1024 * 1024;
		Game.CheckFailReason();
		assertTrue(Game.s_isFail);

		// With storage removed, no folder is made (empty string), and CheckFailReason flags
		// failure even though no space is needed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("", Game.createGameResDir("bd91"));
		Game.s_isFail = false;
		Game.s_needSpace = 0;
		Game.CheckFailReason();
		assertTrue(Game.s_isFail);
	}

	@Test
	public void loginShowsFloatWindowOrToasts() {
		Game game = launch();
		// Clears the float window first so the check proves that a successful sign-in turns it on;
		// such a sign-in shows no toast.
		BDGameSDK.closeFloatView(game);
		Game.login();
		assertTrue(BDGameSDK.isFloatViewShown());
		assertNull(ShadowToast.getLatestToast());

		// A sign-in answer of -20 toasts "cancelled", and -21 toasts "failed".
		BDGameSDK.setNextLoginAnswer(-20);
		Game.login();
		assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
		BDGameSDK.setNextLoginAnswer(-21);
		Game.login();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountSwitchSessionExpiryAndLogout() {
		launch();
		// changeAccount calls the listener that Game registered with the SDK: 0 gives the success
		// toast and -21 the failure toast. expireSession is only required not to throw.
		BDGameSDK.changeAccount(0);
		assertEquals("切换账号登录成功", ShadowToast.getTextOfLatestToast());
		BDGameSDK.changeAccount(-21);
		assertEquals("切换账号登录失败", ShadowToast.getTextOfLatestToast());
		BDGameSDK.expireSession();

		Game.login();
		// logout clears the SDK's uid.
		Game.logout();
		assertNull(BDGameSDK.getLoginUid());
	}

	@Test
	public void baiduPaymentCarriesOrderOfLoggedInPlayer() {
		launch();
		Game.login();
		// The price of 6 becomes 600 cents with ratio 10, the third argument becomes the extra
		// info and the order carries the signed-in uid. The stub's default answer of -31 is
		// unpaid, so the toast reports failure and names A100 and 600.
		Game.payment("1", "宝石", "60 宝石", 6f, "A100", 1, 0, "p1", "http://notify");

		PayOrderInfo order = BDGameSDK.getLastOrder();
		assertEquals(600, order.getTotalPriceCent());
		assertEquals(10, order.getRatio());
		assertEquals("60 宝石", order.getExtInfo());
		assertEquals(BDGameSDK.getLoginUid(), order.getCpUid());
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("支付失败：") && toast.contains("A100") && toast.contains("600"));

		BDGameSDK.setNextPayAnswer(0);
		// The test expects 990 cents, which a plain cast of 9.9f * 100 (989.99997...) would not
		// give.
		Game.payment("1", "宝石", "99 宝石", 9.9f, "A101", 1, 0, "p1", "http://notify");
		assertEquals(990, BDGameSDK.getLastOrder().getTotalPriceCent());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付成功:"));
	}

	@Test
	public void alipayPurchaseToasts() throws InterruptedException {
		Game game = launch();
		String startpay = game.getString(R.string.startpay);
		// The first buy is answered 9000; the test expects exactly two toasts, paywaiting and
		// startpay, with startpay still last after a further 200 ms.
		PayTask.setNextResultStatus("9000");
		Game.buy("宝石", "60 宝石", 6f, "A1", 0, "http://notify");
		waitForToast(startpay);
		assertTrue(ShadowToast.showedToast(game.getString(R.string.paywaiting)));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(startpay, ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());

		// With no status set, the stub answers 6001, and the buy must show payerrobymsg.
		Game.buy("宝石", "60 宝石", 6f, "A2", 0, "http://notify");
		waitForToast(game.getString(R.string.payerrobymsg));
		assertTrue(ShadowToast.showedToast(game.getString(R.string.payerrobymsg)));
	}

	@Test
	public void webPagesFullScreenAndOverGame() {
		Game game = launch();
		// The full-screen page is started as WebActivity by intent; building that activity from
		// the intent shows the address loaded with JavaScript on.
		Game.OpenWebViewFullScreen("http://example.invalid/page");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView full = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://example.invalid/page", shadowOf(full).getLastLoadedUrl());
		assertTrue(full.getSettings().getJavaScriptEnabled());

		// x, y, width and height become the left margin, top margin, width and height of a WebView
		// added to the engine's FrameLayout; closeWebView removes it again.
		Game.openWebView("http://example.invalid/inner", 10, 20, 300, 200);
		assertEquals(1, Game.framelayout.getChildCount());
		WebView inner = (WebView) Game.framelayout.getChildAt(0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) inner.getLayoutParams();
		assertEquals(300, params.width);
		assertEquals(200, params.height);
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals("http://example.invalid/inner", shadowOf(inner).getLastLoadedUrl());
		Game.closeWebView();
		assertEquals(0, Game.framelayout.getChildCount());
	}

	@Test
	public void handOffsToOtherApps() {
		Game game = launch();
		// Each hand-off is checked through the next started intent: the web update as ACTION_VIEW,
		// the APK with the package-archive type and the share as ACTION_SEND text.
		Game.UpdateVersionbyWeb("http://example.invalid/update");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://example.invalid/update"), intent.getData());

		Game.setupAPK("/data/pet2.apk");
		intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Uri.fromFile(new File("/data/pet2.apk")), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());

		Game.shareToSns("快来玩");
		intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("快来玩", intent.getStringExtra(Intent.EXTRA_TEXT));

		// The copied text reaches the clipboard trimmed.
		Game.copyStr("  code123 ");
		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// "market" starts nothing and leaves the game running, while a URL opens a view intent and
		// finishes the game.
		Game.download("market");
		assertNull(shadowOf(game).getNextStartedActivity());
		assertFalse(game.isFinishing());
		Game.download("http://example.invalid/pet2.apk");
		assertEquals(Uri.parse("http://example.invalid/pet2.apk"), shadowOf(game).getNextStartedActivity().getData());
		assertTrue(game.isFinishing());
	}

	@Test
	public void sayHelloExitsThroughBaidu() {
		Game game = launch();
		// "exit" goes through BDGameSDK.gameExit, whose stub calls back at once; once the looper
		// runs, the activity is finishing and the process has been killed.
		Game.sayHello(new String[] { "exit" });
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void wakeLockHeldOnlyWhileResumed() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The wake lock is held after resume and released by pause.
		ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void deviceAnswers() {
		launch();
		// The version name comes from the built package; the MAC address is only checked to be
		// non-empty.
		assertEquals("1.6.3", Game.getAppVersion());
		assertFalse(Game.getMacAddress().isEmpty());
	}
}
