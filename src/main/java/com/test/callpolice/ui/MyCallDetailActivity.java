/*
 * Shows the details of one alarm call, and plays audio clips for it. initData reads the call id
 * from the intent and wires an empty chat list to its adapter, then requests the detail. The
 * response fills the call, user and case fields and replaces the chat messages. playAudio and
 * stopAudio share the mediaPlayer field and the playing flag, so a new clip releases any player
 * left over from the last one.
 */
package com.test.callpolice.ui;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.media.MediaPlayer;
import android.widget.TextView;

import butterknife.BindView;

import com.test.callpolice.R;
import com.test.callpolice.base.BaseActivity;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.request.PCallDetail;
import com.test.callpolice.net.response.CallDetailBean;
import com.test.callpolice.net.response.ChatMess;
import com.test.callpolice.ui.adapter.ChatListAdapter;
import com.test.callpolice.ui.view.ScrollInnerListView;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyCallDetailActivity extends BaseActivity {

    @BindView(R.id.my_call_detail_no_tv)
    TextView noTv;

    @BindView(R.id.my_call_detail_time_tv)
    TextView timeTv;

    @BindView(R.id.my_call_detail_status_tv)
    TextView statusTv;

    @BindView(R.id.my_call_detail_user_name_tv)
    TextView userNameTv;

    @BindView(R.id.my_call_detail_user_tel_tv)
    TextView userTelTv;

    @BindView(R.id.my_call_detail_user_id_no_tv)
    TextView userIdNoTv;

    @BindView(R.id.my_call_detail_case_accept_tv)
    TextView caseAcceptTv;

    @BindView(R.id.my_call_detail_case_type_tv)
    TextView caseTypeTv;

    @BindView(R.id.my_call_detail_case_address_tv)
    TextView caseAddressTv;

    @BindView(R.id.my_call_detail_case_content_tv)
    TextView caseContentTv;

    @BindView(R.id.my_call_detail_chat_lv)
    ScrollInnerListView chatLv;

    /**
     * The adapter is built on chatMessages itself, so changing that list and then notifying the
     * adapter is how the chat view updates.
     */
    protected ChatListAdapter chatAdapter;
    private List<ChatMess> chatMessages;

    /**
     * Set from the intent extra in initData; it is 0 when the extra is absent.
     */
    private long callId = 0;
    private CallDetailBean callDetail;

    /**
     * A null detail leaves every view unchanged. User fields are filled only when a user object is
     * present.
     */
    private void showCallDetail(CallDetailBean callDetail) {
        if (null != callDetail) {
            noTv.setText(callDetail.getAlarmNo());
            timeTv.setText(callDetail.getCreatedAt());
            statusTv.setText(callDetail.getStatusDesc());
            if (null != callDetail.getUser()) {
                userNameTv.setText(callDetail.getUser().getRealname());
                userTelTv.setText(callDetail.getUser().getMobile());
                userIdNoTv.setText(callDetail.getUser().getIdCard());
            }
            caseAcceptTv.setText(callDetail.getAcceptOrgan());
            caseTypeTv.setText(callDetail.getCategoryName());
            caseAddressTv.setText(callDetail.getAlarmLocation());
            caseContentTv.setText(callDetail.getDescription());

            // The messages are read from the callDetail field, which onNext sets to the same
            // object just before this call. An empty or null list keeps whatever messages were
            // shown before.
            if (null != this.callDetail.getAlarmMessageList()
                    && this.callDetail.getAlarmMessageList().size() > 0) {
                chatMessages.clear();
                chatMessages.addAll(this.callDetail.getAlarmMessageList());
                chatAdapter.notifyDataSetChanged();
                // The list is disabled once messages are shown, so it does not respond to user
                // input.
                chatLv.setEnabled(false);
            }

        }

    }

    /**
     * The long id is sent as text through string concatenation, so 42 becomes "42". Progress is
     * hidden in onNext; errors are logged and handed to handleError.
     */
    protected void loadCallDetail(long alarmId) {
        showProgress();
        PCallDetail pCallDetail = new PCallDetail();
        pCallDetail.setAlarmId(alarmId + "");
        BaseParam<PCallDetail> param = new BaseParam<>(pCallDetail);

        RetrofitHolder.getInstance().create(ApiService.class)
                .getAlarmDetail(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<CallDetailBean>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<CallDetailBean> baseResponse) {
                        hideProgress();
                        callDetail = baseResponse.getData();
                        showCallDetail(callDetail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("onError");
                        handleError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_call_detail;
    }

    @Override
    protected void initData() {
        callId = getIntent().getLongExtra("JUMP_KEY_CALL_DETIAL_ID", 0);

        chatMessages = new ArrayList<>();
        chatAdapter = new ChatListAdapter(this, chatMessages);
        chatLv.setAdapter(chatAdapter);

        loadCallDetail(callId);

    }

    /**
     * Set true as soon as playback is requested, before preparation finishes. It goes false on an
     * IOException or in stopAudio, and nothing here resets it when a clip ends on its own.
     */
    protected boolean playing = false;
    private MediaPlayer mediaPlayer;

    /**
     * The clip is prepared off the UI thread and starts once ready. On an IOException a toast is
     * shown, the player is released and nothing plays. A player left from an earlier clip is
     * released first.
     */
    public void playAudio(String recordFilePath,
                          MediaPlayer.OnCompletionListener listener) {
        playing = true;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        try {
            mediaPlayer = new MediaPlayer();
            // The caller's listener runs when the clip finishes playing.
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setDataSource(recordFilePath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException exception) {
            exception.printStackTrace();
            playing = false;
            mediaPlayer.release();
            ToastUtils.showShortToast(this, R.string.toast_play_audio_error);
            Logger.logError("mediaPlayer prepare() failed");
        }
    }

    /**
     * Stops and releases the current player; any exception from stop or release is printed and
     * ignored. The playing flag is cleared even in that case.
     */
    public void stopAudio() {
        playing = false;
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
