/*
 * Binds MainActivity's tab and menu image views and routes clicks on the three tab containers to
 * its onClick through debouncing listeners, after the base binding has done its part. unbind
 * reverses this by nulling the fields and listeners before the base unbind runs, and it throws if
 * called a second time.
 */
package com.veldavio.headset.page.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldavio.headset.R;
import com.veldavio.headset.page.activity.base.BaseMainActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseMainActivity_ViewBinding {
  private MainActivity target;

  private View flEqView;
  private View flHomeView;
  private View flStoreView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // The findRequired helpers throw if a view is missing or has another type, naming the field or
    // method in the message.
    target.eqIv = Utils.findRequiredViewAsType(source, R.id.iv_eq, "field 'eqIv'", ImageView.class);
    target.homeIv = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'homeIv'", ImageView.class);
    target.storeIv = Utils.findRequiredViewAsType(source, R.id.iv_store, "field 'storeIv'", ImageView.class);
    target.menuIv = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'menuIv'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fl_eq, "method 'onClick'");
    flEqView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap switches tabs only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_home, "method 'onClick'");
    flHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_store, "method 'onClick'");
    flStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eqIv = null;
    target.homeIv = null;
    target.storeIv = null;
    target.menuIv = null;

    flEqView.setOnClickListener(null);
    flEqView = null;
    flHomeView.setOnClickListener(null);
    flHomeView = null;
    flStoreView.setOnClickListener(null);
    flStoreView = null;

    // The subclass clears its own bindings first, then the base class clears its own.
    super.unbind();
  }
}
