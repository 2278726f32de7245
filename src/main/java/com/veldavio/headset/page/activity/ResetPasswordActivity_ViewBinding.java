/*
 * Connects ResetPasswordActivity's view fields and click handler to its layout. The constructor
 * looks up each view by id under the given root, stores it in the activity's field, and attaches
 * click listeners that forward to onClick. unbind reverses all of this and may run only once. The
 * layout must already be set when the binding is built.
 */
package com.veldavio.headset.page.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnefen.tool_base.page.widget.view.MultiFunctionEditText;
import com.veldavio.headset.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind sees null and throws.
     */
    private ResetPasswordActivity target;

    /**
     * Kept only so that unbind can detach its listener.
     */
    private View getVerifyCodeClickView;
    private View sendClickView;

    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted description when the id is absent or the
        // view has another type.
        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'emailEditText'", MultiFunctionEditText.class);
        target.emailErrorHintTv = Utils.findRequiredViewAsType(source, R.id.tv_email_error_hint, "field 'emailErrorHintTv'", TextView.class);
        target.verifyCodeEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_verify_code, "field 'verifyCodeEditText'", MultiFunctionEditText.class);
        target.verifyCodeErrorHintTv = Utils.findRequiredViewAsType(source, R.id.tv_verify_code_error_hint, "field 'verifyCodeErrorHintTv'", TextView.class);
        View view;
        // This view is both a field and a click target, so it is found once, cast for the field,
        // and kept for the listener.
        view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'getVerifyCodeTv' and method 'onClick'");
        target.getVerifyCodeTv = Utils.castView(view, R.id.tv_get_verify_code, "field 'getVerifyCodeTv'", TextView.class);
        getVerifyCodeClickView = view;
        // The debouncing listener drops repeated taps in quick succession before forwarding to
        // onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'passwordEditText'", MultiFunctionEditText.class);
        target.passwordErrorHintTv = Utils.findRequiredViewAsType(source, R.id.tv_password_error_hint, "field 'passwordErrorHintTv'", TextView.class);
        // The send view is only a click target; no field of the activity holds it.
        view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
        sendClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ResetPasswordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the guard above trips on any later call.
        this.target = null;

        target.emailEditText = null;
        target.emailErrorHintTv = null;
        target.verifyCodeEditText = null;
        target.verifyCodeErrorHintTv = null;
        target.getVerifyCodeTv = null;
        target.passwordEditText = null;
        target.passwordErrorHintTv = null;

        getVerifyCodeClickView.setOnClickListener(null);
        getVerifyCodeClickView = null;
        sendClickView.setOnClickListener(null);
        sendClickView = null;
    }
}
