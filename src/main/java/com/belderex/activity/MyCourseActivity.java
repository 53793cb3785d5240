/*
 * Hosts MyCourseFragment in the my_course_content container under the my-course title.
 */
package com.belderex.activity;

import android.os.Bundle;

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
		initTitle(getText(R.string.my_course));
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores it, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.my_course_content, new MyCourseFragment()).commit();
		}
	}
}
