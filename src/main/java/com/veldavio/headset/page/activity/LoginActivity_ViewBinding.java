/*
 * Connects LoginActivity's annotated fields to views found under a source view and routes taps on
 * both tab labels and the action button to its onClick. The one-argument constructor uses the
 * window's decor view as the source. unbind reverses everything once: it nulls the fields and
 * detaches the three click listeners.
 */
package com.veldavio.headset.page.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldavio.headset.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginView;
  private View registerView;
  private View btnView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message when the id is missing. castView
    // then checks that the found view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'loginTv' and method 'onClick'");
    target.loginTv = Utils.castView(view, R.id.tv_login, "field 'loginTv'", TextView.class);
    // The clickable views are kept in fields so that unbind can remove their listeners after the
    // target's fields are cleared.
    loginView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot run onClick
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'registerTv' and method 'onClick'");
    target.registerTv = Utils.castView(view, R.id.tv_register, "field 'registerTv'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The indicator is used as a plain View, so no cast is needed.
    target.indicatorView = Utils.findRequiredView(source, R.id.view_indicator, "field 'indicatorView'");
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'btnTv' and method 'onClick'");
    target.btnTv = Utils.castView(view, R.id.tv_btn, "field 'btnTv'", TextView.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mainCl = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'mainCl'", ConstraintLayout.class);
    target.contentFl = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'contentFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginTv = null;
    target.registerTv = null;
    target.indicatorView = null;
    target.btnTv = null;
    target.mainCl = null;
    target.contentFl = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
