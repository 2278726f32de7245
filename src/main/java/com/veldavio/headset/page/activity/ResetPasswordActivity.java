/*
 * Lets a user reset a forgotten password in two steps: request an emailed verification code, then
 * submit email, code and new password. Tapping the get-code view runs getVerifyCode, which checks
 * the email and asks the server whether the account exists. Only then does it request the code and
 * start a once-per-second countdown on the button. Tapping the send view runs changePassword,
 * which validates every field into its hint view and then calls requestToChangePassword. The
 * isSendingCode flag is shared by the request callbacks and the countdown, and it blocks a second
 * code request until the countdown ends or a request fails.
 */
package com.veldavio.headset.page.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obririx.widget.utils.DialogUtil;
import com.jalnefen.tool_base.bean.BaseEmpty;
import com.jalnefen.tool_base.page.widget.view.MultiFunctionEditText;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.ToastUtil;
import com.jalnefen.tool_base.util.net.BaseObserver;
import com.jalnefen.tool_base.util.net.RetrofitUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.UserData;
import com.veldavio.headset.page.activity.base.BaseSoundPeatsActivity;
import com.veldavio.headset.util.net.RetrofitFactory;
import com.veldavio.headset.util.net.SoundPeatsBaseObserver;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

public class ResetPasswordActivity extends BaseSoundPeatsActivity {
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
     * True from the moment a code request starts until the countdown reaches zero or a request
     * fails; while it is true, further get-code taps only show a toast.
     */
    protected boolean isSendingCode = false;

    /**
     * Number of seconds counted down on the get-code view after a code is sent.
     */
    private static final int COUNT_DOWN_MAX = 60;
    /**
     * Null whenever no countdown runs, so stopCountDownTimer can be called at any time.
     */
    private Timer sendCodeTimer;
    private int countDown = COUNT_DOWN_MAX;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initView() {
        super.initView();
        emailEditText.setEditTextDefault(1, false, true, R.string.email);
        verifyCodeEditText.setEditTextDefault(2, false, true, R.string.verify_code);
        passwordEditText.setEditTextDefault(1, true, false, R.string.password);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its timer thread stops posting updates to the views of a
        // destroyed activity.
        stopCountDownTimer();
    }

    private void startCountDownTimer() {
        // Cancels any earlier timer first, so two countdowns never run at once and tick twice per
        // second.
        stopCountDownTimer();
        countDown = COUNT_DOWN_MAX;
        sendCodeTimer = new Timer();
        // The first tick fires immediately, then every 1000 ms on the timer's own thread. Trace:
        // the ticks show 60s, 59s and so on down to 1s while countDown falls from 60 to 0. The
        // 61st tick, about 60 seconds in, restores the get-code text and clears isSendingCode.
        sendCodeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Skips ticks once the activity is finishing.
                if (getActivityForNotNull().isFinishing()) {
                    return;
                }
                // Views may only be touched on the main thread, so each tick hands its work to the
                // main looper; countDown is therefore read and changed only there.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (countDown == 0) {
                            getVerifyCodeTv.setText(R.string.get_verify_code);
                            isSendingCode = false;
                            // The timer ends here, and this is where isSendingCode finally drops;
                            // it was set when the request started and stayed true through the
                            // whole countdown.
                            stopCountDownTimer();
                        } else {
                            getVerifyCodeTv.setText(countDown + "s");
                            countDown--;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void stopCountDownTimer() {
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
            sendCodeTimer = null;
        }
    }

    /**
     * Returns true and shows a toast naming the problem when the account is empty or fails
     * Constants.isEmail. Unlike changePassword, this check reports through toasts, not the hint
     * views.
     */
    private boolean isAccountIllegal(String account) {
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.email_empty));
            return true;
        } else if (!Constants.isEmail(account)) {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.email_error));
            return true;
        }
        return false;
    }

    private void getVerifyCode() {
        if (isSendingCode) {
            ToastUtil.show(getActivityForNotNull(), getString(R.string.is_sending_code));
            return;
        }
        final String account = emailEditText.getText();
        if (isAccountIllegal(account)) {
            return;
        }
        // The flag is set before any network call, so a quick second tap cannot start a parallel
        // request chain.
        DialogUtil.showLoadingDialog(getActivityForNotNull(), "");
        isSendingCode = true;
        // Existence check first: the code is requested only when this check succeeds. The loading
        // dialog stays open across both calls until the callbacks of requestToGetVerifyCode close
        // it.
        isPhoneExist(account, new SoundPeatsBaseObserver<String>() {
            @Override
            protected void onSuccees(BaseEmpty<String> base) throws Exception {
                requestToGetVerifyCode(account);
            }

            @Override
            protected void onFail(BaseEmpty<String> response) throws Exception {
                ToastUtil.show(getActivityForNotNull(), getString(R.string.account_not_exist));
                DialogUtil.dismissLoadingDialog();
                isSendingCode = false;
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkOk) throws Exception {
                DialogUtil.dismissLoadingDialog();
                ToastUtil.show(getActivityForNotNull(), getString(R.string.request_fail));
                isSendingCode = false;
            }
        });
    }

    /**
     * Receives the email typed into the form and passes it to the isEmailExist endpoint, applying
     * RetrofitUtil's schedulers transformer before subscribing the given observer.
     */
    private void isPhoneExist(String customerTel, SoundPeatsBaseObserver<String> subscriber){
        RetrofitFactory.getUserApi().isEmailExist(customerTel)
                .compose(RetrofitUtil.schedulersTransformer())
                .subscribe(subscriber);
    }

    /**
     * Asks the server to send a code to the account. On success the countdown starts, which keeps
     * isSendingCode true for about another 60 seconds; on failure the flag is cleared at once.
     */
    private void requestToGetVerifyCode(String account) {
        RetrofitFactory.getUserApi().sendCodeForChangePassword(account)
                .compose(RetrofitUtil.schedulersTransformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccees(BaseEmpty<String> base) throws Exception {
                        ToastUtil.show(getActivityForNotNull(), getString(R.string.send_code_success));
                        startCountDownTimer();
                        DialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkOk) throws Exception {
                        DialogUtil.dismissLoadingDialog();
                        ToastUtil.show(getActivityForNotNull(), getString(R.string.request_fail));
                        isSendingCode = false;
                    }
                });
    }

    /**
     * Checks every field without stopping at the first error, so all three hint views are updated
     * in one tap, and each valid field has its hint cleared. Rules: the email must be non-empty
     * and pass Constants.isEmail, the code must be exactly 6 characters, and the password must be
     * 6 to 20 characters.
     */
    private void changePassword() {
        boolean success = true;
        if (TextUtils.isEmpty(emailEditText.getText())) {
            emailErrorHintTv.setText(R.string.email_empty);
            success = false;
        } else if (!Constants.isEmail(emailEditText.getText())) {
            emailErrorHintTv.setText(R.string.email_error);
            success = false;
        } else {
            emailErrorHintTv.setText("");
        }
        if (TextUtils.isEmpty(verifyCodeEditText.getText())) {
            verifyCodeErrorHintTv.setText(R.string.verify_code_empty);
            success = false;
        } else if (verifyCodeEditText.getText().length() != 6) {
            verifyCodeErrorHintTv.setText(R.string.verify_code_error);
            success = false;
        } else {
            verifyCodeErrorHintTv.setText("");
        }
        if (TextUtils.isEmpty(passwordEditText.getText())) {
            passwordErrorHintTv.setText(R.string.password_empty);
            success = false;
        } else if (passwordEditText.getText().length() > 20 || passwordEditText.getText().length() < 6) {
            passwordErrorHintTv.setText(R.string.password_error);
            success = false;
        } else {
            passwordErrorHintTv.setText("");
        }
        if (success) {
            requestToChangePassword(this.emailEditText.getText(), this.verifyCodeEditText.getText(), this.passwordEditText.getText());
        }
    }

    private void requestToChangePassword(final String email, String code, String password) {
        DialogUtil.showLoadingDialog(getActivityForNotNull(), "");
        // The typed password is replaced by the result of Constants.md5, so the server receives
        // that value rather than the raw text.
        password = Constants.md5(password);
        RetrofitFactory.getUserApi().changePassword(email, code, password)
                .compose(RetrofitUtil.schedulersTransformer())
                .subscribe(new SoundPeatsBaseObserver<UserData>() {
                    @Override
                    protected void onSuccees(BaseEmpty<UserData> base) throws Exception {
                        DialogUtil.dismissLoadingDialog();
                        // After success the activity finishes and the email is posted on the
                        // default EventBus with the tag ON_REGISTER_SUCCESS, so subscribers
                        // registered under that tag receive it.
                        finish();
                        EventBus.getDefault().post(email, "ON_REGISTER_SUCCESS");
                        ToastUtil.show(getActivityForNotNull(), getString(R.string.change_password_success));
                    }

                    @Override
                    protected void onFail(BaseEmpty<UserData> response) throws Exception {
                        // Status 10005 gets the verification-code message and any other rejection
                        // gets the generic failure message. isSendingCode is left alone, so a
                        // running countdown continues.
                        if (response.getStatus() == 10005) {
                            ToastUtil.show(getActivityForNotNull(), getString(R.string.verify_code_fail));
                        } else {
                            ToastUtil.show(getActivityForNotNull(), getString(R.string.change_password_fail));
                        }
                        DialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkOk) throws Exception {
                        ToastUtil.show(getActivityForNotNull(), getString(R.string.change_password_fail));
                        DialogUtil.dismissLoadingDialog();
                    }
                });
    }

    @OnClick({R.id.tv_send, R.id.tv_get_verify_code})
    protected void onClick(View view){
        switch (view.getId()){
            case R.id.tv_get_verify_code:
                getVerifyCode();
                break;
            case R.id.tv_send:
                changePassword();
                break;
            default:
                break;
        }
    }
}
