/*
 * Runs a report form: the user fills in target, place, time and content, may attach images, one
 * video and a recorded voice clip, and submits all of it to the server as one report. Each
 * attachment is uploaded as soon as it is picked or recorded, and the ids the server returns are
 * kept in imageBean, videoBean and audioBean; the submit button only joins those ids into
 * comma-separated strings. Recording, playback and location arrive through callbacks from
 * BaseAudioActivity, while picked media arrive in onActivityResult, where isImagePicking tells
 * which grid opened the picker. Picked videos are compressed on a worker thread before their
 * upload is posted back to the UI thread.
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;

import com.amap.api.maps.model.LatLng;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;
import com.test.callpolice.R;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.MediaUploader;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.PReport;
import com.test.callpolice.net.response.UploadFileBean;
import com.test.callpolice.ui.adapter.ReportGridAdapter;
import com.test.callpolice.util.ImagePicker;
import com.test.callpolice.util.KeyboardUtils;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.PhoneDialer;
import com.test.callpolice.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The overridden hooks react to the base activity's recording, playback and location events;
 * onClick calls the base version first, then handles the views registered in initData.
 */
public class ReportActivity extends BaseAudioActivity {

    @BindView(R.id.report_scrollview)           ScrollView mScrollView;
    @BindView(R.id.report_real_name_yes_rb)     RadioButton realNameYesRb;
    @BindView(R.id.report_real_name_no_rb)      RadioButton realNameNoRb;
    @BindView(R.id.report_report_type_tv)       TextView reportTypeTv;
    @BindView(R.id.report_report_type_btn)      RelativeLayout reportTypeBtn;
    @BindView(R.id.report_report_target_et)     EditText reportTargetEt;
    @BindView(R.id.report_matter_place_et)      EditText matterPlaceEt;
    @BindView(R.id.report_get_place_btn)        ImageView getPlaceBtn;
    @BindView(R.id.report_matter_time_tv)       TextView matterTimeTv;
    @BindView(R.id.report_reporter_tv)          TextView reporterTv;
    @BindView(R.id.report_reporter_phone_tv)    TextView reporterPhoneTv;
    @BindView(R.id.report_real_info_layout)     LinearLayout realInfoLayout;
    @BindView(R.id.report_report_content_et)    EditText reportContentEt;
    @BindView(R.id.report_upload_audio_btn)     LinearLayout uploadAudioBtn;
    @BindView(R.id.report_upload_audio_finish_layout)   LinearLayout uploadAudioFinishLayout;
    @BindView(R.id.report_upload_audio_finish_time_tv)  TextView audioTimeTv;
    @BindView(R.id.report_upload_audio_finish_delete_btn)   ImageView deleteAudioBtn;
    @BindView(R.id.report_submit_btn)           TextView submitBtn;
    @BindView(R.id.report_call_now_btn)         TextView callNowBtn;
    @BindView(R.id.report_play_voice_btn)       LinearLayout playVoiceBtn;
    @BindView(R.id.report_play_voice_iv)        ImageView playVoiceIv;

    @BindView(R.id.report_upload_img_gv)        GridView imgGv;
    @BindView(R.id.report_upload_video_gv)      GridView videoGv;

    private ReportGridAdapter imageAdapter;
    private ReportGridAdapter videoAdapter;

    /**
     * Sent as anonymous 0 when true and 1 when false; it starts false, which matches the real-name
     * block being hidden in initData.
     */
    private boolean isRealNameReport = false;
    /**
     * Set by whichever grid was tapped last; onActivityResult only sees
     * PictureConfig.CHOOSE_REQUEST, so this flag is what tells an image pick from a video pick.
     */
    private boolean isImagePicking = true;

    /**
     * Read from playVoiceIv's drawable when playback starts; it stays null until the first play,
     * which is why every stop path checks it.
     */
    private AnimationDrawable voiceAnimation;

    private AlertDialog.Builder dialogBuilder;
    /**
     * Working date and time of the time dialog: seeded from the current calendar and the time
     * picker, updated by the pickers' listeners and read when confirm is pressed. month is
     * 0-based, as Calendar.MONTH gives it.
     */
    int year, month, day;
    int hour, minute;

    /**
     * Formats the confirmed dialog values into matterTimeTv, whose text is submitted unchanged as
     * the case time.
     */
    private SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Ids from the last successful image upload; while it is null, submit sends "" for images.
     */
    private UploadFileBean imageBean;
    // The selection that imageBean's ids belong to, in the same order.
    private List<LocalMedia> uploadedImages;
    /**
     * Ids of the uploaded voice clip; the delete button sets it back to null.
     */
    private UploadFileBean audioBean;
    /**
     * Ids of the uploaded compressed video; they go out only while the video grid still holds an
     * item.
     */
    private UploadFileBean videoBean;
    /**
     * Current image selection: after a grid tap it is the adapter's own list, after a pick it is
     * the picker's result list.
     */
    private List<LocalMedia> selectedImages;
    /**
     * Current video selection, kept the same way as selectedImages; only its first entry is ever
     * compressed or played.
     */
    private List<LocalMedia> selectedVideos;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initData() {
        // Hidden at start because the report defaults to anonymous.
        realInfoLayout.setVisibility(View.GONE);
        realNameYesRb.setOnClickListener(this);
        realNameNoRb.setOnClickListener(this);
        getPlaceBtn.setOnClickListener(this);
        // Recording is driven by the base's touch listener, not a click, so this button is not
        // registered with onClick.
        uploadAudioBtn.setOnTouchListener(touchListener);
        deleteAudioBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        callNowBtn.setOnClickListener(this);
        playVoiceBtn.setOnClickListener(this);
        matterTimeTv.setOnClickListener(this);

        selectedImages = new ArrayList<>();
        imageAdapter = new ReportGridAdapter(this, false);
        imgGv.setAdapter(imageAdapter);

        imgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isImagePicking = true;
                // When hideKeyboardIfVisible returns true the tap only hides the keyboard; opening
                // the picker or a preview needs a second tap.
                if (KeyboardUtils.hideKeyboardIfVisible(ReportActivity.this, reportTargetEt)) {
                    KeyboardUtils.hideKeyboard(reportTargetEt, ReportActivity.this);
                }else {
                    // Re-read from the adapter so that positions line up with what the grid shows.
                    selectedImages = imageAdapter.getMedia();

                    // A position equal to the item count is the cell after the last image, e.g.
                    // position 3 when 3 images are shown; it opens the multi-image picker seeded
                    // with the current selection, but only once camera permission is granted.
                    if (position == selectedImages.size()) {
                        if (checkCameraPermission()) {
                            ImagePicker.openMultiImagePicker(ReportActivity.this, selectedImages);
                        }
                    } else {
                        // Any other position previews the tapped image within the whole selection.
                        if (selectedImages.size() > 0) {
                            PictureSelector.create(ReportActivity.this)
                                    .externalPicturePreview(position, selectedImages);
                        }
                    }
                }
            }
        });

        selectedVideos = new ArrayList<>();
        videoAdapter = new ReportGridAdapter(this, true);
        // The video grid holds at most one item.
        videoAdapter.setMaxCount(1);
        videoGv.setAdapter(videoAdapter);
        videoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isImagePicking = false;
                if (KeyboardUtils.hideKeyboardIfVisible(ReportActivity.this, reportTargetEt)) {
                    KeyboardUtils.hideKeyboard(reportTargetEt, ReportActivity.this);
                }else{
                    selectedVideos = videoAdapter.getMedia();

                    // Same layout as the image grid: the cell after the items shows a toast about
                    // the allowed duration and opens the video gallery.
                    if (position == selectedVideos.size()) {
                        if (checkCameraPermission()) {
                            ToastUtils.showShortToast(ReportActivity.this, R.string.toast_select_video_duration);
                            ImagePicker.openVideoGallery(ReportActivity.this, selectedVideos);
                        }
                    } else {
                        // With at most one video, a tap on an item plays the first entry's path.
                        if (selectedVideos.size() > 0) {
                            PictureSelector.create(ReportActivity.this)
                                    .externalPictureVideo(selectedVideos.get(0).getPath());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onLocationResolved(String placeName, LatLng latLng) {
        // Only the place name goes into the field; the coordinates are not kept.
        matterPlaceEt.setText(placeName);
    }

    @Override
    protected void onRecordingFinished(int audioTime, String audioSavedPath) {
        // Releases the scroll lock taken in onRecordStart, so the form scrolls again.
        mScrollView.requestDisallowInterceptTouchEvent(false);
        uploadAudioBtn.setVisibility(View.GONE);
        uploadAudioFinishLayout.setVisibility(View.VISIBLE);
        // The length is shown in seconds followed by two apostrophes, e.g. 7 becomes "7''".
        audioTimeTv.setText(audioTime + "''");

        // The upload starts at once with the progress indicator; on success audioBean receives the
        // clip's ids.
        uploadMedia("audio", audioSavedPath, audioTime);
    }

    @Override
    protected void onPlaybackFinished() {
        // The icon goes back to the static image whether or not an animation was ever started.
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        playVoiceIv.setImageResource(R.drawable.report_audio_icon3);
    }

    @Override
    protected void onPlaybackError() {
        // Same reset as a normal end, so a failed clip does not leave the animation running.
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        playVoiceIv.setImageResource(R.drawable.report_audio_icon3);
    }

    @Override
    protected void onRecordStart() {
        // Keeps the scroll view from taking over the touch stream while the record button is held,
        // so a vertical move during recording is not handled as a scroll.
        mScrollView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected void onRecordCancelled() {
        // Releases the scroll lock and shows the record button again instead of the finished-clip
        // row.
        mScrollView.requestDisallowInterceptTouchEvent(false);
        uploadAudioFinishLayout.setVisibility(View.GONE);
        uploadAudioBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a cancelled picker, leaves the selections and uploads as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);

                    // Logs the paths of the previous selection before it is replaced.
                    for (LocalMedia media: selectedImages) {
                        Log.i("图片-----》", media.getPath());
                    }

                    if(isImagePicking){
                        // The picked list replaces the selection outright, and every path in it
                        // goes to the server in one upload request.
                        selectedImages = mediaList;
                        String[] paths = new String[selectedImages.size()];
                        for (int idx = 0; idx < selectedImages.size(); idx++) {
                            paths[idx] =  selectedImages.get(idx).getPath();
                        }

                        uploadImages("image", paths);
                    }else{
                        selectedVideos = mediaList;
                        // Only the first picked item is used, which matches the video grid's limit
                        // of one.
                        final LocalMedia media = selectedVideos.get(0);

                        ToastUtils.showShortToast(ReportActivity.this, R.string.toast_please_wait_video_compress);
                        // This progress indicator covers both compression and upload; uploadMedia
                        // is later called with showProgress false so it is not shown twice, and
                        // its success hides it.
                        showProgress();
                        // H.264 compression with automatic variable bitrate at 15 frames per
                        // second and full scale.
                        final LocalMediaConfig config = new LocalMediaConfig.Buidler()
                                .setVideoPath(media.getPath())
                                .captureThumbnailsTime(1)
                                .doH264Compress(new AutoVBRMode())
                                .setFramerate(15)
                                .setScale(1.0f)
                                .build();
                        // startCompress runs on a separate thread, and the upload is posted back
                        // with runOnUiThread because its callbacks update views and fields used on
                        // the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final OnlyCompressOverBean compressed = new LocalMediaCompress(config).startCompress();

                                // Stays -1 when the compressed file cannot be prepared, and that
                                // -1 is passed on as the duration.
                                int duration = -1;
                                MediaPlayer player = new MediaPlayer();
                                try {
                                    player.setDataSource(compressed.getVideoPath());
                                    player.prepare();
                                    // Milliseconds rounded up to whole seconds: 12,400 ms gives
                                    // 12.4 and then 13, while 3,000 ms gives exactly 3.
                                    duration = (int) Math.ceil(player.getDuration() / 1000f);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Reached after both the normal path and the IOException path.
                                player.release();

                                final int seconds = duration;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The duration is capped at 10: 13 is sent as 10, 4 as 4
                                        // and -1 as -1.
                                        uploadMedia("video",
                                                compressed.getVideoPath(), seconds>10?10:seconds, false);
                                    }
                                });
                            }
                        }).start();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.report_real_name_yes_rb:
                // A real-name report shows the saved user's real name and username in the reporter
                // fields.
                isRealNameReport = true;
                reporterTv.setText(PoliceApplication.getSavedUser(this).getRealname());
                reporterPhoneTv.setText(PoliceApplication.getSavedUser(this).getUsername());
                realInfoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.report_real_name_no_rb:
                // Switching back to anonymous hides the block and empties both reporter fields.
                isRealNameReport = false;
                realInfoLayout.setVisibility(View.GONE);
                reporterTv.setText("");
                reporterPhoneTv.setText("");
                break;
            case R.id.report_get_place_btn:
                // The new place arrives later through onLocationResolved.
                restartLocation();
                break;
            case R.id.report_call_now_btn:
                PhoneDialer.dial(ReportActivity.this, "110");
                break;
            case R.id.report_submit_btn:
                String target = reportTargetEt.getText().toString().trim();
                String address = matterPlaceEt.getText().toString().trim();
                // Not trimmed: this text only ever comes from the time dialog or the layout.
                String time = matterTimeTv.getText().toString();
                String content = reportContentEt.getText().toString().trim();
                String images = "";
                String audios = "";
                String videos = "";

                // The checks run in form order and stop at the first empty field with its own
                // toast, so one tap shows at most one message.
                if (TextUtils.isEmpty(target)) {
                    ToastUtils.showShortToast(ReportActivity.this, R.string.toast_please_input_target);
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showShortToast(ReportActivity.this, R.string.toast_please_input_address);
                    return;
                }
                if (TextUtils.isEmpty(time)) {
                    ToastUtils.showShortToast(ReportActivity.this, R.string.toast_please_input_time);
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShortToast(ReportActivity.this, R.string.toast_please_input_content);
                    return;
                }

                // Joins the uploaded ids into a comma-separated string, e.g. ["a","b"] becomes
                // "a,b". The trailing comma is cut off. A null bean or an empty id list leaves "".
                // Images and the video go only while they are still in their grid.
                if(imageBean != null) {
                    for (LocalMedia media: imageAdapter.getMedia()) {
                        images+= imageBean.getMediaIds()[uploadedImages.indexOf(media)]+",";
                    }
                    if(images.lastIndexOf(",") > -1){
                        images = images.substring(0, images.lastIndexOf(","));
                    }
                }

                // Voice ids are sent whenever audioBean is set; only the delete button clears it.
                if(audioBean != null) {
                    for (String mediaId: audioBean.getMediaIds()) {
                        audios+= mediaId+",";
                    }
                    if(audios.lastIndexOf(",") > -1){
                        audios = audios.substring(0, audios.lastIndexOf(","));
                    }
                }

                if(videoBean != null && !videoAdapter.getMedia().isEmpty()) {
                    for (String mediaId: videoBean.getMediaIds()) {
                        videos+= mediaId+",";
                    }
                    if(videos.lastIndexOf(",") > -1){
                        videos = videos.substring(0, videos.lastIndexOf(","));
                    }
                }
                // The first argument is anonymous: 0 for a real-name report, 1 for an anonymous
                // one. Attachments that were never uploaded go as "".
                submitReport(isRealNameReport?0:1, target, address, time, content, images, audios, videos);
                break;
            case R.id.report_upload_audio_finish_delete_btn:
                // Deletes the recorded file if it still exists, then restores the record button
                // and clears the path and audioBean, so a later submit sends no voice ids.
                String audioPath = getAudioPath();
                File file = new File(audioPath);
                if(file.exists()){
                    file.delete();
                }
                uploadAudioFinishLayout.setVisibility(View.GONE);
                uploadAudioBtn.setVisibility(View.VISIBLE);
                setAudioPath("");
                audioBean = null;
                ToastUtils.showToast(ReportActivity.this, "删除已录制的语音");
                break;
            case R.id.report_play_voice_btn:
                // playing comes from the base: a tap while playing stops playback and resets the
                // icon, otherwise the clip is replayed and the frame animation started.
                if(playing){
                    stopPlayback();
                    if (voiceAnimation != null) {
                        voiceAnimation.stop();
                    }
                    playVoiceIv.setImageResource(R.drawable.report_audio_icon3);
                }else{
                    replayAudio();
                    playVoiceIv.setImageResource(R.drawable.view_play_voice_progress);
                    // The animation is read back from the view after the resource is set, and the
                    // cast relies on that resource being an animation drawable.
                    voiceAnimation = (AnimationDrawable) playVoiceIv.getDrawable();
                    if (voiceAnimation != null)
                        voiceAnimation.start();
                }
                break;
            case R.id.report_matter_time_tv:
                showTimeDialog();
                break;
        }
    }


    /**
     * 提交一个报警信息
     * */
    protected void submitReport(final int anonymous, final String reportTarget, final String reportAddress,
                                final String caseTimeParam, final String content,
                                final String images, final String voices, final String video){

        // The indicator stays up until the success callback hides it.
        showProgress();

        PReport report = new PReport();
        report.setAnonymous(anonymous);
        report.setReportTarget(reportTarget);
        report.setReportAddress(reportAddress);
        report.setCaseTime(caseTimeParam);
        report.setContent(content);
        report.setImages(images);
        report.setVoices(voices);
        report.setVideo(video);
        // The filled report is wrapped in BaseParam, which is what addReport takes.
        BaseParam baseParam = new BaseParam(report);

        // The request runs on an io thread and its results are delivered on the main thread, so
        // the callbacks can show toasts and finish the activity.
        RetrofitHolder
                .getInstance()
                .create(ApiService.class)
                .addReport(baseParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // Reached through onNext with the cast response; it hides the progress, shows
                    // the success toast and closes the screen.
                    public void onSuccess(BaseResponse baseResp) {
                        hideProgress();
                        ToastUtils.showLongToast(ReportActivity.this, R.string.toast_report_success);
                        finish();
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseResponse) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("onError");
                        // Failures go to the base's handleError; the form stays open with its
                        // input.
                        handleError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showTimeDialog() {
        // The dialog starts at today's date, and hour and minute start from the time picker's
        // current values.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // A new builder and layout are made on each call, so the pickers never keep an earlier
        // choice.
        dialogBuilder = new AlertDialog.Builder(ReportActivity.this);
        LinearLayout dateView = (LinearLayout) this.getLayoutInflater()
                .inflate(R.layout.dialog_select_date, null);
        // 获取日期选择
        DatePicker selectDate = dateView.findViewById(R.id.dialog_select_date_datePicker);
        // 获取时间选择
        TimePicker selectTime = dateView.findViewById(R.id.dialog_select_date_timePicker);

        // 设置
        selectDate.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int YEAR, int MONTH, int DAY_OF_MONTH) {
                year = YEAR;
                month = MONTH;
                day = DAY_OF_MONTH;
            }
        });

        // 设置采用24小时制
        selectTime.setIs24HourView(true);
        hour = selectTime.getCurrentHour();
        minute = selectTime.getCurrentMinute();
        selectTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int HOUR_OF_DAY, int MINUTE) {
                hour = HOUR_OF_DAY;
                minute = MINUTE;
            }
        });

        // 构造AlertDialog对象
        dialogBuilder.setView(dateView);
        // Not cancelable, so only the two buttons close it; cancel leaves matterTimeTv unchanged.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(R.string.default_alert_select_date_title)
                // 确定按钮
                .setPositiveButton(R.string.default_alert_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This Date constructor counts years from 1900 and takes a 0-based month,
                        // the same as the DatePicker gives, hence year - 1900 with month passed as
                        // is.
                        Date date = new Date(year - 1900, month, day, hour, minute);
                        matterTimeTv.setText(dateFormat.format(date));
                    }
                })
                // 取消按钮
                .setNegativeButton(R.string.default_alert_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create()
                .show();
    }

    private void uploadMedia(final String type, final String filePath, final long duration){
        // The default overload shows the progress indicator; only the video path passes false,
        // because it already shows one.
        uploadMedia(type, filePath, duration, true);
    }

    private void uploadMedia(final String type, final String filePath, final long duration, boolean showProgress){
        if(showProgress){
            showProgress();
        }

        // The response is cast in onNext and handed to onSuccess, which stores the ids by type.
        MediaUploader.uploadMedia(type, filePath, duration, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            public void onSuccess(BaseResponse<UploadFileBean> baseResp) {
                hideProgress();
                switch (type){
                    // Images are uploaded through uploadImages, so nothing is stored for this
                    // type.
                    case "image":
                        break;
                    case "audio":
                        audioBean = baseResp.getData();
                        break;
                    case "video":
                        // The video grid is refilled from selectedVideos only after the upload
                        // succeeds, so an item in it means videoBean holds that video's ids.
                        videoBean = baseResp.getData();
                        videoAdapter.clear();
                        videoAdapter.addMedia(selectedVideos);
                        videoAdapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onNext(Object o) {
                onSuccess((BaseResponse) o);
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("onError");
                handleError(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sends all paths in one request and, only on success, shows the new selection in the image
     * grid; after an error the grid keeps its previous contents.
     */
    private void uploadImages(final String type, final String[] filePaths){
        showProgress();
        MediaUploader.uploadMedia(type, filePaths, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            public void onSuccess(BaseResponse<UploadFileBean> baseResp) {
                hideProgress();
                imageBean = baseResp.getData();
                // Saved together with imageBean, so submit can find each grid item's id at that
                // item's position in this list.
                uploadedImages = selectedImages;
                imageAdapter.clear();
                imageAdapter.addMedia(selectedImages);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(Object o) {
                onSuccess((BaseResponse) o);
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("onError");
                // The earlier imageBean and uploadedImages stay as they were after a failed
                // upload.
                handleError(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
