/*
 * ButterKnife binding for EqCustomizedActivity. The constructor looks up the chart and the seven
 * band seek bars in the given view and assigns them to the activity's fields, and unbind sets them
 * all back to null. The lookups happen once at construction, so the layout must already be set
 * when the binding is created.
 */
package com.veldavio.headset.page.activity.eq;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnefen.tool_base.page.widget.view.CustomLineChart;
import com.veldavio.headset.R;
import com.veldavio.headset.page.widget.view.VerticalSeekBar;

public class EqCustomizedActivity_ViewBinding implements Unbinder {
  private EqCustomizedActivity target;

  public EqCustomizedActivity_ViewBinding(EqCustomizedActivity target) {
    // Uses the window's decor view, which contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public EqCustomizedActivity_ViewBinding(EqCustomizedActivity target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is absent or the view has another type, so
    // the layout must contain every bound id.
    target.customLineChart = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'customLineChart'", CustomLineChart.class);
    target.hz50SeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_50hz, "field 'hz50SeekBar'", VerticalSeekBar.class);
    target.hz175SeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_175hz, "field 'hz175SeekBar'", VerticalSeekBar.class);
    target.hz500SeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_500hz, "field 'hz500SeekBar'", VerticalSeekBar.class);
    target.hz1500SeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_1500hz, "field 'hz1500SeekBar'", VerticalSeekBar.class);
    target.hz3300SeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_3300hz, "field 'hz3300SeekBar'", VerticalSeekBar.class);
    target.hz6800SeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_6800hz, "field 'hz6800SeekBar'", VerticalSeekBar.class);
    target.hz10000SeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_10000hz, "field 'hz10000SeekBar'", VerticalSeekBar.class);
  }

  @Override
  public void unbind() {
    EqCustomizedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind stops at the check above instead of running
    // again.
    this.target = null;

    // Dropping these references lets the views be released once the activity's layout is gone.
    target.customLineChart = null;
    target.hz50SeekBar = null;
    target.hz175SeekBar = null;
    target.hz500SeekBar = null;
    target.hz1500SeekBar = null;
    target.hz3300SeekBar = null;
    target.hz6800SeekBar = null;
    target.hz10000SeekBar = null;
  }
}
