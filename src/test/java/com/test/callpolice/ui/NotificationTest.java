/*
 * Checks which screen opens when the user taps a push notification. It creates an alarm and a
 * report through the API against the stub server. It then broadcasts notification-opened intents
 * whose JSON extra holds a type and an id, and reads the activity each one starts. Type "1" should
 * lead to the call detail for that alarm. Type "2" should lead to the report detail. An extra with
 * no type falls back to the main screen.
 */
package com.test.callpolice.ui;

import static com.test.callpolice.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.test.callpolice.R;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.request.BasePList;
import com.test.callpolice.net.request.PCallAdd;
import com.test.callpolice.net.request.PReport;
import com.test.callpolice.net.response.ReprotListBean;
import com.test.callpolice.stub.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a push notification (push.MyReceiver). */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Broadcasts an opened notification as the push service does; answers the screen it opens. */
    private Intent open(String extra) {
        // setPackage limits delivery to this app's own receivers, and the category matches the app
        // package as the push service sends it.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra));
        // The broadcast is queued on the main looper, so it is run here before the started
        // activity is read.
        idle();
        // Each call takes the next started activity from the shadow's queue, or null if none was
        // started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedNotificationOpensItsCallOrItsReportOrElseTheMainScreen() throws Exception {
        AppServer server = server();
        logIn();
        ApiService api = api();
        PCallAdd call = new PCallAdd();
        call.setAlarmType(1);
        call.setAlarmLocation("河北省唐山市路北区建设北路100号");
        // blockingFirst waits for the first response, so the alarm exists on the server before a
        // notification names it.
        long alarmId = api.addAlarm(new BaseParam<>(call)).blockingFirst().getData().getAlarmId();
        PReport report = new PReport();
        report.setReportTarget("赵某");
        report.setContent("线索");
        api.addReport(new BaseParam<>(report)).blockingFirst();
        BasePList page = new BasePList();
        page.setSize(1);
        // A page of size one holds the newest report, which is the one just added; its id and
        // number drive the second notification.
        ReprotListBean newest = api.getMyReportList(new BaseParam<>(page)).blockingFirst().getData().getReportList().get(0);

        // The id goes as a JSON string built by concatenation; for example, alarm id 7 gives
        // {"type":"1","id":"7"}.
        MyCallDetailActivity callDetail = launch(open("{\"type\":\"1\",\"id\":\"" + alarmId + "\"}"));
        assertTrue(waitFor(() -> text(callDetail, R.id.my_call_detail_no_tv).equals(server.alarm(alarmId).alarmNo)));
        MyReportDetailActivity reportDetail = launch(open("{\"type\":\"2\",\"id\":\"" + newest.getId() + "\"}"));
        assertTrue(waitFor(() -> text(reportDetail, R.id.my_report_detail_no_tv).equals(newest.getReportNo())));
        // Only the target class name is compared; the main screen itself is not launched.
        assertEquals(MainActivity.class.getName(), open("{\"id\":\"" + newest.getId() + "\"}").getComponent().getClassName());
    }
}
