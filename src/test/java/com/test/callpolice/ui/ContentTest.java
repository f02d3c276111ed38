/*
 * Exercises the home, message, services, business, exit-entry, nearby and about screens against
 * AppServer. setUp stores the first-install flag as false, clears any location fix, and grants
 * every permission the package requests. Several tests shrink the static AppConfig.pageSize so a
 * few server items span pages, and tearDown puts it back to 10 for the next test. rows() and
 * collect() flatten each data row into the texts of its visible TextViews joined by " | ", which
 * is the form the assertions compare. Paging is checked the same way on each list: load more,
 * reach the end toast, reload, and pulls that fail or race a layout.
 */
package com.test.callpolice.ui;

import static com.test.callpolice.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.test.callpolice.R;
import com.test.callpolice.base.AppConfig;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.request.BasePList;
import com.test.callpolice.net.request.PCallAdd;
import com.test.callpolice.net.request.PReport;
import com.test.callpolice.stub.AppServer;
import com.test.callpolice.ui.view.LoadingDialog;
import com.test.callpolice.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Home, messages and services: the content screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = server();
        app = RuntimeEnvironment.getApplication();
        // Stored before any screen starts, so MainActivity reads false for the first-install flag.
        Prefs.putValue(app, "SP_IS_FIRST_INSTALL", false);
        // A static field that can outlive a test; tests that need a location set it through
        // locate() and wait for it.
        PoliceApplication.currentLocation = null;
        // The person at the phone has granted what the app asks for.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @After
    public void tearDown() {
        // The page size is static and changed by several tests, so it is restored after each one.
        AppConfig.pageSize = 10;
    }

    /** The texts of each data row of a list, header and footer rows left out. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Skips header and footer rows: with one header, three items and one footer the adapter
        // counts 5, and indexes 1 to 3 are read.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            StringBuilder text = new StringBuilder();
            // A fresh view is built for each position, so rows are read even when they are
            // scrolled off or not yet laid out.
            collect(list.getAdapter().getView(i, null, list), text);
            // trim removes only the trailing space, so "A | B | " becomes "A | B |"; the business
            // test strips the remaining " |" before comparing.
            rows.add(text.toString().trim());
        }
        return rows;
    }

    private static List<String> rows(PullToRefreshListView list) {
        return rows(list.getRefreshableView());
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no separator.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the data row at index. */
    private static void tapRow(ListView list, int index) {
        // The data index is offset by the header count, so index 0 taps the first item after any
        // pull-to-refresh header.
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String toast() {
        // Gives the text "null" when no toast has been shown, so comparisons never meet a null
        // value.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String html(WebView web) {
        // Null until the WebView has been given data with loadDataWithBaseURL.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static String startedClass(Activity activity) {
        Intent next = nextStarted(activity);
        // The short class name, for example ".ui.LoginPasswardActivity", or null when nothing was
        // started or the intent has no component.
        return next == null || next.getComponent() == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void homeTabShowsTheLoginBannerRotatesTheHomeNoticesAndOpensItsEntries() throws Exception {
        // Built through a controller rather than launch so the test can pause and resume the same
        // activity after logging in.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        TextView auth = main.findViewById(R.id.main_fragment_auth_tv);
        assertEquals("未登录", auth.getText().toString());
        main.findViewById(R.id.main_fragment_auth_btn).performClick();
        assertEquals(".ui.LoginPasswardActivity", startedClass(main));

        TextSwitcher first = main.findViewById(R.id.main_fragment_wanted_notice_ts);
        TextSwitcher second = main.findViewById(R.id.main_fragment_wanted_notice_2_ts);
        // The home notices come in pairs; the next wait lets the pair rotate, so the first
        // switcher then shows the earlier second notice.
        assertTrue(waitFor(() -> shows(first, "悬赏通缉抢劫案嫌疑人李某") && shows(second, "悬赏通缉诈骗案嫌疑人陈某")));
        // The next pair comes ten seconds later.
        waitFor(() -> shows(second, "悬赏通缉盗窃案嫌疑人赵某"));
        assertTrue(shows(first, "悬赏通缉诈骗案嫌疑人陈某") && shows(second, "悬赏通缉盗窃案嫌疑人赵某"));

        main.findViewById(R.id.main_fragment_notice_btn).performClick();
        assertEquals(".ui.NearByActivity", startedClass(main));
        main.findViewById(R.id.main_fragment_consult_btn).performClick();
        assertEquals(".ui.BusinessConsultActivity", startedClass(main));
        ViewPager tabs = main.findViewById(R.id.main_viewpager);
        // The convenient entry moves the main pager to tab 2, while tapping a notice switcher
        // moves it to tab 1 with the message pager on page 1.
        main.findViewById(R.id.main_fragment_convenient_btn).performClick();
        assertEquals(2, tabs.getCurrentItem());
        first.performClick();
        idle();
        assertEquals(1, tabs.getCurrentItem());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.message_viewpager)).getCurrentItem());

        logIn();
        // Pausing and resuming makes the screen read the new login, and the auth button then
        // starts nothing.
        controller.pause().resume();
        idle();
        assertEquals("已登录", auth.getText().toString());
        main.findViewById(R.id.main_fragment_auth_btn).performClick();
        assertNull(nextStarted(main));
        // No location fix yet: 我要举报 tells where the service is instead of opening.
        main.findViewById(R.id.main_fragment_report_btn).performClick();
        // With no location the report entry starts nothing and shows the service-area toast.
        assertNull(nextStarted(main));
        assertEquals(app.getString(R.string.toast_sevice_of_tangshan), toast());
    }

    /** Robolectric's TextSwitcher writes every text into the same child, so both children are read. */
    private static boolean shows(TextSwitcher switcher, String text) {
        return text.contentEquals(((TextView) switcher.getChildAt(0)).getText()) || text.contentEquals(((TextView) switcher.getChildAt(1)).getText());
    }

    @Test
    public void messageTabsReloadPageToTheEndAndOpenTheDetail() throws Exception {
        // With a page size of 2, each message tab first shows 2 rows and loads a third on the next
        // page.
        AppConfig.pageSize = 2;
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.main_tab_btn_message_layout).performClick();
        int[] tabs = {R.id.message_tab_btn_notice_layout, R.id.message_tab_btn_information_layout, R.id.message_tab_btn_wanted_layout};
        // Fragments in the same order as their tab buttons and expected last titles.
        Fragment[] pages = {main.messageFragment.noticeFragment, main.messageFragment.informationFragment, main.messageFragment.wantedFragment};
        String[] lastTitles = {"电动自行车登记上牌公告", "交警部门发布端午出行提示", "悬赏通缉盗窃案嫌疑人赵某"};
        PullToRefreshListView list = null;
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            list = pages[i].getView().findViewById(R.id.message_fragment_listview);
            // An effectively final copy of the loop's list, so the wait lambdas can use it.
            PullToRefreshListView shown = list;
            assertTrue(waitFor(() -> rows(shown).size() == 2));
            // pull(list, true) loads the next page (2 rows become 3); pull(list, false) reloads
            // the first page (back to 2).
            pull(list, true);
            assertTrue(waitFor(() -> rows(shown).size() == 3));
            assertTrue(rows(list).get(2).startsWith(lastTitles[i]));
            pull(list, true);
            // Lets time pass so the end-of-data toast is shown before it is read.
            advance(600);
            assertEquals("没有更多数据了", toast());
            ShadowToast.reset();
            pull(list, false);
            assertTrue(waitFor(() -> rows(shown).size() == 2));
            // A pull down may see the list laid out before its answer; a refused pull stops
            // refreshing and loses no page.
            assertTrue(pullFails(list, true));
            pull(list, true);
            assertTrue(waitFor(() -> rows(shown).size() == 3));
            pullDownAndLayOut(list, list.getRefreshableView());
            assertTrue(waitFor(() -> rows(shown).size() == 2));
        }

        // After the loop the list is the wanted tab's, and its second row opens the wanted detail.
        tapRow(list.getRefreshableView(), 1);
        Intent open = nextStarted(main);
        assertEquals("通缉信息详情", open.getStringExtra("JUMP_KEY_MESSAGE_DETIAL_TITLE"));
        MessageDetailActivity detail = launch(open);
        TextView title = detail.findViewById(R.id.message_detail_info_title_tv);
        // The detail title arrives from the server, so the test waits for it before checking the
        // date and the HTML body.
        assertTrue(waitFor(() -> "悬赏通缉诈骗案嫌疑人陈某".contentEquals(title.getText())));
        assertEquals("2024-05-12", text(detail, R.id.message_detail_info_time_tv));
        assertTrue(html(detail.findViewById(R.id.message_detail_webview)).contains("涉嫌电信网络诈骗"));
        assertEquals("通缉信息详情", text(detail, R.id.title_tv));
    }

    @Test
    public void remindersNeedALoginListTheServersRemindersAndClearTheRedPoint() throws Exception {
        MainActivity guest = launch(MainActivity.class);
        guest.findViewById(R.id.main_tab_btn_message_layout).performClick();
        guest.findViewById(R.id.message_tab_btn_remind_layout).performClick();
        // A guest tapping the reminders tab is sent to login, and the message pager stays on its
        // first page.
        assertEquals(".ui.LoginPasswardActivity", startedClass(guest));
        assertEquals(0, ((ViewPager) guest.findViewById(R.id.message_viewpager)).getCurrentItem());

        logIn();
        long alarmId = api().addAlarm(new BaseParam<>(new PCallAdd())).blockingFirst().getData().getAlarmId();
        PReport report = new PReport();
        report.setReportTarget("某小区门口");
        report.setContent("有人在小区门口兜售假药");
        api().addReport(new BaseParam<>(report)).blockingFirst();
        BasePList page = new BasePList();
        page.setSize(10);
        long reportId = api().getMyReportList(new BaseParam<>(page)).blockingFirst().getData().getReportList().get(0).getId();
        // Changing the new alarm's and report's statuses on the server gives the user two
        // reminders and a new-message flag.
        server.setAlarmStatus(alarmId, 2);
        server.setReportStatus(reportId, 3, null);

        MainActivity main = launch(MainActivity.class);
        View tabPoint = main.findViewById(R.id.main_tab_btn_message_red_point);
        View remindPoint = main.findViewById(R.id.message_tab_red_point_remind);
        assertTrue(waitFor(() -> tabPoint.getVisibility() == View.VISIBLE));
        main.findViewById(R.id.main_tab_btn_message_layout).performClick();
        idle();
        assertEquals(View.VISIBLE, remindPoint.getVisibility());
        main.findViewById(R.id.message_tab_btn_remind_layout).performClick();
        // Opening the reminders tab clears both red points and the server's new-message flag.
        assertTrue(waitFor(() -> tabPoint.getVisibility() == View.GONE && remindPoint.getVisibility() == View.GONE));
        assertEquals(0, api().getRedPoint(new BaseParam<>()).blockingFirst().getData().getIsNewMessage());

        PullToRefreshListView list = main.messageFragment.remindFragment.getView().findViewById(R.id.message_fragment_listview);
        assertTrue(waitFor(() -> rows(list).size() == 2));
        // The report reminder is listed first and opens the report detail by its id; the alarm
        // reminder opens the call detail.
        assertTrue(rows(list).get(0).startsWith("举报处理进度"));
        tapRow(list.getRefreshableView(), 0);
        Intent open = nextStarted(main);
        assertEquals(MyReportDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(reportId, open.getLongExtra("JUMP_KEY_REPORT_DETIAL_ID", 0));
        tapRow(list.getRefreshableView(), 1);
        open = nextStarted(main);
        assertEquals(MyCallDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(alarmId, open.getLongExtra("JUMP_KEY_CALL_DETIAL_ID", 0));
        pullDownAndLayOut(list, list.getRefreshableView());
        assertTrue(waitFor(() -> rows(list).size() == 2));
        // A pull on the two-row reminder list is expected to fail.
        assertTrue(pullFails(list, false));
    }

    @Test
    public void servicesTabPlaysTheBannersPagesTheNoticesAndOpensItsEntries() throws Exception {
        AppConfig.pageSize = 2;
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.main_tab_btn_service_layout).performClick();
        // The banner's ViewPager is the first child of the banner view; it is ready once it has an
        // adapter and its first image has a drawable.
        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.service_fragment_banner_view)).getChildAt(0);
        assertTrue(waitFor(() -> banners.getAdapter() != null && banners.getChildCount() > 0
                && ((ImageView) banners.getChildAt(0)).getDrawable() != null));
        int shown = banners.getCurrentItem();
        // Every 5000 ms the banner advances one page.
        advance(5000);
        assertEquals(shown + 1, banners.getCurrentItem());
        // A press on the banner that a scrolling parent takes over leaves it playing.
        touch(banners, MotionEvent.ACTION_DOWN);
        touch(banners, MotionEvent.ACTION_CANCEL);
        advance(5000);
        assertEquals(shown + 2, banners.getCurrentItem());

        ListView notices = main.findViewById(R.id.service_fragment_notice_list);
        // The notices sit inside a pull-to-refresh scroll view, so the pulls go to the scroll view
        // while the rows are read from the inner list.
        PullToRefreshBase<?> scroll = main.findViewById(R.id.pull_refresh_scrollview);
        assertTrue(waitFor(() -> rows(notices).size() == 2));
        pull(scroll, true);
        assertTrue(waitFor(() -> rows(notices).size() == 3));
        assertTrue(rows(notices).get(2).startsWith("电动自行车登记上牌公告"));
        pull(scroll, true);
        idle();
        assertEquals("没有更多数据了", toast());
        pull(scroll, false);
        assertTrue(waitFor(() -> rows(notices).size() == 2));
        assertTrue(pullFails(scroll, true));
        pull(scroll, true);
        assertTrue(waitFor(() -> rows(notices).size() == 3));
        pullDownAndLayOut(scroll, notices);
        assertTrue(waitFor(() -> rows(notices).size() == 2));
        tapRow(notices, 1);
        Intent open = nextStarted(main);
        // The second notice opens the message detail with id 8.
        assertEquals(8, open.getIntExtra("JUMP_KEY_MESSAGE_DETIAL_ID", 0));
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());

        // Entries and expected screens are paired by index.
        int[] entries = {R.id.service_fragment_business_btn, R.id.service_fragment_car_btn, R.id.service_fragment_exit_btn, R.id.service_fragment_nearby_btn};
        String[] screens = {".ui.BusinessConsultActivity", ".ui.CarListActivity", ".ui.ExitEntryActivity", ".ui.NearByActivity"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i], startedClass(main));
        }
    }

    @Test
    public void businessConsultFiltersByCategoryAndKeywordPagesAndOpensTheDetail() throws Exception {
        // A page size of 4 splits the six consultations into pages of 4 and 2.
        AppConfig.pageSize = 4;
        BusinessConsultActivity consult = launch(BusinessConsultActivity.class);
        PullToRefreshListView list = consult.findViewById(R.id.business_listview);
        assertTrue(waitFor(() -> rows(list).size() == 4));
        pull(list, true);
        assertTrue(waitFor(() -> rows(list).size() == 6));
        pull(list, true);
        advance(600);
        assertEquals("没有更多数据了", toast());
        pullDownAndLayOut(list, list.getRefreshableView());
        assertTrue(waitFor(() -> rows(list).size() == 4));
        assertTrue(pullFails(list, true));
        pull(list, true);
        assertTrue(waitFor(() -> rows(list).size() == 6));

        TextView typeBtn = consult.findViewById(R.id.business_type_btn);
        typeBtn.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(waitFor(popup::isShowing));
        ListView types = popup.getContentView().findViewById(R.id.pop_business_list);
        // The category popup lists all categories first, then four business types; row texts lose
        // their " |" before comparing.
        assertEquals("[全部分类, 户政业务, 交管业务, 治安业务, 出入境业务]", rows(types).toString().replace(" |", ""));
        // Picking the last type filters the list to its 2 items, closes the popup and shows the
        // type on the button.
        tapRow(types, 4);
        assertFalse(popup.isShowing());
        assertEquals("出入境业务", typeBtn.getText().toString());
        assertTrue(waitFor(() -> rows(list).size() == 2));

        EditText search = consult.findViewById(R.id.business_search_et);
        View cancel = consult.findViewById(R.id.business_search_canel_btn);
        search.setText("护照");
        // The cancel button appears once the search box has text; tapping it clears the search and
        // the category's 2 rows come back.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        consult.findViewById(R.id.business_search_btn).performClick();
        assertTrue(waitFor(() -> rows(list).size() == 1));
        assertTrue(rows(list).get(0).startsWith("普通护照办理指南"));
        cancel.performClick();
        assertEquals(View.GONE, cancel.getVisibility());
        assertTrue(waitFor(() -> rows(list).size() == 2));

        // A keyword that matches nothing in the category: the empty list shows its no-data text.
        search.setText("身份证");
        // The Enter key searches like the search button.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Waits as well for the loading dialog to close, so the no-data check is not made while
        // the search is still running.
        assertTrue(waitFor(() -> rows(list).isEmpty() && !(shownDialog() instanceof LoadingDialog)));
        assertEquals(View.VISIBLE, consult.findViewById(R.id.business_no_data_tv).getVisibility());

        typeBtn.performClick();
        // Choosing "all categories" restores the first page of 4, whose first row opens the
        // business detail.
        tapRow(types, 0);
        assertTrue(waitFor(() -> rows(list).size() == 4));
        tapRow(list.getRefreshableView(), 0);
        Intent open = nextStarted(consult);
        assertEquals("业务咨询详情", open.getStringExtra("JUMP_KEY_BUSINESS_DETIAL_TITLE"));
        BusinessDetailActivity detail = launch(open);
        TextView title = detail.findViewById(R.id.message_detail_info_title_tv);
        assertTrue(waitFor(() -> "身份证补领办理指南".contentEquals(title.getText())));
        assertEquals("2024-03-01", text(detail, R.id.message_detail_info_time_tv));
        assertTrue(html(detail.findViewById(R.id.message_detail_webview)).contains("携带户口簿"));
    }

    @Test
    public void exitEntryPagesItsGuidesAndListsTheOfficesNearTheLastLocation() throws Exception {
        // A page size of 1 makes the two exit-entry guides span two pages.
        AppConfig.pageSize = 1;
        // Sets a location fix that the exit-entry and nearby searches use; the screen waits for it
        // to reach PoliceApplication.
        locate(39.6300, 118.1800, "河北省唐山市路北区");
        MainActivity main = launch(MainActivity.class);
        assertTrue(waitFor(() -> PoliceApplication.currentLocation != null));
        main.findViewById(R.id.main_tab_btn_service_layout).performClick();
        idle();
        main.findViewById(R.id.service_fragment_exit_btn).performClick();
        ExitEntryActivity exit = launch(nextStarted(main));

        PullToRefreshListView guides = exit.findViewById(R.id.exit_entry_guide_listview);
        assertTrue(waitFor(() -> rows(guides).size() == 1));
        // The tab already shown stays when tapped.
        exit.findViewById(R.id.exit_entry_tab_guide_btn).performClick();
        // Tapping the tab that is already shown keeps the guide list visible and the site list
        // hidden.
        assertEquals(View.VISIBLE, guides.getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.exit_entry_site_listview).getVisibility());
        assertTrue(waitFor(() -> rows(guides).size() == 1));
        pull(guides, true);
        assertTrue(waitFor(() -> rows(guides).size() == 2));
        assertTrue(rows(guides).get(1).startsWith("往来港澳通行证签注指南"));
        pull(guides, true);
        advance(600);
        assertEquals("没有更多数据了", toast());
        pullDownAndLayOut(guides, guides.getRefreshableView());
        assertTrue(waitFor(() -> rows(guides).size() == 1));
        assertTrue(pullFails(guides, true));
        pull(guides, true);
        assertTrue(waitFor(() -> rows(guides).size() == 2));
        tapRow(guides.getRefreshableView(), 1);
        Intent open = nextStarted(exit);
        assertEquals(BusinessDetailActivity.class.getName(), open.getComponent().getClassName());
        // The second guide opens the business detail with id 6 and the exit-entry guide title.
        assertEquals(6, open.getIntExtra("JUMP_KEY_BUSINESS_DETIAL_ID", 0));
        assertEquals("出入境指南详情", open.getStringExtra("JUMP_KEY_BUSINESS_DETIAL_TITLE"));

        exit.findViewById(R.id.exit_entry_tab_site_btn).performClick();
        PullToRefreshListView sites = exit.findViewById(R.id.exit_entry_site_listview);
        // The site tab lists five offices by distance from the fix; the office at Qian'an is not
        // among them.
        assertTrue(waitFor(() -> rows(sites).size() == 5));
        assertTrue(rows(sites).get(0).matches("唐山市公安局出入境管理支队 \\| \\d+米 \\| 路北区北新西道58号 \\| 0315-2805601 .*"));
        assertFalse(rows(sites).toString().contains("迁安"));
        ListView shown = sites.getRefreshableView();
        // Waits until the site list is shown with at least one data row laid out.
        assertTrue(waitFor(() -> shown.isShown() && shown.getChildCount() > shown.getHeaderViewsCount()));
    }

    @Test
    public void personalTabOpensExitEntryOnceLoggedIn() throws Exception {
        MainActivity guest = launch(MainActivity.class);
        guest.findViewById(R.id.main_tab_btn_personal_layout).performClick();
        idle();
        // The exit-entry entry on the personal tab needs a login, so a guest is sent to login
        // first.
        guest.findViewById(R.id.personal_fragment_exit_entry_btn).performClick();
        assertEquals(".ui.LoginPasswardActivity", startedClass(guest));

        logIn();
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.main_tab_btn_personal_layout).performClick();
        idle();
        main.findViewById(R.id.personal_fragment_exit_entry_btn).performClick();
        assertEquals(".ui.ExitEntryActivity", startedClass(main));
    }

    @Test
    public void nearbyListsTheStationsByDistanceDialsAndNavigates() throws Exception {
        locate(39.6300, 118.1800, "河北省唐山市路北区");
        MainActivity main = launch(MainActivity.class);
        assertTrue(waitFor(() -> PoliceApplication.currentLocation != null));
        main.findViewById(R.id.main_fragment_notice_btn).performClick();
        NearByActivity nearby = launch(nextStarted(main));
        PullToRefreshListView list = nearby.findViewById(R.id.nearby_police_station_listview);
        // The first page holds 10 stations, with the nearest first and its distance in metres.
        assertTrue(waitFor(() -> rows(list).size() == 10));
        assertTrue(rows(list).get(0).matches("唐山市公安局 \\| \\d+米 \\| 路北区北新西道56号 \\| 0315-2805110 .*"));
        ListView stations = list.getRefreshableView();
        advance(100);
        // The first data row's child index is the header count minus the first visible position,
        // because ListView children start at the first visible row.
        View row = stations.getChildAt(stations.getHeaderViewsCount() - stations.getFirstVisiblePosition());
        row.findViewById(R.id.item_police_station_list_phone_tv).performClick();
        Intent dial = nextStarted(nearby);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0315-2805110", dial.getDataString());

        row.findViewById(R.id.item_police_station_list_route_btn).performClick();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Without Baidu Maps installed, the route opens an amap navigation URL from the current
        // fix to the station.
        assertTrue(nextStarted(nearby).getDataString().startsWith("http://uri.amap.com/navigation?from=118.18,39.63,当前位置&to=118.1782,39.6321,唐山市公安局&"));
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Once the Baidu package is installed, the same route opens a baidumap driving URI
        // instead.
        shadowOf(app.getPackageManager()).installPackage(baidu);
        row.findViewById(R.id.item_police_station_list_route_btn).performClick();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("baidumap://map/direction?destination=name:唐山市公安局&mode=driving", nextStarted(nearby).getDataString());

        pull(list, true);
        // The next page brings the total to 13 stations.
        assertTrue(waitFor(() -> rows(list).size() == 13));
        assertFalse(rows(list).toString().contains("迁安"));
        // A pull down empties the rows before the search answers, and the list may be laid out
        // between the two.
        relayout(stations);
        pullDownAndLayOut(list, stations);
        assertTrue(waitFor(() -> rows(list).size() == 10));
    }

    @Test
    public void aboutUsShowsTheVersionAndTheServersText() throws Exception {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.main_tab_btn_personal_layout).performClick();
        idle();
        main.findViewById(R.id.personal_fragment_about_us_btn).performClick();
        AboutUsActivity about = launch(nextStarted(main));
        // The version text comes from the app, while the WebView's body comes from the server.
        assertEquals("当前版本：1.0", text(about, R.id.about_us_version_tv));
        WebView web = about.findViewById(R.id.regist_agreement_webview);
        assertTrue(waitFor(() -> html(web) != null));
        assertTrue(html(web).contains("本平台由市公安局主办"));
    }
}
