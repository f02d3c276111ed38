package com.test.callpolice;

import static com.test.callpolice.AppHost.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + server().baseUrl());
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (next != null) {
            Activity activity;
            try {
                activity = launch(next);
            } catch (ClassNotFoundException e) {
                System.out.println(next.getComponent().getShortClassName() + " is not in the build yet");
                return;
            }
            next = follow(activity);
        }
    }

    /** Shows one screen, its dialogs and its tabs, and answers the screen it opens next. */
    private Intent follow(Activity activity) throws Exception {
        waitFor(() -> nextStarted(activity) != null || shownDialog() != null);
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        Dialog dialog = shownDialog();
        if (dialog != null) {
            show("dialog", dialog.getWindow().getDecorView());
        }
        Intent next = nextStarted(activity);
        if (next == null) {
            advance(2500);
            next = nextStarted(activity);
        }
        if (next == null) {
            View go = view(activity, "study_app_layout_3_go_btn");
            if (go != null) {
                go.performClick();
                next = nextStarted(activity);
            }
        }
        if (next == null) {
            for (String tab : new String[]{"main", "message", "service", "personal"}) {
                View button = view(activity, "main_tab_btn_" + tab + "_layout");
                if (button != null) {
                    button.performClick();
                    waitFor(() -> false);
                    show(activity.getClass().getSimpleName() + "-" + tab, activity.getWindow().getDecorView());
                }
            }
        }
        return next;
    }

    private void show(String name, View root) throws Exception {
        File file = new File("target/screens/" + String.format("%02d", ++shot) + "-" + name + ".png");
        png(root, file);
        System.out.println("== " + name + " (" + file + ")\n" + texts(root));
    }
}
