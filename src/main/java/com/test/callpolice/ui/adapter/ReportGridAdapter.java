/*
 * Backs an editable grid of picked photos or videos for a report, held as LocalMedia in an
 * internal list that callers fill with addMedia, empty with clear and read back with getMedia.
 * While the list holds fewer than maxCount items, the grid shows one extra trailing cell with a
 * default add image. Each media cell loads its chosen file path through Glide, shows a delete
 * button when deletable, and in video mode adds a play icon and a rounded-up duration. addMedia,
 * clear and setMaxCount do not call notifyDataSetChanged, so the caller must call it to redraw.
 */
package com.test.callpolice.ui.adapter;

import android.content.Context;
import android.util.Log;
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
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DebugUtil;
import com.test.callpolice.R;
import com.test.callpolice.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ReportGridAdapter extends BaseAdapter {
    /**
     * Package-visible and returned as-is by getMedia, so edits made through either path change
     * what the grid shows.
     */
    ArrayList<LocalMedia> mediaList;
    private LayoutInflater inflater;
    private Context context;
    private RequestOptions requestOptions;
    /**
     * The count at which the add cell disappears; it is 3 unless setMaxCount changes it.
     */
    private int maxCount = 3;
    /**
     * When true, media cells show the play icon, the duration and a tinted background.
     */
    private boolean videoMode = false;
    /**
     * Only decides whether media cells show the delete button. The two-argument constructor leaves
     * it true.
     */
    private boolean deletable = true;

    public ReportGridAdapter(Context context, boolean videoMode) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mediaList = new ArrayList<>();
        requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(DensityUtils.dpToPx(this.context, 2.0F), 0, RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        this.videoMode = videoMode;
    }

    /**
     * Same as the two-argument constructor, but lets the caller hide the delete buttons.
     */
    public ReportGridAdapter(Context context, boolean videoMode, boolean deletable) {
        this.deletable = deletable;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mediaList = new ArrayList<>();
        requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(DensityUtils.dpToPx(this.context, 2.0F), 0, RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        this.videoMode = videoMode;
    }

    /**
     * Minutes and seconds, each padded to two digits. For example, 7 gives "00:07" and 75 gives
     * "01:15".
     */
    private String formatDuration(long duration) {
        // Minutes are not capped, so 6000 seconds gives "100:00".
        String s = (duration / 60 < 10 ? "0" : "") + duration / 60 + ":";
        s = s + (duration % 60 < 10 ? "0" + duration % 60 : duration % 60);
        return s;
    }

    public void clear() {
        mediaList.clear();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void addMedia(List<LocalMedia> list) {
        this.mediaList.addAll(list);
    }

    public ArrayList<LocalMedia> getMedia() {
        return this.mediaList;
    }

    @Override
    public int getCount() {
        // Adds one slot for the add cell while the list is below maxCount. With maxCount 3, two
        // items give 3 cells and three items give 3 cells with no add cell.
        return mediaList.size() < maxCount ? mediaList.size() + 1 : mediaList.size();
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
    public int getItemViewType(int position) {
        // Type 0 is the add cell, which only exists at index mediaList.size(), and type 1 is any
        // media cell. When the list is full, no position reaches that index, so every cell is type
        // 1.
        if (position == mediaList.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_report_img_gv, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The add cell is a centred placeholder image with a transparent background and no delete,
        // play or duration controls.
        if (getItemViewType(position) == 0) {
            holder.image.setImageResource(R.drawable.report_img_video_default);
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            holder.delBtn.setVisibility(View.GONE);
            holder.videoPlayIcon.setVisibility(View.GONE);
            holder.videoDurationTv.setVisibility(View.GONE);
            holder.image.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        } else {
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.delBtn.setVisibility(deletable ? View.VISIBLE : View.GONE);
            // The listener captures the position from this bind. Removing the item and then
            // notifying rebuilds the grid, and the add cell comes back once the count drops below
            // maxCount.
            holder.delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaList.remove(position);
                    notifyDataSetChanged();
                    DebugUtil.i("delete position:", position + "--->remove after:" + mediaList.size());
                }
            });
            LocalMedia media = mediaList.get(position);
            String path;
            // Chooses which file to show: the compressed path whenever compression happened, else
            // the crop path if the item was cropped, else the original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            // These calls only log. The compressed size is the file length in whole KB, so a
            // 2048-byte file logs "2k".
            if (media.isCompressed()) {
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }
            Log.i("原图地址::", media.getPath());
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            // Glide loads the local path string with the shared rounded-corner options.
            Glide.with(holder.image.getContext())
                    .load(path)
                    .apply(requestOptions)
                    .into(holder.image);
            holder.videoPlayIcon.setVisibility(videoMode ? View.VISIBLE : View.GONE);
            holder.videoDurationTv.setVisibility(videoMode ? View.VISIBLE : View.GONE);
            if (videoMode) {
                // Only video cells set a background colour behind the thumbnail.
                holder.image.setBackgroundColor(context.getResources().getColor(R.color.item_report_img_layout_bg));
                // Milliseconds are rounded up to whole seconds. For example, 12100 ms shows as
                // "00:13".
                long seconds = (int) Math.ceil(media.getDuration() / 1000f);
                holder.videoDurationTv.setText(formatDuration(seconds));
            }
        }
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
