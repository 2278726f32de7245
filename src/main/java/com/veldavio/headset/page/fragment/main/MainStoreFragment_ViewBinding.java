/*
 * Binds MainStoreFragment's product RecyclerView from the inflated layout and clears that field on
 * unbind. unbind may run once, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.veldavio.headset.page.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldavio.headset.R;

public class MainStoreFragment_ViewBinding implements Unbinder {
    private MainStoreFragment target;

    public MainStoreFragment_ViewBinding(MainStoreFragment target, View source) {
        this.target = target;

        target.productListRv = Utils.findRequiredViewAsType(source, R.id.rv_product_list, "field 'productListRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MainStoreFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.productListRv = null;
    }
}
