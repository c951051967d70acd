package com.dalsaria.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dalsaria.myapp.dialog.appsInfoDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsMarketTileThenUserAppsAndTheirCount() {
		Device.install("com.example.notes", "Notes");
		Device.install("com.example.player", "Player");
		Device.install("com.example.system", "System", true, 1, true);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		List<String> texts = Device.texts(activity.getWindow().getDecorView());
		assertEquals("我的应用", texts.get(0));
		assertTrue(texts.get(1).startsWith("共3个"));
		assertEquals(texts.subList(2, 5), Arrays.asList("当贝市场", "Notes", "Player"));
		assertFalse(texts.contains("System"));
		assertEquals(View.VISIBLE, MainActivity.mPager.getVisibility());
	}

	@Test
	public void tileClickOpensItsAppOrToastsWhenItHasNoLaunchIntent() {
		Device.install("com.example.notes", "Notes");
		Device.install("com.example.quiet", "Quiet", false, 1, false);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		Device.tile(1).performClick();
		assertEquals("com.example.notes",
				shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		Device.tile(2).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("应用程序信息获取失败,请检查应用程序状态或将电视盒退出安全模式",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void marketTileOpensTheInstalledMarket() {
		Device.install("com.dangbeimarket", "Market");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		Device.tile(0).performClick();
		assertEquals("com.dangbeimarket",
				shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void marketTileWithoutTheMarketDownloadsAndInstallsIt() throws Exception {
		byte[] bytes = "the market's package".getBytes("UTF-8");
		HttpServer server = Device.serveMarket(bytes);
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

			Device.tile(0).performClick();
			assertEquals("正在下载请稍后点击...", ShadowToast.getTextOfLatestToast());
			Device.assertMarketInstalled(activity, bytes);
		} finally {
			Device.stop(server);
		}
	}

	@Test
	public void installsAndRemovalsRunThroughTheDeviceShell() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		File log = new File(System.getenv("DEVICE_LOG"));
		log.delete();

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
}
