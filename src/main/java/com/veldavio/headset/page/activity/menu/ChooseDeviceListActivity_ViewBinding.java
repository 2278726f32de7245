/*
 * Binds the device list RecyclerView of a ChooseDeviceListActivity into its field, and
 * construction fails if the layout lacks that id. No click listener is attached, so unbind only
 * nulls the field; calling unbind a second time throws IllegalStateException.
 */
package com.veldavio.headset.page.activity.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldavio.headset.R;

public class ChooseDeviceListActivity_ViewBinding implements Unbinder {
  private ChooseDeviceListActivity target;

  public ChooseDeviceListActivity_ViewBinding(ChooseDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseDeviceListActivity_ViewBinding(ChooseDeviceListActivity target, View source) {
    this.target = target;

    target.chooseDeviceRv = Utils.findRequiredViewAsType(source, R.id.rv_choose_device, "field 'chooseDeviceRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseDeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseDeviceRv = null;
  }
}
