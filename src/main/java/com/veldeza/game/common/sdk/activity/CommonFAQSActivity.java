/*
 * Shows a full-screen WebView with JavaScript on and loads the url string extra of the intent that
 * started it.
 */
package com.veldeza.game.common.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * FAQ 页面：用 WebView 打开 intent 中的 url
 */
public class CommonFAQSActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页面内打开
        webView.setWebViewClient(new WebViewClient());
        // The WebView is the whole content view, so no layout file is involved.
        setContentView(webView);
        // The url is read once, at creation.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
