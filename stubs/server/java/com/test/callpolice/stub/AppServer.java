package com.test.callpolice.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's server, which can't be had: an HTTP JSON server on 127.0.0.1 that keeps
 * its state in memory. Each ApiService call is a POST to /<method> with a BaseParam body
 * ({token, version, deviceId, data}); each answer is {code, message, data}, code 0 for success.
 * Seed data comes from stub/data.json on the class path; POST /uploadMedia stores files that
 * GET /media/<id> serves, and GET /files/<name> serves the seeded images.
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

    /** 用户账号 */
    public static class User {
        public int id;
        public String username, password, realname, idCard, email, avatar, avatarFid;
        public final List<JsonObject> feedback = new ArrayList<>();
        final List<Remind> reminds = new ArrayList<>();
    }

    /** 上传的媒体文件 */
    public static class Media {
        public final String id, type, url, name;
        public final long duration;
        final byte[] bytes;

        Media(String id, String type, String url, long duration, String name, byte[] bytes) {
            this.id = id;
            this.type = type;
            this.url = url;
            this.duration = duration;
            this.name = name;
            this.bytes = bytes;
        }
    }

    /** 报警：status 1待受理 2处理中 3已完结，messages是聊天记录（ChatMess的JSON） */
    public static class Alarm {
        public long id;
        public User user;
        public String alarmNo, address, alarmLocation, createdAt, categoryName, acceptOrgan;
        public int alarmType, categoryId, status = 1;
        public final List<JsonObject> messages = new ArrayList<>();
    }

    static class Report {
        long id;
        User user;
        JsonObject data;
        String reportNo, createdAt, statusDesc, dealTime;
        int status = 1;
    }

    static class Car {
        int id;
        String carType, carNumber, engineNumber, vin, city;
        transient User owner;
    }

    static class Remind {
        int pageType;
        long pageId;
        String title, content, createdAt;
        transient boolean read;
    }

    static class News {
        int id, category;
        String title, date, summary, image, content;
    }

    static class Help {
        int id, categoryId;
        String title, date, content;
    }

    static final String[] ALARM_STATUS = {"", "待受理", "处理中", "已完结"};
    static final String[] REPORT_STATUS = {"", "待处理", "处理中", "已处理", "不予受理"};

    static final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Call> calls = new HashMap<>();

    // 最新版本及是否强制更新
    public volatile String newestVersion = "1.0";
    public volatile int forceUpdate = 0;

    private final JsonObject seed;
    private final List<User> users;
    private final List<News> news;
    private final List<Help> helps;
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Media> medias = new HashMap<>();
    private final List<Alarm> alarms = new ArrayList<>();
    private final List<Report> reports = new ArrayList<>();
    private final List<Car> cars = new ArrayList<>();
    private final Random random = new Random();
    private long nextId = 100;

    public AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        try (InputStream in = AppServer.class.getResourceAsStream("/stub/data.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        users = gson.fromJson(seed.get("users"), new TypeToken<List<User>>() {}.getType());
        news = gson.fromJson(seed.get("news"), new TypeToken<List<News>>() {}.getType());
        helps = gson.fromJson(seed.get("helps"), new TypeToken<List<Help>>() {}.getType());
        for (News item : news) {
            item.image = item.image.isEmpty() ? "" : fileUrl(item.image);
        }
        calls.put("checkUpgrade", this::checkUpgrade);
        calls.put("getPhoneCode", this::getPhoneCode);
        calls.put("login", this::login);
        calls.put("register", this::register);
        calls.put("forgetPassword", this::forgetPassword);
        calls.put("editPassword", this::editPassword);
        calls.put("editUser", this::editUser);
        calls.put("feedback", this::feedback);
        calls.put("getRegisterProtocol", (param, data) -> json("registerProtocol", setting("registerProtocol")));
        calls.put("getAboutUs", (param, data) -> json("aboutus", setting("aboutUs")));
        calls.put("getHelpCategoryList", (param, data) -> json("helpCategoryList", seed.get("helpCategories")));
        calls.put("getHelpList", this::getHelpList);
        calls.put("getHelpDetail", (param, data) -> find(helps, h -> h.id == data.get("id").getAsInt(), "内容不存在"));
        calls.put("getNewsDetail", (param, data) -> find(news, n -> n.id == data.get("id").getAsInt(), "内容不存在"));
        calls.put("getHomeNewsList", (param, data) -> page(data, "newsList", newsOf(1)));
        calls.put("getNewsList", (param, data) -> page(data, "newsList", newsOf(data.has("newsCategoryId") ? data.get("newsCategoryId").getAsInt() : 0)));
        calls.put("getNoticeList", (param, data) -> page(data, "noticeList", newsOf(3)));
        calls.put("getBannerList", this::getBannerList);
        calls.put("queryProvinceCodeList", this::queryProvinceCodeList);
        calls.put("getRemindList", (param, data) -> page(data, "messageList", user(param).reminds));
        calls.put("markMessageRead", this::markMessageRead);
        calls.put("getRedPoint", this::getRedPoint);
        calls.put("checkAlarm", this::checkAlarm);
        calls.put("addAlarm", this::addAlarm);
        calls.put("getMyAlarmList", this::getMyAlarmList);
        calls.put("getAlarmDetail", this::getAlarmDetail);
        calls.put("addReport", this::addReport);
        calls.put("getMyReportList", this::getMyReportList);
        calls.put("getReportDetail", this::getReportDetail);
        calls.put("queryCarList", (param, data) -> json("carList", carsOf(user(param))));
        calls.put("addCar", this::addCar);
        calls.put("editCar", this::editCar);
        calls.put("deleteCar", this::deleteCar);
        calls.put("queryCarIllegal", (param, data) -> illegal(car(param, data)));
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- 供测试和聊天服务替身使用 ----

    /** 最近发给该手机号的验证码 */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public synchronized User userByToken(String token) {
        return tokens.get(token);
    }

    public synchronized Media media(String id) {
        return medias.get(id);
    }

    public synchronized int mediaCount() {
        return medias.size();
    }

    /** 最近提交的举报内容（addReport的data） */
    public synchronized JsonObject lastReport() {
        return reports.get(reports.size() - 1).data.deepCopy();
    }

    public synchronized Alarm alarm(long id) {
        return alarms.stream().filter(a -> a.id == id).findFirst().orElse(null);
    }

    /** 民警账号：token、name、organ */
    public JsonObject police() {
        return seed.getAsJsonObject("settings").getAsJsonObject("police").deepCopy();
    }

    /** 报警分类：[{id, name}] */
    public JsonArray alarmCategories() {
        return seed.getAsJsonArray("alarmCategories").deepCopy();
    }

    public synchronized void addAlarmMessage(long alarmId, JsonObject message) {
        alarm(alarmId).messages.add(message.deepCopy());
    }

    public synchronized void setAlarmCategory(long alarmId, int categoryId) {
        Alarm alarm = alarm(alarmId);
        for (JsonElement category : seed.getAsJsonArray("alarmCategories")) {
            if (category.getAsJsonObject().get("id").getAsInt() == categoryId) {
                alarm.categoryId = categoryId;
                alarm.categoryName = category.getAsJsonObject().get("name").getAsString();
            }
        }
    }

    /** 改变报警状态（3为结束），并提醒报警人 */
    public synchronized void setAlarmStatus(long alarmId, int status) {
        Alarm alarm = alarm(alarmId);
        alarm.status = status;
        if (status > 1 && alarm.acceptOrgan == null) {
            alarm.acceptOrgan = police().get("organ").getAsString();
        }
        remind(alarm.user, 1, alarm.id, "报警处理进度", "您的报警（" + alarm.alarmNo + "）状态：" + ALARM_STATUS[status]);
    }

    /** 改变举报状态，desc为空时用默认说明，并提醒举报人 */
    public synchronized void setReportStatus(long id, int status, String desc) {
        Report report = reports.stream().filter(r -> r.id == id).findFirst().get();
        report.status = status;
        report.statusDesc = desc != null ? desc : REPORT_STATUS[status];
        report.dealTime = now();
        remind(report.user, 2, report.id, "举报处理进度", "您的举报（" + report.reportNo + "）状态：" + report.statusDesc);
    }

    // ---- 账号 ----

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

    // type: 1注册 2找回密码 3短信登录
    private Object getPhoneCode(JsonObject param, JsonObject data) throws Refusal {
        String phone = str(data, "username"), type = str(data, "type");
        boolean registered = byName(phone) != null;
        if ("1".equals(type) && registered) {
            throw new Refusal(1, "该手机号已注册");
        }
        if (!"1".equals(type) && !registered) {
            throw new Refusal(1, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "#" + type, code);
        lastCodes.put(phone, code);
        System.out.println("[sms] " + phone + " type " + type + ": " + code);
        return null;
    }

    private void useCode(String phone, String type, String code) throws Refusal {
        if (code == null || !code.equals(codes.get(phone + "#" + type))) {
            throw new Refusal(1, "验证码错误或已失效");
        }
        codes.remove(phone + "#" + type);
    }

    private Object login(JsonObject param, JsonObject data) throws Refusal {
        User user = byName(str(data, "username"));
        if (empty(str(data, "password")) && !empty(str(data, "phoneCode"))) {
            if (user == null) {
                throw new Refusal(1, "该手机号未注册");
            }
            useCode(user.username, "3", str(data, "phoneCode"));
        } else if (user == null || !user.password.equals(str(data, "password"))) {
            throw new Refusal(1, "用户名或密码错误");
        }
        return loginBean(user);
    }

    private Object register(JsonObject param, JsonObject data) throws Refusal {
        User user = gson.fromJson(data, User.class);
        if (byName(user.username) != null) {
            throw new Refusal(1, "该手机号已注册");
        }
        useCode(user.username, "1", str(data, "phoneCode"));
        user.id = (int) nextId++;
        users.add(user);
        return loginBean(user);
    }

    private Object forgetPassword(JsonObject param, JsonObject data) throws Refusal {
        User user = byName(str(data, "username"));
        if (user == null) {
            throw new Refusal(1, "该手机号未注册");
        }
        useCode(user.username, "2", str(data, "phoneCode"));
        user.password = str(data, "password");
        return null;
    }

    private Object editPassword(JsonObject param, JsonObject data) throws Refusal {
        User user = user(param);
        if (!user.password.equals(str(data, "oldPassword"))) {
            throw new Refusal(1, "原密码错误");
        }
        user.password = str(data, "password");
        return null;
    }

    private Object editUser(JsonObject param, JsonObject data) throws Refusal {
        User user = user(param);
        if (!empty(str(data, "avatar"))) {
            Media avatar = find(medias.values(), m -> m.id.equals(str(data, "avatar")), "头像文件不存在");
            user.avatarFid = avatar.id;
            user.avatar = avatar.url;
        }
        if (data.has("email")) {
            user.email = str(data, "email");
        }
        return null;
    }

    private Object feedback(JsonObject param, JsonObject data) throws Refusal {
        user(param).feedback.add(json("content", str(data, "content"),
                "images", mediaOf(str(data, "images")).stream().map(m -> m.url).collect(Collectors.toList()), "createdAt", now()));
        return null;
    }

    private JsonObject loginBean(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        String sex = user.idCard != null && user.idCard.length() == 18 ? (user.idCard.charAt(16) % 2 == 1 ? "男" : "女") : null;
        return json("id", user.id, "username", user.username, "realname", user.realname, "idCard", user.idCard,
                "email", user.email, "avatar", user.avatar, "avatarFid", user.avatarFid, "sex", sex,
                "alarmNumber", alarms.stream().filter(a -> a.user == user).count(), "token", token);
    }

    private User byName(String username) {
        return users.stream().filter(u -> u.username.equals(username)).findFirst().orElse(null);
    }

    private User user(JsonObject param) throws Refusal {
        User user = tokens.get(str(param, "token"));
        if (user == null) {
            throw new Refusal(401, "登录已失效，请重新登录");
        }
        return user;
    }

    // ---- 资讯、帮助 ----

    private List<News> newsOf(int category) {
        return news.stream().filter(n -> category == 0 || n.category == category).collect(Collectors.toList());
    }

    private Object getHelpList(JsonObject param, JsonObject data) {
        Integer category = data.has("helpCategoryId") ? data.get("helpCategoryId").getAsInt() : null;
        String title = str(data, "title");
        return page(data, "helpList", helps.stream()
                .filter(h -> (category == null || category == 0 || h.categoryId == category) && (empty(title) || h.title.contains(title)))
                .collect(Collectors.toList()));
    }

    private Object getBannerList(JsonObject param, JsonObject data) {
        List<JsonObject> banners = new ArrayList<>();
        for (JsonElement name : seed.getAsJsonArray("banners")) {
            banners.add(json("image", fileUrl(name.getAsString())));
        }
        return json("bannerList", banners);
    }

    private Object queryProvinceCodeList(JsonObject param, JsonObject data) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement name : seed.getAsJsonArray("provinceCodes")) {
            list.add(json("name", name));
        }
        return json("provinceCodeList", list);
    }

    // ---- 消息提醒 ----

    private void remind(User user, int pageType, long pageId, String title, String content) {
        Remind remind = new Remind();
        remind.pageType = pageType;
        remind.pageId = pageId;
        remind.title = title;
        remind.content = content;
        remind.createdAt = now();
        user.reminds.add(0, remind);
    }

    private Object getRedPoint(JsonObject param, JsonObject data) throws Refusal {
        long unread = user(param).reminds.stream().filter(r -> !r.read).count();
        return json("isNewMessage", unread > 0 ? 1 : 0, "newMessageCount", unread);
    }

    private Object markMessageRead(JsonObject param, JsonObject data) throws Refusal {
        user(param).reminds.forEach(r -> r.read = true);
        return null;
    }

    // ---- 报警 ----

    private Object checkAlarm(JsonObject param, JsonObject data) throws Refusal {
        User user = user(param);
        Alarm open = alarms.stream().filter(a -> a.user == user && a.status != 3).reduce((a, b) -> b).orElse(null);
        return open == null ? json("isNewAlarm", 1) : json("isNewAlarm", 0, "alarmId", open.id);
    }

    private Object addAlarm(JsonObject param, JsonObject data) throws Refusal {
        Alarm alarm = new Alarm();
        alarm.user = user(param);
        alarm.id = nextId++;
        alarm.alarmNo = "BJ" + number(alarm.id);
        alarm.alarmType = data.has("alarmType") ? data.get("alarmType").getAsInt() : 0;
        alarm.address = str(data, "address");
        alarm.alarmLocation = str(data, "alarmLocation");
        alarm.createdAt = now();
        alarms.add(alarm);
        return json("alarmId", alarm.id);
    }

    private Object getMyAlarmList(JsonObject param, JsonObject data) throws Refusal {
        User user = user(param);
        List<JsonObject> rows = new ArrayList<>();
        for (Alarm a : alarms) {
            if (a.user == user) {
                rows.add(0, json("id", a.id, "alarmNo", a.alarmNo, "categoryName", a.categoryName,
                        "status", a.status, "statusDesc", ALARM_STATUS[a.status], "createdAt", a.createdAt));
            }
        }
        return page(data, "alarmList", rows);
    }

    private Object getAlarmDetail(JsonObject param, JsonObject data) throws Refusal {
        User user = user(param);
        Alarm a = find(alarms, x -> x.user == user && String.valueOf(x.id).equals(str(data, "alarmId")), "报警记录不存在");
        // 报警人在聊天里发的第一条文字作为案情描述
        String description = a.messages.stream()
                .filter(m -> "text".equals(str(m, "messageType")) && (!m.has("owner") || m.get("owner").getAsInt() == 1))
                .map(m -> str(m, "message")).findFirst().orElse(null);
        return json("alarmNo", a.alarmNo, "createdAt", a.createdAt, "statusDesc", ALARM_STATUS[a.status],
                "acceptOrgan", a.acceptOrgan, "categoryName", a.categoryName,
                "alarmLocation", empty(a.address) ? a.alarmLocation : a.address, "description", description,
                "user", json("realname", user.realname, "mobile", user.username, "idCard", user.idCard),
                "alarmMessageList", a.messages);
    }

    // ---- 举报 ----

    private Object addReport(JsonObject param, JsonObject data) throws Refusal {
        Report report = new Report();
        report.user = user(param);
        report.id = nextId++;
        report.data = data;
        report.reportNo = "JB" + number(report.id);
        report.createdAt = now();
        report.statusDesc = REPORT_STATUS[1];
        reports.add(report);
        return null;
    }

    private Object getMyReportList(JsonObject param, JsonObject data) throws Refusal {
        User user = user(param);
        List<JsonObject> rows = new ArrayList<>();
        for (Report r : reports) {
            if (r.user == user) {
                rows.add(0, json("id", r.id, "reportNo", r.reportNo, "reportTarget", str(r.data, "reportTarget"),
                        "categoryName", anonymous(r) ? "匿名举报" : "实名举报",
                        "status", r.status, "statusDesc", r.statusDesc, "createdAt", r.createdAt));
            }
        }
        return page(data, "reportList", rows);
    }

    private Object getReportDetail(JsonObject param, JsonObject data) throws Refusal {
        User user = user(param);
        Report r = find(reports, x -> x.user == user && String.valueOf(x.id).equals(str(data, "reportId")), "举报记录不存在");
        List<JsonObject> images = new ArrayList<>(), voices = new ArrayList<>();
        mediaOf(str(r.data, "images")).forEach(m -> images.add(json("mediaUrl", m.url, "thumbnailUrl", m.url, "isVertical", 0)));
        mediaOf(str(r.data, "voices")).forEach(m -> voices.add(json("mediaUrl", m.url, "duration", m.duration + "")));
        Media video = mediaOf(str(r.data, "video")).stream().findFirst().orElse(null);
        return json("id", r.id, "reportNo", r.reportNo, "anonymous", anonymous(r) ? 1 : 0,
                "reportTarget", str(r.data, "reportTarget"), "reportAddress", str(r.data, "reportAddress"),
                "content", str(r.data, "content"), "createdAt", r.createdAt, "dealTime", r.dealTime,
                "status", r.status, "statusDesc", r.statusDesc,
                "user", anonymous(r) ? null : json("realname", user.realname, "mobile", user.username, "idCard", user.idCard),
                "imageUrls", images, "voiceUrls", voices,
                "videoUrl", video == null ? null : json("mediaId", video.id, "mediaUrl", video.url, "duration", video.duration + ""));
    }

    private static boolean anonymous(Report report) {
        return report.data.has("anonymous") && report.data.get("anonymous").getAsInt() == 1;
    }

    // ---- 车辆 ----

    private List<Car> carsOf(User user) {
        return cars.stream().filter(c -> c.owner == user).collect(Collectors.toList());
    }

    private Car car(JsonObject param, JsonObject data) throws Refusal {
        User user = user(param);
        return find(cars, c -> c.owner == user && String.valueOf(c.id).equals(str(data, "carId")), "车辆不存在");
    }

    private Object addCar(JsonObject param, JsonObject data) throws Refusal {
        User user = user(param);
        if (empty(str(param, "deviceId"))) {
            throw new Refusal(1, "设备信息错误，无法添加车辆");
        }
        Car car = new Car();
        car.id = (int) nextId++;
        car.owner = user;
        fillCar(car, data);
        cars.add(car);
        return illegal(car);
    }

    private Object editCar(JsonObject param, JsonObject data) throws Refusal {
        fillCar(car(param, data), data);
        return null;
    }

    private Object deleteCar(JsonObject param, JsonObject data) throws Refusal {
        cars.remove(car(param, data));
        return null;
    }

    private static void fillCar(Car car, JsonObject data) {
        car.carType = str(data, "carType");
        car.carNumber = str(data, "carNumber");
        car.engineNumber = str(data, "engineNumber");
        car.vin = str(data, "vin");
        car.city = str(data, "carViolationCityId");
    }

    private JsonObject illegal(Car car) {
        JsonArray lists = seed.getAsJsonObject("violations").has(car.carNumber)
                ? seed.getAsJsonObject("violations").getAsJsonArray(car.carNumber) : new JsonArray();
        return json("carId", car.id, "hphm", car.carNumber, "hpzl", car.carType, "city", car.city,
                "province", car.carNumber.substring(0, 1), "lists", lists, "violationCount", lists.size());
    }

    // ---- 媒体文件 ----

    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    // multipart/form-data：文本部分token、mediaType、duration，文件部分files
    private synchronized Object upload(String contentType, byte[] body) throws Refusal {
        byte[] delimiter = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        List<String> names = new ArrayList<>();
        List<byte[]> files = new ArrayList<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0 && body[at + delimiter.length] != '-') {
            int head = at + delimiter.length + 2;
            int content = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head) + 4;
            at = indexOf(body, delimiter, content);
            String headers = new String(body, head, content - head, StandardCharsets.UTF_8);
            byte[] bytes = Arrays.copyOfRange(body, content, at - 2);
            Matcher name = PART_NAME.matcher(headers), file = PART_FILE.matcher(headers);
            if (file.find()) {
                names.add(file.group(1));
                files.add(bytes);
            } else if (name.find()) {
                fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        String token = fields.get("token");
        if (tokens.get(token) == null && !police().get("token").getAsString().equals(token)) {
            throw new Refusal(401, "登录已失效，请重新登录");
        }
        if (files.isEmpty()) {
            throw new Refusal(402, "没有上传文件");
        }
        long duration = fields.containsKey("duration") ? Long.parseLong(fields.get("duration")) : 0;
        List<String> ids = new ArrayList<>(), urls = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            String id = String.valueOf(nextId++);
            Media media = new Media(id, fields.get("mediaType"), baseUrl() + "media/" + id, duration, names.get(i), files.get(i));
            medias.put(id, media);
            ids.add(id);
            urls.add(media.url);
        }
        return json("mediaIds", ids, "mediaUrls", urls);
    }

    private List<Media> mediaOf(String ids) {
        List<Media> list = new ArrayList<>();
        for (String id : empty(ids) ? new String[0] : ids.split(",")) {
            if (medias.containsKey(id.trim())) {
                list.add(medias.get(id.trim()));
            }
        }
        return list;
    }

    static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private String fileUrl(String name) {
        return baseUrl() + "files/" + name;
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.indexOf('/') + 1);
        byte[] bytes = null;
        if (path.startsWith("media/")) {
            Media media = media(name);
            bytes = media == null ? null : media.bytes;
            name = media == null ? name : media.name;
        } else if (name.matches("[\\w.-]+")) {
            try (InputStream in = AppServer.class.getResourceAsStream("/stub/files/" + name)) {
                bytes = in == null ? null : in.readAllBytes();
            }
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    // ---- 公共 ----

    private JsonObject page(JsonObject data, String name, List<?> rows) {
        int size = data.has("size") ? data.get("size").getAsInt() : 0;
        int from = size > 0 && data.has("page") ? Math.min(data.get("page").getAsInt() * size, rows.size()) : 0;
        JsonObject answer = json("totalCount", rows.size());
        answer.add(name, gson.toJsonTree(size > 0 ? rows.subList(from, Math.min(from + size, rows.size())) : rows));
        return answer;
    }

    private static <T> T find(Iterable<T> items, Predicate<T> test, String missing) throws Refusal {
        for (T item : items) {
            if (test.test(item)) {
                return item;
            }
        }
        throw new Refusal(1, missing);
    }

    public static JsonObject json(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], gson.toJsonTree(pairs[i + 1]));
        }
        return object;
    }

    private String setting(String name) {
        return seed.getAsJsonObject("settings").get(name).getAsString();
    }

    public static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String number(long id) {
        return LocalDateTime.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", id);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        if (name.startsWith("files/") || name.startsWith("media/")) {
            serveFile(exchange, name);
            return;
        }
        Call call = calls.get(name);
        if (call == null && !name.equals("uploadMedia")) {
            send(exchange, 404, "text/plain", ("no call " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            Object result;
            if (call == null) {
                result = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                JsonObject param = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
                JsonObject data = param.has("data") && param.get("data").isJsonObject() ? param.getAsJsonObject("data") : new JsonObject();
                synchronized (this) {
                    result = call.answer(param, data);
                }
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
