/*
 * Connects a RegisterFragment to its inflated layout. The constructor looks up seven views by id,
 * stores them in the fragment's fields and hooks the get-code text view to onGetVerifyCodeClick.
 * unbind undoes all of this and may run only once per binding.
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

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still remove the click listener after that
   * field has been set to null.
   */
  private View getVerifyCodeTvView;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has another type,
    // and the quoted text names the field in that error.
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'emailEditText'", MultiFunctionEditText.class);
    target.emailErrorHintTv = Utils.findRequiredViewAsType(source, R.id.tv_email_error_hint, "field 'emailErrorHintTv'", TextView.class);
    target.verifyCodeEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_verify_code, "field 'verifyCodeEditText'", MultiFunctionEditText.class);
    target.verifyCodeErrorHintTv = Utils.findRequiredViewAsType(source, R.id.tv_verify_code_error_hint, "field 'verifyCodeErrorHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'getVerifyCodeTv' and method 'onGetVerifyCodeClick'");
    target.getVerifyCodeTv = Utils.castView(view, R.id.tv_get_verify_code, "field 'getVerifyCodeTv'", TextView.class);
    getVerifyCodeTvView = view;
    // The debouncing listener swallows a fast repeat tap, so a double tap reaches the fragment
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVerifyCodeClick();
      }
    });
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'passwordEditText'", MultiFunctionEditText.class);
    target.passwordErrorHintTv = Utils.findRequiredViewAsType(source, R.id.tv_password_error_hint, "field 'passwordErrorHintTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind throws instead of quietly clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.emailErrorHintTv = null;
    target.verifyCodeEditText = null;
    target.verifyCodeErrorHintTv = null;
    target.getVerifyCodeTv = null;
    target.passwordEditText = null;
    target.passwordErrorHintTv = null;

    // Removing the listener drops the view's hold on the anonymous listener, which itself holds
    // the fragment.
    getVerifyCodeTvView.setOnClickListener(null);
    getVerifyCodeTvView = null;
  }
}
