/*
 * Wires EqDetailActivity's views and click handlers from a root view, and undoes that wiring in
 * unbind. The constructor fills four view fields on the activity and attaches debounced listeners
 * to two buttons, both of which forward to the activity's onClick with the clicked view. The
 * button views are kept in fields so that unbind can detach their listeners later. unbind may run
 * only once, because a second call finds target already null and throws.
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

public class EqDetailActivity_ViewBinding implements Unbinder {
  private EqDetailActivity target;

  private View view7f080291;

  private View view7f080253;

  /**
   * With only an activity given, the window's decor view becomes the search root, so every bound
   * id must exist somewhere in the activity's layout.
   */
  public EqDetailActivity_ViewBinding(EqDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EqDetailActivity_ViewBinding(final EqDetailActivity target, View source) {
    this.target = target;

    View view;
    target.testTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_test_time, "field 'testTimeTv'", TextView.class);
    target.testEarphoneTv = Utils.findRequiredViewAsType(source, R.id.tv_test_earphone, "field 'testEarphoneTv'", TextView.class);
    target.chartViewFl = Utils.findRequiredViewAsType(source, R.id.fl_chart_view, "field 'chartViewFl'", FrameLayout.class);
    target.customLineChart = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'customLineChart'", CustomLineChart.class);
    // findRequiredView throws if the id is absent, so a layout without this button stops binding
    // at this point.
    view = Utils.findRequiredView(source, R.id.tv_test_again, "method 'onClick'");
    view7f080291 = view;
    // The debounced listener drops a rapid repeat tap before it reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onClick'");
    view7f080253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EqDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.testTimeTv = null;
    target.testEarphoneTv = null;
    target.chartViewFl = null;
    target.customLineChart = null;

    // Detaching the listeners stops them from holding the activity after unbind.
    view7f080291.setOnClickListener(null);
    view7f080291 = null;
    view7f080253.setOnClickListener(null);
    view7f080253 = null;
  }
}
