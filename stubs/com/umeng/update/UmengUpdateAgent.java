package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update-check service, which can't be had here: it accepts the calls that
 * MainActivity makes and finds no update.
 */
public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
