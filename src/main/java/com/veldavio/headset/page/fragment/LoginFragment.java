/*
 * Checks the two fields, then sends the e-mail and an MD5 hash of the password to the user API and
 * turns the answer into one of three outcomes: success stores the user and moves on, a refused
 * answer shows a hint under the password, a failed request shows a toast. login is public and no
 * click here calls it, so it is started from outside this class. The fragment also listens for
 * ON_REGISTER_SUCCESS and copies the posted e-mail into its field.
 */
package com.veldavio.headset.page.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnefen.tool_base.bean.BaseEmpty;
import com.jalnefen.tool_base.page.widget.view.MultiFunctionEditText;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.ToastUtil;
import com.jalnefen.tool_base.util.net.RetrofitUtil;
import com.obririx.widget.utils.DialogUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.UserData;
import com.veldavio.headset.page.activity.ConnectingActivity;
import com.veldavio.headset.page.activity.ResetPasswordActivity;
import com.veldavio.headset.util.UserController;
import com.veldavio.headset.util.net.RetrofitFactory;
import com.veldavio.headset.util.net.SoundPeatsBaseObserver;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Login page of LoginActivity: e-mail and password; on success keeps the user, opens
 * ConnectingActivity and posts ON_LOGIN_SUCCESS.
 */
public class LoginFragment extends BaseSoundPeatsFragment {
    /**
     * Bound in onCreateView and cleared by unbind in onDestroyView, so these are null whenever the
     * fragment has no view.
     */
    @BindView(R.id.edit_text_email)
    protected MultiFunctionEditText emailEditText;
    @BindView(R.id.tv_email_error_hint)
    protected TextView emailErrorHintTv;
    @BindView(R.id.edit_text_password)
    protected MultiFunctionEditText passwordEditText;
    @BindView(R.id.tv_password_error_hint)
    protected TextView passwordErrorHintTv;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        emailEditText.setEditTextDefault(1, false, true, R.string.email);
        passwordEditText.setEditTextDefault(1, true, false, R.string.password);
    }

    /**
     * Hands the password hint view to callers outside the fragment.
     */
    public TextView getPasswordErrorHintTv() {
        return passwordErrorHintTv;
    }

    public void login() {
        // Every check runs before returning, so all errors show together and a field that passes
        // gets its hint cleared. For example, an empty e-mail with password abc shows only the
        // e-mail hint, since the password is checked only for being non-empty.
        boolean success = true;
        String email = emailEditText.getText();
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
        if (TextUtils.isEmpty(password)) {
            passwordErrorHintTv.setText(R.string.password_empty);
            success = false;
        } else {
            passwordErrorHintTv.setText("");
        }
        if (!success) {
            return;
        }
        // The loading dialog is dismissed on each of the three outcomes below.
        DialogUtil.showLoadingDialog(getActivityForNotNull(), "");
        // Only the MD5 hash of the password is sent in this call.
        RetrofitFactory.getUserApi().login(email, Constants.md5(password))
                .compose(RetrofitUtil.schedulersTransformer())
                .subscribe(new SoundPeatsBaseObserver<UserData>() {
                    @Override
                    protected void onSuccees(BaseEmpty<UserData> base) throws Exception {
                        DialogUtil.dismissLoadingDialog();
                        // The user is stored before ConnectingActivity starts; the event then
                        // carries the e-mail to subscribers of ON_LOGIN_SUCCESS.
                        UserController.saveUserData(base.getData());
                        startActivity(ConnectingActivity.class);
                        EventBus.getDefault().post(email, "ON_LOGIN_SUCCESS");
                    }

                    @Override
                    protected void onFail(BaseEmpty<UserData> response) throws Exception {
                        DialogUtil.dismissLoadingDialog();
                        passwordErrorHintTv.setText(R.string.login_fail);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        DialogUtil.dismissLoadingDialog();
                        ToastUtil.show(getActivityForNotNull(), getString(R.string.request_fail));
                    }
                });
    }

    @OnClick(R.id.tv_forget_password)
    protected void onForgetPasswordClick() {
        startActivity(ResetPasswordActivity.class);
    }

    /**
     * After registering or resetting the password, the e-mail is filled in for logging in.
     */
    @Subscriber(tag = "ON_REGISTER_SUCCESS")
    private void onRegisterSuccess(String email) {
        // Private is enough because EventBus finds the method by its annotation; it is called only
        // while the view exists, since registration follows onCreateView.
        emailEditText.setText(email);
    }
}
