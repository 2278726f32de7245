/*
 * Fills FirmwareVersionActivity's view fields from the layout and wires tv_btn to its onClick, so
 * the activity can use them once binding is done. The one-argument constructor binds against the
 * window's decor view, the root of the whole activity layout; the two-argument form takes any
 * root. unbind reverses every assignment and detaches the single listener; target doubles as the
 * still-bound flag, so a second unbind throws IllegalStateException.
 */
package com.veldavio.headset.page.activity.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.czp.library.ArcProgress;
import com.veldavio.headset.R;

public class FirmwareVersionActivity_ViewBinding implements Unbinder {
  private FirmwareVersionActivity target;

  private View viewTvBtn;

  @UiThread
  public FirmwareVersionActivity_ViewBinding(FirmwareVersionActivity target) {
    // The decor view is the root of the activity window, so every id in the content layout is
    // reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirmwareVersionActivity_ViewBinding(final FirmwareVersionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, so binding fails at
    // once instead of leaving a field null.
    target.productLogoIv = Utils.findRequiredViewAsType(source, R.id.iv_product_logo, "field 'productLogoIv'", ImageView.class);
    target.otaVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_ota_version, "field 'otaVersionTv'", TextView.class);
    target.hintTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_hint_title, "field 'hintTitleTv'", TextView.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'hintTv'", TextView.class);
    target.arcProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'arcProgress'", ArcProgress.class);
    target.progressLL = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'progressLL'", LinearLayout.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'progressTv'", TextView.class);
    target.progressHintTv = Utils.findRequiredViewAsType(source, R.id.tv_progress_hint, "field 'progressHintTv'", TextView.class);
    target.validationWaitHintTv = Utils.findRequiredViewAsType(source, R.id.tv_validation_wait_hint, "field 'validationWaitHintTv'", TextView.class);
    target.otaSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_ota_size, "field 'otaSizeTv'", TextView.class);
    target.needNotUpdateHintTv = Utils.findRequiredViewAsType(source, R.id.tv_need_not_update_hint, "field 'needNotUpdateHintTv'", TextView.class);
    // tv_btn is looked up once and used twice: cast to TextView for btnTv and kept as viewTvBtn so
    // its listener can be detached later.
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'btnTv' and method 'onClick'");
    target.btnTv = Utils.castView(view, R.id.tv_btn, "field 'btnTv'", TextView.class);
    viewTvBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through; the debouncing listener has already dropped rapid
        // repeat clicks.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirmwareVersionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to views after unbind.
    target.productLogoIv = null;
    target.otaVersionTv = null;
    target.hintTitleTv = null;
    target.hintTv = null;
    target.arcProgress = null;
    target.progressLL = null;
    target.progressTv = null;
    target.progressHintTv = null;
    target.validationWaitHintTv = null;
    target.otaSizeTv = null;
    target.needNotUpdateHintTv = null;
    target.btnTv = null;

    viewTvBtn.setOnClickListener(null);
    viewTvBtn = null;
  }
}
