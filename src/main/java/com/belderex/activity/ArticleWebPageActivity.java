package com.belderex.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belderex.R;
import com.example.module.common.http.ApiServer;

/**
 * An article's page (extra "url") in a web view.
 */
public class ArticleWebPageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_h5);
		((TextView) findViewById(R.id.titie)).setText("资讯详情");
		View back = findViewById(R.id.icon_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.h5_webview);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(ApiServer.resolve(getIntent().getStringExtra("url")));
	}
}
