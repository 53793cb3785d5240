/*
 * Plays a web course by loading the extra "url", resolved by ApiServer, in a web view with
 * JavaScript turned on.
 */
package com.belderex.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belderex.R;
import com.example.module.common.http.ApiServer;

/**
 * Plays a web course (extra "url") in a web view.
 */
public class PlayH5Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_h5);
		initTitle(getText(R.string.play_h5));
		WebView webView = findViewById(R.id.h5_webview);
		// Unlike ArticleWebPageActivity, this view runs the page's JavaScript.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(ApiServer.resolve(getIntent().getStringExtra("url")));
	}
}
