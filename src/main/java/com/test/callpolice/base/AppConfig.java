package com.test.callpolice.base;

/**
 * The app's settings. The server and chat addresses point at this machine; a test or the start
 * command sets them to the stand-ins' ports before the first request.
 */
public class AppConfig {
    // 服务器地址
    public static String baseUrl = "http://127.0.0.1:8080/";
    // 聊天服务器地址
    public static String chatUrl = "ws://127.0.0.1:8081/ws";
    // 每页条数
    public static int pageSize = 10;
    // 录音最长秒数
    public static int timeoutSeconds = 60;
}
