/*
 * Static helpers for checking installed packages and for installing a bundled APK, plus flags
 * shared with other classes. checkIfInastallYunos asks doType how the installed version of one
 * fixed package compares with a fixed version code. inastallYunos copies the asset into internal
 * storage through copyApkFromAssets and then opens it with the system package installer. The
 * package receiver reads and clears isDel.
 */
package com.dalsaria.myapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.dalsaria.myapp.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Util {
		public static int viewShow=1;
	public static boolean isDel=false;
	public static boolean tuichu=false;
	/**
	 * Result codes that doType returns and that checkIfInastallYunos tests.
	 */
	public static int INSTALLED=0;
	public static int UNINSTALLED=1;
	public static int INSTALLED_UPDATE=2;
	/**
	 * Returns true only when the package lookup succeeds; a null or empty name returns false
	 * without a query, and any lookup exception also gives false.
	 */
	public static boolean checkIfInstalled(String packageName,Context mContext) {
	    boolean ret = false;
	    if (packageName != null && !"".equals(packageName)) {
	        try {
	            mContext.getPackageManager()
	                    .getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
	            ret = true;
	        } catch (Exception e) {
	            ret = false;
	        }
	    }
	    return ret;
	}
	/**
	 * Builds one map per non-system package, leaving out this app and two fixed packages, with
	 * keys pkg, title, icon and lx set to "1".
	 */
	public static ArrayList<HashMap<String, Object>> getAllApps(Context context) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		PackageManager pm = context.getPackageManager();

		ArrayList<HashMap<String, Object>> mData = new ArrayList();

		// 获取手机内所有应用
		List<PackageInfo> packageInfos = context.getPackageManager()
				.getInstalledPackages(0);
		List<PackageInfo> sysInfo = new ArrayList<PackageInfo>();
		List<PackageInfo> myInfo = new ArrayList<PackageInfo>();
		String mypackageName = context.getPackageName();
		for (int i = 0; i < packageInfos.size(); i++) {

			PackageInfo info = packageInfos.get(i);

			// A clear FLAG_SYSTEM bit means the package is not part of the system image.
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				if (!info.applicationInfo.packageName.equals(mypackageName)
						&& !info.applicationInfo.packageName
								.equals("com.dangbeimarket")
								&& !info.applicationInfo.packageName
								.equals("com.yunos.tv.launchercust")) {
					myInfo.add(info);

					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put("pkg", info.applicationInfo.packageName);
					data.put("title", info.applicationInfo.loadLabel(pm));
					data.put("icon", info.applicationInfo.loadIcon(pm));
					data.put("lx", "1");
					mData.add(data);
				}

			} else {
				sysInfo.add(info);

			}

		}
		return mData;
	}
	/**
	 * True when the package is missing or older than the fixed code; for example, an installed
	 * code one below it gives INSTALLED_UPDATE and so true.
	 */
	public static boolean checkIfInastallYunos() {
		int type=doType("com.yunos.tv.launchercust", 2016102801);
    	
    	if(type==UNINSTALLED||type==INSTALLED_UPDATE){
    		return true;
    	}
    	return false;
	}

	public static void inastallYunos(Context context) {
		
		String apkDir = context.getFilesDir().getAbsolutePath();
		if(copyApkFromAssets(context,"yunos.apk", apkDir)){
			
			   File apkFile = new File(apkDir, "yunos.apk");
			   // Making the file readable by all lets the installer read it from this app's
			   // private files directory through the file URI.
			   apkFile.setReadable(true, false);
			   Intent intent = new Intent(Intent.ACTION_VIEW);   
			   // NEW_TASK is needed because the context may not be an Activity.
			   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	           intent.setDataAndType(Uri.parse("file://" + apkFile.getAbsolutePath()), 
	           		"application/vnd.android.package-archive");   
			context.startActivity(intent);
		}
	}
	/**
	 * The output is always written as "yunos.apk" under path, whatever fileName is, which is the
	 * name inastallYunos then looks for; it returns true only after both streams close without an
	 * IOException.
	 */
	public static boolean copyApkFromAssets(Context context, String fileName,
			String path) {
		boolean copyIsFinish = false;
		try {
			InputStream is = context.getAssets().open(fileName);
			try {
				makeRootDirectory(path);
				File apkFile = new File(path + "/yunos.apk");
				FileOutputStream fos = new FileOutputStream(apkFile);
				try {
					byte[] temp = new byte[1024];
					int i = 0;
					// The loop copies in chunks of up to 1024 bytes and stops when read returns -1
					// at the end of the stream.
					while ((i = is.read(temp)) > 0) {
						fos.write(temp, 0, i);
					}
				} finally {
					fos.close();
				}
			} finally {
				is.close();
			}
			copyIsFinish = true;

			Log.e("oyys", "copyIsFinish==" + copyIsFinish);
			return copyIsFinish;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return copyIsFinish;
	}
	


	/**
	 * 在手机内生成文件夹
	 * 
	 * @param filePath
	 */
	public static void makeRootDirectory(String filePath) {
		// Uses mkdir, so only the last directory level is created; failures are silently ignored.
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns INSTALLED on an equal or higher installed version code, INSTALLED_UPDATE when newcode
	 * is higher, and UNINSTALLED when the package is absent.
	 */
	public static int doType(String str, int newcode) {
		//判断当前应用是否已经安装
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        // Adds GET_UNINSTALLED_PACKAGES so that packages removed but with their data kept still
        // count as installed.
        List<PackageInfo> pakageinfos = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

        if (pakageinfos != null) {
            for (PackageInfo pi : pakageinfos) {

                // The match is str.endsWith(packageName), so the first listed package whose name
                // is a suffix of str decides the result; for example, newcode 5 against installed
                // 3 returns INSTALLED_UPDATE.
                String pi_packageName = pi.packageName;
                int pi_versionCode = pi.versionCode;

                //判断安装包的packageName以及versionCode
                if (str.endsWith(pi_packageName)) {
                    if (newcode <= pi_versionCode) {
                        Log.i("oyys","已经安装，不用更新，可以卸载该应用");
                        return INSTALLED;
                    } else if (newcode > pi_versionCode) {
                        Log.i("oyys","已经安装，有更新");
                        return INSTALLED_UPDATE;
                    }
                }
            }
            Log.i("oyys","未安装该应用，可以安装");
            return UNINSTALLED;
        }
        return UNINSTALLED;
    }

}
