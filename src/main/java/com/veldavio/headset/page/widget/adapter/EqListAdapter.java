/*
 * Renders EQ presets as tiles with a name, a selected mark and a picture, in one of two styles
 * chosen at construction. Professional mode centres the name without padding over a plain grey
 * logo background. The other mode aligns the name to the start and shows the item's image from a
 * URL, a local resource or a default. A tap on a tile reaches the listener only if it was set
 * before the tile was bound.
 */
package com.veldavio.headset.page.widget.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.EqData;
import com.veldavio.headset.util.GlideUtil;

import java.util.List;

public class EqListAdapter extends BaseRecyclerAdapter<EqData> {
    private Activity activity;
    private OnItemClickListener onItemClickListener;
    /**
     * Fixed for the adapter's life, since no setter exists, so switching styles needs a new
     * adapter.
     */
    private boolean isProfessional;

    public EqListAdapter(Activity context, List<EqData> data, boolean isProfessional) {
        super(context, data, R.layout.item_eq_list);
        this.activity = context;
        this.isProfessional = isProfessional;
    }

    @Override
    protected void convert(BaseViewHolder holder, EqData item) {
        TextView eqNameTextView = (TextView) holder.getView(R.id.tv_eq_name);
        // A non-empty eqName wins. Otherwise the name comes from a string resource id.
        if (TextUtils.isEmpty(item.getEqName())) {
            // setText(int) looks up a string resource, and an id with no resource, such as 0,
            // throws Resources.NotFoundException. The catch then shows a blank name instead of
            // failing the bind.
            try {
                eqNameTextView.setText(item.getEqNameResId());
            } catch (Exception e) {
                eqNameTextView.setText("");
            }
        } else {
            eqNameTextView.setText(item.getEqName());
        }

        // START follows the layout direction, so in right-to-left locales the name sits on the
        // right.
        eqNameTextView.setGravity(isProfessional ? Gravity.CENTER : Gravity.START);

        holder.setVisible(R.id.iv_selected_status, item.isSelected());
        ImageView eqLogoImageView = (ImageView) holder.getView(R.id.iv_eq_logo);
        if (isProfessional) {
            // Padding is cleared only in professional mode, and the other mode keeps the padding
            // from the layout.
            eqNameTextView.setPadding(0, 0, 0, 0);
            eqLogoImageView.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_484848));
        } else {
            // Without a URL the local resource is used, and an id of 0 falls back. For example, an
            // item with no URL and eqImageResId 0 shows bg_eq_bass_boost.
            if (TextUtils.isEmpty(item.getEqImageUrl())) {
                eqLogoImageView.setImageResource(item.getEqImageResId() != 0 ? item.getEqImageResId() : R.mipmap.bg_eq_bass_boost);
            } else {
                // With a URL the image goes through GlideUtil, with bg_eq_bass_boost passed along
                // as well.
                GlideUtil.loadUrl(activity, eqLogoImageView, item.getEqImageUrl(), R.mipmap.bg_eq_bass_boost, false);
            }
        }

        if (onItemClickListener != null) {
            holder.setOnClickListener(R.id.fl_parent, new View.OnClickListener() {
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
        void onItemClick(EqData data);
    }

}
