/*
 * Renders store products as grid cells with the product type and an image loaded from its address,
 * and reports a tapped cell's item to the listener.
 */
package com.veldavio.headset.page.widget.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.ProductData;
import com.veldavio.headset.util.GlideUtil;

import java.util.List;

public class MainProductListAdapter extends BaseRecyclerAdapter<ProductData> {
    private Activity activity;
    private OnItemClickListener onItemClickListener;

    public MainProductListAdapter(Activity context, List<ProductData> data) {
        super(context, data, R.layout.item_main_product_list);
        this.activity = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductData item) {
        holder.setText(R.id.tv_product_name, item.getProductType());
        ImageView productLogoImageView = (ImageView) holder.getView(R.id.iv_product_logo);
        GlideUtil.loadUrl(activity, productLogoImageView, item.getProductImage(), R.mipmap.icon_device_list_default, false);
        // Every cell gets a click handler whether or not a listener exists.
        holder.setOnClickListener(R.id.cl_parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read only when the tap happens, so it can be set or replaced
                // after cells are bound. The other adapters here check it at bind time instead.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ProductData data);
    }

}
