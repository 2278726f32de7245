/*
 * Wires EqTestActivity's views and click handlers from a root view and removes them in unbind. Six
 * plain view fields are looked up by id. The listen-again button is both a field and a click
 * source. Each of the four answer options has a text view and a layout, and all eight route to
 * onTimeChoiceClick, which tells them apart by id. The option views are also collected into two
 * parallel arrays that setTimeChoiceEnable walks by index. unbind may run only once.
 */
package com.veldavio.headset.page.activity.eq;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnefen.tool_base.page.widget.view.WaveView;
import com.veldavio.headset.R;

public class EqTestActivity_ViewBinding implements Unbinder {
  private EqTestActivity target;

  /**
   * Each click-bearing view is kept in its own field so unbind can later remove exactly the
   * listeners set here.
   */
  private View view7f080270;

  private View view7f08027a;

  private View view7f080160;

  private View view7f080299;

  private View view7f080167;

  private View view7f080294;

  private View view7f080165;

  private View view7f080279;

  private View view7f08015f;

  /**
   * With only an activity given, the window's decor view is the search root for every id.
   */
  public EqTestActivity_ViewBinding(EqTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EqTestActivity_ViewBinding(final EqTestActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent or the view is of a different
    // type, so a mismatched layout stops binding here.
    target.picIv = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'picIv'", ImageView.class);
    target.topWavView = Utils.findRequiredViewAsType(source, R.id.wave_view_top, "field 'topWavView'", WaveView.class);
    target.bottomWavView = Utils.findRequiredViewAsType(source, R.id.wave_view_bottom, "field 'bottomWavView'", WaveView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'progressBar'", ProgressBar.class);
    target.frequencyTv = Utils.findRequiredViewAsType(source, R.id.tv_frequency, "field 'frequencyTv'", TextView.class);
    target.volumeTv = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'volumeTv'", TextView.class);
    // One lookup serves both purposes: the view is cast into the listenerAgainTv field and also
    // receives the listen-again click listener.
    view = Utils.findRequiredView(source, R.id.tv_listener_again, "field 'listenerAgainTv' and method 'onListenerAgainClick'");
    target.listenerAgainTv = Utils.castView(view, R.id.tv_listener_again, "field 'listenerAgainTv'", TextView.class);
    view7f080270 = view;
    // Debounced listeners drop rapid repeat taps, which keeps a double tap from sending one answer
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onListenerAgainClick();
      }
    });
    // The text view passes itself as v, so onTimeChoiceClick switches on tv_one_time.
    view = Utils.findRequiredView(source, R.id.tv_one_time, "method 'onTimeChoiceClick'");
    view7f08027a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeChoiceClick(v);
      }
    });
    // The layout around the same option gets its own listener and passes its own id, which the
    // activity's switch handles together with the text id.
    view = Utils.findRequiredView(source, R.id.ll_one_time, "method 'onTimeChoiceClick'");
    view7f080160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeChoiceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_two_time, "method 'onTimeChoiceClick'");
    view7f080299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeChoiceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_two_time, "method 'onTimeChoiceClick'");
    view7f080167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeChoiceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_three_time, "method 'onTimeChoiceClick'");
    view7f080294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeChoiceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_three_time, "method 'onTimeChoiceClick'");
    view7f080165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeChoiceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_hear, "method 'onTimeChoiceClick'");
    view7f080279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeChoiceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_not_hear, "method 'onTimeChoiceClick'");
    view7f08015f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeChoiceClick(v);
      }
    });
    // The order one, two, three, not-hear must match timeChoiceLLs below, since the activity pairs
    // the two arrays by index; the lookups are all required views.
    target.timeChoiceIvs = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_one_time, "field 'timeChoiceIvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_two_time, "field 'timeChoiceIvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_three_time, "field 'timeChoiceIvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_not_hear, "field 'timeChoiceIvs'", TextView.class));
    // Same four options in the same order as timeChoiceIvs, giving both arrays four entries.
    target.timeChoiceLLs = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ll_one_time, "field 'timeChoiceLLs'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_two_time, "field 'timeChoiceLLs'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_three_time, "field 'timeChoiceLLs'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_not_hear, "field 'timeChoiceLLs'", LinearLayout.class));
  }

  @Override
  public void unbind() {
    EqTestActivity target = this.target;
    // A second unbind finds target already cleared and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field, array and stored view releases the activity's views after unbind.
    target.picIv = null;
    target.topWavView = null;
    target.bottomWavView = null;
    target.progressBar = null;
    target.frequencyTv = null;
    target.volumeTv = null;
    target.listenerAgainTv = null;
    target.timeChoiceIvs = null;
    target.timeChoiceLLs = null;

    // Each stored view loses its listener before being dropped, so no later click can reach the
    // unbound activity.
    view7f080270.setOnClickListener(null);
    view7f080270 = null;
    view7f08027a.setOnClickListener(null);
    view7f08027a = null;
    view7f080160.setOnClickListener(null);
    view7f080160 = null;
    view7f080299.setOnClickListener(null);
    view7f080299 = null;
    view7f080167.setOnClickListener(null);
    view7f080167 = null;
    view7f080294.setOnClickListener(null);
    view7f080294 = null;
    view7f080165.setOnClickListener(null);
    view7f080165 = null;
    view7f080279.setOnClickListener(null);
    view7f080279 = null;
    view7f08015f.setOnClickListener(null);
    view7f08015f = null;
  }
}
