/*
 * Shows MessageBean items as rows with a title, a date and an image loaded by Glide, reusing row
 * views through a tagged holder. The summary text is still set but is hidden on every bind, and
 * the image view is made visible each time, so rows show the picture in place of the summary.
 */
package com.test.callpolice.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.test.callpolice.R;
import com.test.callpolice.net.response.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class WantedAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<MessageBean> messages;

    public WantedAdapter(Context context, ArrayList<MessageBean> messages) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list itself, so the row count follows that list.
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final MessageBean messageBean = messages.get(i);
        ViewHolder holder = null;
        // Inflates a row only when no recycled view is passed in; otherwise it takes the holder
        // stored in the view's tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_message_list_wanted, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.titleTv.setText(messageBean.getTitle());
        holder.timeTv.setText(messageBean.getDate());
        holder.infoTv.setText(messageBean.getSummary());

        // Visibility is set on every bind, so a recycled row always hides the summary and shows
        // the image.
        holder.infoTv.setVisibility(View.GONE);
        holder.imgIv.setVisibility(View.VISIBLE);
        // Glide is tied to the adapter's context, and loading into the same ImageView replaces any
        // load still pending for a recycled row.
        Glide.with(context).load(messageBean.getImage()).into(holder.imgIv);
        return view;
    }

    /**
     * Row view references, filled by ButterKnife.bind through the matching ViewBinding class.
     */
    static class ViewHolder {
        @BindView(R.id.item_message_list_title_tv)
        TextView titleTv;
        @BindView(R.id.item_message_list_time_tv)
        TextView timeTv;
        @BindView(R.id.item_message_list_info_tv)
        TextView infoTv;
        @BindView(R.id.item_message_list_img_iv)
        ImageView imgIv;
        @BindView(R.id.item_message_list_more_info_tv)
        TextView moreInfoBtn;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
