package com.dalsaria.myapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaria.myapp.Adapter.MyPagerAdapter;
import com.dalsaria.myapp.dialog.YunosTipDialog;
import com.dalsaria.myapp.dialog.appsInfoDialog;
import com.dalsaria.myapp.dialog.qiehuanDialog;
import com.dalsaria.myapp.util.Util;
import com.dalsaria.myapp.util.ui.shipei.Axis;
import com.dalsaria.myapp.util.ui.shipei.Config;
import com.dalsaria.myapp.util.ui.shipei.UIFactory;
import com.talnefen.android.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends Activity {

	public static double AppsNum;

	public static List<View> listViews;

	public static RelativeLayout r_apps, yuandian, r_all;

	public static MyPagerAdapter myPagerAdapter;

	public static ScrollView s_apps;

	public static ViewPager mPager;

	static RelativeLayout r_top;

	private static RelativeLayout v_apps;

	private static ImageView im;

	public static ArrayList<HashMap<String, Object>> appList;

	private static Button buttonNo;

	public static Activity in;

	public static int num = 0;
	
	private boolean isExit = false;
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		in = this;

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;
		densityDpi = dm.densityDpi;
		r_top = (RelativeLayout) findViewById(R.id.r_top);
		InitViewPager();
		
		//非Wi-Fi网络下也检查更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		
		if(Util.checkIfInastallYunos()){
			YunosTipDialog yunosDialog = new YunosTipDialog(in, R.style.MainDialog);
			yunosDialog.show();
		}else{
			if (!Util.checkIfInstalled("com.dangbeimarket", MainActivity.this)){
				MainActivity.start();
			}
		}
	}

	private static void addTop(final Context context) {
		if(r_top!=null){
        r_top.removeAllViews();
		r_top.setLayoutParams(UIFactory.createRelativeLayoutParams(0, 50,
				1920, 150, false));
		TextView title = new TextView(context);
		title.setText("我的应用");
		title.setTextSize(Axis.scaleY(58) / dm.scaledDensity);
		title.setTextColor(Color.parseColor("#ffffff"));
		title.setLayoutParams(UIFactory.createRelativeLayoutParams(50, 30, 250,
				70, false));
		r_top.addView(title);

		TextView shuliang = new TextView(context);
		shuliang.setText("共" + (appList.size() + 1) + "个(按菜单键删除应用)");
		shuliang.setTextSize(Axis.scaleY(42) / dm.scaledDensity);
		shuliang.setTextColor(Color.parseColor("#cccccc"));
		shuliang.setLayoutParams(UIFactory.createRelativeLayoutParams(300, 48,
				700, 50, false));
		r_top.addView(shuliang);

		final Button qiehuan = new Button(context);
		qiehuan.setBackgroundResource(R.drawable.app_switch_but_nor);
		qiehuan.setTextColor(Color.parseColor("#ffffff"));
		qiehuan.setLayoutParams(UIFactory.createRelativeLayoutParams(1650, 35,
				200, 75, false));
		r_top.addView(qiehuan);
		qiehuan.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					v.setBackgroundResource(R.drawable.app_switch_but_sel);
				}else{
					v.setBackgroundResource(R.drawable.app_switch_but_nor);
				}
			}
		});


		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#80ffffff"));
		line.setLayoutParams(UIFactory.createRelativeLayoutParams(0, 136, 1920,
				2, false));
        try {  
            line.setAlpha(0.4f);  
        } catch (NoSuchMethodError e) {  
            // 向下兼容  
            e.printStackTrace();  
      
        }  
		r_top.addView(line);
		
		qiehuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				qiehuanDialog qiehuanDialog = new qiehuanDialog(in,R.style.MyDialog);
				qiehuanDialog.show();
				Window dialogWindow = qiehuanDialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				lp.width = screenWidth;
				lp.height = screenHeigh;
				dialogWindow.setAttributes(lp);
				qiehuanDialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						SharedPreferences sp = context.getSharedPreferences("data",Context.MODE_PRIVATE);
						int viewShow = sp.getInt("viewShow",1);
						if(viewShow == 0){
							s_apps.setVisibility(View.VISIBLE);
							mPager.setVisibility(View.GONE);
							yuandian.setVisibility(View.GONE);
						}else{
							s_apps.setVisibility(View.GONE);
							mPager.setVisibility(View.VISIBLE);
							yuandian.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		});
		}
	}

	private void InitViewPager() {
		r_all = (RelativeLayout) findViewById(R.id.r_all);
		r_apps = (RelativeLayout) findViewById(R.id.r_apps);
		v_apps = (RelativeLayout) findViewById(R.id.v_apps);
		s_apps = (ScrollView) findViewById(R.id.s_apps);
		
		Axis.init(this);
		s_apps.setLayoutParams(UIFactory.createRelativeLayoutParams(0, 200,
				1920, 1080, false));

		mPager = (ViewPager) findViewById(R.id.vPager);

		vpLp = UIFactory.createRelativeLayoutParams(0, 200, 1920, 650, false);
		mPager.setLayoutParams(vpLp);
		addPaperView(this);
	}

	public static ViewGroup.LayoutParams vpLp;

	public static void addPaperView(Context context) {
		r_all = (RelativeLayout) in.findViewById(R.id.r_all);
		num = 0;
		appList = Util.getAllApps(context);

		addTop(context);

		listViews = new ArrayList<View>();
		
		AppsNum = Math.ceil((appList.size() + 1.0) / 12);

		int imWidth = 860;
		if(yuandian!=null){
		yuandian.removeAllViews();
		}
		yuandian = new RelativeLayout(context);
		for (int i = 0; i < AppsNum; i++) {
			listViews.add(addAppsView(context, appList));
			im = new ImageView(context);
			im.setId(i);
			im.setTag("im" + i);
			if (i == 0)
				im.setBackgroundResource(R.drawable.app_list_cro_pint_sel);
			else
				im.setBackgroundResource(R.drawable.app_list_cro_pint_nor);

			im.setLayoutParams(UIFactory.createRelativeLayoutParams(imWidth,
					900, 20, 20, false));
			imWidth = imWidth + 50;
			yuandian.addView(im);
		}
		r_all.addView(yuandian);
		myPagerAdapter = new MyPagerAdapter(listViews);
		mPager.setAdapter(myPagerAdapter);
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		if(r_apps != null){
		r_apps.removeAllViews();
		}
		r_apps.addView(addAppsViewNo(context, appList));

		View line = new View(context);

		line.setBackgroundResource(R.drawable.marke);
		line.setLayoutParams(UIFactory.createRelativeLayoutParams(0, 190, 1920,
				50, false));
		r_all.addView(line);
		
		SharedPreferences sp = context.getSharedPreferences("data",Context.MODE_PRIVATE);
		Util.viewShow = sp.getInt("viewShow", 1);
		int viewShow = sp.getInt("viewShow",1);
		if(viewShow == 0){
			s_apps.setVisibility(View.VISIBLE);
			mPager.setVisibility(View.GONE);
			yuandian.setVisibility(View.GONE);
		}else{
			s_apps.setVisibility(View.GONE);
			mPager.setVisibility(View.VISIBLE);
			yuandian.setVisibility(View.VISIBLE);
		}

	}

	public static class MyOnPageChangeListener implements
			OnPageChangeListener {
		@Override
		public void onPageSelected(int id) {
			r_all.findViewWithTag("im" + id).setBackgroundResource(
					R.drawable.app_list_cro_pint_sel);
			for (int i = 0; i < AppsNum; i++) {

				if (i != id) {
					r_all.findViewWithTag("im" + i).setBackgroundResource(
							R.drawable.app_list_cro_pint_nor);
				}
			}

			switch (id) {
			case 0:

				break;
			}

		}

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

	@SuppressLint("NewApi")
	public static View addAppsView(final Context context,
			final ArrayList<HashMap<String, Object>> appList) {
		LinearLayout layout = new LinearLayout(context);
		if (vpLp != null) {
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					vpLp.height));
			layout.setOrientation(LinearLayout.VERTICAL);
			for (int x = 0; x < 2; x++) {
				LinearLayout layout1 = new LinearLayout(context);
				layout1.setPadding(30, 0, 30, 0);
				layout1.setGravity(Gravity.CENTER_VERTICAL);
				layout1.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, vpLp.height / 2));
				for (int y = 0; y < 6; y++) {
					if (num < appList.size() + 1) {
						final LinearLayout layout2 = new LinearLayout(context);
						layout2.setOrientation(LinearLayout.VERTICAL);
						layout2.setGravity(Gravity.CENTER);
						layout2.setBackgroundResource(R.drawable.app_bg2);
						layout2.setScaleX(1.05f);
						layout2.setScaleY(1.05f);

						ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
								vpLp.width / 6 - 10, vpLp.width / 6 - 10);
						layout2.setLayoutParams(layoutParams);

						ImageView icon = new ImageView(context);
						ViewGroup.LayoutParams iconLp = new ViewGroup.LayoutParams(
								layoutParams.width / 2 - 20,
								layoutParams.width / 2 - 20);
						icon.setLayoutParams(iconLp);
						// 第一项固定为当贝市场，其余依次对应 appList
						if (num == 0) {
							PackageManager pm = context.getPackageManager();
							Drawable appicon = null;


							String pkg = "com.dangbeimarket";
							try {
								ApplicationInfo info = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
								appicon = pm.getApplicationIcon(info);
							} catch (NameNotFoundException e) {
								e.printStackTrace();
							}
							if (appicon != null) {
								icon.setBackgroundDrawable(appicon);
							} else {
								icon.setBackgroundResource(R.drawable.ic_name);
							}
						} else {
							icon.setBackgroundDrawable((Drawable) appList
									.get(num - 1).get("icon"));
						}

						TextView title = new TextView(context);
						ViewGroup.LayoutParams titleLp = new ViewGroup.LayoutParams(
								layoutParams.width - 60,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						title.setLayoutParams(titleLp);
						title.setPadding(0, 10, 0, 0);
						title.setGravity(Gravity.CENTER);

						if (num == 0) {
							title.setText("当贝市场");
						} else {
							title.setText(appList.get(num - 1).get("title")
									.toString());
						}
						title.setTextColor(Color.parseColor("#ffffff"));
						title.setTextSize(Axis.scaleY(35) / dm.scaledDensity);
						title.setSingleLine();
						title.setEllipsize(TextUtils.TruncateAt.END);

						// 1x1 透明按钮，承载该图标的焦点和按键事件
						Button button = new Button(context);
						ViewGroup.LayoutParams buttonLp = new ViewGroup.LayoutParams(
								1, 1);
						button.setId(num);			
						button.setLayoutParams(buttonLp);
						button.setBackgroundColor(Color.parseColor("#00000000"));
						button.requestFocus();
						button.setOnFocusChangeListener(new OnFocusChangeListener() {
							
							@Override
							public void onFocusChange(View arg0, boolean hasFocus) {
								if(hasFocus){
									layout2.setBackgroundResource(R.drawable.app_icc);
									ScaleAnimation scaleAnimation =  new ScaleAnimation(1.0f,1.05f,1.0f,1.05f,
										ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
									scaleAnimation.setDuration(100);
									scaleAnimation.setFillAfter(true);
									layout2.startAnimation(scaleAnimation);
										
								}else{
									layout2.setBackgroundResource(R.drawable.app_bg2);
									layout2.clearAnimation();
								}
								
							}
						});
						button.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								PackageManager packageManager = in
										.getPackageManager();
								if (v.getId() == 0) {
									try{
									Intent intents = packageManager.getLaunchIntentForPackage("com.dangbeimarket");
									in.startActivity(intents);
									}catch(Exception e){
										MainActivity.start();
										Toast.makeText(in, "正在下载请稍后点击...", Toast.LENGTH_SHORT).show();
									}
								} else {
									String pkg = appList.get(v.getId() - 1).get("pkg").toString();
										Intent intent = packageManager.getLaunchIntentForPackage(pkg);	
										if (intent == null) {
											System.out.println("APP not found!");
											Toast.makeText(in,"应用程序信息获取失败,请检查应用程序状态或将电视盒退出安全模式", Toast.LENGTH_SHORT).show();
										} else {
											in.startActivity(intent);
										}
								}
							}

						});
						layout2.addView(icon);
						layout2.addView(title);
						layout2.addView(button);
						
						button.setOnKeyListener(new OnKeyListener() {
							
							@Override
							public boolean onKey(View v, int keyCode, KeyEvent event) {
								if (event.getAction() != KeyEvent.ACTION_UP) {
									String pkg_s = "com.dangbeimarket";
									if (keyCode == KeyEvent.KEYCODE_MENU) {
										if(v.getId() == 0){
											appsInfoDialog appsInfoDialog = new appsInfoDialog(in,R.style.MyDialog,pkg_s);
											appsInfoDialog.show();
											Window dialogWindow = appsInfoDialog.getWindow();
											WindowManager.LayoutParams lp = dialogWindow.getAttributes();
											dialogWindow.setGravity(Gravity.CENTER);
											lp.width = screenWidth;
											lp.height = screenHeigh;
											dialogWindow.setAttributes(lp);
										}else{
										appsInfoDialog appsInfoDialog = new appsInfoDialog(in,R.style.MyDialog,MainActivity.appList.get(v.getId()-1).get("pkg").toString());
										appsInfoDialog.show();
										Window dialogWindow = appsInfoDialog.getWindow();
										WindowManager.LayoutParams lp = dialogWindow.getAttributes();
										dialogWindow.setGravity(Gravity.CENTER);
										lp.width = screenWidth;
										lp.height = screenHeigh;
										dialogWindow.setAttributes(lp);
										}
									}
								}
								return false;
							}
						});


						layout1.addView(layout2);
						num++;
					}
				}

				layout.addView(layout1);
			}
			return layout;
		} else {
			return layout;
		}
	}

	@SuppressLint("NewApi")
	public static View addAppsViewNo(Context context,
			final ArrayList<HashMap<String, Object>> appList) {
		num = 0;
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		double rowCount = Math.ceil((appList.size()+1)/ 6.0);
		for (int x = 0; x < rowCount ; x++) {
			LinearLayout layout1 = new LinearLayout(context);
			layout1.setPadding(30, 0, 30, 0);
			layout1.setGravity(Gravity.CENTER_VERTICAL);
			layout1.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, vpLp.height / 2));
			for (int y = 0; y < 6; y++) {
				if (num < appList.size() + 1) {
					final LinearLayout layout2 = new LinearLayout(context);
					layout2.setOrientation(LinearLayout.VERTICAL);
					layout2.setGravity(Gravity.CENTER);
					layout2.setBackgroundResource(R.drawable.app_bg2);
					layout2.setScaleX(1.05f);
					layout2.setScaleY(1.05f);

					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
							vpLp.width / 6 - 10, vpLp.width / 6 - 10);
					layout2.setLayoutParams(layoutParams);

					ImageView icon = new ImageView(context);
					ViewGroup.LayoutParams iconLp = new ViewGroup.LayoutParams(
							layoutParams.width / 2 - 20,
							layoutParams.width / 2 - 20);
					icon.setLayoutParams(iconLp);
					if (num == 0) {
						PackageManager pm = context.getPackageManager();
						Drawable appicon = null;


						String pkg = "com.dangbeimarket";
						try {
							ApplicationInfo info = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
							appicon = pm.getApplicationIcon(info);
						} catch (NameNotFoundException e) {
							e.printStackTrace();
						}
						if (appicon != null) {
							icon.setBackgroundDrawable(appicon);
						} else {
							icon.setBackgroundResource(R.drawable.ic_name);
						}
					} else {
						icon.setBackgroundDrawable((Drawable) appList
								.get(num - 1).get("icon"));
					}

					TextView title = new TextView(context);
					ViewGroup.LayoutParams titleLp = new ViewGroup.LayoutParams(
							layoutParams.width - 60,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					title.setLayoutParams(titleLp);
					title.setPadding(0, 10, 0, 0);
					title.setGravity(Gravity.CENTER);

					if (num == 0) {
						title.setText("当贝市场");
					} else {
						title.setText(appList.get(num - 1).get("title")
								.toString());
					}
					title.setTextColor(Color.parseColor("#ffffff"));
					title.setTextSize(Axis.scaleY(35) / dm.scaledDensity);
					title.setSingleLine();
					title.setEllipsize(TextUtils.TruncateAt.END);

					buttonNo = new Button(context);
					ViewGroup.LayoutParams buttonLp = new ViewGroup.LayoutParams(
							1, 1);
					buttonNo.setId(num);			
					buttonNo.setLayoutParams(buttonLp);
					buttonNo.setBackgroundColor(Color.parseColor("#00000000"));
					buttonNo.setOnFocusChangeListener(new OnFocusChangeListener() {
						
						@Override
						public void onFocusChange(View arg0, boolean hasFocus) {
							if(hasFocus){
								layout2.setBackgroundResource(R.drawable.app_icc);
								ScaleAnimation scaleAnimation =  new ScaleAnimation(1.0f,1.05f,1.0f,1.05f,
									ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
								scaleAnimation.setDuration(100);
								scaleAnimation.setFillAfter(true);
								layout2.startAnimation(scaleAnimation);
									
							}else{
								layout2.setBackgroundResource(R.drawable.app_bg2);
								layout2.clearAnimation();
							}
							
						}
					});
					buttonNo.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							PackageManager packageManager = in
									.getPackageManager();
							if (v.getId() == 0) {
								try{
								Intent intents = packageManager.getLaunchIntentForPackage("com.dangbeimarket");
								in.startActivity(intents);
								}catch(Exception e){
									MainActivity.start();
									Toast.makeText(in, "正在下载请稍后点击...", Toast.LENGTH_SHORT).show();
								}
							} else {
								String pkg = appList.get(v.getId() - 1).get("pkg").toString();
									Intent intent = packageManager.getLaunchIntentForPackage(pkg);		
									if (intent == null) {
										System.out.println("APP not found!");
										Toast.makeText(in,"应用程序信息获取失败,请检查应用程序状态或将电视盒退出安全模式", Toast.LENGTH_SHORT).show();
									} else {
										in.startActivity(intent);
									}
							}
						}

					});
					
					buttonNo.setOnKeyListener(new OnKeyListener() {
						
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							if (event.getAction() != KeyEvent.ACTION_UP) {		
								String pkg_s = "com.dangbeimarket";
								if (keyCode == KeyEvent.KEYCODE_MENU) {
									if(v.getId() == 0){
										appsInfoDialog appsInfoDialog = new appsInfoDialog(in,R.style.MyDialog,pkg_s);
										appsInfoDialog.show();
										Window dialogWindow = appsInfoDialog.getWindow();
										WindowManager.LayoutParams lp = dialogWindow.getAttributes();
										dialogWindow.setGravity(Gravity.CENTER);
										lp.width = screenWidth;
										lp.height = screenHeigh;
										dialogWindow.setAttributes(lp);
									}else{
									appsInfoDialog appsInfoDialog = new appsInfoDialog(in,R.style.MyDialog,MainActivity.appList.get(v.getId() - 1).get("pkg").toString());
									appsInfoDialog.show();
									Window dialogWindow = appsInfoDialog.getWindow();
									WindowManager.LayoutParams lp = dialogWindow.getAttributes();
									dialogWindow.setGravity(Gravity.CENTER);
									lp.width = screenWidth;
									lp.height = screenHeigh;
									dialogWindow.setAttributes(lp);
									}
								}
							}					
							return false;
						}
					});

					layout2.addView(icon);
					layout2.addView(title);
					layout2.addView(buttonNo);
					if(num == 0){
						buttonNo.requestFocus();
					}

					layout1.addView(layout2);
					num++;
				}
			}

			layout.addView(layout1);
		}
		return layout;
	}

	private static DisplayMetrics dm;

	static int screenWidth, screenHeigh;

	private static int densityDpi;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {		
			exit();
		}
		return false;
	}
    public void exit(){
        if(!isExit){
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }else{
        	Util.tuichu = true;
			Intent intent = new Intent();
			intent.setClass(this, tuitu.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			MainActivity.this.finish();
        }
    }

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	private static Thread down;
	// 下载并安装当贝市场
	public static void start() {
		if (down == null) {
		down = new Thread(new Runnable() {
			public void run() {
				try {
					URI url = new URI(System.getProperty("update.url", "https://down.example/apinew/update.php"));
					HttpPost request = new HttpPost(url);
					JSONObject param = new JSONObject();
					StringEntity se = new StringEntity(param
							.toString());
					request.setEntity(se);
					String retSrc = EntityUtils.toString(new DefaultHttpClient()
							.execute(request).getEntity());
					JSONObject result = new JSONObject(retSrc);
					String appurl = (String) result.get("appurl");
					URL myURL = new URL(appurl);
					// 安装包只经 HTTPS 下载
					HttpsURLConnection conn = (HttpsURLConnection) myURL.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					int contentLength = conn.getContentLength();
					if (is != null) {
						String fileName =Config.ApkName;
						int nowSize = 0;
						File file = new File(Config.SD_PATH + fileName);
						if (file.exists()) {
							file.delete();
						}
						File filedir = new File(Config.SD_PATH);
						if (!filedir.exists()) {
							filedir.mkdirs();
						}

						RandomAccessFile randomAccessFile = new RandomAccessFile(
								Config.SD_PATH + fileName, "rw");

						byte[] buffer = new byte[1024 * 4];
						int length = -1;
						int count = 0;
						if (!Config.sdcardExit || !Config.sdCardPer) {
							try {
								String command = "chmod 777 " + Config.SD_PATH
										+ fileName;
								Runtime runtime = Runtime.getRuntime();
								runtime.exec(command);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						try {
							while ((length = is.read(buffer)) != -1) {
								randomAccessFile.write(buffer, 0, length);
								nowSize += length;
								count++;
							}
						} finally {
							try {
								is.close();
							} catch (Exception e) {

							}

							try {
								randomAccessFile.close();
							} catch (Exception e) {

							}
						}
						installapk(new File(Config.SD_PATH +Config.ApkName));
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
				down = null;
			}
		});
		down.start();
		}
	}
	
	
	public static File runCmd(File file) {
		try {
			Runtime runtime = Runtime.getRuntime();

			Process process = runtime
					.exec("setprop persist.service.adb.enable 1");
			process.waitFor();
			String cmd = "adb connect 127.0.0.1";
			runtime.exec(cmd).waitFor();
			cmd = "adb -s 127.0.0.1:5555 install " + file;
			Runtime.getRuntime().exec(cmd).waitFor();
			myPagerAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return file;
	}
	
	private static void installapk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);  
	    Uri uri = Uri.fromFile(file);  
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	    intent.setDataAndType(uri,"application/vnd.android.package-archive");  
	    in.startActivity(intent);
	}
	
	
	public String install(String absolutePath){
	    String[] args = { "pm", "install", "-r", "-f", absolutePath};
	    String result = "";
	    ProcessBuilder processBuilder = new ProcessBuilder(args);
	    try {
	        ByteArrayOutputStream errorStream = new ByteArrayOutputStream();
	        Process process = processBuilder.start();
	        InputStream error = process.getErrorStream();
	        int read = -1;
	        while ((read = error.read()) != -1) {
	            errorStream.write(read);
	        }
	        InputStream inIs = process.getInputStream();
	        while ((read = inIs.read()) != -1) {
	            errorStream.write(read);
	        }
	 
	        byte[] data = errorStream.toByteArray();
	        result = new String(data);
	        System.out.println(result);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return result;
	}
}
