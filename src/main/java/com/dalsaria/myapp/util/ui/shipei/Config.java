/*
 * Holds process-wide settings in mutable static fields, including the design width and height that
 * Axis scales against. It also chooses a storage directory. initRoot2 prefers a DBMarket folder on
 * mounted external storage and checks that it can write there by creating and deleting a temp
 * file. If that fails, it falls back to the context's cache directory. initRoot passes the context
 * stored by setApp, so setApp must be called before it.
 */
package com.dalsaria.myapp.util.ui.shipei;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Config {
	/**
	 * 屏幕宽度
	 */
	public static int width = 1920;
	/**
	 * 屏幕高度
	 */
	public static int height = 1080;
	public static String SD_PATH;
	
	public static boolean mute;
	public static boolean isroot;
	public static boolean silenceInstall;
	public static boolean noInstaller = false;
	public static boolean adb;
	public static String ApkName = "dalsaria.apk";
	public static String arg = "";
	public static boolean checkUpdate = true;//启动自动检测升级
	public static boolean  tcl;
	public static boolean autoUpdate;
	public static boolean autoClear = true;
	public static String checkVs;
	public static int checkVc;
	public static boolean desktopTool = false;
	public static boolean diyoumate;
	public static int lang = 0;//中英文 0中文 1英文
	public static boolean adbfirst = false;
	public static boolean needBootHint = true;
	private static Context app;

	public static void initRoot(){
		initRoot2(app);
	}
	public static void initRoot2(Context app){
		// Once a root has been chosen, later calls do nothing, so the first path chosen stays
		// fixed for the rest of the process.
		if(saveRoot == null){
			sdcardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if(sdcardExit){
				saveRoot = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DBMarket/";
				File f = new File(saveRoot);
				if(!f.exists()){
					boolean b = f.mkdirs();
					// If the folder cannot be created, the cache directory is used instead.
					if(!b){
						saveRoot = app.getCacheDir().toString()+"/";
					}else{
						try {
							File dir = new File(saveRoot,"temp");
							// If createNewFile returns false, which includes the case where a temp
							// file already exists, or if it throws, the cache directory is used.
							boolean create = dir.createNewFile();
							if(create){
								dir.delete();
							}else{
								saveRoot = app.getCacheDir().toString()+"/";
							}
						} catch (Exception e) {
							e.printStackTrace();
							saveRoot = app.getCacheDir().toString()+"/";
						}
					}
				}else{
					try {
						File dir = new File(saveRoot,"temp");
						boolean create = dir.createNewFile();
						if(create){
							dir.delete();
						}else{
							saveRoot = app.getCacheDir().toString()+"/";
						}
					} catch (Exception e) {
						e.printStackTrace();
						saveRoot = app.getCacheDir().toString()+"/";
					}
				}
			}else{
				saveRoot = app.getCacheDir().toString()+"/";
			}
		}
	}
	private static String saveRoot;
	
	/**
	 * Returns null until initRoot or initRoot2 has run.
	 */
	public static String getSaveRoot() {
		return saveRoot;
	}
	
	public static boolean sdcardExit;
	public static boolean sdcardExit(){
		// The mount state is only read again before a root is chosen. After that, this returns the
		// value recorded by initRoot2.
		if(saveRoot == null){
			sdcardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		}
		return sdcardExit;
	}
	public static void setApp(Context app) {
		Config.app = app;
	}
	
	public static boolean sdCardPer;//是否有写SdCard权限
}
