package com.dalsaria.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
