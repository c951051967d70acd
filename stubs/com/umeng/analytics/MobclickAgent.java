package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's usage-report service, which can't be had here: it accepts the calls that
 * MainActivity makes and reports nothing.
 */
public class MobclickAgent {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
