/*
 * Builds a full-screen, semi-transparent tip dialog in code, with a background panel, a two-line
 * message and a confirm button. onCreate first reads the display metrics from the hosting activity
 * and only then builds the view tree, because addDialog needs dm to size its text. Tapping the
 * button calls Util.inastallYunos with the application instance and then closes the dialog.
 */
package com.dalsaria.myapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.myapp.MyApplication;
import com.dalsaria.myapp.util.Util;
import com.dalsaria.myapp.util.ui.shipei.Axis;
import com.dalsaria.myapp.util.ui.shipei.UIFactory;
import com.talnefen.android.R;

	public class YunosTipDialog extends Dialog {
		
		/**
		 * Must be an Activity, because onCreate casts it to reach the window manager and read the
		 * display metrics.
		 */
		private Context context;
		private DisplayMetrics dm;
		
		public YunosTipDialog(Context context,int theme){
			super(context, theme);
			this.context=context;
		}
		
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Filled here and read by addDialog to size text, so this has to happen before
			// setContentView.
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

			LinearLayout layout = new LinearLayout(context);
			layout.setBackgroundResource(R.drawable.popwindows_bj);
			layoutBack.addView(layout, UIFactory
					.createRelativeLayoutParams(634, 320, 652, 426, false));	

			TextView tvView = new TextView(context);
			tvView.setText("立即安装加固程序，\n阿里云系统应用不被删除！");
			// The one-argument setTextSize takes sp, so the scaled value is divided by
			// scaledDensity. For example, if Axis.scaleY(38) returned 57 and scaledDensity were
			// 1.5, the text would be 38 sp.
			tvView.setTextSize(Axis.scaleY(38) / dm.scaledDensity);
			tvView.setTextColor(Color.WHITE);

			layoutBack.addView(tvView, UIFactory
					.createRelativeLayoutParams(760, 378, -1, -1, false));	
			Button okButton = new Button(context);
			okButton.setText("确定");
			okButton.setTextSize(Axis.scaleY(36) / dm.scaledDensity);
			okButton.setTextColor(Color.WHITE);
			okButton.setBackgroundResource(R.drawable.popwindows_bt);
			
			layoutBack.addView(okButton, UIFactory
					.createRelativeLayoutParams(805, 587, 310, 134, false));	
			
			okButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Passes the application instance rather than the dialog's context, then
					// closes the dialog.
					Util.inastallYunos(MyApplication.getInstance());
					YunosTipDialog.this.dismiss();
				}
			});
			
			
			
			return layoutBack;
		}
	}
