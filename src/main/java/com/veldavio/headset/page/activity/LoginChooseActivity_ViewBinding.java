/*
 * Binds LoginChooseActivity's logo image field and sends taps on its register and login labels to
 * onClick, using the window's decor view as the source when only the activity is given. unbind
 * clears the field and both listeners, and throws if called twice.
 */
package com.veldavio.headset.page.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldavio.headset.R;

public class LoginChooseActivity_ViewBinding implements Unbinder {
  private LoginChooseActivity target;

  private View registerView;
  private View loginView;

  public LoginChooseActivity_ViewBinding(LoginChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginChooseActivity_ViewBinding(final LoginChooseActivity target, View source) {
    this.target = target;

    View view;
    // The view must exist and be an ImageView, or an exception is thrown.
    target.bgLogoIv = Utils.findRequiredViewAsType(source, R.id.iv_bg_logo, "field 'bgLogoIv'", ImageView.class);
    // The register and login labels get only click listeners. Their views are kept in fields so
    // unbind can detach those listeners.
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgLogoIv = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    registerView.setOnClickListener(null);
    registerView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
