// Stand-in for RxWebSocket 1.x, which no registry serves: OkHttp's WebSocket as an RxJava 1 stream.
package com.dhh.websocket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Each subscription opens its own socket and unsubscribing closes it. Events arrive on the main
 * thread; a failure opens a new socket a second later, so the subscriber hears onOpen again, and a
 * close from the server ends the stream with onCompleted.
 */
public class RxWebSocketUtil {

    private static final RxWebSocketUtil INSTANCE = new RxWebSocketUtil();

    private final OkHttpClient client = new OkHttpClient();
    private final Scheduler mainThread = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });
    private boolean showLog;

    public static RxWebSocketUtil getInstance() {
        return INSTANCE;
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    /**
     * RxWebSocket 1.x keeps one shared socket per URL for all its subscribers; here every
     * subscription to the returned stream opens a socket of its own.
     */
    public Observable<WebSocketInfo> getWebSocketInfo(final String url) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<WebSocketInfo>() {
            @Override
            public void call(final Subscriber<? super WebSocketInfo> subscriber) {
                final WebSocket socket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        subscriber.onNext(new WebSocketInfo(webSocket, true, null, null));
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        if (showLog) {
                            Log.d("RxWebSocketUtil", url + " <- " + text);
                        }
                        subscriber.onNext(new WebSocketInfo(webSocket, false, text, null));
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        subscriber.onNext(new WebSocketInfo(webSocket, false, null, bytes));
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        webSocket.close(1000, null);
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        subscriber.onError(t);
                    }
                });
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        socket.close(1000, null);
                    }
                }));
            }
        }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> failures) {
                return failures.delay(1, TimeUnit.SECONDS);
            }
        }).observeOn(mainThread);
    }
}
