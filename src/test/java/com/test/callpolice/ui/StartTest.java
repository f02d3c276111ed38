/*
 * Drives the app's start through Robolectric with helpers from AppHost and an AppServer whose
 * newestVersion and forceUpdate decide what the version check answers. Each test launches
 * SplashActivity, follows the intent it starts into the next activity, and asserts on activities,
 * prefs, dialogs and toasts. The SP_IS_FIRST_INSTALL pref picks the path: left at its default the
 * guide comes next, and set to false the splash leads straight to the main screen. Clock advances
 * test the timed steps.
 */
package com.test.callpolice.ui;

import static com.test.callpolice.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import com.test.callpolice.R;
import com.test.callpolice.stub.AppServer;
import com.test.callpolice.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: version check, first-install guide, then the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Set before each test because some tests raise newestVersion or forceUpdate. The other
        // tests go on without answering an update dialog, so they rely on these values.
        server = server();
        server.newestVersion = "1.0";
        server.forceUpdate = 0;
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheMainScreenWithItsTabs() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        assertTrue(waitFor(() -> started(splash)));
        StudyAppActivity study = launch(nextStarted(splash));
        ViewPager guide = study.findViewById(R.id.studyapp_view_viewpager);
        // Waits for the guide's adapter instead of reading it as soon as launch returns.
        assertTrue(waitFor(() -> guide.getAdapter() != null));
        // The guide has three pages, so index 2 is the last one, which holds the go button from
        // the third layout.
        assertEquals(3, guide.getAdapter().getCount());
        // Passing false jumps to the page without a smooth scroll, and idle() then lets the click
        // below reach a laid-out page.
        guide.setCurrentItem(2, false);
        idle();
        study.findViewById(R.id.study_app_layout_3_go_btn).performClick();
        // The default of true is passed, so reading false proves the go button wrote the flag.
        assertFalse((Boolean) Prefs.getValue(study, "SP_IS_FIRST_INSTALL", true));
        assertTrue(study.isFinishing());

        MainActivity main = launch(nextStarted(study));
        ViewPager pages = main.findViewById(R.id.main_viewpager);
        int[] tabs = {R.id.main_tab_btn_main_layout, R.id.main_tab_btn_message_layout,
                R.id.main_tab_btn_service_layout, R.id.main_tab_btn_personal_layout};
        // Goes from the last tab to the first. The pager starts on page 0, so each click must move
        // it to page i, and tab i must show as selected.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(i, pages.getCurrentItem());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
        // A tab's view is destroyed and made again, as a pager does with pages past its limit.
        for (int i = 0; i < 2; i++) {
            // commitNow applies each step at once, so the attach always finds the fragment
            // detached. After two rounds, the exit button found below is on the view made by the
            // second attach.
            main.getSupportFragmentManager().beginTransaction().detach(main.personalFragment).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(main.personalFragment).commitNow();
        }
        main.findViewById(R.id.personal_fragment_exit_entry_btn).performClick();
        assertEquals(LoginPasswardActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aLaterLaunchOpensTheMainScreenAfterTwoSeconds() throws Exception {
        Prefs.putValue(RuntimeEnvironment.getApplication(), "SP_IS_FIRST_INSTALL", false);
        SplashActivity splash = launch(SplashActivity.class);
        waitFor(() -> shownDialog() == null);
        // The main screen has not started at 1500 ms but has by 2100 ms, so the splash delay lies
        // between those two points.
        advance(1500);
        assertFalse(started(splash));
        advance(600);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void declinedUpdatesGoOnUnlessForced() throws Exception {
        Prefs.putValue(RuntimeEnvironment.getApplication(), "SP_IS_FIRST_INSTALL", false);
        // Version 9.0 is above the app's version, so the check offers an update, and forceUpdate 1
        // makes it forced.
        server.newestVersion = "9.0";
        server.forceUpdate = 1;
        SplashActivity forced = launch(SplashActivity.class);
        assertTrue(waitFor(() -> shownDialog() instanceof AlertDialog));
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // 2500 ms is past the splash delay seen above. A finishing splash with no next intent
        // means a declined forced update closes the app.
        advance(2500);
        assertTrue(forced.isFinishing());
        assertNull(nextStarted(forced));

        // With forceUpdate 0 the same update is optional, and declining it goes on to the main
        // screen.
        server.forceUpdate = 0;
        SplashActivity optional = launch(SplashActivity.class);
        assertTrue(waitFor(() -> shownDialog() instanceof AlertDialog));
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        advance(2500);
        assertEquals(MainActivity.class.getName(), nextStarted(optional).getComponent().getClassName());
    }

    @Test
    public void anUpdateWithNoAppStoreToOpenIsToldAndTheAppCloses() throws Exception {
        Prefs.putValue(RuntimeEnvironment.getApplication(), "SP_IS_FIRST_INSTALL", false);
        server.newestVersion = "9.0";
        // With this set, Robolectric throws ActivityNotFoundException when an intent matches no
        // activity. The positive button's attempt to open an app store therefore fails, which
        // should give the toast and close the splash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SplashActivity splash = launch(SplashActivity.class);
        assertTrue(waitFor(() -> shownDialog() instanceof AlertDialog));
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(splash.getString(R.string.toast_no_app_market), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
