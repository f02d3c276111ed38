/*
 * Drives the police chat screen and the video recorder against AppServer and its chat server, with
 * a ChatClient playing the police side of each room. setUp grants every permission the screens
 * use, logs in, and makes every MediaPlayer report four seconds of media. Each chat starts from a
 * fresh alarm posted through api(). The tests read the activity's own fields (messages, chatReady,
 * queueTv, the buttons) and wait on them, because the socket answers arrive asynchronously.
 * Recordings are simulated by writing a small file at the recorder's path.
 */
package com.test.callpolice.ui;

import static com.test.callpolice.AppHost.*;
import static com.test.callpolice.stub.AppServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.test.callpolice.R;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.request.PCallAdd;
import com.test.callpolice.net.response.ChatMess;
import com.test.callpolice.stub.AppServer;
import com.test.callpolice.stub.ChatServer;
import com.test.callpolice.ui.view.SendView;
import com.test.callpolice.util2.AudioRecorder;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * The chat with the police (both stand-ins, the police side driven here) and the video recorder.
 * Native graphics, as only then are windows shown, so the chronometer ticks and views draw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {
    private AppServer server;
    /**
     * A copy-on-write list, so the create listener can add players while a test reads the last
     * one.
     */
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = server();
        // Fetches the chat server before any chat screen opens; the reconnection test fetches it
        // again to inspect its connections.
        chat();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        logIn();
        // Every recorded or picked file plays for 4 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Keeps each created player's shadow so a test can check the state of the newest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Posts an alarm and opens its chat as the call screens do. */
    private PoliceChatActivity newChat() throws Exception {
        // Posts an empty PCallAdd and blocks for the answer, whose alarm id becomes the chat room.
        return chatOn(api().addAlarm(new BaseParam<>(new PCallAdd())).blockingFirst().getData().getAlarmId());
    }

    private PoliceChatActivity chatOn(long alarmId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoliceChatActivity.class);
        intent.putExtra("JUMP_KEY_POLICE_CHAT_ALARM_ID", alarmId);
        intent.putExtra("JUMP_KEY_POLICE_CHAT_TYPE", true);
        return launch(intent);
    }

    private ChatClient police(PoliceChatActivity chat) throws Exception {
        // Connects with the server's police token to the same room, then waits until the screen
        // reports the chat ready before returning.
        ChatClient police = new ChatClient(server.police().get("token").getAsString(), chat.alarmId);
        assertTrue(waitFor(() -> chat.chatReady));
        return police;
    }

    private static long count(ChatClient side, String messageType) {
        // Counts the messages this side has received whose messageType equals the given one.
        return side.received.stream().filter(m -> messageType.equals(str(m, "messageType"))).count();
    }

    private static ChatMess last(PoliceChatActivity chat) {
        // The newest message in the screen's list; it throws when the list is empty.
        return chat.messages.get(chat.messages.size() - 1);
    }

    private static View lastRow(PoliceChatActivity chat) {
        // The last row the ListView has laid out, which is not always the last message in the
        // adapter.
        return chat.listView.getChildAt(chat.listView.getChildCount() - 1);
    }

    /** MediaRecorder writes nothing here, so the test puts the file at the recorder's path as the device would. */
    private static File recorded(AudioRecorder recorder) throws Exception {
        // Writes three bytes so the file exists at the path the recorder reports, and the send or
        // delete path has a real file to act on.
        File file = new File(recorder.getFilePath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    private static String dialogMessage() {
        // Null when no dialog is shown or the dialog has no standard message view.
        TextView message = shownDialog() == null ? null : shownDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Robolectric draws no window, so the test draws the view each frame as the display would. */
    private static void drawFrames(View view, long millis) {
        // The bitmap takes the view's size, so the view must already be laid out with a non-zero
        // width and height. Each pass advances 50 ms and draws once, so 9000 ms gives 180 frames.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (long time = 0; time < millis; time += 50) {
            advance(50);
            view.draw(canvas);
        }
    }

    private static void answer(Activity screen, Intent result) {
        // Answers the latest startActivityForResult with RESULT_OK and the given intent.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    private static Uri file(String name) throws Exception {
        // The file name's extension is what differs between picks: in the media test, picked.jpg
        // and the camera bitmap count as two images and picked.mp4 as one video.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return Uri.fromFile(file);
    }

    @Test
    public void whileQueuedTheChatTakesTheCategoryAndTextThenTheTextGoesBothWaysOnceThePoliceJoin() throws Exception {
        PoliceChatActivity chat = newChat();
        // The first message is the welcome; the wait that follows expects a second row, the
        // category list, while the queue text is shown.
        assertEquals("welcome", chat.messages.get(0).getMessageType());
        assertTrue(waitFor(() -> chat.queueTv.getVisibility() == View.VISIBLE && chat.messages.size() == 2));
        assertTrue(chat.queueTv.getText().toString().startsWith("正在为您接通民警"));

        ListView categories = lastRow(chat).findViewById(R.id.item_chat_event_list);
        View traffic = categories.getChildAt(2);
        assertEquals("交通事故", ((TextView) traffic.findViewById(R.id.item_chat_event_category_name_tv)).getText().toString());
        // Choosing a category is sent to the server, and the chat becomes ready only after that.
        categories.performItemClick(traffic, 2, 2);
        assertTrue(waitFor(() -> "交通事故".equals(server.alarm(chat.alarmId).categoryName) && chat.chatReady));

        chat.switchBtn.performClick();
        assertTrue(shadowOf((InputMethodManager) chat.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        chat.inputTextEt.setText("我的车被撞了");
        // Text sent before the police join shows locally at once; the police side later finds it
        // in the history it asks for.
        chat.sendTextBtn.performClick();
        assertEquals("我的车被撞了", last(chat).getMessage());
        ChatClient police = police(chat);
        assertTrue(waitFor(() -> chat.queueTv.getVisibility() == View.GONE));
        police.send("event", "history", null);
        assertTrue(waitFor(() -> police.received.stream().anyMatch(m -> "history".equals(str(m, "systemType"))
                && str(m, "message").contains("我的车被撞了"))));
        police.send("text", null, "请留在原地");
        assertTrue(waitFor(() -> "请留在原地".equals(last(chat).getMessage())));
        // A police message is shown in the customer layout of its row.
        assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.item_chat_layout_customer).getVisibility());
        police.close();
    }

    @Test
    public void voiceImagesAndVideosAreUploadedAndSentByMediaId() throws Exception {
        PoliceChatActivity chat = newChat();
        ChatClient police = police(chat);

        // The press is held 3.5 s before the file is written and the press released; the duration
        // sent comes from the media info, 4000 ms, sent as "4".
        touch(chat.pressSayBtn, MotionEvent.ACTION_DOWN);
        advance(3500);
        recorded(ReflectionHelpers.getField(chat, "recorder"));
        touch(chat.pressSayBtn, MotionEvent.ACTION_UP);
        assertTrue(waitFor(() -> count(police, "audio") == 1));
        JsonObject audio = JsonParser.parseString(str(police.received.get(police.received.size() - 1), "message")).getAsJsonObject();
        assertEquals("4", audio.get("duration").getAsString());
        lastRow(chat).findViewById(R.id.item_chat_layout_owner).performClick();
        idle();
        // Tapping the owner's audio row starts the newest player.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());

        chat.imageBtn.performClick();
        answer(chat, new Intent().setData(file("picked.jpg")));
        chat.imageBtn.performClick();
        answer(chat, new Intent().setData(file("picked.mp4")));
        chat.photoBtn.performClick();
        answer(chat, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertTrue(waitFor(() -> count(police, "image") == 2 && count(police, "video") == 1));
        assertEquals(6, chat.messages.size());
        police.close();
    }

    @Test
    public void reopeningFillsInTheHistoryAndAStatusEventClosesTheChat() throws Exception {
        PoliceChatActivity first = newChat();
        ChatClient police = police(first);
        police.send("text", null, "请描述现场情况");
        assertTrue(waitFor(() -> first.messages.size() == 3));
        first.onBackPressed();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(first.isFinishing());
        first.onBackPressed();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(first.isFinishing());

        PoliceChatActivity again = chatOn(first.alarmId);
        // Reopening the same alarm loads the earlier three messages from the server before the
        // chat is ready.
        assertTrue(waitFor(() -> again.messages.size() == 3 && again.chatReady));
        assertEquals("请描述现场情况", again.messages.get(2).getMessage());
        police.send("event", "status", "本次报警已处理完毕");
        // A status event shows its text in a dialog, and confirming it finishes the screen; the
        // server then holds status 3 for the alarm.
        assertTrue(waitFor(() -> "本次报警已处理完毕".equals(dialogMessage())));
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(again.isFinishing());
        assertEquals(3, server.alarm(first.alarmId).status);
        police.close();
    }

    @Test
    public void aDroppedConnectionIsOpenedAgainAndTheChatGoesOn() throws Exception {
        PoliceChatActivity chat = newChat();
        ChatClient police = police(chat);
        // Matches the caller's connection to this room by its resource ending, leaving out the
        // police client, whose descriptor carries the police token.
        Predicate<WebSocket> caller = c -> c.getResourceDescriptor().endsWith("chatRoomId=" + chat.alarmId)
                && !c.getResourceDescriptor().contains(server.police().get("token").getAsString());
        ChatServer rooms = chat();
        WebSocket dropped = rooms.getConnections().stream().filter(caller).findFirst().get();
        // An abnormal close stands in for a lost network; the wait that follows needs a different,
        // open connection for the same room.
        dropped.closeConnection(CloseFrame.ABNORMAL_CLOSE, "network lost");
        assertTrue(waitFor(() -> rooms.getConnections().stream().anyMatch(c -> caller.test(c) && c != dropped && c.isOpen())));
        police.send("text", null, "请留在原地");
        assertTrue(waitFor(() -> "请留在原地".equals(last(chat).getMessage())));
        police.close();
    }

    @Test
    public void nothingIsSentBeforeTheTypeIsChosen() throws Exception {
        PoliceChatActivity chat = newChat();
        assertTrue(waitFor(() -> chat.queueTv.getVisibility() == View.VISIBLE));
        String refusal = chat.getString(R.string.toast_please_select_call_type);
        // Before a category is chosen, each of these buttons only shows the choose-type toast. The
        // toast is reset before each press so every press is checked on its own.
        for (View button : new View[]{chat.switchBtn, chat.sendTextBtn, chat.imageBtn, chat.photoBtn, chat.videoBtn}) {
            ShadowToast.reset();
            button.performClick();
            assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        touch(chat.pressSayBtn, MotionEvent.ACTION_DOWN);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, chat.audioLayout.getVisibility());
        assertNull(shadowOf(chat).getNextStartedActivity());
        // Only one message, presumably the welcome, exists on the server, so nothing reached it.
        assertEquals(1, server.alarm(chat.alarmId).messages.size());
    }

    @Test
    public void theVideoButtonRecordsAtMostTenSecondsOnAHeldPressAndSendsItToThePolice() throws Exception {
        PoliceChatActivity chat = newChat();
        ChatClient police = police(chat);
        // Media now reports 10 s, which the sent duration later shows as "10".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        chat.videoBtn.performClick();
        Intent asked = shadowOf(chat).getNextStartedActivityForResult().intent;
        VideoRecorderActivity screen = launch(asked);
        View press = screen.findViewById(R.id.main_press_control);
        touch(press, MotionEvent.ACTION_DOWN);
        AudioRecorder recorder = ReflectionHelpers.getField(screen, "recorder");
        File video = recorded(recorder);
        View progress = screen.findViewById(R.id.main_progress_bar);
        // After 9000 ms of frames the recorder is still running; 3000 ms more passes the 10 s
        // limit and the recording stops without the press being released.
        drawFrames(progress, 9000);
        assertTrue(recorder.isRecording());
        drawFrames(progress, 3000);
        assertFalse(recorder.isRecording());
        touch(press, MotionEvent.ACTION_UP);
        SendView send = screen.findViewById(R.id.view_send);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.selectLayout.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(video.getPath(), shadowOf(screen).getResultIntent().getStringExtra("RESULT_CHAT_VIDEO_PATH"));
        // The recorder's result is handed to the chat for the original request, and the chat then
        // sends the video to the police.
        shadowOf(chat).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(waitFor(() -> count(police, "video") == 1));
        JsonObject sent = JsonParser.parseString(str(police.received.get(police.received.size() - 1), "message")).getAsJsonObject();
        assertEquals("10", sent.get("duration").getAsString());
        police.close();
    }

    @Test
    public void aVideoSlidUpOrTooShortIsRefused() throws Exception {
        VideoRecorderActivity screen = launch(VideoRecorderActivity.class);
        View press = screen.findViewById(R.id.main_press_control);
        touch(press, MotionEvent.ACTION_DOWN);
        advance(500);
        // Moving 25 pixels up during the press cancels the recording on release with the cancel
        // toast.
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, -25, 0));
        touch(press, MotionEvent.ACTION_UP);
        assertEquals("取消录制", ShadowToast.getTextOfLatestToast());
        touch(press, MotionEvent.ACTION_DOWN);
        File video = recorded(ReflectionHelpers.getField(screen, "recorder"));
        // Releasing after 500 ms is refused as too short, the written file is deleted, and the
        // send view stays hidden.
        advance(500);
        touch(press, MotionEvent.ACTION_UP);
        assertEquals("时间太短", ShadowToast.getTextOfLatestToast());
        assertFalse(video.exists());
        assertEquals(View.GONE, screen.findViewById(R.id.view_send).getVisibility());
    }
}
