/*
 * Shows one report in detail, fetched by the id passed in the intent, and lets the user play its
 * voice clip, open its video in another app and preview its images. loadDetail's response picks
 * the first voice clip, the video when it has a media id, and turns image URLs into LocalMedia
 * entries; showReport then fills the views and hides each section that has nothing. Voice playback
 * toggles on button taps through playAudio and stopAudio, sharing isPlaying, mediaPlayer and
 * animationDrawable with the completion and error callbacks, which reset the icon. onDestroy stops
 * a player that is still held.
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.test.callpolice.R;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.PReportDetail;
import com.test.callpolice.net.response.ChatAudioBean;
import com.test.callpolice.net.response.ChatImageBean;
import com.test.callpolice.net.response.ChatVideoBean;
import com.test.callpolice.net.response.ReportDetailBean;
import com.test.callpolice.ui.adapter.ReportGridAdapter;
import com.test.callpolice.util.DensityUtils;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MyReportDetailActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener{
    @BindView(R.id.my_report_detail_no_tv)
    TextView noTv;
    @BindView(R.id.my_report_detail_time_tv)
    TextView timeTv;
    @BindView(R.id.my_reprot_detail_status_tv)
    TextView statusTv;
    @BindView(R.id.my_reprot_detail_user_layout)
    LinearLayout userLayout;
    @BindView(R.id.my_reprot_detail_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.my_reprot_detail_user_tel_tv)
    TextView userTelTv;
    @BindView(R.id.my_reprot_detail_user_id_no_tv)
    TextView userIdNoTv;
    @BindView(R.id.my_reprot_detail_case_target_tv)
    TextView caseTargetTv;
    @BindView(R.id.my_reprot_detail_case_address_tv)
    TextView caseAddressTv;
    @BindView(R.id.my_reprot_detail_case_time_tv)
    TextView caseTimeTv;
    @BindView(R.id.my_reprot_detail_case_content_tv)
    TextView caseContentTv;
    @BindView(R.id.my_reprot_detail_play_voice_iv)
    ImageView playVoiceIv;
    @BindView(R.id.my_reprot_detail_voice_time_tv)
    TextView voiceTimeTv;
    @BindView(R.id.my_reprot_detail_play_voice_btn)
    LinearLayout playVoiceBtn;
    @BindView(R.id.my_reprot_detail_video_layout)
    RelativeLayout videoLayout;
    @BindView(R.id.my_reprot_detail_video_iv)
    ImageView videoIv;
    @BindView(R.id.my_reprot_detail_video_duration_tv)
    TextView videoDurationTv;
    @BindView(R.id.my_reprot_detail_img_gv)
    GridView imgGv;
    /**
     * Stays 0 when the intent carries no id extra.
     */
    private long reportId = 0;
    private ReportDetailBean reportDetail;
    /**
     * First voice clip of the report; null means no voice section and taps on the voice button do
     * nothing.
     */
    private ChatAudioBean audioBean;
    /**
     * Set only when the response's video has a media id; null hides the video section and ignores
     * thumbnail taps.
     */
    private ChatVideoBean videoBean;
    /**
     * Image entries for both the grid and the full-screen preview; the preview index is the grid
     * position.
     */
    private List<LocalMedia> mediaList;
    private ReportGridAdapter gridAdapter;
    private RequestOptions requestOptions;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_report_detail;
    }

    @Override
    protected void initData() {
        reportId = getIntent().getLongExtra("JUMP_KEY_REPORT_DETIAL_ID" , 0);
        // Thumbnails get all four corners rounded by 2 dp converted to pixels, and both source and
        // transformed images are disk-cached.
        requestOptions =  new RequestOptions().bitmapTransform(new RoundedCornersTransformation(DensityUtils.dpToPx(this , 2.0f),
                0, RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The activity itself handles these clicks; onClick passes them to super first and then
        // switches on the view id.
        playVoiceBtn.setOnClickListener(this);
        videoIv.setOnClickListener(this);
        mediaList = new ArrayList<>();
        gridAdapter = new ReportGridAdapter(this , false , false);
        imgGv.setAdapter(gridAdapter);
        imgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty list means no images were loaded, so no preview is opened.
                if (mediaList.size() > 0) {
                    PictureSelector.create(MyReportDetailActivity.this)
                            .externalPicturePreview(position, mediaList);
                }
            }
        });
        loadDetail(reportId);
    }

    /**
     * Turns a seconds string into a mm:ss-style label: "7" gives "00:07", "42" gives "00:42", and
     * a value that doesn't parse is logged and gives "00:00".
     */
    private String formatDuration(String duration) {
        String result = "00:00";
        try {
            long seconds = Long.parseLong(duration);
            result = "00:" + ((seconds < 10 ? ("0" + seconds) : seconds));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return result;
        }
    }

    /**
     * Does nothing on null; otherwise relies on audioBean, videoBean and mediaList having been set
     * from the same response beforehand.
     */
    private void showReport(ReportDetailBean reportDetail) {
        if (reportDetail != null) {
            noTv.setText(reportDetail.getReportNo());
            timeTv.setText(reportDetail.getDealTime());
            statusTv.setText(reportDetail.getStatusDesc());
            // An anonymous value of 1 hides the reporter's name, phone and id-card block; any
            // other value shows it, and its fields are filled only when a user object exists.
            if(reportDetail.getAnonymous() == 1){
                userLayout.setVisibility(View.GONE);
            } else {
                userLayout.setVisibility(View.VISIBLE);
                if(reportDetail.getUser() != null){
                    userNameTv.setText(reportDetail.getUser().getRealname());
                    userTelTv.setText(reportDetail.getUser().getMobile());
                    userIdNoTv.setText(reportDetail.getUser().getIdCard());
                }
            }
            caseTargetTv.setText(reportDetail.getReportTarget());
            caseAddressTv.setText(reportDetail.getReportAddress());
            caseTimeTv.setText(reportDetail.getCreatedAt());
            caseContentTv.setText(reportDetail.getContent());
            if(audioBean != null){
                playVoiceBtn.setVisibility(View.VISIBLE);
                // The voice duration is shown followed by two apostrophes, e.g. "12''".
                voiceTimeTv.setText(audioBean.getDuration() + "''");
            } else {
                playVoiceBtn.setVisibility(View.GONE);
            }

            if(videoBean != null){
                videoLayout.setVisibility(View.VISIBLE);
                videoDurationTv.setText(formatDuration(videoBean.getDuration()));
                Glide.with(this).load(videoBean.getMediaUrl()).apply(requestOptions).into(videoIv);
            } else {
                videoLayout.setVisibility(View.GONE);
            }
            if(mediaList != null && mediaList.size() > 0){
                imgGv.setVisibility(View.VISIBLE);
                // The adapter is cleared before refilling, so showing the report again doesn't
                // duplicate images.
                gridAdapter.clear();
                gridAdapter.addMedia(mediaList);
                gridAdapter.notifyDataSetChanged();
            } else {
                imgGv.setVisibility(View.GONE);
            }
        }

    }

   /**
    * Sends the id as a string inside a BaseParam; the request runs on io and the response is
    * handled on the main thread.
    */
   protected void loadDetail(long reportId){
        showProgress();
        PReportDetail pReportDetail = new PReportDetail();
        pReportDetail.setReportId(""+reportId);
        BaseParam<PReportDetail> baseParam = new BaseParam<>(pReportDetail);
        RetrofitHolder.getInstance().create(ApiService.class)
                .getReportDetail(baseParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<ReportDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the disposables that BaseActivity holds.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<ReportDetailBean> detailBaseResponse) {
                        hideProgress();
                        reportDetail = detailBaseResponse.getData();
                        // Only the first voice clip is kept when several are returned.
                        if(reportDetail.getVoiceUrls() != null && reportDetail.getVoiceUrls().size() > 0){
                            audioBean = reportDetail.getVoiceUrls().get(0);
                        }
                        if(reportDetail.getVideoUrl() != null && reportDetail.getVideoUrl().getMediaId() != null){
                            videoBean = reportDetail.getVideoUrl();
                        }
                        if(reportDetail.getImageUrls() != null && reportDetail.getImageUrls().size() > 0){
                            // Entries are built in a separate list and swapped into mediaList in
                            // one step; if the response has no images, mediaList keeps its
                            // previous contents.
                            List<LocalMedia> tempLists = new ArrayList<>();
                            for(ChatImageBean bean : reportDetail.getImageUrls()) {
                                LocalMedia media = new LocalMedia();
                                media.setPath(bean.getMediaUrl());
                                tempLists.add(media);
                            }
                            mediaList.clear();
                            mediaList.addAll(tempLists);
                        }
                        showReport(reportDetail);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logInfo("onError");
                        handleError(t);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * True from the moment playback is requested until it completes, errors or is stopped; the
     * voice button uses it to choose between play and stop.
     */
    protected boolean isPlaying = false;

    /**
     * Each call builds a new MediaPlayer and stores it in mediaPlayer. isPlaying turns true before
     * preparing, which runs off the UI thread; playback starts once the clip is prepared. An
     * IOException is logged, the player is released and playback does not start.
     */
    public void playAudio(String url,
                          MediaPlayer.OnCompletionListener onCompletionListener,
                          MediaPlayer.OnErrorListener onErrorListener) {
        isPlaying = true;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnErrorListener(onErrorListener);
            mediaPlayer.setDataSource(url);
            // The stream type is set before preparation, which MediaPlayer requires for it to take
            // effect.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only once asynchronous preparation finishes.
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync(); // might take long for buffering.
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError("mediaPlayer prepare() failed");
            isPlaying = false;
            // The new player exists by now, since only setDataSource can throw IOException here,
            // so it is released and the field cleared.
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * Stops and releases the current player; any exception, such as from a player already released
     * or absent, is printed and swallowed so callers always continue.
     */
    public void stopAudio() {
        isPlaying = false;
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_reprot_detail_play_voice_btn:
                if(audioBean != null){
                    // While playing, a tap stops audio and restores the static icon; otherwise it
                    // starts the clip and the animated icon.
                    if (isPlaying) {
                        stopAudio();
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        playVoiceIv.setImageResource(R.drawable.report_audio_icon3);
                    } else {
                        playAudio(audioBean.getMediaUrl(), this, this);
                        playVoiceIv.setImageResource(R.drawable.view_play_voice_progress);
                        // The animated progress drawable is taken from the image view after being
                        // set, so the cast matches what that resource inflates to.
                        animationDrawable = (AnimationDrawable) playVoiceIv.getDrawable();
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    }
                }
                break;
            case R.id.my_reprot_detail_video_iv:
                if(videoBean != null){
                    // The MIME type comes from the URL's extension, e.g. ".../clip.mp4" gives
                    // "mp4" and then "video/mp4"; an extension the map doesn't know gives a null
                    // type.
                    String extension = MimeTypeMap.getFileExtensionFromUrl ( videoBean.getMediaUrl() ) ;
                    String mimetype = MimeTypeMap.getSingleton () .getMimeTypeFromExtension ( extension ) ;
                    // The video is handed to whatever app handles ACTION_VIEW for that URI and
                    // type.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(videoBean.getMediaUrl()), mimetype);
                    startActivity(intent);
                }
                break;
        }
    }

    private MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resetting the flag and clearing the field lets the next tap start a fresh player.
        isPlaying = false;
        mp.release();
        this.mediaPlayer = null;
        Logger.logInfo("mediaPlayer play onCompletion");
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        playVoiceIv.setImageResource(R.drawable.report_audio_icon3);
        Toast.makeText(this, "播放完成", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // A released player calls no listener, so the state is reset here.
        isPlaying = false;
        mp.stop();
        mp.release();
        this.mediaPlayer = null;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        // The icon and animation return to their idle state, as in onCompletion, and the user gets
        // an error toast.
        playVoiceIv.setImageResource(R.drawable.report_audio_icon3);
        ToastUtils.showShortToast(this , R.string.toast_play_audio_error);
        return false;
    }

    @Override
    protected void onDestroy() {
        // A clip still playing stops with the screen.
        if (mediaPlayer != null) {
            stopAudio();
        }
        super.onDestroy();
    }
}
