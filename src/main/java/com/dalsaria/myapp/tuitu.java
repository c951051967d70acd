/*
 * MainActivity starts it to exit; it finishes itself, then kills its own process, which ends every
 * activity the app has running.
 */
package com.dalsaria.myapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;

import com.dalsaria.myapp.util.Util;

/**
 * 退出页：Util.tuichu 置位时结束整个应用。
 */
public class tuitu extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Util.tuichu) {
			finish();
			Process.killProcess(Process.myPid());
		}
	}
}
