/*
 * ButterKnife binding for EqCustomizedBS390RBActivity. The constructor assigns the chart and the
 * six band seek bars found in the source view, and unbind clears them. It must be created after
 * the layout is set.
 */
package com.veldavio.headset.page.activity.eq;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnefen.tool_base.page.widget.view.CustomLineChart;
import com.veldavio.headset.R;
import com.veldavio.headset.page.widget.view.VerticalSeekBar;

public class EqCustomizedBS390RBActivity_ViewBinding implements Unbinder {
  private EqCustomizedBS390RBActivity target;

  public EqCustomizedBS390RBActivity_ViewBinding(EqCustomizedBS390RBActivity target) {
    // Searches the whole window when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  public EqCustomizedBS390RBActivity_ViewBinding(EqCustomizedBS390RBActivity target,
      View source) {
    this.target = target;

    // Each lookup throws with the field's name if its id is missing or the view has another type,
    // so the layout must hold all seven ids.
    target.customLineChart = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'customLineChart'", CustomLineChart.class);
    target.hz70SeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_70hz, "field 'hz70SeekBar'", VerticalSeekBar.class);
    target.hz300SeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_300hz, "field 'hz300SeekBar'", VerticalSeekBar.class);
    target.hz800SeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_800hz, "field 'hz800SeekBar'", VerticalSeekBar.class);
    target.hz2500SeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_2500hz, "field 'hz2500SeekBar'", VerticalSeekBar.class);
    target.hz6000SeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_6000hz, "field 'hz6000SeekBar'", VerticalSeekBar.class);
    target.hz8500SeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_8500hz, "field 'hz8500SeekBar'", VerticalSeekBar.class);
  }

  @Override
  public void unbind() {
    EqCustomizedBS390RBActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a second unbind fails at the check instead of repeating.
    this.target = null;

    // Dropping these references lets the views be freed together with the layout.
    target.customLineChart = null;
    target.hz70SeekBar = null;
    target.hz300SeekBar = null;
    target.hz800SeekBar = null;
    target.hz2500SeekBar = null;
    target.hz6000SeekBar = null;
    target.hz8500SeekBar = null;
  }
}
