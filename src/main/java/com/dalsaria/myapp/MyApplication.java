/*
 * Publishes the running application through getInstance and sets Config's save root and SD card
 * state as the process starts.
 */
package com.dalsaria.myapp;

import android.app.Application;

import com.dalsaria.myapp.util.SDPermission;
import com.dalsaria.myapp.util.ui.shipei.Config;

public class MyApplication extends Application {

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 下载目录：优先 SD 卡，否则缓存目录
		Config.setApp(this);
		Config.initRoot();
		// getSaveRoot gives the root that initRoot just chose.
		Config.SD_PATH = Config.getSaveRoot();
		Config.sdCardPer = Config.sdcardExit() && SDPermission.checkFsWritable();
	}
}
