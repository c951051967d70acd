/*
 * Drives MainActivity on the Robolectric device the way a user would: Device installs packages,
 * each test builds and sets up the activity, then reads texts, clicks tiles and dialog buttons,
 * and checks the intents, toasts, dialogs, preferences and shell log that follow. Assertions reach
 * the screen through MainActivity's static views (mPager, s_apps, r_top, r_all, yuandian,
 * listViews), which setup fills. Util.tuichu and Util.isDel are static flags that tests set or
 * clear themselves. Tests that serve the market stop the server in finally, since serveMarket
 * changes the update.url system property that stop puts back.
 */
package com.dalsaria.myapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.myapp.dialog.YunosTipDialog;
import com.dalsaria.myapp.dialog.appsInfoDialog;
import com.dalsaria.myapp.dialog.qiehuanDialog;
import com.dalsaria.myapp.util.Util;
import com.sun.net.httpserver.HttpServer;
import com.talnefen.android.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsMarketTileThenUserAppsAndTheirCount() {
		// Two user apps and one system-flagged app; only the user apps may get tiles.
		Device.install("com.example.notes", "Notes");
		Device.install("com.example.player", "Player");
		Device.install("com.example.system", "System", true, 1, true);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Texts come in view order: the title, the count line, then the tiles with the market
		// first.
		List<String> texts = Device.texts(activity.getWindow().getDecorView());
		assertEquals("我的应用", texts.get(0));
		assertTrue(texts.get(1).startsWith("共3个"));
		assertEquals(Arrays.asList("当贝市场", "Notes", "Player"), texts.subList(2, 5));
		assertFalse(texts.contains("System"));
		assertEquals(View.VISIBLE, MainActivity.mPager.getVisibility());
	}

	@Test
	public void tileClickOpensItsAppOrToastsWhenItHasNoLaunchIntent() {
		Device.install("com.example.notes", "Notes");
		Device.install("com.example.quiet", "Quiet", false, 1, false);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// tile(1) is the first app, Notes; tile(0) is the market.
		Device.tile(1).performClick();
		assertEquals("com.example.notes",
				shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		// Quiet has no launcher activity, so its click starts nothing and toasts the failure text
		// instead.
		Device.tile(2).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("应用程序信息获取失败,请检查应用程序状态或将电视盒退出安全模式",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void marketTileOpensTheInstalledMarket() {
		Device.install("com.dangbeimarket", "Market");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// With the market package installed, its tile launches it rather than downloading.
		Device.tile(0).performClick();
		assertEquals("com.dangbeimarket",
				shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void marketTileWithoutTheMarketDownloadsAndInstallsIt() throws Exception {
		byte[] bytes = "the market's package".getBytes("UTF-8");
		// Serves these bytes as the market package over HTTPS on loopback and points update.url at
		// them.
		HttpServer server = Device.serveMarket(bytes, true);
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

			Device.tile(0).performClick();
			// The toast comes at once; the download runs on a background thread, so
			// assertMarketInstalled polls for the installer intent, then compares the saved file
			// with the served bytes.
			assertEquals("正在下载请稍后点击...", ShadowToast.getTextOfLatestToast());
			Device.assertMarketInstalled(activity, bytes);
		} finally {
			// Restores update.url and frees the port even when an assertion fails.
			Device.stop(server);
		}
	}

	@Test
	public void marketOfferedOverPlainHttpIsNotInstalled() throws Exception {
		// The same package, but offered over plain HTTP.
		HttpServer server = Device.serveMarket("the market's package".getBytes("UTF-8"), false);
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

			Device.tile(0).performClick();
			// Waits for MainActivity's static down field to clear, so a missing intent can't just
			// mean a download still running.
			Device.awaitDownloadEnd();
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			Device.stop(server);
		}
	}

	@Test
	public void installsAndRemovalsRunThroughTheDeviceShell() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The shell commands land in the file named by the DEVICE_LOG environment variable;
		// deleting it first leaves only this test's lines.
		File log = new File(System.getenv("DEVICE_LOG"));
		log.delete();

		// install hands back the command it ran, newline included.
		assertEquals("pm install -r -f /sdcard/a.apk\n", activity.install("/sdcard/a.apk"));
		MainActivity.runCmd(new File("/sdcard/b.apk"));
		appsInfoDialog.runCmd1("com.example.notes");
		assertEquals(Arrays.asList("pm install -r -f /sdcard/a.apk",
				"setprop persist.service.adb.enable 1", "adb connect 127.0.0.1",
				"adb -s 127.0.0.1:5555 install /sdcard/b.apk",
				"setprop persist.service.adb.enable 1", "adb connect 127.0.0.1",
				"adb -s 127.0.0.1:5555 uninstall com.example.notes"),
				Files.readAllLines(log.toPath()));
	}

	@Test
	public void switchDialogStoresTheModeThatTheScreenShowsNowAndAtTheNextStart() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Button 1 (竖屏) stores viewShow 0; reading with default 1 makes the check fail if nothing
		// was written.
		chooseMode(1);
		assertEquals(0, activity.getSharedPreferences("data", Context.MODE_PRIVATE)
				.getInt("viewShow", 1));
		// Choosing closes the dialog and switches at once: the s_apps list shows, the pager and
		// its dots hide.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, MainActivity.s_apps.getVisibility());
		assertEquals(View.GONE, MainActivity.mPager.getVisibility());
		assertEquals(View.GONE, MainActivity.yuandian.getVisibility());

		// A fresh activity reads viewShow at setup and comes up in the same mode.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(View.VISIBLE, MainActivity.s_apps.getVisibility());
		assertEquals(View.GONE, MainActivity.mPager.getVisibility());

		// Button 0 (横屏) brings the pager and dots back.
		chooseMode(0);
		assertEquals(View.GONE, MainActivity.s_apps.getVisibility());
		assertEquals(View.VISIBLE, MainActivity.mPager.getVisibility());
		assertEquals(View.VISIBLE, MainActivity.yuandian.getVisibility());
	}

	/** Opens the switch dialog from the top-right button and clicks 横屏 (0) or 竖屏 (1). */
	private static void chooseMode(int button) {
		// The third child of the top bar opens the switch dialog.
		MainActivity.r_top.getChildAt(2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof qiehuanDialog && dialog.isShowing());
		// The mode buttons sit, in order, in the first child of the layout under the dialog's
		// content view.
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(button)
				.performClick();
		// Runs work posted to the main looper so the mode change has landed before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dotOfTheShownPageIsSelected() {
		// Thirteen apps plus the market tile take two pages.
		for (int i = 10; i < 23; i++) {
			Device.install("com.example.app" + i, "App " + i);
		}
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(2, MainActivity.myPagerAdapter.getCount());
		// On the first page dot im0 has the selected drawable and im1 the normal one.
		assertDots(R.drawable.app_list_cro_pint_sel, R.drawable.app_list_cro_pint_nor);

		// Turning the page moves the selection to im1.
		MainActivity.mPager.setCurrentItem(1);
		assertDots(R.drawable.app_list_cro_pint_nor, R.drawable.app_list_cro_pint_sel);
	}

	/**
	 * Compares the resource each dot's background was made from, found by its im tag in r_all.
	 */
	private static void assertDots(int first, int second) {
		assertEquals(first, shadowOf(MainActivity.r_all.findViewWithTag("im0").getBackground())
				.getCreatedFromResId());
		assertEquals(second, shadowOf(MainActivity.r_all.findViewWithTag("im1").getBackground())
				.getCreatedFromResId());
	}

	@Test
	public void backTwiceWithinTwoSecondsExitsThroughTheExitScreen() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Starts with tuichu cleared so that only this back sequence can set it; it is cleared
		// again at the end.
		Util.tuichu = false;

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		// Two seconds pass, so the next press counts as a first one again and only toasts.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		// A press right after the last one sets tuichu, finishes the activity and starts tuitu.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(Util.tuichu);
		assertTrue(activity.isFinishing());

		Intent exit = shadowOf(activity).getNextStartedActivity();
		assertEquals(tuitu.class.getName(), exit.getComponent().getClassName());
		// tuitu, created with the exit intent while tuichu is set, finishes itself and kills the
		// process, which ShadowProcess records.
		assertTrue(Robolectric.buildActivity(tuitu.class, exit).create().get().isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		Util.tuichu = false;
	}

	@Test
	public void missingYunosLauncherShowsTheTipWhoseButtonInstallsTheAsset() throws Exception {
		// No YunOS launcher is installed, so setup shows the tip dialog.
		Robolectric.buildActivity(MainActivity.class).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof YunosTipDialog && dialog.isShowing());

		assertTrue(Device.texts(dialog.getWindow().getDecorView()).contains("确定"));
		// Clicking the third child of the dialog's layout copies the bundled yunos.apk into the
		// files dir and asks the installer to open it.
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
		File copied = new File(MyApplication.getInstance().getFilesDir(), "yunos.apk");
		assertArrayEquals(Files.readAllBytes(new File("stubs/yunos.apk").toPath()),
				Files.readAllBytes(copied.toPath()));
		// The installer intent is started from the application, not the activity, so it is read
		// from the application's shadow.
		Intent install = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + copied.getAbsolutePath(), install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void currentYunosLauncherShowsNoTipAndAMissingMarketIsDownloaded() throws Exception {
		// With the launcher installed at this version code, setup shows no tip dialog and, with no
		// market installed, starts the market download without any tile click.
		Device.install("com.yunos.tv.launchercust", "YunOS", false, 2016102801, true);
		byte[] bytes = "the market's package".getBytes("UTF-8");
		HttpServer server = Device.serveMarket(bytes, true);
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertNull(ShadowDialog.getLatestDialog());
			Device.assertMarketInstalled(activity, bytes);
		} finally {
			Device.stop(server);
		}
	}
}
