/*
 * Shows push messages as rows with their text and creation date, and has no click handling.
 */
package com.veldavio.headset.page.widget.adapter;

import android.content.Context;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.jalnefen.tool_base.util.Constants;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.MessageData;

import java.util.List;

public class MessageListAdapter extends BaseRecyclerAdapter<MessageData> {

    public MessageListAdapter(Context context, List<MessageData> data) {
        super(context, data, R.layout.item_message);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageData item) {
        holder.setText(R.id.tv_message_content, item.getPushContent());
        // createTs goes through Constants.parseDate with a pattern of year, month and day
        // separated by dots, so no time of day is shown.
        holder.setText(R.id.tv_message_time, Constants.parseDate(item.getCreateTs(), "yyyy.MM.dd"));
    }

}
