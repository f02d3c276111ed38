/*
 * Shows a read-only grid of report media from ChatImageBean items, loading each item's media URL
 * into the cell image through Glide with rounded corners and full disk caching. It reuses the
 * report grid cell layout, but on every bind it hides the delete control and the video icon and
 * duration, so each cell shows only the image.
 */
package com.test.callpolice.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.test.callpolice.R;
import com.test.callpolice.net.response.ChatImageBean;
import com.test.callpolice.util.DensityUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ReportDetailImgListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Built once and applied to every load, so all cells share the same 2 dp corner radius and
     * caching policy.
     */
    private RequestOptions requestOptions;
    private List<ChatImageBean> chatImages;

    public ReportDetailImgListAdapter(Context context, List<ChatImageBean> chatImages) {
        this.inflater = LayoutInflater.from(context);
        // The same rounded cells as ReportGridAdapter, whose layout this grid shares.
        this.requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(DensityUtils.dpToPx(context, 2.0F), 0, RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        this.chatImages = chatImages;
    }

    @Override
    public int getCount() {
        return chatImages.size();
    }

    @Override
    public Object getItem(int position) {
        return chatImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating against the parent without attaching lets the cell's layout params take
            // effect inside the grid.
            convertView = inflater.inflate(R.layout.item_report_img_gv, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These are hidden on every bind, whether the cell is fresh or recycled, so no cell shows
        // the delete, play or duration controls.
        holder.videoPlayIcon.setVisibility(View.GONE);
        holder.videoDurationTv.setVisibility(View.GONE);

        holder.delBtn.setVisibility(View.GONE);

        ChatImageBean chatImageBean = chatImages.get(position);
        // Loading into the same ImageView replaces any load Glide still has pending for a recycled
        // cell.
        Glide.with(holder.image.getContext())
                .load(chatImageBean.getMediaUrl())
                .apply(requestOptions)
                .into(holder.image);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.item_report_img_gv_del_btn)
        LinearLayout delBtn;
        @BindView(R.id.item_gv_image)
        ImageView image;
        @BindView(R.id.item_gv_video_icon_iv)
        ImageView videoPlayIcon;
        @BindView(R.id.item_gv_video_duration_tv)
        TextView videoDurationTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
