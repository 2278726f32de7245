/*
 * Shows the app's name and version on an about screen and opens the terms-of-use screen when the
 * underlined terms text is tapped. Both values come from DeviceTools for the current activity and
 * are filled in during initView, after the base setup and the title.
 */
package com.veldavio.headset.page.activity.menu;

import android.graphics.Paint;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnefen.tool_base.util.DeviceTools;
import com.veldavio.headset.R;
import com.veldavio.headset.page.activity.UseTermActivity;
import com.veldavio.headset.page.activity.base.BaseSoundPeatsActivity;

public class AboutActivity extends BaseSoundPeatsActivity {
    @BindView(R.id.tv_app_name)
    protected TextView appNameTv;
    @BindView(R.id.tv_app_version)
    protected TextView appVersionTv;
    @BindView(R.id.tv_use_terms)
    protected TextView useTermsTv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleContent(getString(R.string.about));
        appNameTv.setText(DeviceTools.getAppName(getActivityForNotNull()));
        appVersionTv.setText(DeviceTools.getVerName(getActivityForNotNull()));
        //下划线
        useTermsTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * The generated binding calls this without a view argument, so it has no id switch.
     */
    @OnClick(R.id.tv_use_terms)
    protected void onUseTermsClick() {
        startActivity(UseTermActivity.class);
    }
}
