/*
 * Base screen that removes the window title, keeps the screen on and, on KitKat and later, makes
 * the status bar translucent and tints it. initTitle wires up the shared title bar for subclasses.
 */
package com.belderex.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belderex.R;
import com.belderex.utils.SystemBarTintManager;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before any content is set. That holds because subclasses call
		// setContentView only after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		    /**
		     * 设置系统顶栏
		     */
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// Levels above JELLY_BEAN_MR2 start at KitKat, where a translucent status bar is
				// available. Older versions keep the default bar.
				Window window = getWindow();

			    //设置Activity的Window透明
				window.setFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				
				SystemBarTintManager tintManager = new SystemBarTintManager(this);
				// enable status bar tint
				tintManager.setStatusBarTintEnabled(true);
				
			    //Android4.4以上，设置状态栏背景色
				tintManager.setStatusBarTintColor(Color.parseColor("#4a88b2"));
			}
		

		super.onCreate(savedInstanceState);
		
		//设置Activity处于唤醒状态
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Shows the title in the title bar (layout_title_old) with its back icon, which closes the
	 * screen.
	 */
	protected void initTitle(CharSequence title) {
		((TextView) findViewById(R.id.titie)).setText(title);
		View back = findViewById(R.id.icon_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
