/*
 * Supplies the chat screen's shared UI: it binds the views, reads the alarm id and chat type from
 * the launching intent and switches between voice and text input. It also turns gallery picks,
 * camera and recorder results and picked video files into sendFile calls. Videos are compressed to
 * H.264 on a worker thread, measured with MediaPlayer, and handed back to the UI thread. Sending
 * is left to the subclass through the abstract sendFile overloads. Most buttons are gated by
 * chatReady, which the subclass sets, and the subclass also owns the adapter this class reads when
 * scrolling.
 */
package com.test.callpolice.ui;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.maps.model.LatLng;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;
import com.test.callpolice.R;
import com.test.callpolice.net.response.ChatMess;
import com.test.callpolice.ui.adapter.ChatAdapter;
import com.test.callpolice.util.ImagePicker;
import com.test.callpolice.util.KeyboardUtils;
import com.test.callpolice.util.PhoneDialer;
import com.test.callpolice.util.ToastUtils;
import com.test.callpolice.util.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class PoliceChatBaseActivity extends BaseAudioActivity {

    /**
     * Result of the last gallery pick, replaced on each CHOOSE_REQUEST result.
     */
    private List<LocalMedia> selectedMedia;

    /**
     * False means voice mode with press-to-talk shown, and true means text mode; the switch button
     * toggles it.
     */
    private boolean textInputMode = false;

    private final int defaultMode = 1;

    @BindView(R.id.title_layout)
    RelativeLayout titleRl;
    @BindView(R.id.chat_switch_btn)
    ImageView switchBtn;
    @BindView(R.id.chat_press_say_btn)
    TextView pressSayBtn;
    @BindView(R.id.chat_send_text_btn)
    TextView sendTextBtn;
    @BindView(R.id.chat_input_text_et)
    EditText inputTextEt;
    @BindView(R.id.chat_input_text_layout)
    RelativeLayout inputTextLayout;
    @BindView(R.id.chat_bottom_btn_layout)
    RelativeLayout bottomBtnLayout;
    @BindView(R.id.chat_image_btn)
    LinearLayout imageBtn;
    @BindView(R.id.chat_photo_btn)
    LinearLayout photoBtn;
    @BindView(R.id.chat_video_btn)
    LinearLayout videoBtn;
    @BindView(R.id.chat_tel_call_btn)
    TextView telCallBtn;
    @BindView(R.id.chat_mess_listview)
    ListView listView;
    @BindView(R.id.police_chat_queue_tv)
    TextView queueTv;

    /**
     * Created in initData; the subclass wraps it in its adapter and appends to it from socket
     * callbacks.
     */
    protected List<ChatMess> messages;

    protected ChatAdapter adapter;

    // 聊天Id
    protected long alarmId = 0;
    // 聊天的方式
    protected boolean chatType = false;

    /**
     * Set by the subclass after the history reply: true when fewer than two entries came back.
     */
    protected boolean noHistory = false;
    /**
     * False until a "chat" event arrives; while false, the switch, media and send buttons only
     * show a toast.
     */
    protected boolean chatReady = false;

    /**
     * Holds the last hidden message with getMessType 1 and systemType "category" that
     * dispatchMessage sent.
     */
    protected ChatMess categoryMess;

    @Override
    protected void onRecordCancelled() {

    }

    @Override
    protected void onPlaybackFinished() {

    }

    @Override
    protected void onPlaybackError() {

    }

    /**
     * Time of the last title tap; jumpToTopOnDoubleTap uses it to detect a double tap.
     */
    private long lastClickTime;
    /**
     * 录音完成
     *
     * @param second   录音的时间
     * @param filePath 录音的待定路径即本地路径
     */
    @Override
    protected void onRecordingFinished(int second, String filePath) {
        // Recorded audio is sent with its length in seconds as duration, with the progress
        // indicator shown.
        sendFile("audio", filePath, second);
    }

    @Override
    protected void onRecordStart() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_police_chat;
    }

    // 选择视频文件的请求码
    private int fileRequestCode = 1312;

    @Override
    protected void initData() {
        restartRequested = true;

        // A missing extra leaves alarmId 0 and chatType false. alarmId becomes the chat room id in
        // the subclass's socket URL.
        alarmId = getIntent().getLongExtra("JUMP_KEY_POLICE_CHAT_ALARM_ID", 0);
        chatType = getIntent().getBooleanExtra("JUMP_KEY_POLICE_CHAT_TYPE", false);

        titleRl.setOnClickListener(this);
        switchBtn.setOnClickListener(this);
        // Press-to-talk uses the touch listener of the audio base class rather than a click.
        pressSayBtn.setOnTouchListener(touchListener);
        sendTextBtn.setOnClickListener(this);

        imageBtn.setOnClickListener(this);
        photoBtn.setOnClickListener(this);

        videoBtn.setOnClickListener(this);
        telCallBtn.setOnClickListener(this);

        // The list is created here, so the subclass must call super.initData before building its
        // adapter.
        messages = new ArrayList<>();
        selectedMedia = new ArrayList<>();

        final View root = findViewById(R.id.activityRoot);
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {

                        // The height gap between the window root and this layout is treated as the
                        // soft keyboard, and above 100 px the list jumps to the last row. For
                        // example, a 1920 px root over a 1100 px layout gives 820 and scrolls. The
                        // adapter must exist by the first layout pass.
                        int heightDiff = root.getRootView().getHeight()
                                - root.getHeight();

                        if (heightDiff > 100) {
                            listView.setSelection(adapter.getCount() - 1);
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs first. Gallery and recorder results are handled in the switch, and
        // the picked-file result after it.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectedMedia) {
                        Log.i("原地址-----》", media.getPath());
                        // Chooses the file to send: cut and not compressed gives the cut path,
                        // compressed (cut or not) gives the compressed path, otherwise the
                        // original path.
                        String cutPath = media.isCut() && !media.isCompressed() ? media.getCutPath()
                                : media.isCompressed() || media.isCut() && media.isCompressed() ? media
                                .getCompressPath() : media.getPath();

                        if (media.isCompressed()) {
                            Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                            Log.i("压缩地址::", media.getCompressPath());
                        }
                        Log.i("原图地址::", media.getPath());

                        if (media.isCut()) {
                            Log.i("裁剪地址::", media.getCutPath());
                        }
                        // A type result other than 2 is sent as an image with no duration, while 2
                        // goes through video compression first.
                        if (PictureMimeType.isPictureType(media.getPictureType()) != 2) {
                            sendFile("image", cutPath);
                        } else {
                            ToastUtils.showShortToast(PoliceChatBaseActivity.this, R.string.toast_please_wait_video_compress);
                            // Progress shown here stays up through compression. The later sendFile
                            // passes false so it is not shown twice, and the upload response hides
                            // it.
                            showProgress();
                            final LocalMediaConfig config = new LocalMediaConfig.Buidler()
                                    .setVideoPath(cutPath)
                                    .captureThumbnailsTime(1)
                                    .doH264Compress(new AutoVBRMode())
                                    .setFramerate(15)
                                    .setScale(1f)
                                    .build();
                            // Compression blocks, so it runs on a new thread; only the final
                            // sendFile is posted back to the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final OnlyCompressOverBean conversionResult = new LocalMediaCompress(config).startCompress();
                                    int durationSeconds = -1;
                                    MediaPlayer player = new MediaPlayer();
                                    try {
                                        player.setDataSource(conversionResult.getVideoPath());
                                        player.prepare();
                                        // Milliseconds are rounded up to whole seconds, so 4300 ms
                                        // gives 5. If preparing the player throws IOException, the
                                        // duration stays -1.
                                        durationSeconds = (int) Math.ceil(player.getDuration() / 1000f);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The player is released on both paths, after success or after
                                    // a caught IOException.
                                    player.release();
                                    final int seconds = durationSeconds;
                                    PoliceChatBaseActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendFile("video", conversionResult.getVideoPath(), seconds, false);
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                    break;
                case 1:
                    // Request code 1 is the recorder started by the video button; a missing
                    // duration extra gives -1.
                    sendFile("video", data.getStringExtra("RESULT_CHAT_VIDEO_PATH"),
                            data.getIntExtra("RESULT_CHAT_VIDEO_DURATION", -1));
                    break;
            }
        }

        // This check is separate from the switch above and runs after it. It needs both an intent
        // and a content URI.
        if (requestCode == fileRequestCode && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // 取到对应文件
            Uri uri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
            // Looks up the file path and MIME type of the picked item in the media store.
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
             if(null!=cursor&&cursor.moveToFirst()) {
                 int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                 int typeIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                 String path = cursor.getString(pathIndex);
                 String mimeType = cursor.getString(typeIndex);

                 // Only a row whose MIME type contains "video" and that has a path is compressed;
                 // anything else shows a toast.
                 if (!TextUtils.isEmpty(mimeType) && mimeType.contains("video") && !TextUtils.isEmpty(path)) {
                     final LocalMediaConfig config = new LocalMediaConfig.Buidler()
                             .setVideoPath(path)
                             .captureThumbnailsTime(1)
                             .doH264Compress(new AutoVBRMode())
                             .setFramerate(15)
                             .setScale(1f)
                             .build();
                     new Thread(new Runnable() {
                         @Override
                         public void run() {
                             // The worker posts progress to the UI thread: shown before
                             // compression and hidden right after it, before the duration is
                             // measured.
                             PoliceChatBaseActivity.this.runOnUiThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     showProgress();
                                 }
                             });
                             final OnlyCompressOverBean conversionResult = new LocalMediaCompress(config).startCompress();
                             PoliceChatBaseActivity.this.runOnUiThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     hideProgress();
                                 }
                             });
                             int durationSeconds = -1;
                             MediaPlayer player = new MediaPlayer();
                             try {
                                 player.setDataSource(conversionResult.getVideoPath());
                                 player.prepare();
                                 durationSeconds = (int) Math.ceil(player.getDuration() / 1000f);
                             } catch (IOException e) {
                                 e.printStackTrace();
                             }
                             player.release();
                             // The duration sent is capped at 10 s: 14 becomes 10, 7 stays 7, and
                             // -1 from a failed measurement stays -1.
                             final int cappedSeconds = durationSeconds > 10 ? 10 : durationSeconds;
                             PoliceChatBaseActivity.this.runOnUiThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     sendFile("video", conversionResult.getVideoPath(), cappedSeconds, false);
                                 }
                             });
                         }
                     }).start();

                 } else {
                     Toast.makeText(PoliceChatBaseActivity.this, "选择的不是视频或者地址错误,也可能是这种方式定制神机取不到！", Toast.LENGTH_SHORT).show();
                 }
             }
             // The cursor is closed whether or not it had a first row.
             if (cursor != null) {
                 cursor.close();
             }
        }
    }

    @Override
    protected void onLocationResolved(String address, LatLng gps) {

    }

    @Override
    public void onClick(View view) {
        // The parent handler runs first for every click, then the ids below. The subclass override
        // calls this only for ids it does not handle itself.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_layout:
                jumpToTopOnDoubleTap();
                break;
            case R.id.chat_switch_btn:
                // Input switching is allowed only after chatReady.
                if (chatReady) {
                    textInputMode = !textInputMode;
                    applyInputMode();
                } else {
                    ToastUtils.showShortToast(this, R.string.toast_please_select_call_type);
                    return;
                }
                break;
            case R.id.chat_image_btn:
                if (!chatReady) {
                    ToastUtils.showShortToast(this, R.string.toast_please_select_call_type);
                    return;
                }
                // The gallery opens only when checkStoragePermission returns true.
                if (checkStoragePermission()) {
                    ToastUtils.showShortToast(this, R.string.toast_select_video_duration);
                    ImagePicker.openMediaGallery(this);
                }
                break;
            case R.id.chat_photo_btn:
                if (!chatReady) {
                    ToastUtils.showShortToast(this, R.string.toast_please_select_call_type);
                    return;
                }
                if (checkCameraPermission()) {
                    ImagePicker.takePhoto(this);
                }
                break;
            case R.id.chat_video_btn:
                if (!chatReady) {
                    ToastUtils.showShortToast(this, R.string.toast_please_select_call_type);
                    return;
                }
                if (checkCameraPermission()) {
                    // Request code 1 here is matched by case 1 in onActivityResult.
                    startActivityForResult(new Intent(this, VideoRecorderActivity.class), 1);
                }
                break;
            case R.id.chat_tel_call_btn:
                // The phone call is the one action that works without chatReady.
                PhoneDialer.dial(this, "110");
                break;
        }
    }

    /**
     * False shows press-to-talk and the media buttons, with the keyboard icon to switch to. True
     * shows the text field, opens the keyboard, focuses it and scrolls to the last row.
     */
    private void applyInputMode() {
        if (!textInputMode) {
            switchBtn.setImageResource(R.drawable.police_chat_btn_keyboard);
            inputTextLayout.setVisibility(View.GONE);
            pressSayBtn.setVisibility(View.VISIBLE);
            bottomBtnLayout.setVisibility(View.VISIBLE);
        } else {
            switchBtn.setImageResource(R.drawable.police_chat_btn_audio);
            inputTextLayout.setVisibility(View.VISIBLE);
            pressSayBtn.setVisibility(View.GONE);
            bottomBtnLayout.setVisibility(View.GONE);

            KeyboardUtils.showKeyboard(inputTextEt, this);
            ViewUtils.focusView(inputTextEt);

            listView.setSelection(adapter.getCount() - 1);
        }
    }

    public void jumpToTopOnDoubleTap() {
        // Two taps within 1000 ms jump to the top: a tap at 0 ms records the time, one at 600 ms
        // jumps, and one at 1500 ms only records again. The time is not updated on a jump, so
        // further quick taps keep jumping until 1000 ms have passed.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
        } else {
            listView.setSelection(0);
            ToastUtils.showShortToast(this, R.string.toast_chat_list_jump_top);
        }
    }

    protected void sendFile(String fileType, String filePath) {
        // Files without a known duration, such as images, pass -1.
        sendFile(fileType, filePath, -1);
    }

    /**
     * In PoliceChatActivity this form shows progress and delegates to the four-argument form.
     */
    protected abstract void sendFile(String fileType, String filePath, long duration);

    /**
     * isShowProgress false is used when progress is already up, as in the video compression paths.
     */
    protected abstract void sendFile(String fileType, String filePath, long duration, boolean isShowProgress);
}
