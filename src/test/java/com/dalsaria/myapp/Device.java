package com.dalsaria.myapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.myapp.util.ui.shipei.Config;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import updateserver.UpdateServer;

/**
 * The host's part for the start and the tests: installs packages on the Robolectric device, reads
 * the screen, serves the market from the update server stand-in.
 */
public class Device {

	/** Installs pkg with the label and version code; with launchable, it gets a launcher activity. */
	public static void install(String pkg, String label, boolean system, int versionCode,
			boolean launchable) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		if (launchable) {
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addActivityIfNotPresent(main);
			pm.addIntentFilterForActivity(main, filter);
		}
	}

	public static void install(String pkg, String label) {
		install(pkg, label, false, 1, true);
	}

	/** The texts of the visible views under view, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return texts;
	}

	public static void printTexts(View view) {
		for (String text : texts(view)) {
			System.out.println(text);
		}
	}

	/** Waits up to ten seconds for an activity that a background thread starts from activity. */
	public static Intent awaitStartedActivity(Activity activity) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no activity started within ten seconds");
	}

	/**
	 * Starts the update server stand-in on a free loopback port, over HTTPS or plain HTTP, and
	 * points update.url at it.
	 */
	public static HttpServer serveMarket(byte[] bytes, boolean https) throws Exception {
		File apk = File.createTempFile("market", ".apk");
		Files.write(apk.toPath(), bytes);
		HttpServer server = UpdateServer.start(0, apk, https);
		System.setProperty("update.url", (https ? "https" : "http") + "://127.0.0.1:"
				+ server.getAddress().getPort() + "/apinew/update.php");
		return server;
	}

	public static void stop(HttpServer server) {
		server.stop(0);
		System.setProperty("update.url", UPDATE_URL);
	}

	private static final String UPDATE_URL = System.getProperty("update.url");

	/** Waits up to ten seconds for the end of MainActivity.start's download thread. */
	public static void awaitDownloadEnd() throws Exception {
		Field down = MainActivity.class.getDeclaredField("down");
		down.setAccessible(true);
		for (int i = 0; i < 100 && down.get(null) != null; i++) {
			Thread.sleep(100);
		}
		assertNull(down.get(null));
	}

	/** Waits for the download's installer intent and checks it against the saved file's bytes. */
	public static void assertMarketInstalled(Activity activity, byte[] bytes) throws Exception {
		Intent install = awaitStartedActivity(activity);
		File saved = new File(Config.SD_PATH + Config.ApkName);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
	}

	/** The tile's 1x1 button on the first page: 0 is the market, then the apps in order. */
	public static View tile(int number) {
		return MainActivity.listViews.get(0).findViewById(number);
	}
}
