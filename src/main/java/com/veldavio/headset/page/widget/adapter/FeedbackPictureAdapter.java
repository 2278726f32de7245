/*
 * Shows a feedback form's picture grid. Position 0 is always an add-picture tile, and each later
 * position shows the image file at its path. convert starts loading the file, then
 * onBindViewHolder toggles the add tile and picture view by position and wires clicks to the
 * listener. The entry at list index 0 is covered by the add tile, so real pictures start at index
 * 1.
 */
package com.veldavio.headset.page.widget.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.jalnefen.tool_base.util.LogUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.util.GlideUtil;

import java.io.File;
import java.util.List;

public class FeedbackPictureAdapter extends BaseRecyclerAdapter<String> {
    private Activity activity;
    private OnItemClickListener onItemClickListener;

    public FeedbackPictureAdapter(Activity context, List<String> data) {
        super(context, data, R.layout.item_feedback_picture);
        this.activity = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, String path) {
        LogUtil.e("convert item : " + path);
        // A null or empty path loads nothing and leaves whatever image the recycled view already
        // had. Any other path is wrapped in a File and passed to GlideUtil.
        if (!TextUtils.isEmpty(path)) {
            ImageView pictureImageView = (ImageView) holder.getView(R.id.iv_picture);
            GlideUtil.loadFile(activity, pictureImageView, new File(path), 0, true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recycleViewHolder, int position) {
        // super binds the item and calls convert, so the visibility settings below are applied
        // after convert has run.
        super.onBindViewHolder(recycleViewHolder, position);
        // Position 0 shows only the add tile, and every other position shows only the picture.
        // Both views are set on every bind because holders are recycled between positions.
        recycleViewHolder.itemView.findViewById(R.id.tv_add_picture).setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        recycleViewHolder.itemView.findViewById(R.id.iv_picture).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // Listeners are attached on each bind, and only if a listener is set by then.
        if (onItemClickListener != null) {
            recycleViewHolder.itemView.findViewById(R.id.tv_add_picture).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onAddPictureClick();
                }
            });
            recycleViewHolder.itemView.findViewById(R.id.iv_picture).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position this holder was bound at, which counts the add tile, so
                    // the first picture reports 1.
                    onItemClickListener.onPictureItemClick(position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onAddPictureClick();

        void onPictureItemClick(int position);
    }

}
