/*
 * Exercises the clue-report flow under Robolectric against a stub server. The first test fills the
 * report screen, records voice by holding a button, and picks images and a video through faked
 * system pickers, then checks the JSON the server receives. The second checks that submission is
 * refused field by field in a fixed order, and that a deleted voice and video are sent as empty
 * strings. The third seeds reports through the API and walks the paged "my reports" list into its
 * detail screen. The helpers media, pick and record play the phone's storage, picker and recorder,
 * using the app and server set in setUp.
 */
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
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.test.callpolice.R;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.request.PReport;
import com.test.callpolice.net.response.LoginBean;
import com.test.callpolice.stub.AppServer;
import com.test.callpolice.ui.adapter.ReportGridAdapter;
import com.test.callpolice.util2.AudioRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Report a clue from the home tab; my reports from the personal tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Places.class, Keyboard.class})
public class ReportTest {
    // Address the location stub answers with; the screen's filled place and the sent reportAddress
    // are compared against it.
    static final String TANGSHAN = "河北省唐山市路北区建设北路100号";
    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = server();
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen starts, so every permission check on location, storage, phone
        // state, camera and audio finds them held.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, CAMERA, RECORD_AUDIO);
    }

    /** A media file as the phone leaves it, of the given length to its media framework. */
    private static File media(File file, int millis) throws Exception {
        // The bytes only make the file exist; its length as media comes from the info registered
        // next, keyed by the file's path.
        Files.write(file.toPath(), new byte[256]);
        // MediaInfo takes a duration and a preparation delay; a delay of 0 means a player on this
        // path prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return file;
    }

    /** Answers the system picker the screen opened, as the system does, with the files chosen. */
    private void pick(Activity activity, String type, String... names) throws Exception {
        // Takes the next activity started for a result; a wrong MIME type means the screen asked
        // for the wrong picker.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(type, asked.intent.getType());
        Intent answer = new Intent();
        ClipData clip = null;
        for (String name : names) {
            // Each chosen file is written into the cache dir with a 12-second media length.
            Uri uri = Uri.fromFile(media(new File(app.getCacheDir(), name), 12000));
            if (clip == null) {
                // The first URI creates the ClipData and later ones are appended, so names must
                // not be empty or clip stays null.
                clip = ClipData.newRawUri("", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        // A single file goes back as the intent's data, as a single-choice picker answers; several
        // go back as clip data.
        if (names.length == 1) {
            answer.setData(clip.getItemAt(0).getUri());
        } else {
            answer.setClipData(clip);
        }
        // The result is delivered against the same intent, so the activity matches it to the
        // request it made.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
    }

    /** Presses and holds the record button; the phone's recorder leaves its file at the output path. */
    private void record(ReportActivity report, int seconds) throws Exception {
        View button = report.findViewById(R.id.report_upload_audio_btn);
        long now = SystemClock.uptimeMillis();
        // Pressing down starts recording; the recorder's output path is only known after this.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The private recorder field is read to learn where the recording would be written.
        AudioRecorder recorder = ReflectionHelpers.getField(report, "recorder");
        media(new File(recorder.getFilePath()), seconds * 1000);
        // The clock moves past the hold time plus a 200 ms margin; for example, 5 seconds gives
        // 5200 ms.
        advance(seconds * 1000 + 200);
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void aRealNameReportGoesWithItsImagesLeftVoiceAndVideoEachUploadedOnce() throws Exception {
        // The returned user supplies the real name and phone the real-name fields must show.
        LoginBean user = logIn();
        locate(39.63, 118.18, TANGSHAN);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.main_fragment_report_btn).performClick();
        ReportActivity report = launch(nextStarted(main));
        // Taken before any upload from this screen, so the later check counts only this screen's
        // uploads.
        int uploads = server.mediaCount();
        EditText placeEt = report.findViewById(R.id.report_matter_place_et);
        assertEquals(TANGSHAN, placeEt.getText().toString());
        placeEt.setText("唐山市路南区");
        // Pressing the locate button replaces the typed place with the located address again.
        report.findViewById(R.id.report_get_place_btn).performClick();
        idle();
        assertEquals(TANGSHAN, placeEt.getText().toString());
        report.findViewById(R.id.report_real_name_yes_rb).performClick();
        assertEquals(user.getRealname(), text(report, R.id.report_reporter_tv));
        assertEquals(user.getUsername(), text(report, R.id.report_reporter_phone_tv));
        type(report, R.id.report_report_target_et, "王某");
        // Confirming the date dialog fills the time as yyyy-MM-dd HH:mm.
        report.findViewById(R.id.report_matter_time_tv).performClick();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String time = text(report, R.id.report_matter_time_tv);
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        type(report, R.id.report_report_content_et, "有人在建设北路贩卖假药");

        // The screen is attached to a window before touch events are sent to its record button.
        showWindow(report);
        record(report, 5);
        // A 5-second recording is shown as 5''.
        assertEquals("5''", text(report, R.id.report_upload_audio_finish_time_tv));
        // Waits until no dialog is showing before the next step.
        assertTrue(waitFor(() -> shownDialog() == null));
        ImageView voice = report.findViewById(R.id.report_play_voice_iv);
        // Tapping play shows an animated icon while playing; a second tap stops it and the icon is
        // no longer animated.
        report.findViewById(R.id.report_play_voice_btn).performClick();
        assertTrue(voice.getDrawable() instanceof AnimationDrawable);
        report.findViewById(R.id.report_play_voice_btn).performClick();
        assertFalse(voice.getDrawable() instanceof AnimationDrawable);
        String first = report.getAudioPath();
        // Deleting removes the recorded file and brings back the record button.
        report.findViewById(R.id.report_upload_audio_finish_delete_btn).performClick();
        assertFalse(new File(first).exists());
        assertEquals(View.VISIBLE, report.findViewById(R.id.report_upload_audio_btn).getVisibility());
        record(report, 3);
        assertTrue(waitFor(() -> shownDialog() == null));
        GridView images = report.findViewById(R.id.report_upload_img_gv);
        // Tapping position 0 of the empty grid opens the image picker.
        images.performItemClick(null, 0, 0);
        pick(report, "image/*", "a.png", "b.png", "c.png");
        assertTrue(waitFor(() -> images.getAdapter().getCount() == 3));
        // Removes the second image, b.png, so a.png and c.png remain.
        removeMedia(images, 1);
        GridView videos = report.findViewById(R.id.report_upload_video_gv);
        videos.performItemClick(null, 0, 0);
        pick(report, "video/*", "clip.mp4");
        assertTrue(waitFor(() -> ((ReportGridAdapter) videos.getAdapter()).getMedia().size() == 1));

        report.findViewById(R.id.report_submit_btn).performClick();
        assertTrue(waitFor(report::isFinishing));
        assertEquals(app.getString(R.string.toast_report_success), ShadowToast.getTextOfLatestToast());
        // Six media uploads are expected from this screen in all, while the sent report lists only
        // the items kept.
        assertEquals(uploads + 6, server.mediaCount());
        JsonObject sent = server.lastReport();
        // Choosing the real-name option sends anonymous as 0.
        assertEquals(0, sent.get("anonymous").getAsInt());
        assertEquals("王某", sent.get("reportTarget").getAsString());
        assertEquals(TANGSHAN, sent.get("reportAddress").getAsString());
        assertEquals(time, sent.get("caseTime").getAsString());
        assertEquals("有人在建设北路贩卖假药", sent.get("content").getAsString());
        assertEquals(Arrays.asList("a.png", "c.png"), mediaNames(sent.get("images").getAsString().split(",")));
        // The voice id resolves to the second, 3-second recording, not the deleted 5-second one.
        assertEquals(3, server.media(sent.get("voices").getAsString()).duration);
        assertEquals(10, server.media(sent.get("video").getAsString()).duration);
    }

    // Submits and expects the given toast, with the screen still open.
    private void refused(ReportActivity report, int toast) {
        report.findViewById(R.id.report_submit_btn).performClick();
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
    }

    @Test
    public void refusesUntilEachFieldIsFilledInOrderThenSendsAnAnonymousReportWithoutTheDeletedVoiceAndVideo() throws Exception {
        // A Beijing address puts the user outside the served area.
        locate(39.63, 118.18, "北京市东城区正义路2号");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.main_fragment_report_btn).performClick();
        // When not logged in, the report button leads to the password login screen.
        assertEquals(LoginPasswardActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        logIn();
        main.findViewById(R.id.main_fragment_report_btn).performClick();
        // Logged in but outside Tangshan, nothing starts and a service-area toast is shown.
        assertNull(nextStarted(main));
        assertEquals(app.getString(R.string.toast_sevice_of_tangshan), ShadowToast.getTextOfLatestToast());

        locate(39.63, 118.18, TANGSHAN);
        ReportActivity report = launch(ReportActivity.class);
        EditText placeEt = report.findViewById(R.id.report_matter_place_et);
        // The place is cleared so the address check can be reached once a target is typed.
        placeEt.setText("");
        // Fields are checked in order: target, address, time, content.
        refused(report, R.string.toast_please_input_target);
        type(report, R.id.report_report_target_et, "王某");
        refused(report, R.string.toast_please_input_address);
        placeEt.setText("唐山市路南区");
        refused(report, R.string.toast_please_input_time);
        report.findViewById(R.id.report_matter_time_tv).performClick();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        refused(report, R.string.toast_please_input_content);
        type(report, R.id.report_report_content_et, "线索");

        showWindow(report);
        record(report, 2);
        assertTrue(waitFor(() -> shownDialog() == null));
        // The 2-second recording is deleted, so no voice remains.
        report.findViewById(R.id.report_upload_audio_finish_delete_btn).performClick();
        GridView videos = report.findViewById(R.id.report_upload_video_gv);
        videos.performItemClick(null, 0, 0);
        pick(report, "video/*", "clip.mp4");
        assertTrue(waitFor(() -> ((ReportGridAdapter) videos.getAdapter()).getMedia().size() == 1));
        // Removes the only video, leaving the video grid empty.
        removeMedia(videos, 0);
        report.findViewById(R.id.report_submit_btn).performClick();
        assertTrue(waitFor(report::isFinishing));
        JsonObject sent = server.lastReport();
        // The real-name option was never chosen, so anonymous is sent as 1.
        assertEquals(1, sent.get("anonymous").getAsInt());
        assertEquals("唐山市路南区", sent.get("reportAddress").getAsString());
        assertEquals("", sent.get("voices").getAsString());
        assertEquals("", sent.get("video").getAsString());
    }

    // Seeds a report straight through the API; its content is the target followed by 的线索.
    private void addReport(int anonymous, String target, String images, String voices, String video) {
        PReport report = new PReport();
        report.setAnonymous(anonymous);
        report.setReportTarget(target);
        report.setReportAddress(TANGSHAN);
        report.setCaseTime("2024-05-01 10:30");
        report.setContent(target + "的线索");
        report.setImages(images);
        report.setVoices(voices);
        report.setVideo(video);
        api().addReport(new BaseParam<>(report)).blockingFirst();
    }

    private static int rows(ListView list) {
        // Header and footer views added by the list are excluded; for example, 12 adapter items
        // with one header and one footer give 10 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void myReportsComeInPagesAndOpenTheirDetails() throws Exception {
        LoginBean user = logIn();
        String voice = upload(PoliceApplication.token, "audio", 4, "v.m4a");
        String video = upload(PoliceApplication.token, "video", 8, "v.mp4");
        // Two image uploads give one comma-joined id string, split later to reach the second
        // image.
        String images = upload(PoliceApplication.token, "image", 0, "p1.png", "p2.png");
        // Eleven reports in all: a real-name one with media, then ten anonymous ones added after
        // it.
        addReport(0, "李某", images, voice, video);
        for (int i = 0; i < 10; i++) {
            addReport(1, "对象" + i, "", "", "");
        }
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.main_tab_btn_personal_layout).performClick();
        idle();
        main.findViewById(R.id.personal_fragment_my_report_btn).performClick();
        MyReportListActivity list = launch(nextStarted(main));
        PullToRefreshListView refresh = list.findViewById(R.id.my_report_list_listview);
        ListView rows = refresh.getRefreshableView();
        // The first page holds ten rows, the ten anonymous reports.
        assertTrue(waitFor(() -> rows(rows) == 10));
        // A pull down may see the list laid out before its answer; a refused pull stops
        // refreshing and loses no page.
        pullDownAndLayOut(refresh, rows);
        assertTrue(waitFor(() -> rows(rows) == 10));
        assertTrue(pullFails(refresh, true));
        pull(refresh, true);
        // The next pull loads a second page, which brings in 李某's report.
        assertTrue(waitFor(() -> rows(rows) > 10));
        pull(refresh, true);
        // The clock is advanced so the no-more-data toast from the last pull is shown.
        advance(600);
        assertEquals(app.getString(R.string.toast_no_more_data), ShadowToast.getTextOfLatestToast());

        // Position 1 is the first row after the header: the newest report, 对象9.
        rows.performItemClick(null, 1, 0);
        MyReportDetailActivity anonymous = launch(nextStarted(list));
        assertTrue(waitFor(() -> text(anonymous, R.id.my_reprot_detail_case_target_tv).equals("对象9")));
        // An anonymous report's detail hides the reporter section.
        assertEquals(View.GONE, anonymous.findViewById(R.id.my_reprot_detail_user_layout).getVisibility());

        // Position 11 is the eleventh row, the oldest report, with real name and media.
        rows.performItemClick(null, 11, 0);
        MyReportDetailActivity detail = launch(nextStarted(list));
        assertTrue(waitFor(() -> text(detail, R.id.my_reprot_detail_case_target_tv).equals("李某")));
        assertTrue(text(detail, R.id.my_report_detail_no_tv).startsWith("JB"));
        assertEquals("待处理", text(detail, R.id.my_reprot_detail_status_tv));
        assertEquals(TANGSHAN, text(detail, R.id.my_reprot_detail_case_address_tv));
        assertEquals("李某的线索", text(detail, R.id.my_reprot_detail_case_content_tv));
        assertTrue(text(detail, R.id.my_reprot_detail_case_time_tv).matches("\\d{4}-\\d\\d-\\d\\d .+"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.my_reprot_detail_user_layout).getVisibility());
        assertEquals(user.getRealname(), text(detail, R.id.my_reprot_detail_user_name_tv));
        assertEquals(user.getUsername(), text(detail, R.id.my_reprot_detail_user_tel_tv));
        // The 4-second voice shows as 4'' and the 8-second video as 00:08.
        assertEquals("4''", text(detail, R.id.my_reprot_detail_voice_time_tv));
        assertEquals("00:08", text(detail, R.id.my_reprot_detail_video_duration_tv));

        GridView grid = detail.findViewById(R.id.my_reprot_detail_img_gv);
        assertEquals(2, ((ReportGridAdapter) grid.getAdapter()).getMedia().size());
        // Tapping an image opens its server URL with ACTION_VIEW.
        grid.performItemClick(null, 1, 0);
        Intent preview = nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals(Uri.parse(server.media(images.split(",")[1]).url), preview.getData());
        // Position 2 also yields the second image's URL.
        grid.performItemClick(null, 2, 0);
        assertEquals(Uri.parse(server.media(images.split(",")[1]).url), nextStarted(detail).getData());
        // The clip takes 3 s to buffer, which the tap does not wait for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.media(voice).url), new ShadowMediaPlayer.MediaInfo(4000, 3000));
        ImageView playing = detail.findViewById(R.id.my_reprot_detail_play_voice_iv);
        long tapped = SystemClock.uptimeMillis();
        detail.findViewById(R.id.my_reprot_detail_play_voice_btn).performClick();
        // An unchanged clock shows the tap returned without waiting for preparation.
        assertEquals(tapped, SystemClock.uptimeMillis());
        // The animated icon shows while the clip is still preparing.
        assertTrue(playing.getDrawable() instanceof AnimationDrawable);
        detail.findViewById(R.id.my_reprot_detail_play_voice_btn).performClick();
        assertFalse(playing.getDrawable() instanceof AnimationDrawable);
        // Tapping the video opens its server URL.
        detail.findViewById(R.id.my_reprot_detail_video_iv).performClick();
        assertEquals(Uri.parse(server.media(video).url), nextStarted(detail).getData());
    }
}
