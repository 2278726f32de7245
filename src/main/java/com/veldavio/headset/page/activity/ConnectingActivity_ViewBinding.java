/*
 * Wires the connecting screen's views into fields of a ConnectingActivity and routes taps on its
 * parent layout to the activity's onClick, adding to the bindings its superclass already makes.
 * The constructor runs the superclass binding first, then looks up each required view by id and
 * fails if one is missing or has the wrong type. unbind reverses this: it nulls the same fields,
 * removes the listener, and then lets the superclass release its own bindings. A second unbind
 * throws.
 */
package com.veldavio.headset.page.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldavio.headset.R;
import com.veldavio.headset.page.activity.base.BaseMainActivity_ViewBinding;

public class ConnectingActivity_ViewBinding extends BaseMainActivity_ViewBinding {
  /**
   * Held only until unbind; a null value here marks the bindings as already cleared.
   */
  private ConnectingActivity target;

  /**
   * Kept so unbind can detach the click listener from the parent layout.
   */
  private View clParentView;

  @UiThread
  public ConnectingActivity_ViewBinding(ConnectingActivity target) {
    // Uses the window's decor view as the root, so ids are resolved anywhere in the activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectingActivity_ViewBinding(final ConnectingActivity target, View source) {
    // The superclass binds its fields before this class binds the ones specific to the connecting
    // screen.
    super(target, source);

    this.target = target;

    target.welcomeTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_welcome_title, "field 'welcomeTitleTv'", TextView.class);
    target.bluetoothIv = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'bluetoothIv'", ImageView.class);
    target.openBluetoothTv = Utils.findRequiredViewAsType(source, R.id.tv_open_bluetooth, "field 'openBluetoothTv'", TextView.class);
    target.authorizeHintTv = Utils.findRequiredViewAsType(source, R.id.tv_authorize_hint, "field 'authorizeHintTv'", TextView.class);
    target.connectDeviceHintIv = Utils.findRequiredViewAsType(source, R.id.iv_connect_device_hint, "field 'connectDeviceHintIv'", ImageView.class);
    target.connectDeviceHintTv = Utils.findRequiredViewAsType(source, R.id.tv_connect_device_hint, "field 'connectDeviceHintTv'", TextView.class);
    target.connectingIv = Utils.findRequiredViewAsType(source, R.id.iv_connecting, "field 'connectingIv'", ImageView.class);
    target.connectingHintTv = Utils.findRequiredViewAsType(source, R.id.tv_connecting_hint, "field 'connectingHintTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cl_parent, "method 'onClick'");
    clParentView = view;
    // The debouncing listener filters rapid repeated taps before forwarding the view to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConnectingActivity target = this.target;
    // Guards against a second unbind, which would otherwise touch fields already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeTitleTv = null;
    target.bluetoothIv = null;
    target.openBluetoothTv = null;
    target.authorizeHintTv = null;
    target.connectDeviceHintIv = null;
    target.connectDeviceHintTv = null;
    target.connectingIv = null;
    target.connectingHintTv = null;

    clParentView.setOnClickListener(null);
    clParentView = null;

    // The superclass is unbound last, after this class has released everything it set.
    super.unbind();
  }
}
