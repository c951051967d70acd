/*
 * Offers a choice between two display modes as two side-by-side image buttons in a centered panel.
 * Clicking one sets Util.viewShow, to 0 for ShuPing or 1 for HengPing, saves the same value under
 * "viewShow" in the private "data" preferences, and closes the dialog. On focus changes, each
 * button swaps its image between a normal and a selected version.
 */
package com.dalsaria.myapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalsaria.myapp.util.Util;
import com.dalsaria.myapp.util.ui.shipei.UIFactory;
import com.talnefen.android.R;

	public class qiehuanDialog extends Dialog {
		
		private Context context;
		
		public qiehuanDialog(Context context,int theme){
			super(context, theme);
			this.context=context;
		}
		
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(addDialog(context));
		}
		
		private View addDialog(final Context context) {
			RelativeLayout layoutBack = new RelativeLayout(context);
			layoutBack.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			layoutBack.setBackgroundColor(Color.parseColor("#60000000"));
			LinearLayout layout = new LinearLayout(context);
			layout.setBackgroundResource(R.drawable.app_switch_bg);
			// Each button below takes half of whatever width this params object holds, so the
			// panel's params must be set before the buttons are sized.
			layout.setLayoutParams(UIFactory.createRelativeLayoutParams(660, 340, 600, 400, true));
			final ImageButton ShuPing=new ImageButton(context);
			ShuPing.setBackgroundResource(R.drawable.app_switch_ver_but_nor);
			// The panel's layout params must already be set so that width / 2 gives each button
			// half of it.
			ShuPing.setLayoutParams(new ViewGroup.LayoutParams(layout
					.getLayoutParams().width / 2, ViewGroup.LayoutParams.MATCH_PARENT)); 
			ShuPing.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						v.setBackgroundResource(R.drawable.app_switch_ver_but_sel);
					}else {
						v.setBackgroundResource(R.drawable.app_switch_ver_but_nor);
						}
				}
			});
			// Both click listeners share one editor; commit writes synchronously, so the value is
			// stored before dismiss runs.
			SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
			final SharedPreferences.Editor spE = sp.edit();
			ShuPing.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {  
					// Updates the shared static field as well as the preference, so code that
					// reads Util.viewShow sees the choice without reloading preferences.
					Util.viewShow=0;
					spE.putInt("viewShow",Util.viewShow);
					spE.commit();
					dismiss();
				}
			});
			ImageButton HengPing=new ImageButton(context);
			HengPing.setBackgroundResource(R.drawable.app_switch_cro_but_nor);
			HengPing.setLayoutParams(new ViewGroup.LayoutParams(layout
					.getLayoutParams().width / 2, ViewGroup.LayoutParams.MATCH_PARENT)); 
			HengPing.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						v.setBackgroundResource(R.drawable.app_switch_cro_but_sel);
					}else {
						v.setBackgroundResource(R.drawable.app_switch_cro_but_nor);
					}											
				}
			});
			
			HengPing.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {  
					Util.viewShow=1;
					spE.putInt("viewShow",Util.viewShow);
					spE.commit();
					dismiss();
				}
			});			
			// The default LinearLayout orientation is horizontal, so this order puts HengPing on
			// the left and ShuPing on the right.
			layout.addView(HengPing);
			layout.addView(ShuPing);
			// HengPing starts with focus, which makes it the default choice for key navigation.
			HengPing.requestFocus();
			layoutBack.addView(layout);
			return layoutBack;
		}		
	}
