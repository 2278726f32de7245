/*
 * Binds the time text, chart container and line chart of a SelfAdaptionEqActivity into its fields,
 * and routes clicks on the test-again button to its onClick through a debounced listener. Every
 * lookup is required, so a layout missing one of these ids fails while the binding is being built.
 * unbind nulls the fields and detaches the listener, and throws if called twice.
 */
package com.veldavio.headset.page.activity.eq;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnefen.tool_base.page.widget.view.CustomLineChart;
import com.veldavio.headset.R;

public class SelfAdaptionEqActivity_ViewBinding implements Unbinder {
  private SelfAdaptionEqActivity target;

  private View view7f080291;

  public SelfAdaptionEqActivity_ViewBinding(SelfAdaptionEqActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelfAdaptionEqActivity_ViewBinding(final SelfAdaptionEqActivity target, View source) {
    this.target = target;

    View view;
    target.selfAdaptionEqTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_self_adaption_eq_time, "field 'selfAdaptionEqTimeTv'", TextView.class);
    target.chartViewFl = Utils.findRequiredViewAsType(source, R.id.fl_chart_view, "field 'chartViewFl'", FrameLayout.class);
    target.customLineChart = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'customLineChart'", CustomLineChart.class);
    view = Utils.findRequiredView(source, R.id.tv_test_again, "method 'onClick'");
    view7f080291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelfAdaptionEqActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selfAdaptionEqTimeTv = null;
    target.chartViewFl = null;
    target.customLineChart = null;

    // The test-again button has no field on the activity, so this saved reference is the only way
    // to detach its listener.
    view7f080291.setOnClickListener(null);
    view7f080291 = null;
  }
}
