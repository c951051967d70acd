package com.dalsaria.myapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalsaria.myapp.util.ui.shipei.Config;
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

import updateserver.UpdateServer;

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

		tile(1).performClick();
		assertEquals("com.example.notes",
				shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		tile(2).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("应用程序信息获取失败,请检查应用程序状态或将电视盒退出安全模式",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void marketTileOpensTheInstalledMarket() {
		Device.install("com.dangbeimarket", "Market");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		tile(0).performClick();
		assertEquals("com.dangbeimarket",
				shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void marketTileWithoutTheMarketDownloadsAndInstallsIt() throws Exception {
		File apk = File.createTempFile("market", ".apk");
		byte[] bytes = "the market's package".getBytes("UTF-8");
		Files.write(apk.toPath(), bytes);
		HttpServer server = UpdateServer.start(0, apk);
		System.setProperty("update.url",
				"http://127.0.0.1:" + server.getAddress().getPort() + "/apinew/update.php");
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

			tile(0).performClick();
			assertEquals("正在下载请稍后点击...", ShadowToast.getTextOfLatestToast());
			Intent install = Device.awaitStartedActivity(activity);
			File saved = new File(Config.SD_PATH + Config.ApnName);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(Uri.fromFile(saved), install.getData());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
		} finally {
			server.stop(0);
			System.setProperty("update.url", DEFAULT_UPDATE_URL);
		}
	}

	private static final String DEFAULT_UPDATE_URL = System.getProperty("update.url");

	/** The tile's 1x1 button on the first page: 0 is the market, then the apps in order. */
	private static View tile(int number) {
		return MainActivity.listViews.get(0).findViewById(number);
	}
}
