/*
 * Base for the app's screens. It binds views with ButterKnife, looks up the shared title-bar
 * views, and applies the app's stored language to the resources each time views are initialised.
 * initView runs switchLanguage, then wires the left title area to onBackClick. When an
 * "ON_LANGUAGE_CHANGE" event arrives, onLanguageChange sets isRecreate, reapplies the locale and
 * calls afterLanguageChange, which by default recreates the page so its text is loaded again.
 */
package com.veldavio.headset.page.activity.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnefen.tool_base.page.activity.BaseActivity;
import com.jalnefen.tool_base.util.LogUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.util.SoundPeatsConstants;

import java.util.Locale;

import org.simple.eventbus.Subscriber;

public abstract class BaseSoundPeatsActivity extends BaseActivity {

    protected LinearLayout titleLeftLL;
    protected TextView titleLeftTv;
    /**
     * Set by a language-change event and cleared again by the next initView.
     */
    protected boolean isRecreate = false;

    @Override
    protected void beforeInitView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();

        switchLanguage();

        // Not every layout has the left title area, so the listener is attached only when
        // findViews found one.
        if (titleLeftLL != null) {
            titleLeftLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }

        if (isRecreate) {
            //重置flag
            isRecreate = false;
        }
    }

    protected void setTitleLeftTvText(String content) {
        if (titleLeftTv != null) {
            titleLeftTv.setText(content);
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE, and does nothing when the layout has no
     * back icon.
     */
    protected void setTitleLeftIvVisible(int visible) {
        if (backIv != null) {
            backIv.setVisibility(visible);
        }
    }

    @Override
    protected void findViews() {
        // backIv, titleTv and rightTv are inherited fields, so the superclass's title helpers see
        // these views as well.
        backIv = findViewById(R.id.iv_back);
        titleTv = findViewById(R.id.tv_title);
        rightTv = findViewById(R.id.tv_right);
        titleLeftTv = findViewById(R.id.tv_title_left);
        titleLeftLL = findViewById(R.id.ll_title_left);
    }

    /**
     * 切换APP语言
     */
    private void switchLanguage() {
        Resources resources = getResources();//获得res资源对象
        Locale locale = SoundPeatsConstants.getLocalByLanguageType();
        LogUtil.e("locale : " + locale);
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        Configuration config = resources.getConfiguration();//获得设置对象

        // API 24 and up set both the primary locale and a one-entry locale list, and also make
        // that list the process default. API 19 to 23 set only the locale, and older versions
        // leave the configuration unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            config.setLocale(locale);
        }

        // Writes the changed configuration into this Resources object so that later string lookups
        // use the new locale.
        resources.updateConfiguration(config, dm);
    }

    /**
     * 子类语言切换可以做自己的操作（父类是简单的recreate，重新刷新页面）
     */
    protected void afterLanguageChange() {
        // Recreating rebuilds the views so their strings are read again under the locale that
        // switchLanguage just set.
        recreate();
    }

    @Subscriber(tag = "ON_LANGUAGE_CHANGE")
    private void onLanguageChange(String isHttpRequest) {
        isRecreate = true;
        switchLanguage();
        afterLanguageChange();
    }
}
