/*
 * Sends package broadcasts straight to PackageReceivercc and checks how the running MainActivity
 * reacts: a removal rebuilds the app list only while Util.isDel is set, and a YunOS launcher
 * install starts the market download. Each broadcast idles the main looper so the receiver has run
 * before the test asserts.
 */
package com.dalsaria.myapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dalsaria.myapp.Device;
import com.dalsaria.myapp.HostRunner;
import com.dalsaria.myapp.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
public class PackageReceiverccTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void onlyARemovalThatTheAppAskedForRebuildsTheScreen() {
		Device.install("com.example.notes", "Notes");
		Device.install("com.example.player", "Player");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// isDel marks a removal the app asked for; the rebuild clears it, which is why the second
		// removal below changes nothing.
		Util.isDel = true;
		remove("com.example.notes");
		List<String> texts = Device.texts(activity.getWindow().getDecorView());
		assertTrue(texts.get(1).startsWith("共2个"));
		assertFalse(texts.contains("Notes"));
		assertFalse(Util.isDel);

		remove("com.example.player");
		// Player is gone from the package manager but still on screen: with isDel clear, the
		// screen stays as it was.
		assertEquals(texts, Device.texts(activity.getWindow().getDecorView()));
	}

	@Test
	public void yunosLauncherInstallDownloadsTheMarketWhenTheStoreIsAbsent() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		byte[] bytes = "the market's package".getBytes("UTF-8");
		// The server runs before the install so the download that the broadcast triggers finds
		// update.url set.
		HttpServer server = Device.serveMarket(bytes, true);
		try {
			Device.install("com.yunos.tv.launchercust", "YunOS", false, 2016102801, true);
			broadcast(Intent.ACTION_PACKAGE_ADDED, "com.yunos.tv.launchercust");
			Device.assertMarketInstalled(activity, bytes);
		} finally {
			Device.stop(server);
		}
	}

	private void remove(String pkg) {
		// Removes the package first so a rebuild no longer finds it.
		shadowOf(app.getPackageManager()).removePackage(pkg);
		broadcast(Intent.ACTION_PACKAGE_REMOVED, pkg);
	}

	/**
	 * Robolectric leaves the manifest filter's data scheme out, so the broadcast names the
	 * receiver.
	 */
	private void broadcast(String action, String pkg) {
		app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg))
				.setClass(app, PackageReceivercc.class));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
