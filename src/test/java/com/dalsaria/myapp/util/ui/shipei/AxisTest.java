/*
 * Checks Axis's scaling on a 1280×672 dp landscape mdpi screen, where dp equal pixels.
 */
package com.dalsaria.myapp.util.ui.shipei;

import static org.junit.Assert.assertEquals;

import com.dalsaria.myapp.HostRunner;
import com.dalsaria.myapp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(HostRunner.class)
public class AxisTest {

	@Test
	@Config(qualifiers = "w1280dp-h672dp-land-mdpi")
	public void scalesTheDesignGridToTheScreenReading672As720() {
		Axis.init(Robolectric.buildActivity(MainActivity.class).setup().get());
		// Height is taken as 720: scaleY(1080) = 720 and scale(600) = 400 both scale by 720/1080,
		// and scaleX(100) = 66 drops the fraction.
		assertEquals(720, Axis.getHeight());
		assertEquals(66, Axis.scaleX(100));
		assertEquals(720, Axis.scaleY(1080));
		assertEquals(400, Axis.scale(600));
	}
}
