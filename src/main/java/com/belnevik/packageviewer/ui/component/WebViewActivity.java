/*
 * Shows a web page inside the app, taking the page address and action-bar title from the launching
 * intent's "url" and "title" extras. A fixed fallback title is used when the title extra is
 * missing or empty.
 */
package com.belnevik.packageviewer.ui.component;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.belnevik.packageviewer.R;

public class WebViewActivity extends BaseActivity {
    private WebView _webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        String title = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(title)) {
            title = "网页";
        }
        setActionBar(title);

        _webView = (WebView) findViewById(R.id.webview);
        // JavaScript is switched on before the page loads, so scripts on the page run.
        _webView.getSettings().setJavaScriptEnabled(true);
        try {
            String url = getIntent().getStringExtra("url");
            _webView.loadUrl(url);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
