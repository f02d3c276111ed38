/*
 * Binds notice messages to service-page rows from the list given to the constructor, which is read
 * by reference. New rows are inflated and tagged with a ViewHolder. Recycled rows reuse that
 * holder and get only their title and date rewritten.
 */
package com.test.callpolice.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.test.callpolice.R;
import com.test.callpolice.net.response.MessageBean;

import java.util.ArrayList;

/**
 * 服务页的公告列表，每行显示标题和日期。
 */
public class ServiceFragmetNoticeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Not copied, so later changes to this list show up only after notifyDataSetChanged.
     */
    private ArrayList<MessageBean> notices;

    public ServiceFragmetNoticeAdapter(Context context, ArrayList<MessageBean> notices) {
        this.inflater = LayoutInflater.from(context);
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created only for freshly inflated rows; recycled rows must already have
        // one in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_service_notice_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageBean bean = notices.get(position);
        holder.titleTv.setText(bean.getTitle());
        holder.dateTv.setText(bean.getDate());
        return convertView;
    }

    /**
     * Caches the title and date views of one row so each bind skips the lookups.
     */
    static class ViewHolder {
        TextView titleTv;
        TextView dateTv;

        ViewHolder(View view) {
            titleTv = view.findViewById(R.id.item_service_notice_list_title_tv);
            dateTv = view.findViewById(R.id.item_service_notice_list_date_tv);
        }
    }
}
