/*
 * Robolectric tests for calling the police: the floating button, the home tab's call button,
 * choosing a place on the map, the refusals, the my-calls list and a call's detail with its chat.
 * setUp makes a fresh AppServer, calls chat() and grants the location, storage and phone-state
 * permissions, while inTangshan logs in, sets the phone's position and closes any open alarm so
 * each test starts without one. Navigation is checked through the intents an activity starts,
 * awaited with opened because most starts follow a server answer. Alarms and chat messages are
 * also made directly through the API and ChatClient so the list and detail screens have known
 * data.
 */
package com.test.callpolice.ui;

import static com.test.callpolice.AppHost.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonParser;
import com.test.callpolice.AppHost;
import com.test.callpolice.R;
import com.test.callpolice.base.PermissionRequests;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.request.BasePList;
import com.test.callpolice.net.request.PCallAdd;
import com.test.callpolice.net.response.CheckCall;
import com.test.callpolice.stub.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Calling the police: the floating button, the home tab's button, a place on the map, and my calls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Places.class)
public class CallTest {
    /**
     * The address every located call is expected to carry as its alarm location.
     */
    static final String TANGSHAN = "河北省唐山市路北区新华东道100号";
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        chat();
        // Fine location stays granted here even when a test later denies the others.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Logs in, places the phone in 唐山 and closes the user's open alarms. */
    private void inTangshan() {
        logIn();
        // A point inside the service area, together with the address reverse lookup returns for
        // it.
        locate(39.63, 118.18, TANGSHAN);
        CheckCall open;
        // Each pass closes the alarm the server reports as open by setting status 3, until
        // checkAlarm answers with 1 and a new alarm may be made.
        while ((open = api().checkAlarm(new BaseParam<>()).blockingFirst().getData()).getIsNewAlarm() != 1) {
            server.setAlarmStatus(open.getAlarmId(), 3);
        }
    }

    private Intent opened(Activity activity) throws Exception {
        // The start may come after a server answer, so it is polled for.
        assertTrue(waitFor(() -> started(activity)));
        return nextStarted(activity);
    }

    @Test
    public void floatingButtonPostsAVoiceAlarmAndOpensItsChatThenReopensIt() throws Exception {
        inTangshan();
        MainActivity main = launch(MainActivity.class);
        View fab = main.findViewById(R.id.fast_call_police_fab);
        fab.performClick();
        Intent chat = opened(main);
        assertEquals(PoliceChatActivity.class.getName(), chat.getComponent().getClassName());
        // The boolean extra marks the chat as opened for a new call.
        assertTrue(chat.getBooleanExtra("JUMP_KEY_POLICE_CHAT_TYPE", false));
        long alarmId = chat.getLongExtra("JUMP_KEY_POLICE_CHAT_ALARM_ID", 0);
        AppServer.Alarm alarm = server.alarm(alarmId);
        // Type 1, the same value addAlarm posts, so the floating button makes the same kind of
        // alarm.
        assertEquals(1, alarm.alarmType);
        assertEquals(TANGSHAN, alarm.alarmLocation);

        PoliceChatActivity screen = launch(chat);
        // The queue view appears once the chat has joined the alarm.
        assertTrue(waitFor(() -> screen.queueTv.getVisibility() == View.VISIBLE));

        // With the alarm still open a second press reopens its chat instead of posting another.
        fab.performClick();
        Intent again = opened(main);
        assertEquals(alarmId, again.getLongExtra("JUMP_KEY_POLICE_CHAT_ALARM_ID", 0));
        screen.finish();
    }

    private long addAlarm() {
        PCallAdd call = new PCallAdd();
        call.setAlarmType(1);
        call.setAlarmLocation(TANGSHAN);
        // Posts an open alarm through the API, bypassing the screens.
        return api().addAlarm(new BaseParam<>(call)).blockingFirst().getData().getAlarmId();
    }

    @Test
    public void homeCallButtonOpensTheMapWithoutAnOpenAlarmAndTheChatOfAnOpenOne() throws Exception {
        inTangshan();
        MainActivity main = launch(MainActivity.class);
        View button = main.findViewById(R.id.main_fragment_call_police_btn);
        button.performClick();
        // No open alarm, so the button leads to choosing a place.
        assertEquals(CallPoliceLocationActivity.class.getName(), opened(main).getComponent().getClassName());

        // Now an open alarm exists and the same button must lead to its chat.
        long alarmId = addAlarm();
        button.performClick();
        Intent chat = opened(main);
        assertEquals(PoliceChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(alarmId, chat.getLongExtra("JUMP_KEY_POLICE_CHAT_ALARM_ID", 0));
    }

    @Test
    public void aPlaceTappedOnTheMapIsNamedMarkedAndCalledFrom() throws Exception {
        inTangshan();
        CallPoliceLocationActivity map = launch(CallPoliceLocationActivity.class);
        assertEquals(TANGSHAN, map.locationEt.getText().toString());

        String place = "河北省唐山市路南区国防道8号";
        // The key is the tapped latitude and longitude joined by a comma; the lookup shadow
        // answers with this name.
        Places.names.put("39.61,118.17", place);
        LatLng tapped = new LatLng(39.61, 118.17);
        // Called directly because there is no real map to tap.
        map.onMapClick(tapped);
        assertTrue(waitFor(() -> place.equals(map.locationEt.getText().toString())));
        // The marker is private, so it is read by reflection.
        Marker marker = ReflectionHelpers.getField(map, "marker");
        assertEquals(tapped, marker.getPosition());

        map.callNowBtn.performClick();
        Intent chat = opened(map);
        AppServer.Alarm alarm = server.alarm(chat.getLongExtra("JUMP_KEY_POLICE_CHAT_ALARM_ID", 0));
        // The chosen place becomes the address while the alarm location stays where the phone is.
        assertEquals(place, alarm.address);
        assertEquals(TANGSHAN, alarm.alarmLocation);
        assertTrue(map.isFinishing());
    }

    @Test
    public void callsAreRefusedWithoutLoginOutsideTangshanAndWithoutAnAddress() throws Exception {
        // Starts logged out, so both buttons must send the user to login.
        PoliceApplication.clearToken(RuntimeEnvironment.getApplication());
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.fast_call_police_fab).performClick();
        assertEquals(LoginPasswardActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.main_fragment_call_police_btn).performClick();
        assertEquals(LoginPasswardActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        logIn();
        // A position outside the service area, so both buttons answer with the area toast.
        locate(39.90, 116.40, "北京市东城区东长安街1号");
        MainActivity beijing = launch(MainActivity.class);
        beijing.findViewById(R.id.fast_call_police_fab).performClick();
        assertEquals(beijing.getString(R.string.toast_sevice_of_tangshan), ShadowToast.getTextOfLatestToast());
        beijing.findViewById(R.id.main_fragment_call_police_btn).performClick();
        assertEquals(beijing.getString(R.string.toast_sevice_of_tangshan), ShadowToast.getTextOfLatestToast());
        idle();
        // After the queued work runs nothing was started.
        assertFalse(started(beijing));

        inTangshan();
        CallPoliceLocationActivity map = launch(CallPoliceLocationActivity.class);
        // Whitespace only counts as no address.
        map.locationEt.setText("  ");
        map.callNowBtn.performClick();
        assertEquals(map.getString(R.string.toast_please_select_address), ShadowToast.getTextOfLatestToast());
        idle();
        assertFalse(started(map));
    }

    private static String rowNo(ListView rows, int position) {
        return ((TextView) rows.getChildAt(position).findViewById(R.id.item_my_call_list_no_tv)).getText().toString();
    }

    @Test
    public void myCallsPageNewestFirstAndADetailShowsTheCallAndItsChat() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every clip reports 4000 ms with no preparation delay, which the advance below relies on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        inTangshan();
        // Ten closed alarms and the open one make eleven, more than the list's first page.
        for (int i = 0; i < 10; i++) {
            server.setAlarmStatus(addAlarm(), 3);
        }
        long alarmId = addAlarm();
        String token = PoliceApplication.token;
        ChatClient user = new ChatClient(token, alarmId);
        ChatClient police = new ChatClient(server.police().get("token").getAsString(), alarmId);
        // Sends the event category first; the detail below shows the case type matching it.
        user.send("event", "category", "3");
        user.send("text", null, "有人撬车门");
        user.send("image", null, upload(token, "image", -1, "a.jpg"));
        // The numbers passed to upload are the clip lengths shown in the chat: 4 seconds for the
        // audio, 6 for the video.
        user.send("audio", null, upload(token, "audio", 4, "a.m4a"));
        user.send("video", null, upload(token, "video", 6, "a.mp4"));
        // The server stores messages asynchronously, so the count is awaited before the police
        // reply.
        assertTrue(waitFor(() -> server.alarm(alarmId).messages.size() == 5));
        police.send("text", null, "民警马上到");
        assertTrue(waitFor(() -> server.alarm(alarmId).messages.size() == 6));

        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.main_tab_btn_personal_layout).performClick();
        idle();
        main.findViewById(R.id.personal_fragment_my_call_police_btn).performClick();
        MyCallListActivity list = launch(opened(main));
        ListView rows = list.mPullRefreshListView.getRefreshableView();
        // Twelve is a first page of ten rows plus two views that are not alarms.
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 12));
        AppServer.Alarm alarm = server.alarm(alarmId);
        // Row 1 is the newest alarm, the first after the leading non-alarm view.
        assertEquals(alarm.alarmNo, rowNo(rows, 1));
        // The next row has a smaller number, so the list is ordered newest first.
        assertTrue(alarm.alarmNo.compareTo(rowNo(rows, 2)) > 0);
        // A pull up must add the next page.
        refresher(list.mPullRefreshListView).onPullUpToRefresh(list.mPullRefreshListView);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() > 12));

        // Opens the newest alarm's detail.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent opened = opened(list);
        assertEquals(alarmId, opened.getLongExtra("JUMP_KEY_CALL_DETIAL_ID", 0));
        MyCallDetailActivity detail = launch(opened);
        assertTrue(waitFor(() -> detail.chatAdapter.getCount() == 6));
        assertEquals(alarm.alarmNo, detail.noTv.getText().toString());
        assertEquals(alarm.createdAt, detail.timeTv.getText().toString());
        assertEquals("处理中", detail.statusTv.getText().toString());
        assertEquals("张伟", detail.userNameTv.getText().toString());
        assertEquals("城关派出所", detail.caseAcceptTv.getText().toString());
        assertEquals("交通事故", detail.caseTypeTv.getText().toString());
        assertEquals(TANGSHAN, detail.caseAddressTv.getText().toString());
        assertEquals("有人撬车门", detail.caseContentTv.getText().toString());
        // Row 5 is the police reply, laid out as the other party's text.
        assertEquals("民警马上到", ((TextView) detail.chatLv.getChildAt(5).findViewById(R.id.item_chat_customer_text_tv)).getText().toString());
        View audio = detail.chatLv.getChildAt(3);
        // The audio length shows in seconds with two quotes; the video's 6 seconds show as minutes
        // and seconds.
        assertEquals("4''", ((TextView) audio.findViewById(R.id.item_chat_audio_owner_time_tv)).getText().toString());
        assertEquals("00:06", ((TextView) detail.chatLv.getChildAt(4).findViewById(R.id.item_chat_owner_video_duration_tv)).getText().toString());
        audio.findViewById(R.id.item_chat_layout_owner).performClick();
        idle();
        ShadowMediaPlayer played = players.get(players.size() - 1);
        // The played URL is taken from the JSON in the fourth message's message field.
        String audioUrl = JsonParser.parseString(alarm.messages.get(3).get("message").getAsString()).getAsJsonObject().get("mediaUrl").getAsString();
        assertEquals(DataSource.toDataSource(audioUrl), played.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
        // Shown again by a new row view, the playing clip keeps its animation there until it ends.
        ImageView icon = detail.chatAdapter.getView(3, null, detail.chatLv).findViewById(R.id.item_chat_audio_owner_icon);
        assertTrue(icon.getDrawable() instanceof AnimationDrawable);
        // Moves the clock by the clip's reported length, so playback completes.
        advance(4000);
        assertFalse(icon.getDrawable() instanceof AnimationDrawable);
        user.close();
        police.close();

        // A pull down may see the list laid out before its answer; a refused pull stops
        // refreshing and loses no page.
        BasePList first = new BasePList();
        first.setSize(1);
        // A one-item page is enough to learn the total number of alarms.
        int total = api().getMyAlarmList(new BaseParam<>(first)).blockingFirst().getData().getTotalCount();
        pullDownAndLayOut(list.mPullRefreshListView, rows);
        // The pull down may land before the answer, so the list is waited on until it settles back
        // at twelve.
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 12));
        // This pull is refused; the helper reports whether refreshing stopped.
        assertTrue(pullFails(list.mPullRefreshListView, true));
        pull(list.mPullRefreshListView, true);
        // A successful pull down reloads everything loaded so far, up to twenty alarms, plus the
        // two extra views.
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 2 + Math.min(20, total)));
    }

    @Test
    public void theCallButtonAsksOnceForTheLocationPermissionsItLacks() throws Exception {
        // Coarse location is denied while fine location stays granted, so the set is still
        // incomplete.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        logIn();
        BusinessConsultActivity screen = launch(BusinessConsultActivity.class);
        screen.findViewById(R.id.fast_call_police_fab).performClick();
        idle();
        // The request lists the declared location set as a whole.
        assertArrayEquals(PermissionRequests.LOCATION_PERMISSIONS, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // The system request comes without an explaining alert, and a toast asks for the
        // permission.
        assertFalse(shownDialog() instanceof AlertDialog);
        assertEquals(screen.getString(R.string.toast_please_get_location_permission), ShadowToast.getTextOfLatestToast());
    }
}
