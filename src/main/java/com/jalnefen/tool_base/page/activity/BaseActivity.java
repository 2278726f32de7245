/*
 * Base activity that builds each screen in a fixed order and wires a shared title bar. onCreate
 * adds the activity to ActivityManager and registers it with the default EventBus, sets the
 * layout, then calls beforeInitView, initView and initData; onDestroy undoes both registrations.
 * initView makes the window full screen and styles the status bar, then calls findViews before
 * initTitle. Subclasses must therefore assign backIv, rightTv, titleTv and subtitleTv in findViews
 * for the title helpers to act, and each helper does nothing while its view is still null.
 */
package com.jalnefen.tool_base.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnefen.tool_base.util.ActivityManager;
import com.jalnefen.tool_base.util.DeviceTools;

import org.simple.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {

    protected TextView rightTv;
    protected ImageView backIv;
    protected TextView titleTv;
    protected TextView subtitleTv;
    /**
     * Passed to DeviceTools.setLightStatusBar in initView, so a subclass must change it before
     * initView runs, for example in beforeInitView.
     */
    protected boolean isStatusBarDark = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        int layoutId = getContentViewId();
        // Returning -1 from getContentViewId skips setContentView and leaves the subclass to
        // supply its own content.
        if (layoutId != -1) {
            setContentView(layoutId);
        }
        // The subclass instance itself is the EventBus subscriber, and this registration is
        // matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
        beforeInitView();
        initView();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.deleteActivity(this);
        EventBus.getDefault().unregister(this);
    }

    protected void initView() {
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, isStatusBarDark);
        // findViews must run before initTitle, because initTitle only attaches click listeners to
        // views that are already assigned.
        findViews();
        initTitle();
    }

    /**
     * @param lastView    若需滚动至底部，则设置为最后一个键所在的int View，
     *                    不需要则随便写（如：titleTv）
     * @param hasKeyBoard 是否需要需求滚动至底部
     */
    protected void scrollToMatch(View scrollView, View lastView, boolean hasKeyBoard) {
        Rect rect = new Rect();
        // rect receives the part of the window left visible, for example above the soft keyboard,
        // so rect.bottom is the lowest visible y.
        scrollView.getWindowVisibleDisplayFrame(rect);
        if (hasKeyBoard) {
            int[] location = new int[2];
            lastView.getLocationInWindow(location);
            //获取控件距离软键盘最上端的距离并使控件滚动最可见状态
            int scrollHeight = setScrollHeight(location, rect, lastView.getHeight());
            scrollView.scrollTo(0, scrollHeight);
        } else {
            //恢复到未滚动的位置
            scrollView.scrollTo(0, 0);
        }
    }

    protected int setScrollHeight(int[] location, Rect rect, int lastViewHeight) {
        return location[1] + lastViewHeight - rect.bottom;
    }

    protected abstract int getContentViewId();

    protected abstract void findViews();

    protected abstract void beforeInitView();

    protected void initData() {
    }

    protected void initTitle() {
        if (backIv != null) {
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                }
            });
        }
        if (rightTv != null) {
            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightBtnClick();
                }
            });
        }
    }

    protected void setTitleContent(String string) {
        if (titleTv != null) {
            titleTv.setText(string);
        }
    }

    protected void setSubtitleContent(String string) {
        if (subtitleTv != null) {
            subtitleTv.setText(string);
        }
    }

    protected void setSubtitleVisible(int visibility) {
        if (subtitleTv != null) {
            subtitleTv.setVisibility(visibility);
        }
    }

    protected void setRightBtnMargin(int rightMargin, int topMargin) {
        if (rightTv != null) {
            // The cast requires rightTv's parent to be a ConstraintLayout; params from any other
            // parent throw ClassCastException.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rightTv.getLayoutParams();
            layoutParams.rightMargin = rightMargin;
            layoutParams.topMargin = topMargin;
            rightTv.setLayoutParams(layoutParams);
        }
    }

    protected void setRightContent(String string, int drawable) {
        if (rightTv != null) {
            rightTv.setText(string);
            // drawable is a resource id placed above the text, and 0 removes it.
            rightTv.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
        }
    }

    protected void setRightVisible(int visibility) {
        if (rightTv != null) {
            rightTv.setVisibility(visibility);
        }
    }

    protected void onBackClick() {
        // By default the back icon just finishes this activity; subclasses can override this to do
        // more.
        finish();
    }

    protected void onRightBtnClick() {
    }

    /**
     * Starts activityClass with an explicit intent that carries no extras.
     */
    protected void startActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    public Activity getActivityForNotNull() {
        return this;
    }
}
