/*
 * Lists MessageBean items as item_message_list_message rows with a title, a date, and either a
 * summary or an image. getView reuses a recycled row's tagged ViewHolder, or else inflates a row
 * and tags a new holder. When the bean has an image value, Glide loads it into the ImageView and
 * the summary is hidden. Without one, the image is hidden and the summary is shown.
 */
package com.test.callpolice.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class MessageAdapter extends BaseAdapter {

    private int initialCount = 2;

    private Context context;
    private LayoutInflater inflater;
    private List<MessageBean> messageList;

    /**
     * Stores the given list as passed. getCount and getView read it directly, so it must not be
     * null.
     */
    public MessageAdapter(Context context, ArrayList<MessageBean> mList) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.messageList = mList;
    }

    @Override
    public int getCount() {
        return this.messageList.size();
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
        final MessageBean bean = this.messageList.get(position);
        ViewHolder holder;
        // Inflate and tag a new holder only when no recycled row is given. Otherwise reuse the
        // holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message_list_message, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.titleTv.setText(bean.getTitle());
        holder.timeTv.setText(bean.getDate());
        // The summary is set even when the next step hides it.
        holder.infoTv.setText(bean.getSummary());

        // A null or empty image value counts as no image. Both branches set both visibilities
        // because a recycled row keeps the visibility left by its previous message.
        if (TextUtils.isEmpty(bean.getImage())) {
            holder.imgIv.setVisibility(View.GONE);
            holder.infoTv.setVisibility(View.VISIBLE);
        } else {
            holder.infoTv.setVisibility(View.GONE);
            holder.imgIv.setVisibility(View.VISIBLE);
            // Glide.with(context) ties the request to that context's lifecycle. The image arrives
            // asynchronously, and a new load into the same ImageView replaces any pending load
            // from the row's earlier use.
            Glide.with(context).load(bean.getImage()).into(holder.imgIv);
        }

        return convertView;
    }

    /**
     * Caches the row's five views in the row's tag, so recycled rows skip the lookups.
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
