package com.veldavio.headset.page.activity.menu;

import com.veldavio.headset.R;
import com.veldavio.headset.page.activity.base.BaseWebViewActivity;
import com.veldavio.headset.util.SoundPeatsConstants;

/**
 * The official website, opened from the help menu of the home tab.
 */
public class OfficialWebsiteActivity extends BaseWebViewActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitleContent(getString(R.string.official_website));
        // The page is loaded after the title is set, on the WebView bound by the base class.
        webView.loadUrl(SoundPeatsConstants.HOST);
    }
}
