/*
 * Binds a list of reminders to rows, reading the passed list directly in getCount, getItem and
 * getView. A row is inflated once and gets a ViewHolder stored as its tag. When a row is recycled,
 * getView takes the holder back from the tag and only rewrites the three texts for the new
 * position.
 */
package com.test.callpolice.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.test.callpolice.R;
import com.test.callpolice.net.response.RemindBean;

import java.util.ArrayList;

/**
 * 提醒列表，每行显示标题、内容和时间。点击由所在Fragment处理。
 */
public class RemindAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<RemindBean> reminds;

    public RemindAdapter(Fragment fragment, ArrayList<RemindBean> reminds, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.reminds = reminds;
    }

    @Override
    public int getCount() {
        return reminds.size();
    }

    @Override
    public Object getItem(int position) {
        return reminds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so this is the only place a holder
        // is made and attached; every recycled row already carries one, which the cast below
        // relies on.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_remind_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RemindBean bean = reminds.get(position);
        holder.titleTv.setText(bean.getTitle());
        holder.contentTv.setText(bean.getContent());
        // The creation time is shown exactly as the bean returns it, with no formatting.
        holder.timeTv.setText(bean.getCreatedAt());
        return convertView;
    }

    /**
     * Keeps a row's three views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder {
        TextView titleTv;
        TextView contentTv;
        TextView timeTv;

        ViewHolder(View view) {
            titleTv = view.findViewById(R.id.item_remind_list_title_tv);
            contentTv = view.findViewById(R.id.item_remind_list_content_tv);
            timeTv = view.findViewById(R.id.item_remind_list_time_tv);
        }
    }
}
