/*
 * Converts between the fixed design resolution in Config and the device screen size in pixels.
 * init or init2 must run first to record the screen size. Until then both sizes are zero, so the
 * scale methods return 0 and the toDesign methods divide by zero. scaleX and scaleY map each axis
 * separately, scale uses the shorter side of both sizes, and toDesignX and toDesignY reverse the
 * mapping.
 */
package com.dalsaria.myapp.util.ui.shipei;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class Axis {
	private static int screenWidth;
	private static int screenHeight;

	public static void init2(Context app){
		DisplayMetrics metrics = app.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// A reported height of 672 is stored as 720, and 1008 as 1080. init repeats this same
		// mapping.
		if(screenHeight == 672){
			screenHeight = 720;
		}else if(screenHeight == 1008){
			screenHeight = 1080;
		}
	}
	public static void init(Activity app) {
		DisplayMetrics metrics = new DisplayMetrics();
		app.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		if(screenHeight == 672){
			screenHeight = 720;
		}else if(screenHeight == 1008){
			screenHeight = 1080;
		}
	}

	public static int scaleX(int x) {
		// Multiplying before dividing keeps precision. For example, on a 1280-wide screen with the
		// 1920 design width, 960 becomes 960*1280/1920 = 640.
		return x * screenWidth /  Config.width;
	}

	public static int scaleY(int y) {
		return y * screenHeight / Config.height;
	}

	public static int scale(int old) {
		return old * Math.min(screenWidth, screenHeight)
				/ Math.min(Config.width, Config.height);
	}

	public static int getWidth() {
		return screenWidth;
	}

	public static int getHeight() {
		return screenHeight;
	}

	public static int toDesignX(int currentX) {
		return currentX * Config.width / screenWidth;
	}

	public static int toDesignY(int currentY) {
		return currentY * Config.height / screenHeight;
	}
}
