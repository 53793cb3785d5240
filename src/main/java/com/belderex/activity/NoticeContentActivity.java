/*
 * Shows the title, creation date and text of the NoticeInfo passed as the serialized extra "info".
 */
package com.belderex.activity;

import android.os.Bundle;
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
		initTitle("公告详情");
		// The caller must set the extra "info"; without it, info is null and the next line throws.
		NoticeInfo info = (NoticeInfo) getIntent().getSerializableExtra("info");
		((TextView) findViewById(R.id.notice_title)).setText(info.getNoticeTitle());
		((TextView) findViewById(R.id.notice_time)).setText(info.getNoticeCreateDate());
		((TextView) findViewById(R.id.notice_content)).setText(info.getNoticeContent());
	}
}
