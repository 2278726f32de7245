/*
 * Binds the single RecyclerView of EqProfessionalActivity from a root view and clears it again in
 * unbind, which throws if called a second time.
 */
package com.veldavio.headset.page.activity.eq;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldavio.headset.R;

public class EqProfessionalActivity_ViewBinding implements Unbinder {
  private EqProfessionalActivity target;

  public EqProfessionalActivity_ViewBinding(EqProfessionalActivity target) {
    // With only the activity given, the window's decor view is the root searched for the list's
    // id.
    this(target, target.getWindow().getDecorView());
  }

  public EqProfessionalActivity_ViewBinding(EqProfessionalActivity target, View source) {
    this.target = target;

    target.professionalEqListRv = Utils.findRequiredViewAsType(source, R.id.rv_professional_eq_list, "field 'professionalEqListRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EqProfessionalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.professionalEqListRv = null;
  }
}
