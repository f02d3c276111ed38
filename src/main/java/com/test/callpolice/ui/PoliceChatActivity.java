/*
 * Runs a chat session over a WebSocket for the alarm id read by the base class, on top of the
 * input and media handling in PoliceChatBaseActivity. onCreate builds the socket URL, puts a
 * welcome entry at position 0 of the message list and subscribes. The first onOpen starts a
 * heartbeat and requests history, and each incoming text frame is parsed as a ChatMess that either
 * changes screen state (queue label, chatReady, a closing alert) or is appended to the list.
 * Outgoing text and media go through dispatchMessage, which sends JSON and can also show the
 * message locally. The socket, messages list and adapter are shared by these callbacks, and
 * onDestroy unsubscribes and cancels the timer.
 */
package com.test.callpolice.ui;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import okhttp3.WebSocket;

import okio.ByteString;

import com.dhh.websocket.RxWebSocketUtil;
import com.dhh.websocket.WebSocketSubscriber;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.test.callpolice.R;
import com.test.callpolice.base.AppConfig;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.MediaUploader;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.response.ChatMess;
import com.test.callpolice.net.response.LocalFileBean;
import com.test.callpolice.net.response.UploadFileBean;
import com.test.callpolice.ui.adapter.ChatAdapter;
import com.test.callpolice.util.AlertDialogs;
import com.test.callpolice.util.KeyboardUtils;
import com.test.callpolice.util.Logger;
import com.test.callpolice.util.ToastUtils;

import rx.Subscription;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PoliceChatActivity extends PoliceChatBaseActivity {

    /**
     * Handle of the socket stream subscription, kept so onDestroy can unsubscribe.
     */
    private Subscription subscription;
    /**
     * Latest socket passed to onOpen, and null until the first open. dispatchMessage and the
     * heartbeat task both read it, the task from the Timer's own thread.
     */
    private WebSocket socket;

    String TAG = "PoliceChatActivity";

    /**
     * The base setup runs first because it creates the messages list this adapter wraps. The
     * adapter must exist before addMessage or the base class's keyboard layout listener use it.
     */
    @Override
    protected void initData() {
        super.initData();
        RxWebSocketUtil.getInstance().setShowLog(false);
        adapter = new ChatAdapter(this, messages);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, TAG + " : onResume");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, TAG + " : onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, TAG + " : onResume");
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, TAG + " : onResume");
        super.onSaveInstanceState(outState);
    }


    /**
     * Back does not finish directly; it asks for confirmation through the same dialog as the title
     * back button.
     */
    @Override
    public void onBackPressed() {
        showCloseDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                KeyboardUtils.hideKeyboard(view, this);
                showCloseDialog();
                break;
            case R.id.chat_send_text_btn:
                KeyboardUtils.hideKeyboard(view, this);
                // Sending is blocked until a "chat" event has set chatReady.
                if (chatReady) {
                    String content = inputTextEt.getText().toString().trim();
                    // Blank or whitespace-only input is ignored and left in the field; only a
                    // non-blank send clears it.
                    if (!TextUtils.isEmpty(inputTextEt.getText().toString().trim())) {
                        ChatMess mess = new ChatMess();
                        mess.setMessageType("text");
                        mess.setMessage(content);
                        // The message is shown locally too, because sendMessage passes isShow
                        // true.
                        sendMessage(mess);
                        inputTextEt.setText("");
                    }
                } else {
                    ToastUtils.showShortToast(this, R.string.toast_please_select_call_type);
                    return;
                }
                break;
            default:
                // Other ids go to the base class handler.
                super.onClick(view);
                break;
        }
    }

    /**
     * Filled by buildWsUrl in onCreate before connectWebSocket reads it.
     */
    private String wsUrl = "";

    /**
     * Only builds wsUrl. The token is URL-encoded, and alarmId is appended as a plain number.
     */
    private void buildWsUrl() {
        // 聊天url
        wsUrl = AppConfig.chatUrl + "?token=" + URLEncoder.encode(PoliceApplication.token) + "&chatRoomId=" + alarmId;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call must come first: addMessage below relies on messages and adapter already
        // existing.
        super.onCreate(savedInstanceState);
        Log.d(TAG, TAG + " : onCreate");

        buildWsUrl();

        // 加入欢迎语
        ChatMess mess = new ChatMess();
        mess.setMessageType("welcome");
        addMessage(mess);

        // The task is only created here; onOpen schedules it. It runs on the Timer thread, not the
        // UI thread.
        pollTask = new TimerTask() {
            @Override
            public void run() {
                if (socket != null) {
                    socket.send("");//心跳发送
                } else {
                    ToastUtils.showShortToast(PoliceChatActivity.this, R.string.toast_websocket_unconnect);
                }
            }
        };
        // Connecting last means the URL and the task exist before any onOpen can fire.
        connectWebSocket();
    }

    /**
     * Single timer for the heartbeat; after cancel in onDestroy it cannot schedule again.
     */
    private final Timer timer = new Timer();
    private TimerTask pollTask;
    /**
     * Guards the one-time scheduling: Timer.schedule throws IllegalStateException if the same task
     * is scheduled a second time.
     */
    private boolean firstOpen = true;

    /**
     * 连接websocket
     */
    private void connectWebSocket() {
        subscription = RxWebSocketUtil.getInstance().getWebSocketInfo(wsUrl).subscribe(new WebSocketSubscriber() {
            @Override
            public void onOpen(WebSocket ws) {
                Log.d(TAG + "----", "onOpen1:");
                socket = ws;
                // The heartbeat and the history request start only on the first open; a reopened
                // socket takes over the running heartbeat through the socket field. First tick
                // comes 10 s after open, then one every 10 s. History is sent with isShow false,
                // so it never appears in the list.
                if (firstOpen) {
                    timer.schedule(pollTask, 10000, 10000);  // 每隔10秒会调用一次
                    ChatMess mess = new ChatMess();
                    mess.setMessageType("event");
                    mess.setSystemType("history");
                    dispatchMessage(mess, false);
                    firstOpen = false;
                }
            }

            @Override
            public void onMessage(ByteString mess) {
                // Binary frames are only logged; all chat data is handled in the text callback.
                Logger.logInfoTagged(TAG + "----", "Received bytes  =  " + mess);
            }

            @Override
            public void onMessage(String data) {
                // Each text frame is read as one JSON ChatMess. The branch is chosen by
                // messageType "event" plus systemType, tested in this order.
                Logger.logInfoTagged(TAG + "----", "Received text  =  " + data);
                try {
                    ChatMess message = new Gson().fromJson(data, ChatMess.class);
                    if (message.getMessageType().equals("event") && message.getSystemType().equals("history")) {
                        // For history, the message field holds a JSON array of ChatMess stored as
                        // a string, so it is parsed a second time.
                        String result = message.getMessage();
                        Logger.logLongResult(result, true);
                        List<ChatMess> history = new Gson().fromJson(result, new TypeToken<List<ChatMess>>() {
                        }.getType());
                        // Only a list of two or more entries is inserted, while null, empty or
                        // single-entry lists set noHistory. For a list of three, the entries take
                        // indexes 1 to 3 after the welcome at 0.
                        if (history != null && history.size() > 1) {
                            noHistory = false;
                            insertMessages(1, history);
                        } else {
                            noHistory = true;
                        }
                    } else if (message.getMessageType().equals("event") && message.getSystemType().equals("status")) {
                        // A status event shows its text in an alert whose button closes the chat.
                        AlertDialogs.showAlertWithAction(PoliceChatActivity.this, message.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PoliceChatActivity.this.finish();
                            }
                        });
                    } else if (message.getMessageType().equals("event") && message.getSystemType().equals("join") && message.getOwner() == 2) {
                        // A join from owner 2 hides the queue label. Joins with other owners fall
                        // through to the general event branch and are appended.
                        queueTv.setVisibility(View.GONE);
                    } else if (message.getMessageType().equals("event") && message.getSystemType().equals("queue")) {
                        // Queue events replace the label text and make it visible until a join by
                        // owner 2 hides it.
                        queueTv.setText(message.getMessage());
                        queueTv.setVisibility(View.VISIBLE);
                    } else if (message.getMessageType().equals("event") && message.getSystemType().equals("chat")) {
                        // This flag unlocks the send button, the input switch and the media
                        // buttons.
                        chatReady = true;
                    } else if (message.getMessageType().equals("event") && message.getSystemType().equals("leave")) {

                    } else if (message.getMessageType().equals("event")) {
                        // Any other event type is appended as is, the same as a non-event message
                        // below.
                        addMessage(message);
                    } else {
                        addMessage(message);
                    }
                } catch (Exception e) {
                    // Malformed JSON, an empty frame, a missing messageType or an event without
                    // systemType all end up here, and the frame is dropped.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inserts at index, shifting later entries down, then scrolls to the last row; index must not
     * exceed the list size.
     */
    protected void insertMessages(int index, List<ChatMess> history) {
        messages.addAll(index, history);
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    /**
     * Sends and shows a user message through dispatchMessage with isShow true.
     */
    public void sendMessage(ChatMess message) {
        dispatchMessage(message, true);
    }

    public void dispatchMessage(ChatMess message, boolean isShow) {
        // The JSON is built before createdAt is set below, so the sent message carries no local
        // time stamp.
        String jsonString = new Gson().toJson(message);
        System.out.println("我发送的消息为  --  " + jsonString);
        if (socket != null) {
            socket.send(jsonString);
            // Shown messages get a local month-day hour:minute stamp and are appended; hidden ones
            // are only sent.
            if (isShow) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                String date = sdf.format(new Date());
                message.setCreatedAt(date);
                addMessage(message);
            } else {
                // 这里记录呼叫的分类
                if (message.getMessType() == 1 && message.getSystemType().equals("category")) {
                    categoryMess = message;
                }
            }
        } else {
            // With no socket yet, nothing is sent or shown, and only the toast reports it.
            ToastUtils.showShortToast(this, R.string.toast_websocket_unconnect);
        }
    }

    /**
     * This form uploads with the progress indicator shown.
     */
    @Override
    protected void sendFile(final String mediaType, String filePath, long duration) {
        sendFile(mediaType, filePath, duration, true);
    }

    @Override
    protected void sendFile(final String mediaType, String filePath, long duration, boolean isShowProgress) {
        // 先显示本地消息
        ChatMess localMess = new ChatMess();
        localMess.setMessageType(mediaType);
        localMess.setLocalFile(new LocalFileBean(filePath, duration));
        addMessage(localMess);
        if (isShowProgress) {
            showProgress();
        }
        // 上传文件后发送媒体Id
        MediaUploader.uploadMedia(mediaType, filePath, duration, new Observer() {
            // Only the first media id is sent, so the response must hold at least one.
            // hideProgress runs even when isShowProgress was false, which ends the progress that
            // the video compression paths started.
            public void handleResponse(BaseResponse<UploadFileBean> response) {
                hideProgress();
                UploadFileBean uploadFile = response.getData();
                ChatMess mess = new ChatMess();
                mess.setMessageType(mediaType);
                mess.setMessage(uploadFile.getMediaIds()[0]);
                dispatchMessage(mess, false);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("onError");
                // Upload errors go to the base error handler; the local entry stays in the list.
                PoliceChatActivity.this.handleError(e);
            }

            @Override
            public void onNext(Object o) {
                // The raw Observer receives Object, so the value is cast to BaseResponse here.
                handleResponse((BaseResponse) o);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * Appends and scrolls to the newest row; callers must be on the UI thread because it touches
     * the adapter and the list.
     */
    protected void addMessage(ChatMess message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    /**
     * 弹出选择的dialog
     */
    private void showCloseDialog() {
        // Confirm finishes the activity, and the negative button does nothing beyond the dialog's
        // own dismissal.
        new AlertDialog.Builder(this).
                setTitle(R.string.alert_close_chat_title).
                setPositiveButton(R.string.alert_close_chat_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PoliceChatActivity.this.finish();
                    }
                }).setNegativeButton(R.string.alert_close_chat_canel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, TAG + " : onDestroy");
        super.onDestroy();

        // Unsubscribing stops socket callbacks, and cancelling the timer keeps the heartbeat from
        // running after the activity is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}
