package com.belderex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belderex.R;

/**
 * The old main screen, opened by a successful login.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_old);
		((TextView) findViewById(R.id.titie)).setText("首页");
	}
}
