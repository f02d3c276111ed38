/*
 * A press-and-hold video capture screen whose recording is driven by AudioRecorder. Pressing the
 * record button starts the recorder and a Handler loop that adds one to recordProgress every 100
 * ms and mirrors it on the progress bar. Sliding above the button marks the take for cancelling.
 * Releasing either discards the take or stops it and shows SendView. From SendView, retake
 * discards the file and restores the record controls. Confirm reads the file's duration with
 * MediaPlayer, returns the path and the duration in seconds to the caller through setResult, and
 * finishes. The recorder, recordProgress and isCancelling are shared by the touch listener, the
 * handler and these buttons.
 */
package com.test.callpolice.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.test.callpolice.R;
import com.test.callpolice.util2.AudioRecorder;
import com.test.callpolice.ui.view.SendView;
import com.test.callpolice.ui.view.VideoProgressBar;

import java.io.IOException;
import java.util.UUID;

/**
 * 视频录制
 */
public class VideoRecorderActivity extends AppCompatActivity {
    private RelativeLayout recordLayout;

    private TextView    infoText;       // 提示信息
    private TextView    pressButton;    // 录制按钮
    private SendView    sendView;       // 操作view
    private VideoProgressBar progressBar;   // 进度条

    private AudioRecorder   recorder;       // 视频录制辅助类

    private RelativeLayout  switchButton;   // 切换摄像头按钮

    private boolean   isCancelling; // 是否正在取消录制
    private int       recordProgress;  // 录制进度，每100毫秒加1

    /**
     * 根据不同的触摸事件来处理录制功能
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN returns true. Consuming the down event is what keeps MOVE and UP
            // for the same gesture coming to this view.
            boolean consumeEvent = false;

            final int action = event.getAction();
            switch (v.getId()) {
                case R.id.main_press_control:
                    switch (action) {
                        // 按下时开始录制
                        case MotionEvent.ACTION_DOWN:
                            // Both calls run on every press. The tick loop started by
                            // startRecording only keeps going while recorder.isRecording() is
                            // true. A new take is not cancelled until it is slid up.
                            isCancelling = false;
                            recorder.startRecording();
                            startRecording();
                            consumeEvent = true;
                            break;
                        // 抬起、相当事件取消时结束录制
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (isCancelling) {
                                recorder.cancelRecording();
                                Toast.makeText(VideoRecorderActivity.this, "取消录制", Toast.LENGTH_SHORT).show();
                                stopRecording(false);
                            } else {
                                // Progress is still 0 when no tick has added to it yet. For
                                // example, the finger lifts before the first queued message is
                                // handled. Then only the screen is reset, and the recorder is not
                                // told to stop or cancel.
                                if (recordProgress == 0) {
                                    stopRecording(false);
                                } else if (recordProgress < 10) {
                                    recorder.cancelRecording();
                                    Toast.makeText(VideoRecorderActivity.this, "时间太短", Toast.LENGTH_SHORT).show();
                                    stopRecording(false);
                                } else {
                                    recorder.stopRecording();
                                    stopRecording(true);
                                }
                            }
                            break;
                        // 上滑取消录制
                        case MotionEvent.ACTION_MOVE:
                            float whereY = event.getY();
                            // Cancelling only starts more than 10 px above the top. For example, y
                            // = -25 gives 25 > 10, so the take is cancelled, while y = -5 does
                            // not. The flag keeps its last value until the next move or press.
                            isCancelling = 0.0f - whereY > 10.0f;
                            updateHint();
                            break;
                    }
                    break;
            }
            return consumeEvent;
        }
    };

    /**
     * Stops the recorder when the bar reports its end, but does not call stopRecording(true).
     * SendView appears only when the finger lifts and the release branch sees progress of 10 or
     * more.
     */
    VideoProgressBar.OnProgressEndListener progressEndListener = new VideoProgressBar.OnProgressEndListener() {
        @Override
        public void onProgressEnd() {
            progressBar.setCancel(true);
            recorder.stopRecording();
        }
    };


    /**
     * Created with no explicit Looper, so it binds to the thread that builds the activity. Message
     * 0 is its only case.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each tick draws the current count first. Only while the recorder reports
                    // recording does it add one and schedule the next tick 100 ms later, so after
                    // 3 s the count is about 30.
                    progressBar.setProgress(recordProgress);
                    if (recorder.isRecording()) {
                        recordProgress += 1;
                        sendMessageDelayed(progressHandler.obtainMessage(0), 100);
                    }
                    break;
            }
        }
    };

    /**
     * 开始录制
     */
    private void startRecording() {
        scaleUp();
        recordProgress = 0;
        // Dropping any pending tick before sending a new one keeps a quick re-press from running
        // two loops at once.
        progressHandler.removeMessages(0);
        progressHandler.sendMessage(progressHandler.obtainMessage(0));
    }

    /**
     * 结束录制
     * @param sendMedia 是否发送多媒体
     */
    private void stopRecording(boolean sendMedia) {
        scaleDown();
        progressBar.setCancel(true);
        recordProgress = 0;
        // Pending ticks are removed before the bar is reset, so no queued tick advances the count
        // after the reset.
        progressHandler.removeMessages(0);
        progressBar.setProgress(recordProgress);
        infoText.setText("长按摄像");
        if (sendMedia) {
            // The record controls are hidden while SendView is up. The retake and confirm
            // listeners make them visible again.
            recordLayout.setVisibility(View.GONE);
            sendView.showWithAnimation();
        }
    }

    /**
     * 更新提示
     */
    private void updateHint() {
        if (isCancelling) {
            infoText.setText("松手取消");
        } else {
            infoText.setText("上滑取消");
        }
    }

    /**
     * 录制按钮缩小、进度条放大的动画
     */
    private void scaleUp() {
        AnimatorSet set=new AnimatorSet();
        // The button shrinks to half size while the bar grows to 1.3 times, both over 250 ms.
        // scaleDown runs the exact reverse.
        set.playTogether(ObjectAnimator.ofFloat(pressButton, "scaleX", 1.0f, 0.5f),
                ObjectAnimator.ofFloat(pressButton, "scaleY", 1.0f, 0.5f),
                ObjectAnimator.ofFloat(progressBar, "scaleX", 1.0f, 1.3f),
                ObjectAnimator.ofFloat(progressBar, "scaleY", 1.0f, 1.3f)
        );
        set.setDuration(250).start();
    }

    /**
     * 录制按钮和进度条恢复原大小的动画
     */
    private void scaleDown(){
        AnimatorSet set =new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(pressButton, "scaleX", 0.5f, 1.0f),
                ObjectAnimator.ofFloat(pressButton, "scaleY", 0.5f, 1.0f),
                ObjectAnimator.ofFloat(progressBar, "scaleX", 1.3f, 1.0f),
                ObjectAnimator.ofFloat(progressBar, "scaleY", 1.3f, 1.0f)
        );
        set.setDuration(250).start();
    }

    /**
     * 重新录
     */
    private View.OnClickListener retakeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendView.hideWithAnimation();
            VideoRecorderActivity.this.recordLayout.setVisibility(View.VISIBLE);
            // setFileName is called only once, in onCreate, so the next take in this activity
            // reuses the same file name.
            recorder.cancelRecording();
        }
    };

    /**
     * 发送录像
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The path is read before the views change, and it is the value returned to the
            // caller.
            String path = recorder.getFilePath();
            sendView.hideWithAnimation();
            VideoRecorderActivity.this.recordLayout.setVisibility(View.VISIBLE);
            // 录制结束，传递给父activity
            int duration = -1;
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(recorder.getFilePath());
                mediaPlayer.prepare();
                // Milliseconds are rounded up to whole seconds. For example, 4300 ms gives 4.3 and
                // then 5.
                duration = (int)Math.ceil(((float)mediaPlayer.getDuration()/1000));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Released whether or not prepare succeeded, so the player never outlives this click.
            mediaPlayer.release();

            Intent intent = new Intent();
            intent.putExtra("RESULT_CHAT_VIDEO_PATH", path);
            intent.putExtra("RESULT_CHAT_VIDEO_DURATION", duration);
            // The caller reads the result under RESULT_CHAT_VIDEO_PATH and
            // RESULT_CHAT_VIDEO_DURATION.
            VideoRecorderActivity.this.setResult(RESULT_OK, intent);
            VideoRecorderActivity.this.finish();
        }
    };

    @Override
    public void onBackPressed() {
        // 返回则释放内存
        recorder.cancelRecording();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        SurfaceView mSurView = findViewById(R.id.main_surface_view);
        recorder = new AudioRecorder(this);
        recorder.setMediaType(1);
        // Takes are written to the shared public Movies directory.
        recorder.setOutputDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
        // One random name per activity instance, such as a UUID followed by .mp4, keeps separate
        // sessions from overwriting each other's files.
        recorder.setFileName(UUID.randomUUID() + ".mp4");
        recorder.setSurfaceView(mSurView);

        sendView = findViewById(R.id.view_send);

        infoText = findViewById(R.id.tv_info);
        pressButton = findViewById(R.id.main_press_control);
        pressButton.setOnTouchListener(touchListener);  // 监听触摸事件

        // 关闭按钮监听
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoRecorderActivity.this.finish();
            }
        });

        // SendView exposes its two layouts as fields. Their click handlers decide between retaking
        // and returning the file.
        sendView.returnLayout.setOnClickListener(retakeListener);
        sendView.selectLayout.setOnClickListener(confirmListener);
        recordLayout = findViewById(R.id.record_layout);

        // 切换摄像头按钮监听
        switchButton = findViewById(R.id.btn_switch);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recorder.switchCamera();
            }
        });

        progressBar = findViewById(R.id.main_progress_bar);
        progressBar.setOnProgressEndListener(progressEndListener);
        // The bar is put into its cancel state here, on every resume, when recording stops and
        // when progress ends.
        progressBar.setCancel(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        progressBar.setCancel(true);
    }
}
