package com.test.callpolice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.test.callpolice.base.AppConfig;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.ApiService;
import com.test.callpolice.net.RetrofitHolder;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.request.PLogin;
import com.test.callpolice.net.response.LoginBean;
import com.test.callpolice.stub.AppServer;
import com.test.callpolice.stub.ChatServer;
import com.test.callpolice.util.Prefs;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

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

    /** Opens a screen by its class, as the app's own intents do. */
    public static <T extends Activity> T launch(Class<T> type) throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until the condition holds, while requests go on in the background. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** Sends the view one touch event of the given action at (10, 10). */
    public static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the app's requests in flight finish and hands their answers to the screens. */
    public static void settle() throws InterruptedException {
        OkHttpClient client = (OkHttpClient) RetrofitHolder.getInstance().callFactory();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        Thread.sleep(100);
        idle();
    }

    /** The network as when it is down: the app's requests are refused until online(). */
    public static void offline() throws IOException {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AppConfig.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
    }

    public static void online() {
        AppConfig.baseUrl = server.baseUrl();
    }

    /**
     * Lays a view out a pixel lower and back, as when a view above it changes height: the frames
     * move, so it lays its children out again, with no new measure.
     */
    public static void relayout(View view) {
        view.layout(view.getLeft(), view.getTop() + 1, view.getRight(), view.getBottom() + 1);
        view.layout(view.getLeft(), view.getTop() - 1, view.getRight(), view.getBottom() - 1);
    }

    /**
     * A finger drags the list from its start (pull down) or from its end (pull up), on past its edge.
     * A pull down begins mid-list, below the services banner, which catches a finger while it slides.
     */
    public static void pull(PullToRefreshBase<?> view, boolean up) {
        View inner = view.getRefreshableView();
        int step = (up ? 1 : -1) * inner.getHeight() / 2;
        for (int i = 0; i < 20; i++) {
            if (inner instanceof ListView) {
                ((ListView) inner).scrollListBy(step);
            } else {
                inner.scrollBy(0, step);
            }
            advance(20);
        }
        float x = view.getWidth() / 2f, from = view.getHeight() * (up ? 0.9f : 0.5f), by = view.getHeight() * (up ? -1.2f : 1.2f);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + by * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, from + by, 0));
    }

    /** The refresh listener of a list, which its pull gestures call. */
    @SuppressWarnings("unchecked")
    public static <V extends View> PullToRefreshBase.OnRefreshListener2<V> refresher(PullToRefreshBase<V> view) throws Exception {
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2<V>) listener.get(view);
    }

    /** Pulls while the network is down: true when the refused pull has stopped refreshing. */
    public static boolean pullFails(PullToRefreshBase<?> view, boolean up) throws Exception {
        offline();
        ShadowToast.reset();
        pull(view, up);
        boolean refused = waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
        online();
        return refused && !view.isRefreshing();
    }

    /** Pulls down as the gesture does, and lays the list out before the answer comes, as a frame may. */
    public static <V extends View> void pullDownAndLayOut(PullToRefreshBase<V> view, View list) throws Exception {
        refresher(view).onPullDownToRefresh(view);
        relayout(list);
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

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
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

    /**
     * The keyboard as on a phone, where hiding it reports true only when it was shown (Robolectric
     * always reports true): use with @Config(shadows = AppHost.Keyboard.class).
     */
    @Implements(InputMethodManager.class)
    public static class Keyboard extends ShadowInputMethodManager {
        @Implementation
        @Override
        protected boolean hideSoftInputFromWindow(IBinder windowToken, int flags, ResultReceiver receiver) {
            boolean shown = isSoftInputVisible();
            super.hideSoftInputFromWindow(windowToken, flags, receiver);
            return shown;
        }
    }

    public static ChatServer chat;

    /** Starts the chat stand-in once beside the server stand-in, and points the app at it. */
    public static ChatServer chat() throws Exception {
        if (chat == null) {
            chat = new ChatServer(server(), 0);
        }
        AppConfig.chatUrl = chat.url();
        return chat;
    }

    public static ApiService api() {
        return RetrofitHolder.getInstance().create(ApiService.class);
    }

    /** Logs the seeded user in as the login screens do, with a token from the server stand-in's login. */
    public static LoginBean logIn() {
        return logIn("13800138000", "123456");
    }

    public static LoginBean logIn(String phone, String password) {
        PLogin login = new PLogin();
        login.setUsername(phone);
        login.setPassword(password);
        LoginBean user = api().login(new BaseParam<>(login)).blockingFirst().getData();
        Context context = RuntimeEnvironment.getApplication();
        Prefs.putValue(context, "SP_USER_KEY", user);
        Prefs.putValue(context, "SP_TOKEN_KEY", user.getToken());
        PoliceApplication.token = user.getToken();
        return user;
    }

    /** Where the phone is: its last GPS fix, and the address its geocoder gives for that point. */
    public static void locate(double latitude, double longitude, String address) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Places.names.put(latitude + "," + longitude, address);
    }

    /** The phone's geocoder (use with @Config(shadows = Places.class)): names the points given to locate. */
    @Implements(Geocoder.class)
    public static class Places {
        public static final Map<String, String> names = new HashMap<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            if (names.containsKey(latitude + "," + longitude)) {
                Address address = new Address(Locale.CHINA);
                address.setAddressLine(0, names.get(latitude + "," + longitude));
                found.add(address);
            }
            return found;
        }
    }

    /** A chat connection as the police side holds it: sends ChatMess JSON and keeps what arrives. */
    public static class ChatClient extends WebSocketClient {
        public final List<JsonObject> received = new CopyOnWriteArrayList<>();

        public ChatClient(String token, long alarmId) throws InterruptedException {
            super(URI.create(AppConfig.chatUrl + "?token=" + token + "&chatRoomId=" + alarmId));
            connectBlocking();
        }

        public void send(String messageType, String systemType, String message) {
            JsonObject mess = new JsonObject();
            mess.addProperty("messageType", messageType);
            mess.addProperty("systemType", systemType);
            mess.addProperty("message", message);
            send(mess.toString());
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String text) {
            received.add(JsonParser.parseString(text).getAsJsonObject());
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
        }
    }

    /** Uploads small files as MediaUploader does, and answers their media ids joined by commas. */
    public static String upload(String token, String mediaType, long duration, String... names) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token).addFormDataPart("mediaType", mediaType).addFormDataPart("duration", duration + "");
        for (String name : names) {
            body.addFormDataPart("files", name, RequestBody.create(MediaType.parse("application/octet-stream"), new byte[]{1, 2, 3}));
        }
        return String.join(",", api().uploadMedia(body.build()).blockingFirst().getData().getMediaIds());
    }

    /**
     * Robolectric adds windows without the app-visible flag a phone's window manager gives, so the
     * views never hear that their window is shown and a Chronometer stands still; this tells them.
     */
    public static void showWindow(Activity activity) {
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    /** Taps the 删除 badge of a media grid's cell as the grid shows it. */
    public static void removeMedia(GridView grid, int position) {
        grid.getChildAt(position).findViewById(R.id.item_report_img_gv_del_btn).performClick();
        idle();
    }

    /** The file names of uploaded media, by their ids or their addresses. */
    public static List<String> mediaNames(String... idsOrUrls) {
        List<String> names = new ArrayList<>();
        for (String id : idsOrUrls) {
            names.add(server.media(id.substring(id.lastIndexOf('/') + 1)).name);
        }
        return names;
    }
}
