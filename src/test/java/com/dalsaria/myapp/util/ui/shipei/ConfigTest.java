/*
 * Checks where Config.initRoot puts downloads: the DBMarket folder on a mounted SD card, else the
 * app's cache dir, both ending in a slash.
 */
package com.dalsaria.myapp.util.ui.shipei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.dalsaria.myapp.HostRunner;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(HostRunner.class)
public class ConfigTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void initRootSavesOnTheMountedSdCard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String root = initRoot();
		// Mounted storage gives DBMarket under it, created as a folder.
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DBMarket/", root);
		assertTrue(new File(root).isDirectory());
		assertTrue(Config.sdcardExit());
	}

	@Test
	public void initRootFallsBackToTheCacheDir() throws Exception {
		String cache = app.getCacheDir() + "/";
		// Each fallback gets the cache dir: storage removed, DBMarket taken by a plain file, and a
		// storage root under a plain file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("no SD card", cache, initRoot());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		sd.mkdirs();
		new File(sd, "DBMarket").createNewFile();
		assertEquals("DBMarket is a file, not a folder", cache, initRoot());

		File plain = File.createTempFile("plain", "");
		// A path under a regular file can't hold folders, so DBMarket can't be made there.
		ShadowEnvironment.setExternalStorageDirectory(new File(plain, "sd").toPath());
		assertEquals("DBMarket can't be made", cache, initRoot());
	}

	/** initRoot runs once a process: each case starts it afresh. */
	private static String initRoot() throws Exception {
		Field saveRoot = Config.class.getDeclaredField("saveRoot");
		saveRoot.setAccessible(true);
		// Nulling saveRoot is what lets initRoot choose again.
		saveRoot.set(null, null);
		Config.initRoot();
		return Config.getSaveRoot();
	}
}
