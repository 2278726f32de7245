/*
 * Renders device products as rows with the product type, a logo loaded from the product's image
 * address and a mark for the selected item, and reports row taps to a listener.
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

public class ChooseDeviceListAdapter extends BaseRecyclerAdapter<ProductData> {
    /**
     * Kept as the context that GlideUtil uses to load each logo.
     */
    private Activity activity;
    private OnItemClickListener onItemClickListener;

    public ChooseDeviceListAdapter(Activity context, List<ProductData> data) {
        super(context, data, R.layout.item_choose_device_list);
        this.activity = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductData item) {
        holder.setText(R.id.tv_device_name, item.getProductType());
        // Selection state lives on each item, not in the adapter, so moving the mark means
        // changing isSelected on the items and rebinding.
        holder.setVisible(R.id.iv_selected_status, item.isSelected());
        ImageView deviceLogoImageView = (ImageView) holder.getView(R.id.iv_device_logo);
        GlideUtil.loadUrl(activity, deviceLogoImageView, item.getProductImage(), R.mipmap.icon_device_list_default);

        // The listener is read when a row binds. Rows bound before setOnItemClickListener get no
        // tap handler until they are bound again, so set it before attaching the adapter.
        if (onItemClickListener != null) {
            holder.setOnClickListener(R.id.cl_parent, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(item);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ProductData data);
    }

}
