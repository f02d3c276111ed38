/*
 * Lists BusinessType names in a BaseAdapter, one TextView per row, and uses the position as the
 * id.
 */
package com.test.callpolice.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.test.callpolice.R;
import com.test.callpolice.net.response.BusinessType;

import java.util.ArrayList;

/**
 * 业务分类弹窗列表，每行显示分类名称。
 */
public class BusinessTypeListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<BusinessType> types;

    public BusinessTypeListAdapter(Context context, ArrayList<BusinessType> types) {
        this.inflater = LayoutInflater.from(context);
        // The caller's list is kept as given; getCount and getView read it on every call, so it
        // must not be null.
        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given and inflates a row only otherwise; the name TextView is
        // looked up again on every call, because no holder is cached.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_business_type_list, parent, false);
        }
        TextView nameTv = convertView.findViewById(R.id.item_business_type_list_name_tv);
        nameTv.setText(types.get(position).getName());
        return convertView;
    }
}
