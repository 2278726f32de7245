/*
 * Binds EqDefaultActivity's grid and its two check images, and wires both fixed-preset frames to
 * its onClick. unbind undoes all of this.
 */
package com.veldavio.headset.page.activity.eq;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldavio.headset.R;

public class EqDefaultActivity_ViewBinding implements Unbinder {
  private EqDefaultActivity target;

  /**
   * Kept, like flEqDefaultView, so that unbind can detach the click listener it set.
   */
  private View flEqClassicView;

  private View flEqDefaultView;

  public EqDefaultActivity_ViewBinding(EqDefaultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EqDefaultActivity_ViewBinding(final EqDefaultActivity target, View source) {
    this.target = target;

    target.defaultEqList = Utils.findRequiredViewAsType(source, R.id.rv_default_eq_list, "field 'defaultEqList'", RecyclerView.class);
    target.eqClassicSelectedStatusIv = Utils.findRequiredViewAsType(source, R.id.iv_eq_classic_selected_status, "field 'eqClassicSelectedStatusIv'", ImageView.class);
    target.eqDefaultSelectedStatusIv = Utils.findRequiredViewAsType(source, R.id.iv_eq_default_selected_status, "field 'eqDefaultSelectedStatusIv'", ImageView.class);
    View view;
    // The description names the method the view is needed for; findRequiredView throws when source
    // has no view with this id.
    view = Utils.findRequiredView(source, R.id.fl_eq_classic, "method 'onClick'");
    flEqClassicView = view;
    // DebouncingOnClickListener drops clicks that follow right after an accepted one, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_eq_default, "method 'onClick'");
    flEqDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EqDefaultActivity target = this.target;
    // Throws on a second unbind because target is already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultEqList = null;
    target.eqClassicSelectedStatusIv = null;
    target.eqDefaultSelectedStatusIv = null;

    // Listeners are removed before the view references are dropped, so the frames no longer call
    // into the activity.
    flEqClassicView.setOnClickListener(null);
    flEqClassicView = null;
    flEqDefaultView.setOnClickListener(null);
    flEqDefaultView = null;
  }
}
