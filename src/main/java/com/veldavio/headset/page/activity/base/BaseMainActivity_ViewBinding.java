/*
 * Binds BaseMainActivity's drawer and side-menu views from a source view and routes both menu
 * items to target.onMenuClick with the clicked view, which then branches on its id. unbind undoes
 * this: it nulls the target's fields and detaches both listeners, and a second call throws because
 * target is already null.
 */
package com.veldavio.headset.page.activity.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldavio.headset.R;

public class BaseMainActivity_ViewBinding implements Unbinder {
  private BaseMainActivity target;

  private View tvMenuFirmwareView;

  private View tvMenuAboutView;

  @UiThread
  public BaseMainActivity_ViewBinding(final BaseMainActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws when the id is missing from source, so the layout must
    // contain all four ids.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.leftMenuLayout = Utils.findRequiredView(source, R.id.ll_left_menu, "field 'leftMenuLayout'");
    view = Utils.findRequiredView(source, R.id.tv_menu_firmware, "method 'onMenuClick'");
    tvMenuFirmwareView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // runs onMenuClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_about, "method 'onMenuClick'");
    tvMenuAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMainActivity target = this.target;
    // Clearing target first makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.leftMenuLayout = null;

    tvMenuFirmwareView.setOnClickListener(null);
    tvMenuFirmwareView = null;
    tvMenuAboutView.setOnClickListener(null);
    tvMenuAboutView = null;
  }
}
