package com.test.callpolice.ui;

import static com.test.callpolice.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.test.callpolice.AppHost;
import com.test.callpolice.R;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.response.CheckCall;
import com.test.callpolice.stub.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Calling the police: the floating button, the home tab's button, a place on the map, and my calls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Places.class)
public class CallTest {
    static final String TANGSHAN = "河北省唐山市路北区新华东道100号";
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        chat();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Logs in, places the phone in 唐山 and closes the user's open alarms. */
    private void inTangshan() {
        logIn();
        locate(39.63, 118.18, TANGSHAN);
        CheckCall open;
        while ((open = RetrofitHolder.getInstance().create(ApiService.class).checkAlarm(new BaseParam<>()).blockingFirst().getData()).getIsNewAlarm() != 1) {
            server.setAlarmStatus(open.getAlarmId(), 3);
        }
    }

    private MainActivity main() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private Intent opened(android.app.Activity activity) throws Exception {
        assertTrue(waitFor(() -> started(activity)));
        return nextStarted(activity);
    }

    @Test
    public void floatingButtonPostsAVoiceAlarmAndOpensItsChatThenReopensIt() throws Exception {
        inTangshan();
        MainActivity main = main();
        View fab = main.findViewById(R.id.fast_call_police_fab);
        fab.performClick();
        Intent chat = opened(main);
        assertEquals(PoliceChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("JUMP_KEY_POLICE_CHAT_TYPE", false));
        long alarmId = chat.getLongExtra("JUMP_KEY_POLICE_CHAT_ALARM_ID", 0);
        AppServer.Alarm alarm = server.alarm(alarmId);
        assertEquals(1, alarm.alarmType);
        assertEquals(TANGSHAN, alarm.alarmLocation);

        PoliceChatActivity screen = launch(chat);
        assertTrue(waitFor(() -> screen.queueTv.getVisibility() == View.VISIBLE));

        fab.performClick();
        Intent again = opened(main);
        assertEquals(alarmId, again.getLongExtra("JUMP_KEY_POLICE_CHAT_ALARM_ID", 0));
        screen.finish();
    }
}
