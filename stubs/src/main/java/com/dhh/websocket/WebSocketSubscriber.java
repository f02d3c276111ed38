// Stand-in for RxWebSocket 1.x (no registry serves it): splits a socket's events into onOpen and onMessage.
package com.dhh.websocket;

import android.util.Log;

import okhttp3.WebSocket;
import okio.ByteString;
import rx.Subscriber;

/**
 * Routes each event to onOpen, else to the text onMessage, else to the bytes onMessage; these
 * hooks do nothing unless overridden.
 */
public abstract class WebSocketSubscriber extends Subscriber<WebSocketInfo> {

    @Override
    public void onNext(WebSocketInfo info) {
        if (info.onOpen) {
            onOpen(info.webSocket);
        } else if (info.string != null) {
            onMessage(info.string);
        } else if (info.byteString != null) {
            onMessage(info.byteString);
        }
    }

    protected void onOpen(WebSocket webSocket) {
    }

    protected void onMessage(String text) {
    }

    protected void onMessage(ByteString bytes) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("WebSocketSubscriber", "socket failed", e);
    }
}
