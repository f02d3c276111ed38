/*
 * Shows each ChatEventBean's categoryName in item_chat_event_category rows; getItem returns the
 * bean and getItemId the position.
 */
package com.test.callpolice.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.test.callpolice.R;
import com.test.callpolice.net.response.ChatEventBean;

import java.util.List;

/**
 * 聊天中的报警类型选项，每行显示类型名称。
 */
public class ChatEventAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Accepts any List and reads it on each call without copying it.
     */
    private List<ChatEventBean> events;

    public ChatEventAdapter(Context context, List<ChatEventBean> events) {
        this.inflater = LayoutInflater.from(context);
        this.events = events;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when nothing is recycled; attachToRoot false leaves adding the row to the
        // parent. The TextView lookup repeats on every call, because there is no ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_event_category, parent, false);
        }
        TextView nameTv = convertView.findViewById(R.id.item_chat_event_category_name_tv);
        nameTv.setText(events.get(position).getCategoryName());
        return convertView;
    }
}
