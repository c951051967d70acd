/*
 * Opens the app info dialog with the menu key on a tile and checks its two buttons, launching the
 * app and uninstalling it. The uninstall sets Util.isDel, so each test starts it cleared or checks
 * it set. When no activity takes the delete intent, the dialog falls back to an adb uninstall that
 * reaches the DEVICE_LOG file later.
 */
package com.dalsaria.myapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.myapp.Device;
import com.dalsaria.myapp.HostRunner;
import com.dalsaria.myapp.MainActivity;
import com.dalsaria.myapp.util.Util;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class appsInfoDialogTest {

	@Test
	public void menuKeyShowsTheAppsInfoWhoseButtonsLaunchAndUninstallIt() {
		Device.install("com.example.notes", "Notes");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// isDel is static; clearing it makes the later true come from the uninstall.
		Util.isDel = false;

		ViewGroup panel = openInfo(1);
		// Panel children: 0 icon, 1 label, 2 launch button, 3 uninstall button.
		assertEquals("Notes", ((TextView) panel.getChildAt(1)).getText().toString());
		assertNotNull(panel.getChildAt(0).getBackground());
		panel.getChildAt(2).performClick();
		assertEquals("com.example.notes",
				shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

		// Uninstall asks the system through ACTION_DELETE with a package: URI, sets isDel and
		// closes the dialog.
		panel.getChildAt(3).performClick();
		Intent delete = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.notes", delete.getDataString());
		assertTrue(Util.isDel);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void launchToastsAndUninstallFallsBackToAdbWhenNothingTakesThem() throws Exception {
		Device.install("com.example.quiet", "Quiet", false, 1, false);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Makes Robolectric reject intents that no activity resolves, so both the launch and the
		// delete fail as on a device with no handler.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		File log = new File(System.getenv("DEVICE_LOG"));
		log.delete();

		ViewGroup panel = openInfo(1);
		panel.getChildAt(2).performClick();
		assertEquals("应用程序信息获取失败,请检查应用程序状态或将电视盒退出安全模式",
				ShadowToast.getTextOfLatestToast());
		panel.getChildAt(3).performClick();
		// No intent is recorded; instead the adb uninstall shows up in the log, polled up to ten
		// seconds (100 × 100 ms) because it arrives asynchronously.
		assertNull(shadowOf(activity).getNextStartedActivity());
		String uninstall = "adb -s 127.0.0.1:5555 uninstall com.example.quiet";
		for (int i = 0; i < 100
				&& !(log.exists() && Files.readAllLines(log.toPath()).contains(uninstall)); i++) {
			Thread.sleep(100);
		}
		assertTrue(Files.readAllLines(log.toPath()).contains(uninstall));
		// isDel is set on the fallback path too.
		assertTrue(Util.isDel);
	}

	/** Presses the menu key on the tile and gives the info dialog's panel. */
	private static ViewGroup openInfo(int tile) {
		Device.tile(tile).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof appsInfoDialog && dialog.isShowing());
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		// The panel is the first child of the dialog's layout root.
		return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}
}
