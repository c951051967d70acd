/*
 * Checks Util's package queries against packages that Device installs on the Robolectric package
 * manager: doType's version comparison and getAllApps' choice of apps.
 */
package com.dalsaria.myapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dalsaria.myapp.Device;
import com.dalsaria.myapp.HostRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
public class UtilTest {

	private static final String LAUNCHER = "com.yunos.tv.launchercust";

	@Test
	public void doTypeComparesTheInstalledVersionCode() {
		// Not installed at all gives UNINSTALLED.
		assertEquals(Util.UNINSTALLED, Util.doType(LAUNCHER, 2016102801));
		Device.install(LAUNCHER, "YunOS", false, 2016102800, false);
		// Installed 2016102800 below the asked 2016102801 gives INSTALLED_UPDATE; an equal or
		// higher installed code gives INSTALLED.
		assertEquals(Util.INSTALLED_UPDATE, Util.doType(LAUNCHER, 2016102801));
		assertEquals(Util.INSTALLED, Util.doType(LAUNCHER, 2016102800));
		assertEquals(Util.INSTALLED, Util.doType(LAUNCHER, 2016102799));
	}

	@Test
	public void getAllAppsListsOnlyUserAppsButTheMarketAndTheLauncher() {
		Device.install("com.dangbeimarket", "Market");
		Device.install(LAUNCHER, "YunOS");
		Device.install("com.example.system", "System", true, 1, true);
		Device.install("com.example.notes", "Notes");

		// Only the plain user app remains; the market, the launcher and the system-flagged app are
		// left out. Each entry carries pkg, title, lx and icon, and Notes gets lx 1.
		ArrayList<HashMap<String, Object>> apps = Util.getAllApps(RuntimeEnvironment.getApplication());
		List<Object> names = new ArrayList<Object>();
		for (HashMap<String, Object> app : apps) {
			names.add(app.get("pkg") + " " + app.get("title") + " " + app.get("lx"));
		}
		assertEquals(Arrays.asList("com.example.notes Notes 1"), names);
		assertNotNull(apps.get(0).get("icon"));
	}
}
