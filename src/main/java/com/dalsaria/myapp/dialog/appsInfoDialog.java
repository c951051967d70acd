/*
 * Shows a dialog for one installed package, given by name, with its icon, its label and two
 * buttons: one launches the app and one uninstalls it. addDialog first calls
 * getProgramNameByPackageName, which fills the appName and appIcon fields that the icon and title
 * views then read. The uninstall button first asks for the system uninstall screen. If starting
 * that screen throws, runCmd1 runs shell commands on a background thread to uninstall over a local
 * adb connection. On either path Util.isDel is set and the dialog closes.
 */
package com.dalsaria.myapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaria.myapp.util.Util;
import com.dalsaria.myapp.util.ui.shipei.Axis;
import com.dalsaria.myapp.util.ui.shipei.UIFactory;
import com.talnefen.android.R;

	public class appsInfoDialog extends Dialog {

		private Context context;
		private DisplayMetrics dm;
		private String pkg;
		/**
		 * Stays empty, and appIcon stays null, when the package lookup fails, which leaves a blank
		 * title and no icon.
		 */
		private String appName="";
		private Drawable appIcon=null;

		public appsInfoDialog(Context context,int theme,String pkg){
			super(context, theme);
			this.context=context;
			this.pkg=pkg;
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
			setContentView(addDialog(context));
		}


		private View addDialog(final Context context) {
			RelativeLayout layoutBack = new RelativeLayout(context);
			layoutBack.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			layoutBack.setBackgroundColor(Color.parseColor("#60000000"));

			RelativeLayout layout = new RelativeLayout(context);
			layout.setBackgroundResource(R.drawable.dialog_bg);
			layout.setLayoutParams(UIFactory.createRelativeLayoutParams(660, 240, 600, 600, true));
			// Must run before the icon and title are built because it sets appName and appIcon;
			// its return value is ignored here.
			getProgramNameByPackageName(context,pkg);
			ImageView icon=new ImageView(context);			           	
			icon.setBackgroundDrawable(appIcon);
			ViewGroup.LayoutParams lp1 = UIFactory.createRelativeLayoutParams(190, 80, 200, 200, true);
			icon.setLayoutParams(lp1);
			layout.addView(icon);		
			TextView title=new TextView(context);
			title.setText(appName);
			title.setTextColor(Color.WHITE);        
			title.setTextSize(Axis.scaleY(38) / dm.scaledDensity);
			title.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);  
			ViewGroup.LayoutParams lp2 = UIFactory.createRelativeLayoutParams(0, 300, 600, 200, true);
			title.setLayoutParams(lp2);
			layout.addView(title);	
			final ImageButton qidong=new ImageButton(context);
			qidong.setBackgroundResource(R.drawable.app_qdc);
			ViewGroup.LayoutParams lp = UIFactory.createRelativeLayoutParams(0, 420, 300, 170, true);
			qidong.setLayoutParams(lp);
			// Gives the launch button the initial focus, which is why its starting background is
			// the focused image app_qdc while the uninstall button starts as app_xz.
			qidong.requestFocus();
			layout.addView(qidong);
			qidong.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						v.setBackgroundResource(R.drawable.app_qdc);
					}else {
						v.setBackgroundResource(R.drawable.app_qd);
					}
				}
			});
			qidong.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PackageManager packageManager =context.getPackageManager();
					Intent intent =packageManager.getLaunchIntentForPackage(pkg);
					// getLaunchIntentForPackage returns null when the package has no launcher
					// activity or is not installed; the toast then tells the user the app
					// information could not be read.
					if (null==intent) {
						System.out.println("APP not found!");
						Toast.makeText(context, "应用程序信息获取失败,请检查应用程序状态或将电视盒退出安全模式",Toast.LENGTH_SHORT).show();
						
					}else {		
						context.startActivity(intent);				
					}					
				}
			});
			ImageButton xiezai=new ImageButton(context);
			xiezai.setBackgroundResource(R.drawable.app_xz);
			ViewGroup.LayoutParams l = UIFactory.createRelativeLayoutParams(300, 420, 300, 170, true);
			xiezai.setLayoutParams(l);			
			xiezai.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						v.setBackgroundResource(R.drawable.app_xzc);
					}else {
						v.setBackgroundResource(R.drawable.app_xz);
					}
				}
			});
			xiezai.setOnClickListener(new View.OnClickListener() {				
				
				@Override
				public void onClick(View v) {
					try {
						Intent uninstallIntent = new Intent();
						uninstallIntent.setAction(Intent.ACTION_DELETE);
						uninstallIntent.setData(Uri.parse("package:"+pkg));
						// startActivity throws ActivityNotFoundException when no activity handles
						// ACTION_DELETE, which sends control to the fallback below.
						context.startActivity(uninstallIntent);
					} catch (Exception e) {
						// Fall back to uninstalling through a local adb connection, off the UI thread
						new Thread(new Runnable() {
							public void run() {
								appsInfoDialog.runCmd1(pkg);
							}
						}).start();
					}	
					// Runs after either path without waiting for the uninstall to finish, so it
					// records only that an uninstall was requested.
					Util.isDel=true;	
					dismiss();			
				}
			});
			layout.addView(xiezai);

			layoutBack.addView(layout);

			return layoutBack;
		}
		/**
		 * Calls getApplicationInfo separately for the name, the label and the icon. On
		 * NameNotFoundException it prints the trace, leaves appName and appIcon unchanged and
		 * returns null.
		 */
		public String getProgramNameByPackageName(Context context,String packageName){  
			PackageManager pm=context.getPackageManager();  
			String name = null;  
			try {  
				name = pm.getApplicationLabel(  
						pm.getApplicationInfo(packageName,PackageManager. GET_META_DATA)).toString();  
				appName= pm.getApplicationLabel(  
						pm.getApplicationInfo(packageName,PackageManager. GET_META_DATA)).toString();  
				appIcon = pm.getApplicationIcon(pm.getApplicationInfo(  
						packageName, PackageManager.GET_META_DATA));
			} catch (PackageManager.NameNotFoundException e) {  
				e.printStackTrace();  
			}  
			return name;  
		}  

		/**
		 * Runs three commands in order, each waiting for the one before: set a property to enable
		 * adb, connect adb to the device itself, then uninstall pn through that connection on port
		 * 5555. Each waitFor blocks until its process exits, so this must stay off the UI thread.
		 * Any exception skips the remaining commands, and pn is returned unchanged whether or not
		 * the steps succeeded.
		 */
		public static String runCmd1(String pn) {
			try {
				String line1 = "setprop persist.service.adb.enable 1";
				String line2 = "adb connect 127.0.0.1";
				String line3 = "adb -s 127.0.0.1:5555 uninstall "+ pn;
				Process process1 = Runtime.getRuntime().exec(line1);
				process1.waitFor();
				process1.destroy();
				Process process2 = Runtime.getRuntime().exec(line2);
				process2.waitFor();
				process2.destroy();
				Process process3 = Runtime.getRuntime().exec(line3);
				process3.waitFor();
				process3.destroy();
				}  catch (Exception e) {
					e.printStackTrace();
					}
				return pn;
		}
	}
