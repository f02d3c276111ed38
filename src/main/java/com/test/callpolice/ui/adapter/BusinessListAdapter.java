/*
 * Feeds a ListView with BusinessBean rows showing title and date, inflating item_business_list
 * only when the ListView offers no row to reuse. Each inflated row keeps a ViewHolder as its tag,
 * so later binds skip the view lookups.
 */
package com.test.callpolice.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.test.callpolice.R;
import com.test.callpolice.net.response.BusinessBean;

import java.util.ArrayList;

/**
 * 业务咨询列表，每行显示标题和日期。列表按引用保存，调用方修改后notifyDataSetChanged即可。
 */
public class BusinessListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * This is the caller's list itself, not a copy; if it is null, getCount fails.
     */
    private ArrayList<BusinessBean> beans;

    public BusinessListAdapter(Context context, ArrayList<BusinessBean> beans) {
        this.inflater = LayoutInflater.from(context);
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle: inflate with attachToRoot false,
        // because the ListView adds the row itself, and store the holder as the row's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_business_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder tag, saving two findViewById lookups
            // per bind.
            holder = (ViewHolder) convertView.getTag();
        }
        BusinessBean bean = beans.get(position);
        holder.titleTv.setText(bean.getTitle());
        holder.dateTv.setText(bean.getDate());
        return convertView;
    }

    static class ViewHolder {
        TextView titleTv;
        TextView dateTv;

        ViewHolder(View view) {
            titleTv = view.findViewById(R.id.item_business_list_title_tv);
            dateTv = view.findViewById(R.id.item_business_list_date_tv);
        }
    }
}
