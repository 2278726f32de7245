/*
 * Runs registration in two steps. onGetVerifyCodeClick checks the e-mail and asks the server to
 * mail a code; on success a 60-second countdown on the button blocks new requests, with
 * isSendingCode as the lock. register then checks the e-mail, a 6-character code and a 6 to 20
 * character password, sends the e-mail, the MD5 password and the code as one RegisterData, and on
 * success posts ON_REGISTER_SUCCESS with the e-mail. The timer outlives the view and is stopped in
 * onDestroy.
 */
package com.veldavio.headset.page.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnefen.tool_base.bean.BaseEmpty;
import com.jalnefen.tool_base.page.widget.view.MultiFunctionEditText;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.ToastUtil;
import com.jalnefen.tool_base.util.net.BaseObserver;
import com.jalnefen.tool_base.util.net.RetrofitUtil;
import com.obririx.widget.utils.DialogUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.UserData;
import com.veldavio.headset.bean.net.RegisterData;
import com.veldavio.headset.util.net.RetrofitFactory;
import com.veldavio.headset.util.net.SoundPeatsBaseObserver;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

/**
 * Register page of LoginActivity: e-mail, code sent to it and password; on success posts
 * ON_REGISTER_SUCCESS with the e-mail so the login page takes over.
 */
public class RegisterFragment extends BaseSoundPeatsFragment {
    @BindView(R.id.edit_text_email)
    protected MultiFunctionEditText emailEditText;
    @BindView(R.id.tv_email_error_hint)
    protected TextView emailErrorHintTv;
    @BindView(R.id.edit_text_verify_code)
    protected MultiFunctionEditText verifyCodeEditText;
    @BindView(R.id.tv_verify_code_error_hint)
    protected TextView verifyCodeErrorHintTv;
    @BindView(R.id.tv_get_verify_code)
    protected TextView getVerifyCodeTv;
    @BindView(R.id.edit_text_password)
    protected MultiFunctionEditText passwordEditText;
    @BindView(R.id.tv_password_error_hint)
    protected TextView passwordErrorHintTv;

    /**
     * True from the moment a code request is sent until it fails or the countdown ends; while
     * true, taps on the button only show a toast.
     */
    private boolean isSendingCode = false;
    private static final int COUNT_DOWN_MAX = 60;
    private Timer sendCodeTimer;
    /**
     * Seconds left to show; changed only by startCountDownTimer and inside the main-thread
     * runnable.
     */
    private int countDown = COUNT_DOWN_MAX;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        emailEditText.setEditTextDefault(1, false, true, R.string.email);
        verifyCodeEditText.setEditTextDefault(2, false, true, R.string.verify_code);
        passwordEditText.setEditTextDefault(1, true, false, R.string.password);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Timer thread keeps ticking on its own, so it is cancelled when the fragment is
        // destroyed.
        stopCountDownTimer();
    }

    public TextView getVerifyCodeErrorHintTv() {
        return verifyCodeErrorHintTv;
    }

    private void startCountDownTimer() {
        // Cancelling any earlier timer first keeps a single countdown running.
        stopCountDownTimer();
        countDown = COUNT_DOWN_MAX;
        sendCodeTimer = new Timer();
        sendCodeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own thread and views may only change on the main
                // thread, so each tick is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // A tick can arrive after the fragment is removed; without this check it would
                    // touch views that are gone.
                    if (!isAdded()) {
                        return;
                    }
                    // Worked trace: the tick at delay 0 shows 60s and leaves 59, the next second
                    // shows 59s, and after 60 ticks the button reads 1s with countDown at 0, so
                    // the 61st tick, 60 seconds after the start, restores the label, frees
                    // isSendingCode and stops the timer.
                    if (countDown == 0) {
                        getVerifyCodeTv.setText(R.string.get_verify_code);
                        isSendingCode = false;
                        stopCountDownTimer();
                    } else {
                        getVerifyCodeTv.setText(countDown + "s");
                        countDown--;
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Does nothing when no timer exists, and nulls the field so a repeated call is a no-op.
     */
    private void stopCountDownTimer() {
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
            sendCodeTimer = null;
        }
    }

    @OnClick(R.id.tv_get_verify_code)
    protected void onGetVerifyCodeClick() {
        // The lock is checked before validation, so while a request or countdown is running even a
        // changed e-mail gets no new code.
        if (isSendingCode) {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.is_sending_code));
            return;
        }
        String email = emailEditText.getText();
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.email_empty));
            return;
        } else if (!Constants.isEmail(email)) {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.email_error));
            return;
        }
        // Set before the request, so a second tap during the network call is refused too.
        isSendingCode = true;
        DialogUtil.showLoadingDialog(getActivityForNotNull(), "");
        RetrofitFactory.getUserApi().sendCodeForRegister(email)
                .compose(RetrofitUtil.schedulersTransformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccees(BaseEmpty<String> base) throws Exception {
                        DialogUtil.dismissLoadingDialog();
                        ToastUtil.show(getActivityForNotNull(), getString(R.string.send_code_success));
                        startCountDownTimer();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        DialogUtil.dismissLoadingDialog();
                        ToastUtil.show(getActivityForNotNull(), getString(R.string.request_fail));
                        isSendingCode = false;
                    }
                });
    }

    public void register() {
        // As in login, all three checks run so every error shows together.
        boolean success = true;
        String email = emailEditText.getText();
        String code = verifyCodeEditText.getText();
        String password = passwordEditText.getText();
        if (TextUtils.isEmpty(email)) {
            emailErrorHintTv.setText(R.string.email_empty);
            success = false;
        } else if (!Constants.isEmail(email)) {
            emailErrorHintTv.setText(R.string.email_error);
            success = false;
        } else {
            emailErrorHintTv.setText("");
        }
        if (TextUtils.isEmpty(code)) {
            verifyCodeErrorHintTv.setText(R.string.verify_code_empty);
            success = false;
        } else if (code.length() != 6) {
            verifyCodeErrorHintTv.setText(R.string.verify_code_error);
            success = false;
        } else {
            verifyCodeErrorHintTv.setText("");
        }
        if (TextUtils.isEmpty(password)) {
            passwordErrorHintTv.setText(R.string.password_empty);
            success = false;
        } else if (password.length() > 20 || password.length() < 6) {
            passwordErrorHintTv.setText(R.string.password_error);
            success = false;
        } else {
            passwordErrorHintTv.setText("");
        }
        if (!success) {
            return;
        }
        // The account travels inside RegisterData next to the code; as in login, only the MD5 hash
        // of the password is sent.
        UserData userData = new UserData();
        userData.setEmail(email);
        userData.setPassword(Constants.md5(password));
        RegisterData registerData = new RegisterData();
        registerData.setCode(code);
        registerData.setWxUser(userData);
        DialogUtil.showLoadingDialog(getActivityForNotNull(), "");
        RetrofitFactory.getUserApi().register(registerData)
                .compose(RetrofitUtil.schedulersTransformer())
                .subscribe(new SoundPeatsBaseObserver<UserData>() {
                    @Override
                    protected void onSuccees(BaseEmpty<UserData> base) throws Exception {
                        DialogUtil.dismissLoadingDialog();
                        ToastUtil.show(getActivityForNotNull(), getString(R.string.register_success));
                        // The loading dialog is closed first on every path; on success the posted
                        // e-mail is picked up by LoginFragment's ON_REGISTER_SUCCESS subscriber.
                        EventBus.getDefault().post(email, "ON_REGISTER_SUCCESS");
                    }

                    @Override
                    protected void onFail(BaseEmpty<UserData> response) throws Exception {
                        DialogUtil.dismissLoadingDialog();
                        // A status of 10005 puts the hint under the code field; any other refused
                        // answer, like a failed request, shows the register_fail toast.
                        if (response.getStatus() == 10005) {
                            verifyCodeErrorHintTv.setText(R.string.verify_code_fail);
                        } else {
                            ToastUtil.show(getActivityForNotNull(), getString(R.string.register_fail));
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        DialogUtil.dismissLoadingDialog();
                        ToastUtil.show(getActivityForNotNull(), getString(R.string.register_fail));
                    }
                });
    }
}
