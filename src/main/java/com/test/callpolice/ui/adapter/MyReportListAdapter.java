/*
 * Lists ReprotListBean items as item_my_report_list rows with report number, report target,
 * category name, status text and creation time. The status text is coloured by the bean's numeric
 * status. getView inflates a row only when no recycled view is passed and caches its ViewHolder in
 * the row's tag, so the five TextViews are bound once per inflated row. Every call rewrites all
 * five texts and the colour, so a recycled row shows nothing from its earlier item.
 */
package com.test.callpolice.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.test.callpolice.R;
import com.test.callpolice.net.response.ReprotListBean;

import java.util.ArrayList;
import java.util.List;

public class MyReportListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, used as passed and read directly by getCount and getView. It must not be
     * null.
     */
    private List<ReprotListBean> reportList;

    public MyReportListAdapter(Context context, ArrayList<ReprotListBean> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.reportList = list;
    }

    @Override
    public int getCount() {
        return this.reportList.size();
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
        ReprotListBean bean = this.reportList.get(position);
        ViewHolder holder;
        // A null convertView means inflating item_my_report_list and storing a new holder in its
        // tag. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_report_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All five texts are set on every call, so recycled rows never show stale values.
        holder.noTv.setText(bean.getReportNo());
        holder.targetTv.setText(bean.getReportTarget());
        holder.typeTv.setText(bean.getCategoryName());
        // The displayed status wording comes from the bean's description, while the colour below
        // uses its numeric status. The two are not derived from each other.
        holder.statusTv.setText(bean.getStatusDesc());
        holder.timeTv.setText(bean.getCreatedAt());

        // Statuses 1 to 4 each map to their own colour resource. Any other value takes the
        // layout's text colour, not the colour a recycled row had before.
        switch (bean.getStatus()) {
            // For example, status 4 takes item_my_report_list_status_4, while 0 or 5 fall to the
            // default branch.
            case 1:
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.item_my_report_list_status_1));
                break;
            case 2:
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.item_my_report_list_status_2));
                break;
            case 3:
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.item_my_report_list_status_3));
                break;
            case 4:
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.item_my_report_list_status_4));
                break;
            default:
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.text_primary));
                break;
        }

        return convertView;
    }

    /**
     * Holds the row's five TextViews so getView can set them without lookups. It is kept in the
     * row's tag.
     */
    static class ViewHolder {
        @BindView(R.id.item_my_report_list_no_tv)
        TextView noTv;
        @BindView(R.id.item_my_report_list_target_tv)
        TextView targetTv;
        @BindView(R.id.item_my_report_list_type_tv)
        TextView typeTv;
        @BindView(R.id.item_my_report_list_status_tv)
        TextView statusTv;
        @BindView(R.id.item_my_report_list_time_tv)
        TextView timeTv;

        ViewHolder(View view) {
            // Fills the five @BindView fields from the view, and throws if the layout lacks one of
            // the ids.
            ButterKnife.bind(this, view);
        }
    }
}
