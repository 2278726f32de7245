/*
 * Binds the RecyclerView of EqCustomizedListActivity from its layout and clears the reference
 * again on unbind.
 */
package com.veldavio.headset.page.activity.eq;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldavio.headset.R;

public class EqCustomizedListActivity_ViewBinding implements Unbinder {
  private EqCustomizedListActivity target;

  public EqCustomizedListActivity_ViewBinding(EqCustomizedListActivity target) {
    // Without an explicit root view, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EqCustomizedListActivity_ViewBinding(EqCustomizedListActivity target, View source) {
    this.target = target;

    target.customizedListRv = Utils.findRequiredViewAsType(source, R.id.rv_customized_eq_list, "field 'customizedListRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EqCustomizedListActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customizedListRv = null;
  }
}
