package com.test.callpolice.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server, which can't be had: an HTTP JSON server on 127.0.0.1 that keeps
 * its state in memory. Each ApiService call is a POST to /<method> with a BaseParam body
 * ({token, version, deviceId, data}); each answer is {code, message, data}, code 0 for success.
 */
public class AppServer {

    /** One server call: answers the data of a success, or throws a refusal. */
    public interface Call {
        Object answer(JsonObject param, JsonObject data) throws Refusal;
    }

    /** An error answer: 401 user or token invalid, 402 data format invalid, others plain errors. */
    public static class Refusal extends Exception {
        final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Call> calls = new HashMap<>();

    // 最新版本及是否强制更新
    public volatile String newestVersion = "1.0";
    public volatile int forceUpdate = 0;

    public AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        calls.put("checkUpgrade", this::checkUpgrade);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private Object checkUpgrade(JsonObject param, JsonObject data) {
        String version = param.has("version") && !param.get("version").isJsonNull() ? param.get("version").getAsString() : "0";
        JsonObject answer = new JsonObject();
        boolean newer = compareVersions(newestVersion, version) > 0;
        answer.addProperty("ifNewVersion", newer ? 1 : 0);
        answer.addProperty("isForce", newer ? forceUpdate : 0);
        answer.addProperty("newestVersion", newestVersion);
        answer.addProperty("title", "发现新版本 " + newestVersion);
        answer.addProperty("content", "新版本 " + newestVersion + " 已发布，是否现在更新？");
        return answer;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        Call call = calls.get(name);
        if (call == null) {
            send(exchange, 404, "text/plain", ("no call " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JsonObject param = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            JsonObject data = param.has("data") && param.get("data").isJsonObject() ? param.getAsJsonObject("data") : new JsonObject();
            Object result;
            synchronized (this) {
                result = call.answer(param, data);
            }
            answer.addProperty("code", 0);
            answer.addProperty("message", "成功");
            answer.add("data", gson.toJsonTree(result));
        } catch (Refusal refusal) {
            answer.addProperty("code", refusal.code);
            answer.addProperty("message", refusal.getMessage());
        } catch (RuntimeException e) {
            answer.addProperty("code", 402);
            answer.addProperty("message", "数据格式错误");
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
