/*
 * Adds hold-to-talk voice recording and playback on top of a location-aware screen. A press starts
 * the recorder and the chronometer. Sliding more than 10 pixels above the touched view arms
 * cancellation, and release then cancels, or it stops the take, measures the clip and reports it
 * through the abstract callbacks. A chronometer tick listener ends a take once
 * AppConfig.timeoutSeconds pass. The timedOut flag then makes the later release and cancel events
 * skip their handling.
 */
package com.test.callpolice.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.test.callpolice.R;
import com.test.callpolice.base.AppConfig;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;
import com.test.callpolice.util2.AudioRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public abstract class BaseAudioActivity extends BaseLocationActivity implements MediaPlayer.OnCompletionListener {

    @BindView(R.id.layout_mic_layout)
    RelativeLayout audioLayout;
    @BindView(R.id.view_audio_info_tv)
    TextView info;
    @BindView(R.id.view_audio_mic_iv)
    ImageView micIcon;
    @BindView(R.id.view_audio_time_display)
    Chronometer chronometer;

    private AudioRecorder recorder;
    private MediaPlayer mediaPlayer;

    private String audioPath = ""; // 当前录制的音频文件路径

    /**
     * Set on a permitted press, so move and release handling only acts on a gesture that actually
     * began recording.
     */
    private boolean recordingStarted = false;
    /**
     * True while the finger is more than 10 pixels above the view's top edge, meaning release
     * should discard the take.
     */
    private boolean cancelPending;
    private boolean timedOut = false;

    protected boolean restartRequested = false;    // 重录请求
    protected boolean playing = false;    // 是否在播放

    protected View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = true;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Without record permission the gesture is marked as not started, so the
                    // following move and up events are ignored.
                    if (!checkRecordPermission()) {
                        recordingStarted = false;
                    } else {

                        // Chat screens refuse to record until chatReady is set, showing a prompt
                        // and leaving the flags as they were.
                        if(BaseAudioActivity.this instanceof PoliceChatBaseActivity){
                            if(!((PoliceChatBaseActivity)BaseAudioActivity.this).chatReady){
                                ToastUtils.showShortToast(BaseAudioActivity.this,R.string.toast_please_select_call_type);
                                break;
                            }
                        }

                        recordingStarted = true;
                        // While restartRequested is true, every press reinitialises the recorder
                        // first, so each take gets a new random file name.
                        if (restartRequested) {
                            initRecorder();
                        }
                        timedOut = false;
                        onRecordStart();
                        // Passing true restarts the chronometer from zero, and this happens before
                        // the recorder starts.
                        showRecordingLayout(true);
                        recorder.startRecording();
                        handled = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!timedOut && recordingStarted) {
                        // getY is relative to the touched view, so a value below -10, for example
                        // -25, means the finger slid more than 10 pixels above its top edge.
                        float y = event.getY();
                        if (0 - y > 10) {
                            showReleaseToCancel();
                            cancelPending = true;
                        } else {
                            cancelPending = false;
                            showRecordingLayout(false);
                        }
                    }
                    handled = true;
                    break;
                case MotionEvent.ACTION_UP:
                    if (!timedOut) {
                        if (recordingStarted) {
                            // The chronometer is stopped here, before its text is parsed below,
                            // freezing the elapsed value.
                            hideRecordingLayout();
                            if (cancelPending) {
                                cancelPending = false;
                                recorder.cancelRecording();
                                onRecordCancelled();
                                Toast.makeText(BaseAudioActivity.this, "取消录制", Toast.LENGTH_SHORT).show();
                                audioPath = "";
                            } else {
                                // The elapsed time is read from the chronometer's text: -1 means a
                                // minute or more, -2 means under one second, and any other value
                                // is whole seconds.
                                int duration = parseDuration(chronometer.getText().toString());
                                System.out.println("时长是  -  " + duration);
                                switch (duration) {
                                    case -1:
                                        audioPath = "";
                                        onRecordCancelled();
                                        break;
                                    case -2:
                                        recorder.cancelRecording();
                                        Toast.makeText(BaseAudioActivity.this, "时间太短", Toast.LENGTH_SHORT).show();
                                        audioPath = "";
                                        onRecordCancelled();
                                        break;
                                    default:
                                        recorder.stopRecording();
                                        String tempPath = recorder.getFilePath();
                                        File file = new File(tempPath);
                                        if (file.exists()) {
                                            // durationReal stays -1 if the player cannot read the
                                            // file, and the chronometer value is reported instead.
                                            int durationReal = -1;

                                            // A local player only measures the clip and is
                                            // released at once; it is separate from the playback
                                            // field.
                                            MediaPlayer mediaPlayer = new MediaPlayer();
                                            try {
                                                mediaPlayer.setDataSource(recorder.getFilePath());
                                                mediaPlayer.prepare();
                                                // getDuration is in milliseconds, rounded up to
                                                // whole seconds, so 7900 ms gives 8.
                                                durationReal = (int) Math.ceil(mediaPlayer.getDuration() / 1000f);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            mediaPlayer.release();
                                            audioPath = recorder.getFilePath();
                                            onRecordingFinished(durationReal == -1 ? duration : durationReal, audioPath);
                                        } else {
                                            System.out.println("文件不存在");
                                            Toast.makeText(BaseAudioActivity.this, "时间太短", Toast.LENGTH_SHORT).show();
                                            audioPath = "";
                                            onRecordCancelled();
                                        }

                                        break;
                                }

                            }
                        }
                        handled = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // When the system cancels the gesture, the take is dropped as if by sliding
                    // away, unless the timeout already ended it.
                    if (!timedOut) {
                        cancelPending = false;
                        recorder.cancelRecording();
                        onRecordCancelled();
                        Toast.makeText(BaseAudioActivity.this, "取消录制", Toast.LENGTH_SHORT).show();
                        audioPath = "";
                        handled = false;
                    }
                    break;
                default:
                    handled = false;
                    break;
            }

            return handled;
        }
    };

    /**
     * Reads chronometer text in MM:SS form by character position, so the colon must sit at index
     * 2. "00:00" gives -2, "00:07" gives 7, "00:01" falls to the last branch as 1, "00:12" gives
     * 12 and "01:05" gives -1.
     */
    private int parseDuration(String time) {
        String minuteTens = time.substring(0, 1);
        String minuteOnes = time.substring(1, 2);
        String secondTens = time.substring(3, 4);
        String secondOnes = time.substring(4);

        if(minuteTens.equals("0")&&minuteOnes.equals("0")){
            if(secondTens.equals("0")&&Integer.valueOf(secondOnes)<1){
                return -2;//说明小于一秒钟，提醒时间太短，重新录
            }else if(secondTens.equals("0")&&Integer.valueOf(secondOnes)>1){
                return Integer.valueOf(secondOnes);//说明实际秒数小于10
            }else {
                return Integer.valueOf(secondTens+secondOnes);
            }
        }else {
            return -1;//超过60秒，应该超时了，返回-1抛弃掉。
        }
    }

    /**
     * Only a fresh press passes true, which resets the chronometer base to now; sliding back down
     * only restores the hint and icon.
     */
    private void showRecordingLayout(boolean shouldStartTimer) {
        audioLayout.setVisibility(View.VISIBLE); // 显示麦克风
        info.setText("上滑取消");
        micIcon.setBackground(null);
        micIcon.setBackground(getResources().getDrawable(R.drawable.ic_mic_white_24dp));

        if (shouldStartTimer) {
            // start timer
            chronometer.setBase(SystemClock.elapsedRealtime());
            // %S inserts the elapsed MM:SS string upper-cased, which leaves the digits unchanged
            // for parseDuration.
            chronometer.setFormat("%S");
            chronometer.start();
        }
    }

    private void showReleaseToCancel() {
        info.setText("松手取消");
        micIcon.setBackground(null);
        micIcon.setBackground(getResources().getDrawable(R.drawable.ic_undo_black_24dp));
    }

    private void hideRecordingLayout() {
        audioLayout.setVisibility(View.GONE);
        chronometer.stop();
    }

    /**
     * Checks elapsed milliseconds against AppConfig.timeoutSeconds times 1000 on each tick. Once
     * past it, the take is stopped and kept, and hideRecordingLayout stops the chronometer so no
     * further ticks arrive.
     */
    Chronometer.OnChronometerTickListener chronometerListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            long time = SystemClock.elapsedRealtime() - chronometer.getBase();
            if (time > AppConfig.timeoutSeconds * 1000) {
                // timeout
                timedOut = true;
                hideRecordingLayout();
                recorder.stopRecording();
                Toast.makeText(BaseAudioActivity.this, "录音超时", Toast.LENGTH_SHORT).show();
                String tempPath = recorder.getFilePath();
                File file = new File(tempPath);
                if (file.exists()) {
                    int duration = parseDuration(chronometer.getText().toString());
                    audioPath = recorder.getFilePath();
                    onRecordingFinished(duration, audioPath);
                }
            }
        }
    };

    protected abstract void onRecordStart();

    /**
     * Receives the duration in seconds and the full path returned by the recorder's getFilePath.
     */
    protected abstract void onRecordingFinished(int duration, String relativePath);

    protected abstract void onRecordCancelled();

    protected abstract void onPlaybackError();

    protected abstract void onPlaybackFinished();

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * 播放语音
     *
     * @param audioPath 播放音频文件路径
     * @param listener  播放完成回调函数
     */
    public void playAudio(String audioPath, MediaPlayer.OnCompletionListener listener) {
        // Each call creates a new player in the field, prepared off the UI thread and started once
        // ready. An IOException ends in onPlaybackError.
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException ex) {
            ex.printStackTrace();
            ToastUtils.showShortToast(BaseAudioActivity.this, R.string.toast_play_audio_error);
            onPlaybackError();
            Logger.logError("mediaPlayer prepare() failed");
        }
    }

    /**
     * Passes this activity as the completion listener, so onCompletion clears playing and releases
     * the player.
     */
    public void replayAudio() {
        playing = true;
        playAudio(audioPath, BaseAudioActivity.this);
    }

    /**
     * Sets the recorder to a new UUID-named .m4a file in the public Music directory and attaches
     * the timeout tick listener. onCreate calls it once, and presses call it again while
     * restartRequested is true.
     */
    protected void initRecorder() {
        recorder.setMediaType(0);
        recorder.setOutputDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
        recorder.setFileName(UUID.randomUUID() + ".m4a");
        chronometer.setOnChronometerTickListener(chronometerListener);
    }

    /**
     * 播放完成
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        playing = false;
        mp.release();
        mediaPlayer = null;
        Logger.logInfo("mediaPlayer play onCompletion");
        onPlaybackFinished();
        Toast.makeText(this, "播放完成", Toast.LENGTH_SHORT).show();
    }

    /**
     * 手动停止播放
     */
    public void stopPlayback() {
        // Any exception from stop or release, including one from a player that was never created,
        // is caught and only printed.
        playing = false;
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recorder has to exist before initRecorder configures it and before any press reaches
        // touchListener.
        recorder = new AudioRecorder(BaseAudioActivity.this);
        initRecorder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing plays or records on after the screen is gone.
        if (playing) {
            stopPlayback();
        }
        if (recorder.isRecording()) {
            recorder.cancelRecording();
        }
    }


}
