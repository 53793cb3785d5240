/*
 * Loads the page named by the extra "url" in a web view under a fixed detail title, after
 * ApiServer.resolve turns that value into the address to load.
 */
package com.belderex.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
		initTitle("资讯详情");
		WebView webView = findViewById(R.id.h5_webview);
		// With a plain WebViewClient, links tapped on the page open inside this view and not in
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(ApiServer.resolve(getIntent().getStringExtra("url")));
	}
}
