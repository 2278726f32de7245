/*
 * Splash screen that waits for two things before moving on: a region lookup based on the device's
 * IP address and a two-second timer. initData registers with the WeChat SDK, then starts the
 * lookup and the timer. Each one, when it finishes, sets its own flag and calls next. Only when
 * both flags are set does next post to the main thread, which then opens ConnectingActivity if a
 * user is stored or reveals the agree and refuse controls. The lookup also writes the shared host
 * and country-type constants, and logs the user out when the country type differs from the one
 * stored at the last login.
 */
package com.veldavio.headset.page.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnefen.tool_base.util.LogUtil;
import com.jalnefen.tool_base.util.TextSpanUtils;
import com.jalnefen.tool_base.util.net.RetrofitUtil;
import com.jalnefen.tool_base.util.sp.SpUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.net.IpInfo;
import com.veldavio.headset.page.activity.base.BaseSoundPeatsActivity;
import com.veldavio.headset.util.SoundPeatsConstants;
import com.veldavio.headset.util.UserController;
import com.veldavio.headset.util.net.RetrofitFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Describe:加载页面
 */
public class LoadingActivity extends BaseSoundPeatsActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_loading;
    }

    @BindView(R.id.tv_welcome)
    protected TextView welcomeTv;
    @BindView(R.id.tv_refuse)
    protected TextView refuseTv;
    @BindView(R.id.tv_continue)
    protected TextView continueTv;
    @BindView(R.id.tv_agree_hint)
    protected TextView agreeHintTv;

    /**
     * Each flag is set by its own path, and next acts only when both are true, so whichever of the
     * two finishes second triggers the move on.
     */
    private boolean isUrlJudgeFinish = false, isTimeCountFinish = false;
    private Timer countDownTimer;
    /**
     * Timer length in seconds: the delay is 1000 * 2 = 2000 ms.
     */
    private static final int MAX_COUNT = 2;

    @Override
    protected void initView() {
        super.initView();
        initAgreement();
        // The welcome, refuse and continue texts are filled in 300 ms after the view is set up.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                welcomeTv.setText(R.string.welcome);
                refuseTv.setText(R.string.refuse);
                continueTv.setText(R.string.agree_continue);
            }
        }, 300);
    }

    @Override
    protected void initData() {
        super.initData();
        regToWx();
        judgeUrlHost();
        startCountDown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountDown();
    }

    private void initAgreement() {
        String agreementStr = getString(R.string.use_terms);
        // The terms string is put into the hint text, and the same string keys the span in the map
        // passed to TextSpanUtils.
        String hintStr = String.format(getString(R.string.agree_hint), agreementStr);
        HashMap<String, CharacterStyle> hashMap = new HashMap<>();
        hashMap.put(agreementStr, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the terms text opens UseTermActivity.
                startActivity(UseTermActivity.class);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the terms text as a blue, underlined link.
                ds.setColor(ContextCompat.getColor(getActivityForNotNull(), R.color.blue_1D9ADD));
                ds.setUnderlineText(true);
            }
        });
        TextSpanUtils.putClickableSpan(agreeHintTv, hintStr, hashMap);
    }

    private void regToWx() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        // Registers the app with the SDK again each time a broadcast with this action arrives.
        registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * 判断地区, 设置 appHost 与国家类型
     * 接口失败时沿用上一次登录的国家类型, 默认为中国
     */
    private void judgeUrlHost() {

        RetrofitFactory.getCommonApi().getIpInfo().compose(RetrofitUtil.schedulersTransformer()).
        subscribe(new Observer<IpInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(IpInfo ipInfo) {
                String countryCode = ipInfo.getCountryCode();
                LogUtil.e("countryCode : " + countryCode);
                // Upper-casing makes the check case-insensitive: a code of "cn" becomes "CN" and
                // selects CHINA, and any code without CN selects OTHER_COUNTRY.
                if (countryCode.toUpperCase().contains("CN")) {
                    SoundPeatsConstants.HOST = "https://app.vendor-host.example/";
                    SoundPeatsConstants.COUNTRY_TYPE = "CHINA";
                } else {
                    SoundPeatsConstants.HOST = "https://app.vendor-host.example/";
                    SoundPeatsConstants.COUNTRY_TYPE = "OTHER_COUNTRY";
                }
                String current_login_country_type = SpUtil.getString("LAST_LOGIN_COUNTRY_TYPE");
                // A changed country type logs the user out, and the new type is stored, so the
                // next launch compares against it.
                if (!SoundPeatsConstants.COUNTRY_TYPE.equals(current_login_country_type)) {
                    // 国家类型变了, 重新登录
                    UserController.logout();
                    SpUtil.putString("LAST_LOGIN_COUNTRY_TYPE", SoundPeatsConstants.COUNTRY_TYPE);
                }
                isUrlJudgeFinish = true;
                next();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                // On failure, the type stored at the last login is reused, with CHINA as the
                // default when none is stored; HOST keeps its current value.
                SoundPeatsConstants.COUNTRY_TYPE = SpUtil.getString("LAST_LOGIN_COUNTRY_TYPE", "CHINA");
                // The flag is still set on error, so a failed lookup never holds the splash back.
                isUrlJudgeFinish = true;
                next();
            }

            @Override
            public void onComplete() {
                LogUtil.e("onComplete , COUNTRY_TYPE : " + SoundPeatsConstants.COUNTRY_TYPE);
            }
        });
    }

    private void startCountDown() {
        // Cancels any earlier timer so that only one countdown is pending.
        stopCountDown();
        countDownTimer = new Timer();
        countDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; next takes care of moving the UI work to the
                // main thread.
                isTimeCountFinish = true;
                next();
            }
        }, 1000 * MAX_COUNT);
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void next() {
        if (isTimeCountFinish && isUrlJudgeFinish) {
            // Posted to the main looper because next can be called from the Timer thread and it
            // touches views.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Nothing happens if the activity is already closing, for example after refuse
                    // was tapped.
                    if (isFinishing()) return;
                    // A stored user skips the agreement and goes straight to the connecting
                    // screen.
                    if (UserController.getUserData() != null) {
                        startActivity(ConnectingActivity.class);
                        finish();
                    } else {
                        // 显示登录选择相关
                        welcomeTv.setVisibility(View.VISIBLE);
                        refuseTv.setVisibility(View.VISIBLE);
                        continueTv.setVisibility(View.VISIBLE);
                        agreeHintTv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @OnClick({R.id.tv_refuse, R.id.tv_continue})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refuse:
                // Refusing just closes this screen without opening another.
                finish();
                break;
            case R.id.tv_continue:
                // Continuing opens the login choice screen and closes the splash, so back does not
                // return here.
                startActivity(LoginChooseActivity.class);
                finish();
                break;
        }
    }

}
