package com.vn.telveno.study.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps each test page's links inside its own WebView. */
public class TestWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
