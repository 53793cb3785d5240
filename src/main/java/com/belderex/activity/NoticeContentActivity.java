package com.belderex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belderex.R;
import com.belderex.bean.NoticeInfo;

/**
 * One notice (extra "info"): its title, date and text.
 */
public class NoticeContentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_content);
		((TextView) findViewById(R.id.titie)).setText("公告详情");
		View back = findViewById(R.id.icon_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		NoticeInfo info = (NoticeInfo) getIntent().getSerializableExtra("info");
		((TextView) findViewById(R.id.notice_title)).setText(info.getNoticeTitle());
		((TextView) findViewById(R.id.notice_time)).setText(info.getNoticeCreateDate());
		((TextView) findViewById(R.id.notice_content)).setText(info.getNoticeContent());
	}
}
