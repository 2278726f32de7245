/*
 * Hosts the login and register pages in one container and switches between them with a tab row
 * whose selected label is enlarged and bolded, plus an indicator that slides under it. The intent
 * flag built by initIntent picks the first page. initFragment reuses or creates both fragments,
 * and showFragment keeps both added while showing only one. showFragment records the visible page
 * in currentFragment, which changeView, the indicator animation, onClick and setScrollHeight all
 * read to choose styling, target, action and keyboard offset. Event bus messages switch to login
 * after a registration succeeds and close the screen after a login succeeds.
 */
package com.veldavio.headset.page.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnefen.tool_base.util.DeviceTools;
import com.jalnefen.tool_base.util.SoftHideKeyBoardUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.page.activity.base.BaseSoundPeatsActivity;
import com.veldavio.headset.page.fragment.LoginFragment;
import com.veldavio.headset.page.fragment.RegisterFragment;

import org.simple.eventbus.Subscriber;

/**
 * 登录界面
 */
public class LoginActivity extends BaseSoundPeatsActivity {
    /**
     * 登录文字
     */
    @BindView(R.id.tv_login)
    protected TextView loginTv;
    /**
     * 注册文字
     */
    @BindView(R.id.tv_register)
    protected TextView registerTv;
    /**
     * 注册和登录底下的指示器
     */
    @BindView(R.id.view_indicator)
    protected View indicatorView;
    /**
     * 登录或者注册按钮
     */
    @BindView(R.id.tv_btn)
    protected TextView btnTv;
    /**
     * 外层布局
     */
    @BindView(R.id.cl_main)
    protected ConstraintLayout mainCl;
    /**
     * fragment内容Framelayout
     */
    @BindView(R.id.fl_content)
    protected FrameLayout contentFl;

    /**
     * 登录页面
     */
    private LoginFragment loginFragment;
    /**
     * 注册页面
     */
    private RegisterFragment registerFragment;
    /**
     * 当前显示的fragment
     */
    private Fragment currentFragment;
    /**
     * 指示器移动的动画
     */
    private ValueAnimator indicatorViewAnimator;


    /**
     * 初始化Intent
     *
     * @param context           上下文对象
     * @param showRegisterFirst 是否优先显示注册页面
     * @return 组装好的Intent对象
     */
    public static Intent initIntent(Context context, boolean showRegisterFirst) {
        // The extra key must match the one read in initFragment, which defaults to false, so an
        // intent without it opens the login page.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("showRegisterFirst", showRegisterFirst);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        // initFragment sets currentFragment and styles the labels before the keyboard helper is
        // attached.
        initFragment();
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    /**
     * 根据软键盘是否弹起判断view移动多少距离
     *
     * @param oldVisibleBottom 旧的页面底部位置
     * @param rect             当前软键盘部分高度
     * @param softKeyboardHeight          输入法高度
     * @return view偏移高度
     */
    @Override
    protected int setScrollHeight(int[] oldVisibleBottom, Rect rect, int softKeyboardHeight) {
        // The offset is the bottom edge of the error hint under the active form's last field, in
        // window coordinates, minus the visible bottom rect.bottom. For example, a hint top at
        // 1500 with height 40 and a visible area ending at 1200 gives 1500 + 40 - 1200 = 340, so
        // the hint is covered by 340 px. A negative result means it is already visible.
        if (currentFragment instanceof LoginFragment) {
            int[] location = new int[2];
            loginFragment.getPasswordErrorHintTv().getLocationInWindow(location);
            return (location[1] + loginFragment.getPasswordErrorHintTv().getHeight() - rect.bottom);
        }
        if (currentFragment instanceof RegisterFragment) {
            int[] location = new int[2];
            registerFragment.getVerifyCodeErrorHintTv().getLocationInWindow(location);
            return (location[1] + registerFragment.getVerifyCodeErrorHintTv().getHeight() - rect.bottom);
        }
        // This is reached only when neither page is current, which is before initFragment has run.
        return super.setScrollHeight(oldVisibleBottom, rect, softKeyboardHeight);
    }

    /**
     * 初始化Fragment对象
     */
    private void initFragment() {
        // Fragments restored by the fragment manager are reused; any that are missing are created
        // so that showFragment can add and toggle them within one container.
        final boolean showRegisterFirst = getIntent().getBooleanExtra("showRegisterFirst", false);
        // After recreation the fragment manager already holds the previously added fragments, and
        // reusing them keeps fl_content from getting a second copy of each.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment) {
                loginFragment = (LoginFragment) fragment;
            } else if (fragment instanceof RegisterFragment) {
                registerFragment = (RegisterFragment) fragment;
            }
        }
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
        }
        if (registerFragment == null) {
            registerFragment = new RegisterFragment();
        }
        if (showRegisterFirst) {
            showFragment(registerFragment);
        } else {
            showFragment(loginFragment);
        }
    }

    /**
     * 显示对应的fragment
     *
     * @param fragment 需要显示的fragment
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Each fragment is added at most once, because adding an already added fragment makes the
        // transaction throw IllegalStateException.
        if (!loginFragment.isAdded()) {
            fragmentTransaction.add(R.id.fl_content, loginFragment);
        }
        if (!registerFragment.isAdded()) {
            fragmentTransaction.add(R.id.fl_content, registerFragment);
        }
        // Both are hidden and then the target is shown in the same transaction, so exactly one
        // page is visible whichever was shown before.
        fragmentTransaction.hide(loginFragment);
        fragmentTransaction.hide(registerFragment);
        fragmentTransaction.show(fragment).commit();
        // commit runs asynchronously, but currentFragment is updated at once so the labels, button
        // and indicator switch in the same call.
        this.currentFragment = fragment;
        changeView();
    }

    /**
     * 页面跳转的时候改变控件显示的文字等
     */
    private void changeView() {
        // setTextSize takes sp here, so the selected label is drawn at 21 sp and the other at 16
        // sp.
        loginTv.setTextSize(currentFragment instanceof LoginFragment ? 21 : 16);
        loginTv.getPaint().setFakeBoldText(currentFragment instanceof LoginFragment);
        registerTv.setTextSize(currentFragment instanceof RegisterFragment ? 21 : 16);
        registerTv.getPaint().setFakeBoldText(currentFragment instanceof RegisterFragment);
        // Any page other than login gets the register caption.
        btnTv.setText(currentFragment instanceof LoginFragment ? R.string.login : R.string.register);

        indicatorMove();
    }

    /**
     * 指示器移动
     */
    private void indicatorMove() {
        // Ending a running animation jumps it to its final value. That places the indicator under
        // the currently selected label before the new start position is read.
        if (null != indicatorViewAnimator && indicatorViewAnimator.isRunning()) {
            indicatorViewAnimator.end();
        }

        // The start position is captured once. Each frame interpolates linearly toward the
        // selected label's x using the 0 to 100 value. With a start of 40, a target of 240 and a
        // value of 25, the result is 40 + 200 * 25 / 100 = 90.
        final float indicatorViewX = indicatorView.getX();
        indicatorViewAnimator = ValueAnimator.ofFloat(0, 100).setDuration(300);
        indicatorViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                View currentTv;
                // The target label is looked up on every frame from currentFragment, so the
                // indicator follows the latest selection.
                if (currentFragment instanceof LoginFragment) {
                    currentTv = loginTv;
                } else {
                    currentTv = registerTv;
                }
                indicatorView.setX(indicatorViewX + (currentTv.getX() - indicatorViewX) * (Float) valueAnimator.getAnimatedValue() / 100);
            }
        });
        indicatorViewAnimator.start();
    }

    @OnClick({R.id.tv_login, R.id.tv_register, R.id.tv_btn})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // Tapping the label of the page already shown does nothing. Otherwise the page
                // switches, and the keyboard is closed only when it is reported as showing.
                if (currentFragment instanceof LoginFragment) {
                    return;
                }
                showFragment(loginFragment);
                if (DeviceTools.isSoftShowing(getActivityForNotNull())) {
                    DeviceTools.hideShowKeyboard(getActivityForNotNull());
                }
                break;
            case R.id.tv_register:
                if (currentFragment instanceof RegisterFragment) {
                    return;
                }
                showFragment(registerFragment);
                if (DeviceTools.isSoftShowing(getActivityForNotNull())) {
                    DeviceTools.hideShowKeyboard(getActivityForNotNull());
                }
                break;
            case R.id.tv_btn:
                // The shared button delegates to the visible page's login or register action.
                if (currentFragment instanceof LoginFragment) {
                    loginFragment.login();
                } else if (currentFragment instanceof RegisterFragment) {
                    registerFragment.register();
                }
                break;
        }
    }

    /**
     * 滚动使得View居中匹配
     *
     * @param isScroll boolean 是否滚动
     */
    @Subscriber(tag = "SCROLL_TO_MATCH")
    private void scrollToMatch(boolean isScroll) {
        // The SCROLL_TO_MATCH event passes its flag to the base scroll helper, with the outer
        // layout given in both view positions.
        scrollToMatch(mainCl, mainCl, isScroll);
    }

    /**
     * 注册成功
     *
     * @param message 注册成功的提示
     */
    @Subscriber(tag = "ON_REGISTER_SUCCESS")
    private void onRegisterSuccess(String message) {
        // After a successful registration the screen switches to the login page unless it is
        // already shown. The message is not used.
        if (currentFragment instanceof LoginFragment) {
            return;
        }
        showFragment(loginFragment);
        if (DeviceTools.isSoftShowing(getActivityForNotNull())) {
            DeviceTools.hideShowKeyboard(getActivityForNotNull());
        }
    }

    /**
     * 登录成功
     *
     * @param message 登录成功的提示
     */
    @Subscriber(tag = "ON_LOGIN_SUCCESS")
    private void onLoginSuccess(String message) {
        // LoginChooseActivity also subscribes to ON_LOGIN_SUCCESS, so a successful login closes
        // both screens.
        finish();
    }
}
