/*
 * Backs a chat ListView with six row kinds keyed by each message's type number: welcome, event
 * list, text, image, audio and video. getView either inflates a layout and caches its views in a
 * holder set as the view's tag, or reads that holder back from a recycled view, and then binds the
 * message into it. Text and image rows pick a side from the owner flag, while audio and video rows
 * always use the owner side. Media comes from the message's local file when it has one, and
 * otherwise from JSON in the message body, parsed by one shared Gson. Audio playback state is
 * shared by all rows through playingPosition and currentAudioHolder, and the activity does the
 * actual playing and stopping.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.test.callpolice.ui.MyCallDetailActivity;
import com.test.callpolice.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ChatListAdapter extends BaseAdapter {
    private MyCallDetailActivity activity;
    private LayoutInflater inflater;
    private List<ChatMess> messages;
    private int defaultViewType = 2;
    private Gson gson;
    private RequestOptions roundedOptions;
    private RequestOptions avatarOptions;
    /**
     * List position of the audio row now playing, or -1 when nothing plays. getView compares it
     * with each position, and the click handler and AudioHolder update it.
     */
    private int playingPosition = -1;
    /**
     * Holder whose icon shows the playing animation. Stopping always goes through it, so it must
     * point at the holder that started playback.
     */
    private AudioHolder currentAudioHolder;

    public ChatListAdapter(MyCallDetailActivity activity, List<ChatMess> messages) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.messages = messages;
        this.gson = new Gson();

        int corners = DensityUtils.dpToPx(activity, 8.0F);

        // Zero margin, with all four corners rounded by the 8 dp radius converted to pixels above.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(
                corners,
                0,
                RoundedCornersTransformation.CornerType.ALL);
        // Used for image thumbnails and video previews; DiskCacheStrategy.ALL keeps both the
        // source and the transformed result in the disk cache.
        this.roundedOptions = RequestOptions.bitmapTransform(transformation).diskCacheStrategy(DiskCacheStrategy.ALL);

        // The default head icon serves as both placeholder and error image, so a missing or failed
        // avatar still shows it.
        this.avatarOptions = new RequestOptions()
                .placeholder(R.drawable.edit_info_default_head_icon)
                .error(R.drawable.edit_info_default_head_icon)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Puts the value after a fixed minute field and pads it to two digits below 10: 7 gives
     * "00:07" and 42 gives "00:42".
     */
    private String formatDuration(long d) {
        String sd = "00:";
        sd+= d < 10 ? ("0" + d) : d;
        return sd;
    }

    /**
     * Same format as the long overload, but a null or non-numeric string gives "00:00": parsing
     * throws before sd is replaced.
     */
    private String formatDuration(String s) {
        String sd = "00:00";
        try {
            long d =  Long.parseLong(s);
            sd = "00:";
            sd+= d < 10 ? ("0" + d) : d;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A return inside finally also discards any exception, so this method never throws.
            return sd;
        }

    }

    public ChatMess getChatMess(int position) {
        return this.messages.get(position);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return getChatMess(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift when messages are inserted or removed.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The message type doubles as the view type, so it has to lie in 0..5 to fit the six types
        // declared below. ListView only passes back a recycled view of the same type for a
        // position.
        return getChatMess(position).getMessType();
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public View getView(final int i, View view,
                        ViewGroup viewGroup) {
        final ChatMess mess = messages.get(i);
        int type = mess.getMessType();
        ImageHolder imagehHolder = null;
        TextHolder textHolder = null;
        EventHolder eventHolder = null;
        AudioHolder audioHolder = null;
        VideoHolder videoHolder = null;
        // New row: inflate the layout for its type and store the found views in a holder as the
        // tag, so later binds skip findViewById.
        if (view == null) {
            switch (type) {
                case 0: // welcome
                    // Welcome rows get no holder and no binding below; their layout is shown as
                    // inflated.
                    view = inflater.inflate(R.layout.item_chat_welcome, null);
                    break;
                case 1: // event
                    eventHolder = new EventHolder(activity);
                    view = inflater.inflate(R.layout.item_chat_event, null);
                    eventHolder.eventList = view.findViewById(R.id.item_chat_event_list);
                    eventHolder.timeText  = view.findViewById(R.id.item_chat_time_tv);
                    view.setTag(eventHolder);
                    break;
                case 2: // text
                    textHolder = new TextHolder();
                    view = inflater.inflate(R.layout.item_chat_text, null);
                    textHolder.customerLayout = view.findViewById(R.id.item_chat_layout_customer);
                    textHolder.ownerLayout = view.findViewById(R.id.item_chat_layout_owner);
                    textHolder.customerText = view.findViewById(R.id.item_chat_customer_text_tv);
                    textHolder.ownerText = view.findViewById(R.id.item_chat_owner_text_tv);
                    textHolder.headImage = view.findViewById(R.id.item_chat_owner_head_iv);
                    textHolder.timeText = view.findViewById(R.id.item_chat_time_tv);
                    view.setTag(textHolder);
                    break;
                case 3: // image
                    imagehHolder = new ImageHolder();
                    view = inflater.inflate(R.layout.item_chat_img, null);
                    imagehHolder.customerLayout = view.findViewById(R.id.item_chat_layout_customer);
                    imagehHolder.ownerLayout = view.findViewById(R.id.item_chat_layout_owner);
                    imagehHolder.customerImage = view.findViewById(R.id.item_chat_customer_image_iv);
                    imagehHolder.ownerImage = view.findViewById(R.id.item_chat_owner_image_iv);
                    imagehHolder.headImage = view.findViewById(R.id.item_chat_owner_head_iv);
                    imagehHolder.timeText = view.findViewById(R.id.item_chat_time_tv);
                    view.setTag(imagehHolder);
                    break;
                case 4: // audio
                    audioHolder = new AudioHolder();
                    view = inflater.inflate(R.layout.item_chat_audio, null);
                    audioHolder.customerLayout = view.findViewById(R.id.item_chat_layout_customer);
                    audioHolder.ownerLayout = view.findViewById(R.id.item_chat_layout_owner);
                    audioHolder.ownerDurationText = view.findViewById(R.id.item_chat_audio_owner_time_tv);
                    audioHolder.ownerIcon = view.findViewById(R.id.item_chat_audio_owner_icon);
                    audioHolder.headImage = view.findViewById(R.id.item_chat_owner_head_iv);
                    audioHolder.timeText = view.findViewById(R.id.item_chat_time_tv);
                    view.setTag(audioHolder);
                    break;
                case 5: // video
                    videoHolder = new VideoHolder();
                    view = inflater.inflate(R.layout.item_chat_video, null);
                    videoHolder.customerLayout = view.findViewById(R.id.item_chat_layout_customer);
                    videoHolder.ownerLayout = view.findViewById(R.id.item_chat_layout_owner);
                    videoHolder.videoImage = view.findViewById(R.id.item_chat_owner_video_img_iv);
                    videoHolder.durationText = view.findViewById(R.id.item_chat_owner_video_duration_tv);
                    videoHolder.headImage = view.findViewById(R.id.item_chat_owner_head_iv);
                    videoHolder.timeText = view.findViewById(R.id.item_chat_time_tv);
                    view.setTag(videoHolder);
                    break;

            }
        } else {
            // A recycled view has the same type as this position, so its tag holds the matching
            // holder class. Type 0 has no tag to read.
            switch (type) {
                case 1:
                    eventHolder = (EventHolder) view.getTag();
                    break;
                case 2:
                    textHolder = (TextHolder) view.getTag();
                    break;
                case 3:
                    imagehHolder = (ImageHolder) view.getTag();
                    break;
                case 4:
                    audioHolder = (AudioHolder) view.getTag();
                    break;
                case 5:
                    videoHolder = (VideoHolder) view.getTag();
                    break;
            }

        }

        // The saved user is read on every call; its avatar fills every owner-side head image
        // below.
        LoginBean user = PoliceApplication.getSavedUser(activity);

        switch (type) {
            case 2:
                textHolder.timeText.setText(mess.getCreatedAt());
                // Owner 1 shows the owner side with the user's avatar. Any other value shows the
                // customer side, which has no avatar here.
                if(mess.getOwner() == 1) {
                    textHolder.ownerText.setText(mess.getMessage());
                    textHolder.customerLayout.setVisibility(View.GONE);
                    textHolder.ownerLayout.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(user.getAvatar()).apply(avatarOptions).into(textHolder.headImage);

                } else {
                    textHolder.customerText.setText(mess.getMessage());
                    textHolder.ownerLayout.setVisibility(View.GONE);
                    textHolder.customerLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // Type 1 rows list the events parsed from the message body in a nested ListView.
                eventHolder.timeText.setText(mess.getCreatedAt());
                String message = mess.getMessage();
                // A recycled row first drops the events of the message it showed before.
                eventHolder.updateEvents(new ArrayList<ChatEventBean>());
                try {
                    // The message body is a JSON array of events. If parsing fails or the array is
                    // empty, the row shows no events.
                    List<ChatEventBean> events =  gson.fromJson(message, new TypeToken<List<ChatEventBean>>() {
                    }.getType());
                    if (events != null && events.size() > 0) {
                        eventHolder.updateEvents(events);
                        eventHolder.eventList.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 3:
                // Type 3 rows show one image, loaded from a local file path or a remote thumbnail
                // URL.
                imagehHolder.timeText.setText(mess.getCreatedAt());
                ImageView iv = null;
                if (mess.getOwner() == 1) {
                    imagehHolder.customerLayout.setVisibility(View.GONE);
                    imagehHolder.ownerLayout.setVisibility(View.VISIBLE);
                    iv = imagehHolder.ownerImage;
                    Glide.with(activity).load(user.getAvatar()).apply(avatarOptions).into(imagehHolder.headImage);
                } else {
                    imagehHolder.ownerLayout.setVisibility(View.GONE);
                    imagehHolder.customerLayout.setVisibility(View.VISIBLE);
                    iv = imagehHolder.customerImage;
                }
                // Every row starts from the landscape size, the wide width and short height, which
                // a portrait hint below swaps, so a recycled row keeps no earlier row's size.
                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                layoutParams.width = (int) activity.getResources().getDimension(R.dimen.item_chat_list_img_max_width_height);
                layoutParams.height = (int) activity.getResources().getDimension(R.dimen.item_chat_list_img_min_width_height);
                iv.setLayoutParams(layoutParams);
                // A local file takes priority over the message body. Only the remote branch reads
                // the orientation hint, so a local image always keeps the landscape size.
                LocalFileBean localImage = mess.getLocalFile();
                // A new builder on each bind, captured by the click listener, so a recycled view's
                // listener opens this row's path and not an earlier one.
                final StringBuilder path = new StringBuilder();
                if (localImage != null) {
                    path.append(localImage.getFilePath());
                } else {
                    String imageStr = mess.getMessage();
                    ChatImageBean imageMess = gson.fromJson(imageStr, ChatImageBean.class);
                    path.append(imageMess.getThumbnailUrl());
                    // Positive means portrait (min width, max height). Negative (landscape) and
                    // zero keep the size set above.
                    if (imageMess.isVertical() > 0){
                        ViewGroup.LayoutParams imageParams = iv.getLayoutParams();
                        imageParams.width = (int) activity.getResources().getDimension(R.dimen.item_chat_list_img_min_width_height);
                        imageParams.height = (int) activity.getResources().getDimension(R.dimen.item_chat_list_img_max_width_height);
                        iv.setLayoutParams(imageParams);
                    }
                }
                // Glide replaces any pending request on the same ImageView, so a recycled row does
                // not end up with the image of the row it showed before.
                Glide.with(iv.getContext()).load(path.toString()).apply(roundedOptions).into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<LocalMedia> images = new ArrayList<>();
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(path.toString());
                        images.add(localMedia);
                        // The preview gets a one-item list starting at index 0. The path is either
                        // the local file or the thumbnail URL, whichever was loaded above.
                        PictureSelector.create(activity).externalPicturePreview(0, images);
                    }
                });

                break;
            case 4:
                // Audio rows always show the owner side with the user's avatar, whatever the owner
                // flag says.
                audioHolder.timeText.setText(mess.getCreatedAt());
                audioHolder.customerLayout.setVisibility(View.GONE);
                audioHolder.ownerLayout.setVisibility(View.VISIBLE);
                Glide.with(activity).load(user.getAvatar()).apply(avatarOptions).into(audioHolder.headImage);
                LocalFileBean localAudio = mess.getLocalFile();
                final StringBuilder audioUrl = new StringBuilder();
                if (localAudio != null) {
                    // The duration is shown as the raw value followed by two apostrophes, e.g. 5
                    // becomes 5''.
                    audioHolder.ownerDurationText.setText(localAudio.getDuration() + "''");
                    audioUrl.append(localAudio.getFilePath());
                } else {
                    String audioStr = mess.getMessage();
                    ChatAudioBean audioMess = gson.fromJson(audioStr, ChatAudioBean.class);
                    audioHolder.ownerDurationText.setText(audioMess.getDuration() + "''");
                    audioUrl.append(audioMess.getMediaUrl());
                }
                // A recycled row shows its own state: it plays only when it is the playing row,
                // whose holder it then becomes.
                if (playingPosition == i) {
                    currentAudioHolder = audioHolder;
                    audioHolder.ownerIcon.setImageResource(R.drawable.view_item_play_voice_progress);
                    audioHolder.animation = (AnimationDrawable) audioHolder.ownerIcon.getDrawable();
                    audioHolder.animation.start();
                } else {
                    audioHolder.ownerIcon.setImageResource(R.drawable.item_chat_owner_audio_icon3);
                }
                // A final copy of the holder lets the listener give it to currentAudioHolder when
                // tapped.
                final AudioHolder holder = audioHolder;
                audioHolder.ownerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Three cases. If nothing plays, this row starts. If this row plays, a tap
                        // stops it. If another row plays, that holder stops first, which resets
                        // playingPosition to -1, and then this row starts. Example: row 3 plays
                        // and row 7 is tapped; row 3's icon resets, audio stops, then row 7
                        // animates and playingPosition becomes 7.
                        if (playingPosition == -1) {
                            currentAudioHolder = holder;
                            currentAudioHolder.startPlaying(activity, audioUrl.toString(), i);
                        } else {
                            if (playingPosition == i) {
                                currentAudioHolder.stopPlaying(activity);
                            } else {
                                currentAudioHolder.stopPlaying(activity);
                                currentAudioHolder = holder;
                                currentAudioHolder.startPlaying(activity, audioUrl.toString(), i);
                            }
                        }
                    }
                });


                break;
            case 5:
                // Video rows always show the owner side. The preview image loads from the video's
                // own path or URL, and the duration is shown as "00:ss".
                videoHolder.timeText.setText(mess.getCreatedAt());
                videoHolder.customerLayout.setVisibility(View.GONE);
                videoHolder.ownerLayout.setVisibility(View.VISIBLE);
                Glide.with(activity).load(user.getAvatar()).apply(avatarOptions).into(videoHolder.headImage);
                LocalFileBean localVideo = mess.getLocalFile();
                final StringBuilder videoUrl = new StringBuilder();
                if (localVideo != null) {
                    videoHolder.durationText.setText(formatDuration(localVideo.getDuration()));
                    Glide.with(videoHolder.videoImage.getContext()).load(localVideo.getFilePath()).apply(roundedOptions).into(videoHolder.videoImage);
                    videoUrl.append(localVideo.getFilePath());
                    // Local videos open in the picture library's player, given the file path.
                    videoHolder.videoImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PictureSelector.create(activity).externalPictureVideo(videoUrl.toString());
                        }
                    });
                } else {
                    String videoStr = mess.getMessage();
                    ChatVideoBean videoMess = gson.fromJson(videoStr, ChatVideoBean.class);
                    videoHolder.durationText.setText(formatDuration(videoMess.getDuration()));
                    Glide.with(videoHolder.videoImage.getContext()).load(videoMess.getMediaUrl()).apply(roundedOptions).into(videoHolder.videoImage);
                    // Remote videos open through an ACTION_VIEW intent built from this URL when
                    // tapped.
                    videoUrl.append(Uri.parse(videoMess.getMediaUrl()).toString());
                    videoHolder.videoImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The MIME type comes from the URL's extension, e.g. a URL ending in
                            // ".mp4" gives "mp4" and then "video/mp4". Without a recognised
                            // extension the type is null and the intent carries only the URI.
                            String extension = MimeTypeMap.getFileExtensionFromUrl(videoUrl.toString());
                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                            videoIntent.setDataAndType(Uri.parse(videoUrl.toString()), mimeType);
                            activity.startActivity(videoIntent);
                        }
                    });
                }

                break;
        }

        return view;

    }

    /**
     * Keeps one event list and one adapter for the row's whole life; updateEvents refills that
     * same list so the adapter, built on it, sees the new contents.
     */
    private class EventHolder {
        TextView timeText;
        ListView eventList;

        List<ChatEventBean> events;
        ChatEventAdapter adapter;

        public EventHolder(Context context) {
            events = new ArrayList<>();
            adapter = new ChatEventAdapter(context, this.events);
        }

        /**
         * eventList must be set before the first call, which getView does before binding. clear
         * then addAll keeps the list object the adapter holds, so rebinding a recycled row
         * replaces its events rather than adding to them.
         */
        public void updateEvents(List<ChatEventBean> events) {
            this.events.clear();
            this.events.addAll(events);
            // Attaching the adapter on every call and then notifying makes the nested list redraw
            // with the new events.
            eventList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private class TextHolder {
        RelativeLayout customerLayout;
        RelativeLayout ownerLayout;
        TextView customerText;
        TextView ownerText;
        ImageView headImage;
        TextView timeText;
    }

    private class ImageHolder {
        RelativeLayout customerLayout;
        RelativeLayout ownerLayout;
        ImageView customerImage;
        ImageView ownerImage;
        ImageView headImage;
        TextView timeText;
    }

    /**
     * An inner, non-static class, so it reads and writes the adapter's playingPosition and
     * currentAudioHolder directly.
     */
    private class AudioHolder {
        RelativeLayout customerLayout;
        RelativeLayout ownerLayout;
        TextView ownerDurationText;
        ImageView ownerIcon;
        ImageView headImage;
        TextView timeText;
        AnimationDrawable animation;

        /**
         * Restores the static icon, stops the activity's audio and clears playingPosition. It does
         * nothing at all when ownerIcon is null, and playingPosition then stays as it was.
         */
        protected void stopPlaying(MyCallDetailActivity activity) {
            if (ownerIcon != null) {
                if (animation != null) {
                    animation.stop();
                }
                this.ownerIcon.setImageResource(R.drawable.item_chat_owner_audio_icon3);
                activity.stopAudio();
                playingPosition = -1;
            }
        }

        /**
         * Swaps in the animated icon and starts it, asks the activity to play the URL, and records
         * this position as the one playing. When playback completes, the stop goes through
         * currentAudioHolder.
         */
        protected void startPlaying(final MyCallDetailActivity activity, String url, final int position) {
            if (ownerIcon != null) {
                this.ownerIcon.setImageResource(R.drawable.view_item_play_voice_progress);
                // The cast relies on the progress drawable being an animation drawable; the null
                // check covers an icon with no drawable.
                animation = (AnimationDrawable) this.ownerIcon.getDrawable();
                if (animation != null) {
                    animation.start();
                }
                activity.playAudio(url, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // The row that plays may be shown by another holder by now.
                        currentAudioHolder.stopPlaying(activity);
                    }
                });
                playingPosition = position;
            }
        }
    }

    private class VideoHolder {
        RelativeLayout customerLayout;
        RelativeLayout ownerLayout;
        ImageView videoImage;
        TextView durationText;
        ImageView headImage;
        TextView timeText;
    }

}
