/*
 * Assigns LoginFragment's four input and hint views from the fragment's inflated view and wires
 * the forgot-password text to onForgetPasswordClick, which takes no argument, so the clicked view
 * is dropped. BaseSoundPeatsFragment creates it through ButterKnife.bind and calls unbind in
 * onDestroyView, which nulls the fields, detaches the listener and makes any later unbind throw.
 */
package com.veldavio.headset.page.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnefen.tool_base.page.widget.view.MultiFunctionEditText;
import com.veldavio.headset.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View tvForgetPasswordView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws here, during onCreateView.
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'emailEditText'", MultiFunctionEditText.class);
    target.emailErrorHintTv = Utils.findRequiredViewAsType(source, R.id.tv_email_error_hint, "field 'emailErrorHintTv'", TextView.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'passwordEditText'", MultiFunctionEditText.class);
    target.passwordErrorHintTv = Utils.findRequiredViewAsType(source, R.id.tv_password_error_hint, "field 'passwordErrorHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onForgetPasswordClick'");
    tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetPasswordClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // target is null after the first unbind, so a repeated call fails loudly instead of detaching
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.emailErrorHintTv = null;
    target.passwordEditText = null;
    target.passwordErrorHintTv = null;

    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
  }
}
