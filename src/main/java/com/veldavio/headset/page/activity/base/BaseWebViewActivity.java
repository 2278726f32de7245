package com.veldavio.headset.page.activity.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldavio.headset.R;

/**
 * Base for screens showing a web page in web_view, opening links inside it.
 */
public abstract class BaseWebViewActivity extends BaseSoundPeatsActivity {
    protected WebView webView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_base_web_view;
    }

    /**
     * webView must already be bound when this runs.
     */
    @Override
    protected void initView() {
        super.initView();
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
