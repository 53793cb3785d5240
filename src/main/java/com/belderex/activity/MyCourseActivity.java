package com.belderex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belderex.R;
import com.belderex.fragment.MyCourseFragment;

/**
 * 我的课程: hosts MyCourseFragment (the unfinished and finished courses).
 */
public class MyCourseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_course_host);
		((TextView) findViewById(R.id.titie)).setText(R.string.my_course);
		View back = findViewById(R.id.icon_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.my_course_content, new MyCourseFragment()).commit();
		}
	}
}
