/*
 * Lists saved custom EQ presets by name with a selected mark, and sends three gestures to one
 * listener: a tap on the row, a long press on the row and a tap on the detail icon. The listener
 * is checked at bind time, so if it is set after rows are bound, none of those handlers are
 * attached.
 */
package com.veldavio.headset.page.widget.adapter;

import android.content.Context;
import android.view.View;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.CustomizedEqData;

import java.util.List;

public class EqCustomizedListAdapter extends BaseRecyclerAdapter<CustomizedEqData> {
    private OnItemClickListener onItemClickListener;

    public EqCustomizedListAdapter(Context context, List<CustomizedEqData> data) {
        super(context, data, R.layout.item_eq_customized);
    }

    @Override
    protected void convert(BaseViewHolder holder, CustomizedEqData item) {
        holder.setText(R.id.tv_name, item.getEqName());
        View view = holder.getView(R.id.iv_selected_status);
        // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether or not
        // a row is selected.
        view.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);

        if (onItemClickListener != null) {
            // The detail icon has its own handler, so a tap on it calls onToDetailClick and not
            // onItemClick.
            holder.setOnClickListener(R.id.iv_to_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onToDetailClick(item);
                }
            });
            // Tap and long press both sit on ll_parent and pass the same bound item.
            holder.setOnClickListener(R.id.ll_parent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(item);
                }
            });
            holder.setOnLongClickListener(R.id.ll_parent, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick(item);
                    // Returning true consumes the long press, so releasing it does not also
                    // trigger the click handler.
                    return true;
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(CustomizedEqData data);

        void onItemLongClick(CustomizedEqData data);

        void onToDetailClick(CustomizedEqData data);
    }

}
