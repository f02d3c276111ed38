package com.test.callpolice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.test.callpolice.base.AppConfig;
import com.test.callpolice.stub.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app's screens in Robolectric against the server stand-in, as a phone would. */
public class AppHost {
    public static AppServer server;

    /** Starts the server stand-in on a free port of 127.0.0.1 once, and points the app at it. */
    public static AppServer server() throws Exception {
        if (server == null) {
            server = new AppServer(0);
        }
        AppConfig.baseUrl = server.baseUrl();
        return server;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until the condition holds, while requests go on in the background. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen an activity asked to open last, taken off the list of started ones. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static boolean started(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity() != null;
    }

    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a person sees in a view tree, in drawing order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    /** Draws a window's views into a PNG. */
    public static void png(View root, File file) throws Exception {
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Logs in at the server stand-in and keeps the user the way the login screens do. */
    public static com.test.callpolice.net.response.LoginBean logIn(String username, String password) {
        com.test.callpolice.net.request.PLogin login = new com.test.callpolice.net.request.PLogin();
        login.setUsername(username);
        login.setPassword(password);
        com.test.callpolice.net.response.LoginBean user = com.test.callpolice.net.RetrofitHolder.getInstance()
                .create(com.test.callpolice.net.ApiService.class)
                .login(new com.test.callpolice.net.base.BaseParam<>(login)).blockingFirst().getData();
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        com.test.callpolice.util.Prefs.putValue(app, "SP_USER_KEY", user);
        com.test.callpolice.util.Prefs.putValue(app, "SP_TOKEN_KEY", user.getToken());
        com.test.callpolice.base.PoliceApplication.token = user.getToken();
        return user;
    }

    /**
     * Robolectric adds windows without the app-visible flag a phone's window manager gives, so the
     * views never hear that their window is shown and a Chronometer stands still; this tells them.
     */
    public static void showWindow(Activity activity) {
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }
}
