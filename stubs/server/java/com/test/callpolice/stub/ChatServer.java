package com.test.callpolice.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static com.test.callpolice.stub.AppServer.json;
import static com.test.callpolice.stub.AppServer.str;

/**
 * Stand-in for the chat server, which can't be had: a websocket server on 127.0.0.1 at
 * /ws?token=&lt;token&gt;&amp;chatRoomId=&lt;alarm id&gt;. Every frame is a ChatMess JSON
 * {messageType, systemType, message, owner, createdAt}. A room's messages are kept on the app
 * server stand-in's alarm; the police side joins with the police token from its settings.
 */
public class ChatServer extends WebSocketServer {

    /** 一个报警的聊天室：报警人和民警各一个连接 */
    static class Room {
        final long id;
        WebSocket user, police;

        Room(long id) {
            this.id = id;
        }
    }

    private final AppServer app;
    private final Gson gson = new Gson();
    private final Map<Long, Room> rooms = new HashMap<>();
    // 等待民警接入的聊天室，先来先接
    private final List<Room> waiting = new ArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);

    public ChatServer(AppServer app, int port) throws InterruptedException {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.app = app;
        setReuseAddr(true);
        start();
        started.await();
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/ws";
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> query = new HashMap<>();
        String resource = handshake.getResourceDescriptor();
        for (String pair : resource.substring(resource.indexOf('?') + 1).split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        String token = query.get("token");
        boolean police = app.police().get("token").getAsString().equals(token);
        AppServer.Alarm alarm;
        synchronized (app) {
            alarm = query.containsKey("chatRoomId") && query.get("chatRoomId").matches("\\d+")
                    ? app.alarm(Long.parseLong(query.get("chatRoomId"))) : null;
        }
        if (alarm == null || !police && alarm.user != app.userByToken(token)) {
            conn.close(CloseFrame.POLICY_VALIDATION, "登录已失效或报警不存在");
            return;
        }
        Room room = rooms.computeIfAbsent(alarm.id, Room::new);
        conn.setAttachment(room);
        if (police) {
            room.police = conn;
            waiting.remove(room);
            if (alarm.status == 1) {
                app.setAlarmStatus(alarm.id, 2);
            }
            if (room.user != null) {
                startChat(room);
            }
            sendQueue();
            return;
        }
        room.user = conn;
        if (alarm.messages.isEmpty()) {
            // 新报警先让报警人选择报警类型
            List<JsonObject> categories = new ArrayList<>();
            for (JsonElement category : app.alarmCategories()) {
                categories.add(json("categoryId", category.getAsJsonObject().get("id"), "categoryName", category.getAsJsonObject().get("name")));
            }
            JsonObject event = event("category", gson.toJson(categories));
            event.addProperty("createdAt", now());
            app.addAlarmMessage(alarm.id, event);
            conn.send(event.toString());
        }
        if (room.police != null) {
            startChat(room);
        } else if (!waiting.contains(room)) {
            waiting.add(room);
            sendQueue();
        }
    }

    private void startChat(Room room) {
        JsonObject join = event("join", app.police().get("name").getAsString() + "已接警");
        join.addProperty("owner", 2);
        room.user.send(join.toString());
        room.user.send(event("chat", null).toString());
    }

    private void sendQueue() {
        for (int i = 0; i < waiting.size(); i++) {
            if (waiting.get(i).user != null) {
                waiting.get(i).user.send(event("queue", "正在为您接通民警，您前面还有" + i + "位报警人，请稍候").toString());
            }
        }
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        Room room = conn.getAttachment();
        if (room == null || text.trim().isEmpty()) {
            return; // 心跳
        }
        JsonObject mess = JsonParser.parseString(text).getAsJsonObject();
        String type = str(mess, "messageType"), system = str(mess, "systemType");
        boolean fromPolice = conn == room.police;
        WebSocket other = fromPolice ? room.user : room.police;
        if ("event".equals(type)) {
            if ("history".equals(system)) {
                String history;
                synchronized (app) {
                    history = gson.toJson(app.alarm(room.id).messages);
                }
                conn.send(event("history", history).toString());
            } else if ("category".equals(system) && !fromPolice) {
                app.setAlarmCategory(room.id, Integer.parseInt(str(mess, "message")));
                // 选好报警类型即可输入，排队时发的消息记在报警上
                conn.send(event("chat", null).toString());
            } else if ("status".equals(system) && fromPolice) {
                // 民警结束报警
                app.setAlarmStatus(room.id, 3);
                if (room.user != null) {
                    room.user.send(event("status", str(mess, "message")).toString());
                }
            }
            return;
        }
        String message = str(mess, "message");
        if (!"text".equals(type)) {
            // 媒体消息带的是上传后的媒体Id
            AppServer.Media media = app.media(message);
            if (media == null) {
                return;
            }
            String duration = String.valueOf(media.duration);
            message = gson.toJson("image".equals(type) ? json("mediaUrl", media.url, "thumbnailUrl", media.url, "isVertical", 0)
                    : "audio".equals(type) ? json("mediaUrl", media.url, "duration", duration)
                    : json("mediaId", media.id, "mediaUrl", media.url, "duration", duration));
        }
        JsonObject stored = json("messageType", type, "message", message, "owner", fromPolice ? 2 : 1, "createdAt", now());
        app.addAlarmMessage(room.id, stored);
        if (other != null) {
            other.send(stored.toString());
        }
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Room room = conn.getAttachment();
        if (room == null) {
            return;
        }
        if (conn == room.police) {
            room.police = null;
        } else if (conn == room.user) {
            room.user = null;
            if (waiting.remove(room)) {
                sendQueue();
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    private JsonObject event(String systemType, String message) {
        return json("messageType", "event", "systemType", systemType, "message", message);
    }

    private static String now() {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    }
}
