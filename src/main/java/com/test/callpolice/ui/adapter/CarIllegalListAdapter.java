/*
 * Shows IllegalBean records as item_car_illegal_list rows, one row per list element. getView
 * reuses a recycled row when it is given one, and reads the ViewHolder back from the row's tag, so
 * the six TextViews are looked up once per inflated row. It then writes area, act, date, money,
 * points and handled status into them.
 */
package com.test.callpolice.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.test.callpolice.R;
import com.test.callpolice.net.response.IllegalBean;

import java.util.List;

public class CarIllegalListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the caller's list, used as passed. getCount and getView both read it directly, so it
     * must not be null.
     */
    private List<IllegalBean> illegalList;

    public CarIllegalListAdapter(Context context, List<IllegalBean> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.illegalList = list;
    }

    @Override
    public int getCount() {
        return this.illegalList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IllegalBean bean = illegalList.get(position);
        ViewHolder holder;
        // A null convertView means there is no recycled row. A fresh row is inflated and its new
        // holder is stored in the tag. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the row's root are not applied.
            convertView = inflater.inflate(R.layout.item_car_illegal_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every TextView is rewritten on each call, so a recycled row keeps nothing from its
        // previous record.
        holder.addressTv.setText(bean.getArea());
        holder.contentTv.setText(bean.getAct());
        holder.timeTv.setText(bean.getDate());
        holder.amountTv.setText(bean.getMoney());
        // An empty or null points value shows the no-deduction label. Otherwise the value is
        // wrapped, so "3" becomes "扣3分".
        holder.scoreTv.setText(TextUtils.isEmpty(bean.getFen()) ? "没有扣分" : "扣" + bean.getFen() + "分");
        // The string "1" shows the processed label, "0" shows the unprocessed one, and any other
        // string shows the unknown label. getHandled must not return null, because equals is
        // called on its result.
        if (bean.getHandled().equals("1")) {
            holder.statusTv.setText("已处理");
        } else if (bean.getHandled().equals("0")) {
            holder.statusTv.setText("未处理");
        } else {
            holder.statusTv.setText("未知");
        }
        return convertView;
    }

    /**
     * Caches the row's TextViews so getView can set them without looking them up again. It lives
     * in the row's tag.
     */
    static class ViewHolder {
        @BindView(R.id.item_car_illegal_list_address_tv)
        TextView addressTv;
        @BindView(R.id.item_car_illegal_list_content_tv)
        TextView contentTv;
        @BindView(R.id.item_car_illegal_list_time_tv)
        TextView timeTv;
        @BindView(R.id.item_car_illegal_list_status_tv)
        TextView statusTv;
        @BindView(R.id.item_car_illegal_list_amount_tv)
        TextView amountTv;
        @BindView(R.id.item_car_illegal_list_score_tv)
        TextView scoreTv;

        ViewHolder(View view) {
            // Fills every @BindView field from the view, and throws if the layout lacks one of the
            // ids.
            ButterKnife.bind(this, view);
        }
    }
}
