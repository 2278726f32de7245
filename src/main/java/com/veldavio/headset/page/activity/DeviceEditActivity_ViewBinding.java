/*
 * Binds the device edit screen's nine views to DeviceEditActivity's fields and routes taps on the
 * disconnect icon, the connect text and the reset text to its onClick. The three clickable views
 * are also kept here, so unbind can detach their listeners after nulling the fields. It implements
 * Unbinder directly, with no superclass binding to run first or release last. Binding happens once
 * in the constructor, and a second unbind throws.
 */
package com.veldavio.headset.page.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldavio.headset.R;

public class DeviceEditActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how repeated unbinds are detected.
   */
  private DeviceEditActivity target;

  /**
   * Each clickable view is kept separately from the activity field, because unbind nulls the field
   * before removing the listener.
   */
  private View disconnectIvView;

  private View toConnectTvView;

  private View resetTvView;

  @UiThread
  public DeviceEditActivity_ViewBinding(DeviceEditActivity target) {
    // Resolves ids against the window's decor view, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceEditActivity_ViewBinding(final DeviceEditActivity target, View source) {
    this.target = target;

    target.earphoneLogoCl = Utils.findRequiredViewAsType(source, R.id.cl_earphone_logo, "field 'earphoneLogoCl'", ConstraintLayout.class);
    target.leftEarphoneIv = Utils.findRequiredViewAsType(source, R.id.iv_left_earphone, "field 'leftEarphoneIv'", ImageView.class);
    target.rightEarphoneIv = Utils.findRequiredViewAsType(source, R.id.iv_right_earphone, "field 'rightEarphoneIv'", ImageView.class);
    View view;
    // Clickable views are looked up once as a plain View for the listener, then cast for the
    // field; castView fails if the view has a different type.
    view = Utils.findRequiredView(source, R.id.iv_disconnect, "field 'disconnectIv' and method 'onClick'");
    target.disconnectIv = Utils.castView(view, R.id.iv_disconnect, "field 'disconnectIv'", ImageView.class);
    disconnectIvView = view;
    // All three listeners forward to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.earphoneNameTv = Utils.findRequiredViewAsType(source, R.id.tv_earphone_name, "field 'earphoneNameTv'", TextView.class);
    target.connectStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_connect_status, "field 'connectStatusTv'", TextView.class);
    target.connectTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_connect_time, "field 'connectTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_to_connect, "field 'toConnectTv' and method 'onClick'");
    target.toConnectTv = Utils.castView(view, R.id.tv_to_connect, "field 'toConnectTv'", TextView.class);
    toConnectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'resetTv' and method 'onClick'");
    target.resetTv = Utils.castView(view, R.id.tv_reset, "field 'resetTv'", TextView.class);
    resetTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceEditActivity target = this.target;
    // A second unbind throws instead of dereferencing views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.earphoneLogoCl = null;
    target.leftEarphoneIv = null;
    target.rightEarphoneIv = null;
    target.disconnectIv = null;
    target.earphoneNameTv = null;
    target.connectStatusTv = null;
    target.connectTimeTv = null;
    target.toConnectTv = null;
    target.resetTv = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    disconnectIvView.setOnClickListener(null);
    disconnectIvView = null;
    toConnectTvView.setOnClickListener(null);
    toConnectTvView = null;
    resetTvView.setOnClickListener(null);
    resetTvView = null;
  }
}
