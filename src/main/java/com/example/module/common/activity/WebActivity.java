package com.example.module.common.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.module.common.R;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.http.ApiServer;

/**
 * Shows a web page (http(s) or file:///android_asset/...) given by the extra {@code URL}, under
 * the title given by the extra {@code Title}.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initTitleBar(getIntent().getStringExtra("Title"));
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiServer.resolve(getIntent().getStringExtra("URL")));
    }
}
