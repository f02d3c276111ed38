// Stand-in for RxWebSocket 1.x (no registry serves it): one event of a socket, its opening or a message.
package com.dhh.websocket;

import okhttp3.WebSocket;
import okio.ByteString;

public class WebSocketInfo {

    final WebSocket webSocket;
    final boolean onOpen;
    final String string;
    final ByteString byteString;

    WebSocketInfo(WebSocket webSocket, boolean onOpen, String string, ByteString byteString) {
        this.webSocket = webSocket;
        this.onOpen = onOpen;
        this.string = string;
        this.byteString = byteString;
    }
}
