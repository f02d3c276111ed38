/*
 * Binds a list of chat messages to ListView rows. Each message's type picks one of six row
 * layouts: welcome, event list, text, image, audio or video. Text and image rows show the message
 * on the customer or owner side, while audio and video rows always use the owner side with the
 * saved user's avatar. Media rows use an attached local file when there is one, and otherwise
 * parse the message body as JSON with Gson. Audio playback goes through the activity's playAudio
 * and stopPlayback, and the adapter tracks it in two shared fields, the playing position and its
 * holder, so that only one row animates at a time. Tapping an event sends a new category message
 * back through the activity.
 */
package com.test.callpolice.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.test.callpolice.R;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.response.ChatAudioBean;
import com.test.callpolice.net.response.ChatEventBean;
import com.test.callpolice.net.response.ChatImageBean;
import com.test.callpolice.net.response.ChatMess;
import com.test.callpolice.net.response.ChatVideoBean;
import com.test.callpolice.net.response.LocalFileBean;
import com.test.callpolice.net.response.LoginBean;
import com.test.callpolice.ui.PoliceChatActivity;
import com.test.callpolice.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ChatAdapter extends BaseAdapter {
    /**
     * Used for inflating, for Glide requests and dimensions, and for the activity callbacks that
     * play and stop audio and dispatch messages.
     */
    private PoliceChatActivity activity;
    private LayoutInflater inflater;
    /**
     * Read directly by every accessor, so whoever changes this list must call notifyDataSetChanged
     * afterward.
     */
    private List<ChatMess> messages;
    /**
     * For chat images and video thumbnails: corners rounded by 8 dp converted to pixels, with both
     * source and transformed results kept in the disk cache.
     */
    private RequestOptions imageOptions;
    /**
     * Avatar requests show the default head icon while loading and on error, and are
     * center-cropped.
     */
    private RequestOptions avatarOptions;
    private Gson gson;
    private int defaultViewType = 2;
    // Position of the audio message currently playing, -1 when none
    private int playingPosition = -1;
    /**
     * Holder of the row whose audio is playing; the click handler and the completion callback stop
     * playback through it, so it must be non-null whenever the playing position is not -1.
     */
    private AudioViewHolder playingAudioHolder;

    public ChatAdapter(PoliceChatActivity activity, List<ChatMess> messages) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.messages = messages;
        this.gson = new Gson();
        this.imageOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(DensityUtils.dpToPx(activity, 8.0F), 0,
                RoundedCornersTransformation.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.ALL);
        this.avatarOptions = new RequestOptions().placeholder(R.drawable.edit_info_default_head_icon).error(R.drawable.edit_info_default_head_icon)
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * The minute part is always "00" and seconds are zero-padded to two digits only below ten,
     * e.g. 7 gives "00:07" and 42 gives "00:42".
     */
    private String formatDuration(long duration) {
        StringBuilder sb = new StringBuilder();
        sb.append("00:");
        if (duration < 10) {
            sb.append("0" + duration);
        } else {
            sb.append(duration);
        }
        return sb.toString();
    }

    /**
     * Same format for a duration that arrives as text, e.g. "5" gives "00:05"; a null or
     * non-numeric value makes parseLong throw, which is logged, and "00:00" is returned.
     */
    private String formatDurationText(String durationText) {
        String duration = "00:00";
        try {
            try {
                long seconds = Long.parseLong(durationText);
                StringBuilder sb = new StringBuilder();
                sb.append("00:");
                if (seconds < 10) {
                    sb.append("0" + seconds);
                } else {
                    sb.append(seconds);
                }
                duration = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
        }
        return duration;
    }

    /**
     * Follows List.get, so a position outside 0 to size minus one throws.
     */
    public ChatMess getMessageAt(int position) {
        return this.messages.get(position);
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        return getMessageAt(position).getMessType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextViewHolder textViewHolder = null;
        ImageViewHolder imageViewHolder = null;
        AudioViewHolder audioViewHolder = null;
        VideoViewHolder videoViewHolder = null;
        EventViewHolder eventViewHolder = null;
        final ChatMess mess = this.messages.get(position);
        int messType = mess.getMessType();
        if (convertView == null) {
            switch (messType) {
                // The welcome row has no holder and no data to bind, so a recycled welcome view is
                // returned unchanged.
                case 0:
                    convertView = this.inflater.inflate(R.layout.item_chat_welcome, null);
                    break;
                case 1:
                    eventViewHolder = new EventViewHolder(this.activity);
                    convertView = this.inflater.inflate(R.layout.item_chat_event, null);
                    eventViewHolder.listView = convertView.findViewById(R.id.item_chat_event_list);
                    eventViewHolder.timeView = convertView.findViewById(R.id.item_chat_time_tv);
                    convertView.setTag(eventViewHolder);
                    break;
                case 2:
                    textViewHolder = new TextViewHolder();
                    convertView = this.inflater.inflate(R.layout.item_chat_text, null);
                    textViewHolder.customerLayout = convertView.findViewById(R.id.item_chat_layout_customer);
                    textViewHolder.ownerLayout = convertView.findViewById(R.id.item_chat_layout_owner);
                    textViewHolder.customerText = convertView.findViewById(R.id.item_chat_customer_text_tv);
                    textViewHolder.ownerText = convertView.findViewById(R.id.item_chat_owner_text_tv);
                    textViewHolder.headView = convertView.findViewById(R.id.item_chat_owner_head_iv);
                    textViewHolder.timeView = convertView.findViewById(R.id.item_chat_time_tv);
                    convertView.setTag(textViewHolder);
                    break;
                case 3:
                    imageViewHolder = new ImageViewHolder();
                    convertView = this.inflater.inflate(R.layout.item_chat_img, null);
                    imageViewHolder.customerLayout = convertView.findViewById(R.id.item_chat_layout_customer);
                    imageViewHolder.ownerLayout = convertView.findViewById(R.id.item_chat_layout_owner);
                    imageViewHolder.customerImage = convertView.findViewById(R.id.item_chat_customer_image_iv);
                    imageViewHolder.ownerImage = convertView.findViewById(R.id.item_chat_owner_image_iv);
                    imageViewHolder.headView = convertView.findViewById(R.id.item_chat_owner_head_iv);
                    imageViewHolder.timeView = convertView.findViewById(R.id.item_chat_time_tv);
                    convertView.setTag(imageViewHolder);
                    break;
                case 4:
                    audioViewHolder = new AudioViewHolder();
                    convertView = this.inflater.inflate(R.layout.item_chat_audio, null);
                    audioViewHolder.customerLayout = convertView.findViewById(R.id.item_chat_layout_customer);
                    audioViewHolder.ownerLayout = convertView.findViewById(R.id.item_chat_layout_owner);
                    audioViewHolder.durationView = convertView.findViewById(R.id.item_chat_audio_owner_time_tv);
                    audioViewHolder.iconView = convertView.findViewById(R.id.item_chat_audio_owner_icon);
                    audioViewHolder.headView = convertView.findViewById(R.id.item_chat_owner_head_iv);
                    audioViewHolder.timeView = convertView.findViewById(R.id.item_chat_time_tv);
                    convertView.setTag(audioViewHolder);
                    break;
                case 5:
                    videoViewHolder = new VideoViewHolder();
                    convertView = this.inflater.inflate(R.layout.item_chat_video, null);
                    videoViewHolder.customerLayout = convertView.findViewById(R.id.item_chat_layout_customer);
                    videoViewHolder.ownerLayout = convertView.findViewById(R.id.item_chat_layout_owner);
                    videoViewHolder.thumbnailView = convertView.findViewById(R.id.item_chat_owner_video_img_iv);
                    videoViewHolder.durationView = convertView.findViewById(R.id.item_chat_owner_video_duration_tv);
                    videoViewHolder.headView = convertView.findViewById(R.id.item_chat_owner_head_iv);
                    videoViewHolder.timeView = convertView.findViewById(R.id.item_chat_time_tv);
                    convertView.setTag(videoViewHolder);
                    break;
            }
        } else {
            // No welcome case is needed here, since nothing is bound for it.
            switch (messType) {
                case 1:
                    eventViewHolder = (EventViewHolder) convertView.getTag();
                    break;
                case 2:
                    textViewHolder = (TextViewHolder) convertView.getTag();
                    break;
                case 3:
                    imageViewHolder = (ImageViewHolder) convertView.getTag();
                    break;
                case 4:
                    audioViewHolder = (AudioViewHolder) convertView.getTag();
                    break;
                case 5:
                    videoViewHolder = (VideoViewHolder) convertView.getTag();
                    break;
            }
        }
        // Looked up on each getView call; its avatar is shown on every owner-side row.
        final LoginBean bean = PoliceApplication.getSavedUser(this.activity);
        switch (messType) {
            case 1:
                // Event rows carry a JSON array of events in the message body. Parse errors are
                // logged and the row shows no events, not those of the message it showed before.
                eventViewHolder.timeView.setText(mess.getCreatedAt());
                String message = mess.getMessage();
                eventViewHolder.updateEvents(new ArrayList<ChatEventBean>());
                try {
                    List<ChatEventBean> events = this.gson.fromJson(message, new TypeToken<List<ChatEventBean>>() {
                    }.getType());
                    if (events != null && events.size() > 0) {
                        final EventViewHolder holder = eventViewHolder;
                        eventViewHolder.updateEvents(events);
                        eventViewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Reads the holder's list at click time, so the event tapped is
                                // the one currently shown even after the row is rebound. The
                                // category id goes out as a new event message of system type
                                // "category".
                                ChatEventBean event = holder.events.get(position);
                                ChatMess mess = new ChatMess();
                                mess.setMessageType("event");
                                mess.setSystemType("category");
                                mess.setMessage(event.getCategoryId() + "");
                                ChatAdapter.this.activity.dispatchMessage(mess, false);
                            }
                        });
                        // When no events parse, the earlier listener may remain on a recycled row,
                        // but with an empty list no item can be tapped.
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                break;
            case 2:
                textViewHolder.timeView.setText(mess.getCreatedAt());
                // Owner 1 is the local user, shown with the avatar; any other value is shown as
                // the customer side, which has no avatar.
                if (mess.getOwner() != 1) {
                    textViewHolder.customerText.setText(mess.getMessage());
                    // Exactly one side layout is visible per row.
                    textViewHolder.ownerLayout.setVisibility(View.GONE);
                    textViewHolder.customerLayout.setVisibility(View.VISIBLE);
                    break;
                } else {
                    textViewHolder.ownerText.setText(mess.getMessage());
                    textViewHolder.customerLayout.setVisibility(View.GONE);
                    textViewHolder.ownerLayout.setVisibility(View.VISIBLE);
                    Glide.with(this.activity).load(bean.getAvatar()).apply(avatarOptions).into(textViewHolder.headView);
                    break;
                }
            case 3:
                imageViewHolder.timeView.setText(mess.getCreatedAt());
                ImageView imageView = null;
                // The side is picked first because the size and image loading below act on
                // whichever ImageView is visible.
                if (mess.getOwner() == 1) {
                    imageViewHolder.customerLayout.setVisibility(View.GONE);
                    imageViewHolder.ownerLayout.setVisibility(View.VISIBLE);
                    imageView = imageViewHolder.ownerImage;
                    Glide.with(this.activity).load(bean.getAvatar()).apply(avatarOptions).into(imageViewHolder.headView);
                } else {
                    imageViewHolder.ownerLayout.setVisibility(View.GONE);
                    imageViewHolder.customerLayout.setVisibility(View.VISIBLE);
                    imageView = imageViewHolder.customerImage;
                }
                // Every row starts from the landscape size, the wide width and short height, which
                // a portrait hint below swaps, so a recycled row keeps no earlier row's size.
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = (int) this.activity.getResources().getDimension(R.dimen.item_chat_list_img_max_width_height);
                layoutParams.height = (int) this.activity.getResources().getDimension(R.dimen.item_chat_list_img_min_width_height);
                imageView.setLayoutParams(layoutParams);
                LocalFileBean localFile = mess.getLocalFile();
                // The path is final so the click preview opens the same image that was loaded.
                final StringBuilder path = new StringBuilder();
                // A local file is shown from its path and keeps the landscape size; only a remote
                // image carries the orientation hint, in its JSON.
                if (localFile != null) {
                    path.append(localFile.getFilePath());
                } else {
                    ChatImageBean chatImage = this.gson.fromJson(mess.getMessage(), ChatImageBean.class);
                    path.append(chatImage.getThumbnailUrl());
                    // Positive means portrait, so the view gets the narrow width and tall height.
                    // Negative (landscape) and zero keep the size set above.
                    if (chatImage.isVertical() >0) {
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.width = (int) this.activity.getResources().getDimension(R.dimen.item_chat_list_img_min_width_height);
                        params.height = (int) this.activity.getResources().getDimension(R.dimen.item_chat_list_img_max_width_height);
                        imageView.setLayoutParams(params);
                    }
                }
                // Loaded with the rounded, disk-cached options.
                Glide.with(imageView.getContext()).load(path.toString()).apply(this.imageOptions).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<LocalMedia> selectList = new ArrayList<>();
                        LocalMedia media = new LocalMedia();
                        media.setPath(path.toString());
                        selectList.add(media);
                        // Opens the library's picture preview on a one-item list, starting at
                        // index 0.
                        PictureSelector.create(ChatAdapter.this.activity).externalPicturePreview(0, selectList);
                    }
                });
                break;
            case 4:
                audioViewHolder.timeView.setText(mess.getCreatedAt());
                audioViewHolder.customerLayout.setVisibility(View.GONE);
                audioViewHolder.ownerLayout.setVisibility(View.VISIBLE);
                Glide.with(this.activity).load(bean.getAvatar()).apply(avatarOptions).into(audioViewHolder.headView);
                LocalFileBean localAudio = mess.getLocalFile();
                final StringBuilder urlBuilder = new StringBuilder();
                // Durations are shown as seconds followed by two apostrophes, e.g. 12 gives
                // "12''".
                if (localAudio != null) {
                    audioViewHolder.durationView.setText(localAudio.getDuration() + "''");
                    urlBuilder.append(localAudio.getFilePath());
                } else {
                    ChatAudioBean chatAudio = this.gson.fromJson(mess.getMessage(), ChatAudioBean.class);
                    audioViewHolder.durationView.setText(chatAudio.getDuration() + "''");
                    urlBuilder.append(chatAudio.getMediaUrl());
                }
                audioViewHolder.iconView.setTag(urlBuilder.toString());
                // A recycled row shows its own state: it plays only when it is the playing row,
                // whose holder it then becomes.
                if (this.playingPosition == position) {
                    this.playingAudioHolder = audioViewHolder;
                    audioViewHolder.iconView.setImageResource(R.drawable.view_item_play_voice_progress);
                    audioViewHolder.animation = (AnimationDrawable) audioViewHolder.iconView.getDrawable();
                    audioViewHolder.animation.start();
                } else {
                    audioViewHolder.iconView.setImageResource(R.drawable.item_chat_owner_audio_icon3);
                }
                final AudioViewHolder holder = audioViewHolder;
                audioViewHolder.ownerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three click cases: with nothing playing this row starts; tapping the
                        // playing row stops it; tapping another row stops the current one and then
                        // starts this one, so only one plays at a time.
                        if (ChatAdapter.this.playingPosition == -1) {
                            ChatAdapter.this.playingAudioHolder = holder;
                            ChatAdapter.this.playingAudioHolder.startPlayback(ChatAdapter.this.activity, urlBuilder.toString(), position);
                            return;
                        }
                        if (ChatAdapter.this.playingPosition == position) {
                            ChatAdapter.this.playingAudioHolder.stopPlayback(ChatAdapter.this.activity);
                        } else {
                            ChatAdapter.this.playingAudioHolder.stopPlayback(ChatAdapter.this.activity);
                            ChatAdapter.this.playingAudioHolder = holder;
                            ChatAdapter.this.playingAudioHolder.startPlayback(ChatAdapter.this.activity, urlBuilder.toString(), position);
                        }
                    }
                });
                break;
            case 5:
                videoViewHolder.timeView.setText(mess.getCreatedAt());
                videoViewHolder.customerLayout.setVisibility(View.GONE);
                videoViewHolder.ownerLayout.setVisibility(View.VISIBLE);
                Glide.with(this.activity).load(bean.getAvatar()).apply(avatarOptions).into(videoViewHolder.headView);
                LocalFileBean localVideo = mess.getLocalFile();
                final StringBuilder pathBuilder = new StringBuilder();
                // A local video uses its numeric duration and its own file path as the Glide
                // thumbnail source, and plays in the picture library's video player.
                if (localVideo != null) {
                    videoViewHolder.durationView.setText(formatDuration(localVideo.getDuration()));
                    Glide.with(videoViewHolder.thumbnailView.getContext())
                            .load(localVideo.getFilePath()).apply(this.imageOptions).into(videoViewHolder.thumbnailView);
                    pathBuilder.append(localVideo.getFilePath());
                    videoViewHolder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PictureSelector.create(ChatAdapter.this.activity).externalPictureVideo(pathBuilder.toString());
                        }
                    });
                } else {
                    // A remote video carries its duration as text, which formatDurationText turns
                    // into "00:00" if it does not parse.
                    ChatVideoBean chatVideo = this.gson.fromJson(mess.getMessage(), ChatVideoBean.class);
                    videoViewHolder.durationView.setText(formatDurationText(chatVideo.getDuration()));
                    Glide.with(videoViewHolder.thumbnailView.getContext())
                            .load(chatVideo.getMediaUrl()).apply(this.imageOptions).into(videoViewHolder.thumbnailView);
                    pathBuilder.append(Uri.parse(chatVideo.getMediaUrl()).toString());
                    videoViewHolder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The MIME type comes from the URL's extension, e.g. a URL ending in
                            // .mp4 gives "mp4" and so "video/mp4", which lets the system pick a
                            // player for the ACTION_VIEW intent.
                            String extension = MimeTypeMap.getFileExtensionFromUrl(pathBuilder.toString());
                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(pathBuilder.toString()), mimeType);
                            ChatAdapter.this.activity.startActivity(intent);
                        }
                    });
                }
                break;
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Each event row owns its own list and event adapter. The list is created with the holder and
     * handed to the adapter in the constructor.
     */
    private class EventViewHolder {
        ChatEventAdapter adapter;
        List<ChatEventBean> events = new ArrayList<>();
        ListView listView;
        TextView timeView;

        public EventViewHolder(Context context) {
            this.adapter = new ChatEventAdapter(context, this.events);
        }

        /**
         * Refills the list instance given to the adapter instead of replacing it, then attaches
         * the adapter and notifies it. The caller must set listView before the first call, as
         * getView does.
         */
        public void updateEvents(List<ChatEventBean> events) {
            this.events.clear();
            this.events.addAll(events);
            this.listView.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches the views of a text row; the owner side adds the avatar view.
     */
    private class TextViewHolder {
        RelativeLayout customerLayout;
        TextView customerText;
        ImageView headView;
        RelativeLayout ownerLayout;
        TextView ownerText;
        TextView timeView;

        private TextViewHolder() {
        }
    }

    private class ImageViewHolder {
        ImageView customerImage;
        RelativeLayout customerLayout;
        ImageView headView;
        ImageView ownerImage;
        RelativeLayout ownerLayout;
        TextView timeView;

        private ImageViewHolder() {
        }
    }

    private class VideoViewHolder {
        RelativeLayout customerLayout;
        TextView durationView;
        ImageView headView;
        RelativeLayout ownerLayout;
        ImageView thumbnailView;
        TextView timeView;

        private VideoViewHolder() {
        }
    }

    /**
     * Caches the views of an audio row, and carries the running frame animation so that
     * stopPlayback can halt it.
     */
    private class AudioViewHolder {
        AnimationDrawable animation;
        RelativeLayout customerLayout;
        TextView durationView;
        ImageView headView;
        ImageView iconView;
        RelativeLayout ownerLayout;
        TextView timeView;

        private AudioViewHolder() {
        }

        /**
         * Resets this row's icon, tells the activity to stop, and clears the playing position so
         * the next tap starts playback again.
         */
        protected void stopPlayback(PoliceChatActivity activity) {
            if (this.iconView != null) {
                if (this.animation != null) {
                    this.animation.stop();
                }
                this.iconView.setImageResource(R.drawable.item_chat_owner_audio_icon3);

                activity.stopPlayback();
                ChatAdapter.this.playingPosition = -1;
            }
        }

        /**
         * Swaps in the animated icon, which must be an animation-list drawable for the cast to
         * work, and starts it before asking the activity to play the URL. When playback ends, the
         * completion callback resets through the current playing holder.
         */
        protected void startPlayback(final PoliceChatActivity activity, String url, final int position) {
            if (this.iconView != null) {
                this.iconView.setImageResource(R.drawable.view_item_play_voice_progress);
                this.animation = (AnimationDrawable) this.iconView.getDrawable();
                if (this.animation != null) {
                    this.animation.start();
                }

                activity.playAudio(url, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The row that plays may be shown by another holder by now.
                        ChatAdapter.this.playingAudioHolder.stopPlayback(activity);
                    }
                });
                // Set after playAudio returns; until then the click handler still sees the
                // previous playing position.
                ChatAdapter.this.playingPosition = position;
            }
        }
    }
}
