/*
 * Lists languages with a native name, a translated name and a selected mark, and sends a row tap
 * to the listener with that row's item.
 */
package com.veldavio.headset.page.widget.adapter;

import android.content.Context;
import android.view.View;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.LanguageData;

import java.util.List;

public class LanguageAdapter extends BaseRecyclerAdapter<LanguageData> {
    private OnItemClickListener onItemClickListener;

    public LanguageAdapter(Context context, List<LanguageData> data) {
        super(context, data, R.layout.item_language);
    }

    @Override
    protected void convert(BaseViewHolder holder, LanguageData item) {
        holder.setText(R.id.tv_language_local, item.getLocal());
        holder.setText(R.id.tv_language_translate, item.getTranslate());
        // The mark follows each item's isSelected, so changing the selection means updating the
        // items and rebinding.
        holder.setVisible(R.id.iv_selected_status, item.isSelected());
        // The listener is read at bind time, so it must be set before rows are shown or taps on
        // them are ignored.
        if (onItemClickListener != null) {
            holder.setOnClickListener(R.id.cl_language, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(item);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(LanguageData data);
    }

}
