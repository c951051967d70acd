/*
 * Reacts to package install and removal broadcasts. An install of one fixed launcher package calls
 * MainActivity.start(), but only when a second fixed store package is absent. A removal calls
 * MainActivity.addPaperView only while Util.isDel is set, then clears the flag so the call happens
 * once per set.
 */
package com.dalsaria.myapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalsaria.myapp.Adapter.MyPagerAdapter;
import com.dalsaria.myapp.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PackageReceivercc extends BroadcastReceiver {

	public ArrayList<HashMap<String, Object>> appList;
	public MyPagerAdapter myPagerAdapter;
	public List<View> listViews;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			String packageName = intent.getDataString();
			// The data string has the form "package:<name>", so the part after the colon is the
			// package name.
			if (packageName.split(":")[1]
					.equals("com.yunos.tv.launchercust")) {
				if (Util.checkIfInstalled("com.dbznds.store", context) == false) {
					MainActivity.start();
				}
			}
			
		}else if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())){
			if(Util.isDel){
				MainActivity.addPaperView(context);
				Util.isDel=false;
			}
		}
	}

}
