package com.test.callpolice;

import static com.test.callpolice.AppHost.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.test.callpolice.ui.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command: starts the server stand-in on 127.0.0.1, launches the manifest's launcher
 * activity in Robolectric, follows the app as far as it goes, and prints what each screen shows,
 * with a PNG of each under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    /**
     * Shared by every show call and never reset during a run, so file names sort in capture order:
     * 01-…, 02-….
     */
    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + server().baseUrl());
        System.out.println("chat stand-in: " + chat().url() + " (police side: ?token=" + server().police().get("token").getAsString() + "&chatRoomId=<alarm id>)");
        Application context = RuntimeEnvironment.getApplication();
        // The person at the phone grants what the app asks for.
        String[] permissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // The requested list comes from the manifest through GET_PERMISSIONS; granting it all lets
        // the app's permission checks pass.
        shadowOf(context).grantPermissions(permissions);
        Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Each pass launches and follows one screen, and the loop stops when follow returns null.
        while (next != null) {
            // An intent without a component names no class that can be built here, so the walk
            // ends.
            if (next.getComponent() == null) {
                System.out.println("== opens outside the app: " + next);
                return;
            }
            Activity activity;
            try {
                activity = launch(next);
            } catch (ClassNotFoundException e) {
                System.out.println("== opens outside the app: " + next);
                return;
            }
            next = follow(activity);
        }
    }

    /** Shows one screen, its dialogs and its tabs, and answers the screen it opens next. */
    private Intent follow(Activity activity) throws Exception {
        // Waits until the screen has started another one or no LoadingDialog shows, so the capture
        // has loaded data. waitFor gives up after 800 tries 25 ms apart, about 20 s, and the walk
        // goes on anyway.
        waitFor(() -> started(activity) || !(shownDialog() instanceof LoadingDialog));
        String name = activity.getClass().getSimpleName();
        show(name, activity.getWindow().getDecorView());
        Dialog dialog = shownDialog();
        if (dialog != null) {
            show("dialog", dialog.getWindow().getDecorView());
        }
        Intent next = nextStarted(activity);
        // A screen that has not moved on yet gets 2.5 s of main-looper time before a second look.
        if (next == null) {
            advance(2500);
            next = nextStarted(activity);
        }
        // Page index 0 is already captured above, so paging starts at index 1 and names shots with
        // 1-based numbers, e.g. index 2 becomes name-3.
        View pager = view(activity, "studyapp_view_viewpager");
        if (next == null && pager instanceof ViewPager) {
            // The adapter may be set after data loads, so the page count is read only once it
            // exists.
            waitFor(() -> ((ViewPager) pager).getAdapter() != null);
            for (int page = 1; page < ((ViewPager) pager).getAdapter().getCount(); page++) {
                ((ViewPager) pager).setCurrentItem(page, false);
                idle();
                show(name + "-" + (page + 1), activity.getWindow().getDecorView());
            }
            // The go button is clicked after all pages, and any screen it starts becomes next.
            View go = view(activity, "study_app_layout_3_go_btn");
            if (go != null) {
                go.performClick();
                next = nextStarted(activity);
            }
        }
        // Only a screen that started nothing is tried as a tabbed home. Each tab button found by
        // id is clicked, given time to load and captured, and missing tabs are skipped. next stays
        // null, so the walk ends after this screen.
        if (next == null) {
            for (String tab : new String[]{"main", "message", "service", "personal"}) {
                View button = view(activity, "main_tab_btn_" + tab + "_layout");
                if (button != null) {
                    button.performClick();
                    waitFor(() -> !(shownDialog() instanceof LoadingDialog));
                    advance(300);
                    show(name + "-" + tab, activity.getWindow().getDecorView());
                }
            }
        }
        return next;
    }

    private void show(String name, View root) throws Exception {
        // Names the file with the two-digit shot number and the screen name, e.g. 03-dialog.png.
        File file = new File("target/screens/" + String.format("%02d", ++shot) + "-" + name + ".png");
        png(root, file);
        System.out.println("== " + name + " (" + file + ")\n" + texts(root));
    }
}
