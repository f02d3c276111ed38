package com.test.callpolice.ui;

import static android.Manifest.permission.*;
import static com.test.callpolice.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.test.callpolice.R;
import com.test.callpolice.net.response.LoginBean;
import com.test.callpolice.stub.AppServer;
import com.test.callpolice.util2.AudioRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Report a clue from the home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReportTest.DeviceGeocoder.class, ReportTest.DeviceKeyboard.class})
public class ReportTest {
    static final String TANGSHAN = "河北省唐山市路北区建设北路100号";
    static String place;
    private AppServer server;
    private Application app;

    /** The phone's geocoder: names the place of the fix. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, place);
            return Collections.singletonList(address);
        }
    }

    /** As on a phone, hiding the keyboard answers true only when it was showing. */
    @Implements(InputMethodManager.class)
    public static class DeviceKeyboard extends ShadowInputMethodManager {
        @Implementation
        @Override
        protected boolean hideSoftInputFromWindow(IBinder token, int flags, ResultReceiver receiver) {
            boolean shown = isSoftInputVisible();
            super.hideSoftInputFromWindow(token, flags, receiver);
            return shown;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, CAMERA, RECORD_AUDIO);
    }

    /** The phone's last GPS fix, at a place its geocoder names. */
    private void locate(String address) {
        place = address;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.63);
        fix.setLongitude(118.18);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private File file(String name, int millis) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), new byte[256]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return file;
    }

    /** Answers the system picker the screen opened, as the system does, with the files chosen. */
    private void pick(Activity activity, String type, String... names) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(type, asked.intent.getType());
        Intent answer = new Intent();
        ClipData clip = null;
        for (String name : names) {
            Uri uri = Uri.fromFile(file(name, 12000));
            if (clip == null) {
                clip = ClipData.newRawUri("", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        if (names.length == 1) {
            answer.setData(clip.getItemAt(0).getUri());
        } else {
            answer.setClipData(clip);
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
    }

    /** Presses and holds the record button; the phone's recorder leaves its file at the output path. */
    private void record(ReportActivity report, int seconds) throws Exception {
        View button = report.findViewById(R.id.report_upload_audio_btn);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AudioRecorder recorder = ReflectionHelpers.getField(report, "recorder");
        File recorded = new File(recorder.getFilePath());
        Files.write(recorded.toPath(), new byte[256]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        advance(seconds * 1000 + 200);
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRealNameReportGoesWithItsImagesVoiceAndVideoEachUploadedOnce() throws Exception {
        LoginBean user = logIn("13800138000", "123456");
        locate(TANGSHAN);
        MainActivity main = launch(new Intent(app, MainActivity.class));
        main.findViewById(R.id.main_fragment_report_btn).performClick();
        ReportActivity report = launch(nextStarted(main));
        int uploads = server.mediaCount();
        EditText placeEt = report.findViewById(R.id.report_matter_place_et);
        assertEquals(TANGSHAN, placeEt.getText().toString());
        placeEt.setText("唐山市路南区");
        report.findViewById(R.id.report_get_place_btn).performClick();
        idle();
        assertEquals(TANGSHAN, placeEt.getText().toString());
        report.findViewById(R.id.report_real_name_yes_rb).performClick();
        assertEquals(user.getRealname(), text(report, R.id.report_reporter_tv));
        assertEquals(user.getUsername(), text(report, R.id.report_reporter_phone_tv));
        ((EditText) report.findViewById(R.id.report_report_target_et)).setText("王某");
        report.findViewById(R.id.report_matter_time_tv).performClick();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String time = text(report, R.id.report_matter_time_tv);
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        ((EditText) report.findViewById(R.id.report_report_content_et)).setText("有人在建设北路贩卖假药");

        showWindow(report);
        record(report, 5);
        assertEquals("5''", text(report, R.id.report_upload_audio_finish_time_tv));
        assertTrue(waitFor(() -> server.mediaCount() == uploads + 1));
        ImageView voice = report.findViewById(R.id.report_play_voice_iv);
        report.findViewById(R.id.report_play_voice_btn).performClick();
        assertTrue(voice.getDrawable() instanceof AnimationDrawable);
        report.findViewById(R.id.report_play_voice_btn).performClick();
        assertFalse(voice.getDrawable() instanceof AnimationDrawable);
        String first = report.getAudioPath();
        report.findViewById(R.id.report_upload_audio_finish_delete_btn).performClick();
        assertFalse(new File(first).exists());
        assertEquals(View.VISIBLE, report.findViewById(R.id.report_upload_audio_btn).getVisibility());
        record(report, 3);
        assertTrue(waitFor(() -> server.mediaCount() == uploads + 2));
        GridView images = report.findViewById(R.id.report_upload_img_gv);
        images.performItemClick(null, 0, 0);
        pick(report, "image/*", "a.png", "b.png", "c.png");
        assertTrue(waitFor(() -> images.getAdapter().getCount() == 3));
        GridView videos = report.findViewById(R.id.report_upload_video_gv);
        videos.performItemClick(null, 0, 0);
        pick(report, "video/*", "clip.mp4");
        assertTrue(waitFor(() -> videos.getAdapter().getCount() == 1));
        assertTrue(waitFor(() -> server.mediaCount() == uploads + 6));

        report.findViewById(R.id.report_submit_btn).performClick();
        assertTrue(waitFor(report::isFinishing));
        assertEquals(app.getString(R.string.toast_report_success), ShadowToast.getTextOfLatestToast());
        assertEquals(uploads + 6, server.mediaCount());
        JsonObject sent = server.lastReport();
        assertEquals(0, sent.get("anonymous").getAsInt());
        assertEquals("王某", sent.get("reportTarget").getAsString());
        assertEquals(TANGSHAN, sent.get("reportAddress").getAsString());
        assertEquals(time, sent.get("caseTime").getAsString());
        assertEquals("有人在建设北路贩卖假药", sent.get("content").getAsString());
        assertEquals(3, sent.get("images").getAsString().split(",").length);
        assertEquals(3, server.media(sent.get("voices").getAsString()).duration);
        assertEquals(10, server.media(sent.get("video").getAsString()).duration);
    }
}
