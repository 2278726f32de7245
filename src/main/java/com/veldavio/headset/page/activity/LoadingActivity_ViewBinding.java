/*
 * Binds LoadingActivity's four text views and routes taps on the refuse and continue texts to its
 * onClick. The two clickable views are also kept here for unbind, which nulls the fields, detaches
 * both listeners and throws if it is called again.
 */
package com.veldavio.headset.page.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldavio.headset.R;

public class LoadingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private LoadingActivity target;

  private View refuseTvView;

  private View continueTvView;

  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadingActivity_ViewBinding(final LoadingActivity target, View source) {
    this.target = target;

    target.welcomeTv = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'welcomeTv'", TextView.class);
    View view;
    // Looked up once as a View for the listener, then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_refuse, "field 'refuseTv' and method 'onClick'");
    target.refuseTv = Utils.castView(view, R.id.tv_refuse, "field 'refuseTv'", TextView.class);
    refuseTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_continue, "field 'continueTv' and method 'onClick'");
    target.continueTv = Utils.castView(view, R.id.tv_continue, "field 'continueTv'", TextView.class);
    continueTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a click listener; taps on this text reach the activity through the spans set
    // in initAgreement.
    target.agreeHintTv = Utils.findRequiredViewAsType(source, R.id.tv_agree_hint, "field 'agreeHintTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LoadingActivity target = this.target;
    // A second unbind throws rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeTv = null;
    target.refuseTv = null;
    target.continueTv = null;
    target.agreeHintTv = null;

    // Removing the listeners drops their captured reference to the activity.
    refuseTvView.setOnClickListener(null);
    refuseTvView = null;
    continueTvView.setOnClickListener(null);
    continueTvView = null;
  }
}
