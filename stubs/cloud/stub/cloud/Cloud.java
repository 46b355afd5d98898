/*
 * A stand-in for the app's cloud (HTTP + MQTT), which can't be had here.
 * This class holds the state (users, sessions, devices from the catalog file, their commands,
 * countdowns, timers, gateway scenes, shares) in memory and answers the MQTT topics; HttpApi
 * answers the HTTP endpoints and MqttServer speaks the wire protocol. Every reply goes to the
 * connection that published the request, on the same topic; pushes (device/status, device/online,
 * device/gatewaysubdevicejoin, system/info) go to the connections logged in as the users concerned.
 * Everything listens on 127.0.0.1 only.
 */
package stub.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Cloud {

    static final Gson GSON = new Gson();
    static final List<String> DEVICE_TOPICS = List.of("device/events", "device/timingtask", "device/bound",
            "device/gatewaybound", "device/qrcodebound", "device/subbound", "device/unbound", "device/version",
            "device/firmware", "device/adminadduserbound", "device/controllocalscene", "device/addlocalscenes",
            "device/modifylocalscenes", "device/deletelocalscenes");

    static class User {
        String uuid, phone, password, nick, session;
    }

    static class Device {
        String uuid, name, initialName, productId, qrcode, mac, ip, gateway, subId;
        int category, type, firmware, latest;
        boolean online, joined;
        JsonObject initial, command;
        String owner;
        List<String> slaves = new ArrayList<>();
        Map<String, long[]> countdowns = new HashMap<>(); // channel -> {action, end millis}
        List<JsonObject> timers = new ArrayList<>();
    }

    final Map<String, User> users = new LinkedHashMap<>(); // by uuid
    final Map<String, Device> devices = new LinkedHashMap<>(); // by catalog uuid, catalog order
    final Map<String, List<JsonObject>> scenes = new HashMap<>(); // by user uuid
    final Map<String, String> shareCodes = new HashMap<>(); // share code -> device uuid
    final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code
    private final Map<String, String> clientUsers = new HashMap<>(); // MQTT client id -> user uuid
    private final Map<String, List<String>> received = new HashMap<>();
    private final Map<String, String> timerFired = new HashMap<>();
    private final Random random = new Random();
    private int timerSeq, sceneSeq;
    private List<Runnable> afterReply; // pushes made while answering a request go out after the reply
    private MqttServer mqtt;
    private HttpApi http;
    private ScheduledExecutorService clock;

    public static Cloud start(int httpPort, int mqttPort) {
        Cloud cloud = new Cloud();
        cloud.clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "cloud-clock");
            thread.setDaemon(true);
            return thread;
        });
        cloud.clock.scheduleAtFixedRate(cloud::runTimers, 1, 15, TimeUnit.SECONDS);
        try {
            cloud.loadCatalog(System.getProperty("smarthome.cloud.catalog", "stubs/cloud/catalog.json"));
            cloud.mqtt = new MqttServer(cloud, mqttPort);
            cloud.http = new HttpApi(cloud, httpPort);
        } catch (IOException e) {
            cloud.stop();
            throw new UncheckedIOException(e);
        }
        return cloud;
    }

    public static void main(String[] args) throws InterruptedException {
        Cloud cloud = start(args.length > 0 ? Integer.parseInt(args[0]) : 56100,
                args.length > 1 ? Integer.parseInt(args[1]) : 55010);
        System.out.println("[cloud] HTTP http://127.0.0.1:" + cloud.httpPort()
                + "  MQTT tcp://127.0.0.1:" + cloud.mqttPort());
        new CountDownLatch(1).await();
    }

    public int httpPort() {
        return http.port();
    }

    public int mqttPort() {
        return mqtt.port();
    }

    public void stop() {
        if (mqtt != null) mqtt.stop();
        if (http != null) http.stop();
        if (clock != null) clock.shutdownNow();
    }

    // ---------------------------------------------------------------- helpers for tests

    /** The last SMS code made for the phone by /sendcode, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Adds a user (password as the MD5 hex the app sends); returns the user's uuid. */
    public synchronized String addUser(String phone, String md5Password, String nick) {
        if (byPhone(phone) != null) throw new IllegalArgumentException("phone already registered: " + phone);
        return newUser(phone, md5Password, nick).uuid;
    }

    /** uuid, phone, password, nick, session of the user with that phone, or null. */
    public synchronized Map<String, Object> user(String phone) {
        User u = byPhone(phone);
        if (u == null) return null;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("uuid", u.uuid);
        map.put("phone", u.phone);
        map.put("password", u.password);
        map.put("nick", u.nick);
        map.put("session", u.session);
        return map;
    }

    /**
     * Binds a catalog device to the user as its admin, as a reset and new binding would: a former
     * owner, shares, timers and countdowns are dropped and the state is the catalog's again.
     * A sub-device binds its gateway (if not the user's yet) and joins it.
     */
    public synchronized void bind(String phone, String deviceUuid) {
        User u = byPhone(phone);
        Device d = catalogDevice(deviceUuid);
        if (u == null) throw new IllegalArgumentException("no user " + phone);
        Device main = d.gateway != null ? devices.get(d.gateway) : d;
        if (!u.uuid.equals(main.owner)) {
            reset(main);
            main.owner = u.uuid;
        }
        d.joined = true;
    }

    /** The device's current command state (numbers as Integer or Double). */
    public synchronized Map<String, Object> state(String deviceUuid) {
        return toMap(catalogDevice(deviceUuid).command);
    }

    /** The device as /device/list shows it, plus owner (phone), shared (phones) and firmware. */
    public synchronized Map<String, Object> device(String deviceUuid) {
        Device d = catalogDevice(deviceUuid);
        Map<String, Object> map = toMap(homeDevice(d, 1));
        map.remove("permit");
        User owner = users.get(owner(d));
        map.put("owner", owner == null ? null : owner.phone);
        List<String> shared = new ArrayList<>();
        for (String slave : slaves(d)) shared.add(users.get(slave).phone);
        map.put("shared", shared);
        map.put("firmware", d.firmware);
        return map;
    }

    /** The device's timers, as /device/timingtask lists them. */
    public synchronized List<Map<String, Object>> timers(String deviceUuid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject timer : catalogDevice(deviceUuid).timers) list.add(toMap(timer));
        return list;
    }

    /** The user's gateway scenes, as /device/scenes lists them. */
    public synchronized List<Map<String, Object>> scenes(String phone) {
        List<Map<String, Object>> list = new ArrayList<>();
        User u = byPhone(phone);
        if (u != null) for (JsonObject scene : scenes.getOrDefault(u.uuid, List.of())) list.add(toMap(scene));
        return list;
    }

    /** Sets the device on- or offline and pushes device/online to its users. */
    public synchronized void setOnline(String deviceUuid, boolean online) {
        Device d = catalogDevice(deviceUuid);
        d.online = online;
        pushOnline(d);
    }

    /** The device reports readings: they go into its state and out as device/status. */
    public synchronized void report(String deviceUuid, Map<String, ?> command) {
        Device d = catalogDevice(deviceUuid);
        JsonObject reported = GSON.toJsonTree(command).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : reported.entrySet()) d.command.add(e.getKey(), e.getValue());
        pushStatus(d, reported);
    }

    /** From now on the HTTP side answers every request with that status and no body, as a failing server does; 200 ends it. */
    public void failHttp(int status) {
        http.failStatus = status;
    }

    /** Payloads received so far on an MQTT topic or an HTTP path (e.g. "device/events", "/register"). */
    public synchronized List<String> received(String topicOrPath) {
        return new ArrayList<>(received.getOrDefault(topicOrPath, List.of()));
    }

    // ---------------------------------------------------------------- MQTT

    synchronized void onConnect(MqttServer.Conn conn, boolean cleanSession) {
        for (MqttServer.Conn other : mqtt.conns) {
            if (other != conn && other.clientId.equals(conn.clientId)) other.close();
        }
        if (cleanSession) clientUsers.remove(conn.clientId);
        else conn.user = clientUsers.get(conn.clientId);
    }

    synchronized void onClose(MqttServer.Conn conn) {
        conn.user = null;
    }

    synchronized void onPublish(MqttServer.Conn conn, String topic, String payload) {
        afterReply = new ArrayList<>();
        try {
            answer(conn, topic, payload);
        } finally {
            List<Runnable> pushes = afterReply;
            afterReply = null;
            pushes.forEach(Runnable::run);
        }
    }

    private void answer(MqttServer.Conn conn, String topic, String payload) {
        log("mqtt " + topic + " " + payload);
        record(topic, payload);
        JsonObject req;
        try {
            req = JsonParser.parseString(payload).getAsJsonObject();
        } catch (RuntimeException e) {
            req = null;
        }
        if (topic.equals("user/login")) {
            if (req == null) reply(conn, topic, result(1005, "参数错误", null));
            else login(conn, req);
            return;
        }
        if (!DEVICE_TOPICS.contains(topic)) {
            log("unknown topic " + topic + ", not answered");
            return;
        }
        User u = conn.user == null ? null : users.get(conn.user);
        if (req == null) {
            reply(conn, topic, result(1005, "参数错误", null));
        } else if (u == null && !topic.equals("device/adminadduserbound")) {
            reply(conn, topic, result(500, "请先登录", null));
        } else {
            JsonObject answer;
            try {
                answer = deviceTopic(conn, u, topic, req);
            } catch (RuntimeException e) {
                log(topic + ": " + e);
                answer = result(1005, "参数错误", null);
            }
            reply(conn, topic, answer);
        }
    }

    private void login(MqttServer.Conn conn, JsonObject req) {
        User u = byPhone(str(req, "username"));
        if (u == null) {
            reply(conn, "user/login", result(1000, "用户不存在", null));
            return;
        }
        if (!u.password.equals(str(req, "password"))) {
            reply(conn, "user/login", result(1001, "密码错误", null));
            return;
        }
        for (MqttServer.Conn other : mqtt.conns) {
            if (other != conn && u.uuid.equals(other.user)) {
                other.user = null;
                clientUsers.remove(other.clientId);
                other.publish("system/info", result(601, "您的账号在另一台设备登录", null).toString());
            }
        }
        conn.user = u.uuid;
        clientUsers.put(conn.clientId, u.uuid);
        JsonObject data = new JsonObject();
        data.addProperty("uuid", u.uuid);
        data.addProperty("session", u.session);
        data.addProperty("nick", u.nick);
        reply(conn, "user/login", result(200, "登录成功", data));
    }

    /** Answers a device/... topic for the connection's user u (null only for adminadduserbound). */
    private JsonObject deviceTopic(MqttServer.Conn conn, User u, String topic, JsonObject req) {
        switch (topic) {
            case "device/bound": {
                Device d = null;
                for (Device dev : devices.values()) {
                    if (dev.type == 1 && dev.ip != null && dev.ip.equals(str(req, "deviceip"))) d = dev;
                }
                // provisioning resets the device it reaches, so it may have had an owner
                if (d != null && !u.uuid.equals(d.owner)) reset(d);
                for (Device dev : devices.values()) {
                    if (d == null && dev.type == 1 && dev.owner == null) d = dev;
                }
                if (d == null) return result(1014, "未找到可绑定的设备", null);
                d.owner = u.uuid;
                JsonObject data = new JsonObject();
                data.addProperty("device_uuid", d.uuid);
                data.addProperty("category", d.category);
                return result(200, "绑定成功", data);
            }
            case "device/gatewaybound":
                for (Device d : devices.values()) {
                    if (d.mac != null && d.mac.equalsIgnoreCase(str(req, "mac"))) return bindTo(u, d);
                }
                return result(1014, "无效的网关", null);
            case "device/qrcodebound": {
                String code = str(req, "qrcode");
                Device shared = devices.get(shareCodes.get(code));
                if (shared != null) {
                    if (shared.owner == null) return result(1014, "二维码已失效", null);
                    if (!shared.owner.equals(u.uuid) && !shared.slaves.contains(u.uuid)) shared.slaves.add(u.uuid);
                    return result(200, "绑定成功", null);
                }
                for (Device d : devices.values()) {
                    if (d.qrcode != null && d.qrcode.equals(code)) return bindTo(u, d);
                }
                return result(1014, "无效的二维码", null);
            }
            case "device/adminadduserbound": {
                User admin = session(req);
                if (admin == null) return result(30009, "登录已过期，请重新登录", null);
                Device d = mine(admin, req);
                if (d == null) return result(1012, "设备不存在", null);
                if (!admin.uuid.equals(d.owner)) return result(1015, "只有管理员可以分享设备", null);
                User guest = byPhone(str(req, "phone"));
                if (guest == null) return result(1000, "用户不存在", null);
                if (guest == admin) return result(1016, "不能分享给自己", null);
                if (!d.slaves.contains(guest.uuid)) d.slaves.add(guest.uuid);
                return result(200, "分享成功", null);
            }
            case "device/deletelocalscenes": {
                JsonObject scene = scene(u, req);
                if (scene == null) return result(1020, "场景不存在", null);
                scenes.get(u.uuid).remove(scene);
                return result(200, "删除成功", null);
            }
            case "device/controllocalscene": {
                JsonObject scene = scene(u, req);
                if (scene == null) return result(1020, "场景不存在", null);
                Device gateway = find(str(scene, "device_uuid"), "0");
                if (gateway == null || !online(gateway)) return result(1011, "设备离线", null);
                return result(200, "执行成功", null);
            }
        }
        Device d = find(str(req, "device_uuid"), str(req, "sub_device_id"));
        if (d == null || !canUse(u, d)) return result(1012, "设备不存在", null);
        switch (topic) {
            case "device/events":
                return events(conn, d, req);
            case "device/unbound": {
                String slave = str(req, "slave_user_uuid");
                if (slave.isEmpty() || slave.equals("0")) slave = u.uuid;
                if (slave.equals(d.owner)) {
                    reset(d);
                } else if (u.uuid.equals(d.owner) || slave.equals(u.uuid)) {
                    d.slaves.remove(slave);
                } else {
                    return result(1015, "只有管理员可以解绑其他用户", null);
                }
                return result(200, "解绑成功", null);
            }
            case "device/version": {
                JsonObject data = new JsonObject();
                data.addProperty("id", String.valueOf(d.latest));
                data.addProperty("host", "127.0.0.1");
                data.addProperty("port", httpPort());
                data.addProperty("file", "/firmware/" + d.productId + "_v" + d.latest + ".bin");
                return result(200, "", data);
            }
            case "device/firmware": {
                if (!online(d)) return result(1011, "设备离线", null);
                if (num(req, "id", -1) != d.latest) return result(1005, "固件版本无效", null);
                d.firmware = d.latest;
                return result(200, "更新成功", null);
            }
            case "device/subbound": {
                if (d.type != 2) return result(1012, "设备不是网关", null);
                if (!online(d)) return result(1011, "设备离线", null);
                if (num(req, "duration", 0) <= 0) return result(200, "已停止搜索", null);
                for (Device sub : devices.values()) {
                    if (d.uuid.equals(sub.gateway) && !sub.joined) {
                        sub.joined = true;
                        JsonObject data = new JsonObject();
                        data.addProperty("name", sub.name);
                        data.addProperty("category", sub.category);
                        data.addProperty("device_type", sub.type);
                        data.addProperty("device_uuid", d.uuid);
                        data.addProperty("sub_device_id", sub.subId);
                        push(d, "device/gatewaysubdevicejoin", result(200, "", data));
                    }
                }
                return result(200, "正在搜索", null);
            }
            case "device/addlocalscenes":
            case "device/modifylocalscenes": {
                if (d.type != 2) return result(1012, "设备不是网关", null);
                if (str(req, "scenes_name").isEmpty()) return result(1005, "请输入场景名称", null);
                List<JsonObject> list = scenes.computeIfAbsent(u.uuid, k -> new ArrayList<>());
                JsonObject scene = topic.equals("device/addlocalscenes") ? new JsonObject() : scene(u, req);
                if (scene == null) return result(1020, "场景不存在", null);
                int now = (int) (System.currentTimeMillis() / 1000);
                if (!scene.has("scenes_id")) {
                    scene.addProperty("scenes_id", String.valueOf(++sceneSeq));
                    scene.addProperty("create_time", now);
                    list.add(scene);
                }
                scene.addProperty("device_uuid", d.uuid);
                scene.addProperty("user_uuid", u.uuid);
                scene.addProperty("key_value", num(req, "key_value", 0));
                scene.addProperty("scenes_name", str(req, "scenes_name"));
                scene.addProperty("scenes_panel", str(req, "scenes_panel"));
                JsonArray subs = new JsonArray();
                if (req.has("sub_devices") && req.get("sub_devices").isJsonArray()) {
                    for (JsonElement e : req.getAsJsonArray("sub_devices")) subs.add(e.getAsString());
                }
                scene.add("sub_devices", subs);
                scene.addProperty("show_home", num(req, "show_home", 0));
                scene.addProperty("update_time", now);
                return result(200, topic.equals("device/addlocalscenes") ? "添加成功" : "修改成功", null);
            }
            default:
                return timingtask(d, req);
        }
    }

    /** device/events: 3 control, 5 status query, 80 countdown query, 48 countdown set/cancel. */
    private JsonObject events(MqttServer.Conn conn, Device d, JsonObject req) {
        if (!online(d)) return result(1011, "设备离线", null);
        JsonObject cmd = req.has("command") && req.get("command").isJsonObject()
                ? req.getAsJsonObject("command") : new JsonObject();
        switch (num(req, "command_type", 0)) {
            case 3:
                apply(d, cmd);
                pushStatus(d, d.command);
                pushOnline(d);
                return result(200, "", eventData(d, d.command));
            case 5:
                if (d.gateway != null) {
                    String status = status(d, d.command).toString();
                    afterReply.add(() -> conn.publish("device/status", status));
                }
                return result(200, "", eventData(d, d.command));
            case 48:
                for (Map.Entry<String, JsonElement> e : cmd.entrySet()) {
                    int key = parseInt(e.getKey());
                    if (key < 7 || key > 12) continue;
                    String channel = String.valueOf(key - 6);
                    int seconds = e.getValue().getAsInt();
                    if (seconds <= 0) {
                        d.countdowns.remove(channel);
                        continue;
                    }
                    int action = cmd.has(channel) ? cmd.get(channel).getAsInt() : 1 - num(d.command, channel, 0);
                    long[] countdown = {action, System.currentTimeMillis() + seconds * 1000L};
                    d.countdowns.put(channel, countdown);
                    clock.schedule(() -> countdownEnds(d, channel, countdown), seconds, TimeUnit.SECONDS);
                }
                return result(200, "", eventData(d, countdowns(d)));
            case 80:
                return result(200, "", eventData(d, countdowns(d)));
            default:
                return result(1005, "不支持的命令", null);
        }
    }

    /** For each channel "n" of the state: "n" the action at the end, "n+6" the seconds left (0 = none). */
    private JsonObject countdowns(Device d) {
        JsonObject view = new JsonObject();
        for (int n = 1; n <= 6; n++) {
            String channel = String.valueOf(n);
            if (!d.command.has(channel)) continue;
            long[] countdown = d.countdowns.get(channel);
            long left = countdown == null ? 0 : (countdown[1] - System.currentTimeMillis() + 999) / 1000;
            view.addProperty(channel, countdown == null ? num(d.command, channel, 0) : (int) countdown[0]);
            view.addProperty(String.valueOf(n + 6), Math.max(0, left));
        }
        return view;
    }

    private synchronized void countdownEnds(Device d, String channel, long[] countdown) {
        if (d.countdowns.get(channel) != countdown) return;
        d.countdowns.remove(channel);
        if (!online(d)) return;
        JsonObject cmd = new JsonObject();
        cmd.addProperty(channel, (int) countdown[0]);
        apply(d, cmd);
        pushStatus(d, d.command);
    }

    /** device/timingtask: 49 add, 50 edit, 51 delete, other = switch the timer on/off. */
    private JsonObject timingtask(Device d, JsonObject req) {
        int type = num(req, "command_type", 0);
        JsonObject timer = null;
        for (JsonObject t : d.timers) {
            if (t.get("timingid").getAsInt() == num(req, "timingid", -1)) timer = t;
        }
        if (type == 49) {
            timer = new JsonObject();
            timer.addProperty("timingid", ++timerSeq);
            d.timers.add(timer);
        } else if (timer == null) {
            return result(1021, "定时不存在", null);
        }
        JsonElement status = req.get("status");
        int on = status == null || status.isJsonNull() ? 1
                : status.getAsJsonPrimitive().isBoolean() ? (status.getAsBoolean() ? 1 : 0) : status.getAsInt();
        if (type == 51) {
            d.timers.remove(timer);
            return result(200, "删除成功", null);
        }
        timer.addProperty("status", on);
        if (type == 49 || type == 50) {
            timer.addProperty("name", str(req, "name"));
            timer.addProperty("date", str(req, "date"));
            timer.addProperty("hour", num(req, "hour", 0));
            timer.addProperty("minute", num(req, "minute", 0));
            timer.addProperty("week", str(req, "week"));
            timer.addProperty("remark", str(req, "remark"));
            timer.add("command", req.has("command") && req.get("command").isJsonObject()
                    ? req.getAsJsonObject("command").deepCopy() : new JsonObject());
        }
        return result(200, type == 49 ? "添加成功" : "修改成功", null);
    }

    /** Every 15 s: timers that are on and due this minute apply their command. */
    private synchronized void runTimers() {
        LocalDateTime now = LocalDateTime.now();
        int weekday = now.getDayOfWeek().getValue() % 7; // week strings start on Sunday
        String minute = now.toLocalDate() + " " + now.getHour() + ":" + now.getMinute();
        for (Device d : devices.values()) {
            for (JsonObject timer : d.timers) {
                String key = d.uuid + "/" + timer.get("timingid");
                if (num(timer, "status", 0) != 1 || num(timer, "hour", -1) != now.getHour()
                        || num(timer, "minute", -1) != now.getMinute() || minute.equals(timerFired.get(key))) {
                    continue;
                }
                String week = str(timer, "week");
                boolean repeats = week.contains("1");
                if (repeats && (week.length() <= weekday || week.charAt(weekday) != '1')) continue;
                timerFired.put(key, minute);
                if (!repeats) timer.addProperty("status", 0);
                if (online(d)) {
                    apply(d, timer.getAsJsonObject("command"));
                    pushStatus(d, d.command);
                }
            }
        }
    }

    // ---------------------------------------------------------------- state helpers

    private void loadCatalog(String path) throws IOException {
        JsonObject catalog = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : catalog.getAsJsonArray("devices")) {
            JsonObject o = e.getAsJsonObject();
            Device d = new Device();
            d.uuid = str(o, "uuid");
            d.name = str(o, "name");
            d.initialName = d.name;
            d.productId = str(o, "product_id");
            d.category = num(o, "category", 0);
            d.type = num(o, "device_type", 1);
            d.qrcode = o.has("qrcode") ? str(o, "qrcode") : null;
            d.mac = o.has("mac") ? str(o, "mac") : null;
            d.ip = o.has("ip") ? str(o, "ip") : null;
            d.gateway = o.has("gateway") ? str(o, "gateway") : null;
            d.subId = d.gateway == null ? "0" : str(o, "sub_device_id");
            d.initial = o.has("command") ? o.getAsJsonObject("command") : new JsonObject();
            d.command = d.initial.deepCopy();
            d.firmware = num(o, "firmware", 1);
            d.latest = num(o, "latest_firmware", 2);
            d.online = true;
            devices.put(d.uuid, d);
        }
    }

    User newUser(String phone, String password, String nick) {
        User u = new User();
        u.uuid = UUID.randomUUID().toString().replace("-", "");
        u.phone = phone;
        u.password = password;
        u.nick = nick;
        u.session = newSession();
        users.put(u.uuid, u);
        return u;
    }

    String newSession() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    String newShareCode() {
        return String.format("share-%08x", random.nextInt());
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    /** The user named by user_uuid + user_session, or null (HTTP answers 30009). */
    User session(JsonObject req) {
        User u = users.get(str(req, "user_uuid"));
        return u != null && u.session.equals(str(req, "user_session")) ? u : null;
    }

    /** The main device named by device_uuid, if the user may use it. */
    Device mine(User u, JsonObject req) {
        Device d = find(str(req, "device_uuid"), "0");
        return d != null && canUse(u, d) ? d : null;
    }

    /** A device by its wire address: device_uuid (a sub-device: its gateway's) and sub_device_id. */
    Device find(String uuid, String sub) {
        for (Device d : devices.values()) {
            if (sub.isEmpty() || sub.equals("0")) {
                if (d.gateway == null && d.uuid.equals(uuid)) return d;
            } else if (uuid.equals(d.gateway) && sub.equals(d.subId)) {
                return d;
            }
        }
        return null;
    }

    private Device catalogDevice(String catalogUuid) {
        Device d = devices.get(catalogUuid);
        if (d == null) throw new IllegalArgumentException("no catalog device " + catalogUuid);
        return d;
    }

    /** The device_uuid a device goes by on the wire: a sub-device goes by its gateway's. */
    private static String wireUuid(Device d) {
        return d.gateway == null ? d.uuid : d.gateway;
    }

    String owner(Device d) {
        return d.gateway == null ? d.owner : d.joined ? devices.get(d.gateway).owner : null;
    }

    List<String> slaves(Device d) {
        return d.gateway == null ? d.slaves : d.joined ? devices.get(d.gateway).slaves : List.of();
    }

    boolean canUse(User u, Device d) {
        return u.uuid.equals(owner(d)) || slaves(d).contains(u.uuid);
    }

    boolean online(Device d) {
        return d.online && (d.gateway == null || devices.get(d.gateway).online);
    }

    /** Binds d to u as admin, unless another user has it. */
    private JsonObject bindTo(User u, Device d) {
        if (d.owner != null && !d.owner.equals(u.uuid)) return result(1013, "设备已被其他用户绑定", null);
        d.owner = u.uuid;
        return result(200, "绑定成功", null);
    }

    /** Unbinds a main device from everyone and restores it as the catalog has it. */
    private void reset(Device d) {
        d.owner = null;
        d.slaves.clear();
        shareCodes.values().removeIf(d.uuid::equals);
        for (Device dev : devices.values()) {
            if (dev == d || d.uuid.equals(dev.gateway)) {
                dev.name = dev.initialName;
                dev.online = true;
                dev.command = dev.initial.deepCopy();
                dev.countdowns.clear();
                dev.timers.clear();
                dev.joined = false;
            }
        }
        for (List<JsonObject> list : scenes.values()) list.removeIf(s -> d.uuid.equals(str(s, "device_uuid")));
    }

    /** Applies a command to the state; a value that the state keeps as a string stays a string. */
    private void apply(Device d, JsonObject cmd) {
        for (Map.Entry<String, JsonElement> e : cmd.entrySet()) {
            JsonElement old = d.command.get(e.getKey());
            boolean asString = old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isString();
            d.command.add(e.getKey(), asString ? new JsonPrimitive(e.getValue().getAsString()) : e.getValue().deepCopy());
        }
    }

    private JsonObject scene(User u, JsonObject req) {
        for (JsonObject scene : scenes.getOrDefault(u.uuid, List.of())) {
            if (str(scene, "scenes_id").equals(str(req, "scenes_id"))) return scene;
        }
        return null;
    }

    /** A device as HomeDevice reads it; permit 1 for the admin, 0 for a user it is shared with. */
    JsonObject homeDevice(Device d, int permit) {
        JsonObject o = new JsonObject();
        o.addProperty("device_uuid", wireUuid(d));
        o.addProperty("name", d.name);
        o.addProperty("product_id", d.productId);
        o.addProperty("category", d.category);
        o.addProperty("device_type", d.type);
        o.addProperty("sub_device_id", d.subId);
        o.addProperty("online", online(d));
        o.addProperty("permit", permit);
        return o;
    }

    /**
     * The data of a device/events reply: {"command":…} for switches and sockets; the lamp screen
     * reads the reply as Result&lt;String&gt;, so for lamps the same object goes as a JSON string.
     */
    private JsonElement eventData(Device d, JsonObject command) {
        JsonObject data = status(d, command);
        int group = d.category / 100;
        return group == 801001 || group == 801030 ? new JsonPrimitive(data.toString()) : data;
    }

    private JsonObject status(Device d, JsonObject command) {
        JsonObject o = new JsonObject();
        o.addProperty("device_uuid", wireUuid(d));
        o.addProperty("sub_device_id", d.subId);
        o.add("command", command.deepCopy());
        return o;
    }

    private void pushStatus(Device d, JsonObject command) {
        push(d, "device/status", status(d, command));
    }

    private void pushOnline(Device d) {
        JsonObject o = new JsonObject();
        o.addProperty("device_uuid", wireUuid(d));
        o.addProperty("online", online(d));
        o.addProperty("times", (int) (System.currentTimeMillis() / 1000));
        push(d, "device/online", o);
    }

    /** Sends to every connection logged in as a user of the device. */
    private void push(Device d, String topic, JsonObject message) {
        List<String> to = new ArrayList<>(slaves(d));
        to.add(owner(d));
        Runnable send = () -> {
            for (MqttServer.Conn conn : mqtt.conns) {
                if (conn.user != null && to.contains(conn.user)) conn.publish(topic, message.toString());
            }
        };
        if (afterReply != null) afterReply.add(send);
        else send.run();
    }

    private void reply(MqttServer.Conn conn, String topic, JsonObject message) {
        conn.publish(topic, message.toString());
    }

    static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    synchronized void record(String key, String payload) {
        received.computeIfAbsent(key, k -> new ArrayList<>()).add(payload);
    }

    static void log(String line) {
        System.out.println("[cloud] " + line);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) return fallback;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
        try {
            return (int) Double.parseDouble(p.getAsString());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** JSON object to a plain map: integral numbers as Integer (Long if large), others as Double. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(JsonObject o) {
        return (Map<String, Object>) toJava(o);
    }

    private static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) list.add(toJava(item));
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        double value = p.getAsDouble();
        if (value == Math.rint(value) && Math.abs(value) <= Integer.MAX_VALUE) return (int) value;
        if (value == Math.rint(value) && Math.abs(value) < 1e15) return (long) value;
        return value;
    }
}
