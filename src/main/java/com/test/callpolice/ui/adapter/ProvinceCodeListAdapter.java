/*
 * Supplies the province abbreviation grid straight from the list given to the constructor. getView
 * inflates a cell only when no recycled view is passed in, then writes the item's name into it.
 */
package com.test.callpolice.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.test.callpolice.R;
import com.test.callpolice.net.response.ProvidenceCodeListBean;

import java.util.List;

/**
 * 车牌省份简称选择网格，每格显示一个简称。
 */
public class ProvinceCodeListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so a caller that changes this list must call
     * notifyDataSetChanged for the grid to see it.
     */
    private List<ProvidenceCodeListBean.ProvinceCodeListBean> provinces;

    public ProvinceCodeListAdapter(Context context, List<ProvidenceCodeListBean.ProvinceCodeListBean> provinces) {
        this.inflater = LayoutInflater.from(context);
        this.provinces = provinces;
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_province_code_list, parent, false);
        }
        // Looked up on every bind, because this adapter keeps no view holder in the cell's tag.
        TextView nameTv = convertView.findViewById(R.id.item_province_code_list_name_tv);
        nameTv.setText(provinces.get(position).getName());
        return convertView;
    }
}
