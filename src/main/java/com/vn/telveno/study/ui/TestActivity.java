/*
 * Sets up a screen of six WebViews and two buttons. Each WebView gets JavaScript and its own
 * TestWebViewClient, then loads a fixed address. Both buttons use the TestClickListener type, but
 * each gets a separate instance, told apart by the integer 0 or 1.
 */
package com.vn.telveno.study.ui;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // The same three steps repeat for each view. The client is set before loadUrl, so it
        // already handles the first page load.
        WebView web = findViewById(R.id.web_site);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new TestWebViewClient());
        web.loadUrl("http://site.example");

        web = findViewById(R.id.web_api);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new TestWebViewClient());
        web.loadUrl("http://api.site.example");

        web = findViewById(R.id.web_trans);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new TestWebViewClient());
        web.loadUrl("http://trans.site.example");

        web = findViewById(R.id.web_audio);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new TestWebViewClient());
        web.loadUrl("http://audio.site.example");

        web = findViewById(R.id.web_rada4);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new TestWebViewClient());
        web.loadUrl("http://rada4.site.example");

        web = findViewById(R.id.web_othersite);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new TestWebViewClient());
        web.loadUrl("https://othersite.example");

        findViewById(R.id.ok_btn).setOnClickListener(new TestClickListener(this, 0));

        findViewById(R.id.disable_btn).setOnClickListener(new TestClickListener(this, 1));
    }
}
