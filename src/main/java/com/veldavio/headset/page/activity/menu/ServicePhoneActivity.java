package com.veldavio.headset.page.activity.menu;

import com.veldavio.headset.R;
import com.veldavio.headset.page.activity.base.BaseSoundPeatsActivity;

/**
 * The customer service contact, opened from the help menu of the home tab.
 */
public class ServicePhoneActivity extends BaseSoundPeatsActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_service_phone;
    }

    @Override
    protected void initView() {
        // Only the title is set here; the content comes from the layout.
        super.initView();
        setTitleContent(getString(R.string.service_phone));
    }
}
