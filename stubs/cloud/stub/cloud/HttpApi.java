/*
 * A stand-in for the app's cloud (HTTP + MQTT), which can't be had here: the HTTP side.
 * The 11 POST endpoints of the app's IdeaApiService on the JDK's HttpServer, 127.0.0.1 only.
 * Unless a test makes it fail (Cloud.failHttp), every answer is HTTP 200 with a JSON {"code","msg","data"} body computed from the request and
 * the state in Cloud; a call whose user_uuid/user_session is unknown answers code 30009.
 */
package stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stub.cloud.Cloud.num;
import static stub.cloud.Cloud.result;
import static stub.cloud.Cloud.str;

class HttpApi {

    private final Cloud cloud;
    private final HttpServer server;
    private final ExecutorService executor;
    volatile int failStatus = 200;

    HttpApi(Cloud cloud, int port) throws IOException {
        this.cloud = cloud;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "cloud-http");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Cloud.log("http " + path + " " + body);
        cloud.record(path, body);
        if (failStatus != 200) {
            exchange.sendResponseHeaders(failStatus, -1);
            exchange.close();
            return;
        }
        JsonObject answer;
        int status = 200;
        try {
            JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            synchronized (cloud) {
                answer = answer(path, req);
            }
            if (answer == null) {
                status = 404;
                answer = result(404, "接口不存在", null);
            }
        } catch (RuntimeException e) {
            Cloud.log(path + ": " + e);
            answer = result(1005, "参数错误", null);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, JsonObject req) {
        String phone = str(req, "phone");
        Cloud.User known = cloud.byPhone(phone);
        switch (path) {
            case "/sendcode": {
                if (phone.isEmpty()) return result(1005, "请输入手机号", null);
                int types = num(req, "types", 0);
                if (types == 0 && known != null) return result(1003, "手机号已注册", null);
                if (types == 2 && known == null) return result(1000, "用户不存在", null);
                String code = cloud.newCode();
                cloud.smsCodes.put(phone, code);
                Cloud.log("sms code for " + phone + ": " + code);
                return result(200, "验证码已发送", null);
            }
            case "/register":
            case "/forgetpassword": {
                if (phone.isEmpty() || str(req, "password").isEmpty()) return result(1005, "参数错误", null);
                boolean register = path.equals("/register");
                if (register && known != null) return result(1003, "手机号已注册", null);
                if (!register && known == null) return result(1000, "用户不存在", null);
                if (!str(req, "code").equals(cloud.smsCodes.get(phone))) return result(1002, "验证码错误", null);
                cloud.smsCodes.remove(phone);
                if (register) {
                    cloud.newUser(phone, str(req, "password"), "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                    return result(200, "注册成功", null);
                }
                known.password = str(req, "password");
                known.session = cloud.newSession();
                return result(200, "重置成功", null);
            }
        }
        if (!List.of("/changepassword", "/modifyuserinfo", "/device/list", "/device/scenes", "/device/timingtask",
                "/device/namemodify", "/slaveuserlist", "/device/generateshareqrcode").contains(path)) {
            return null;
        }
        Cloud.User u = cloud.session(req);
        if (u == null) return result(30009, "登录已过期，请重新登录", null);
        switch (path) {
            case "/changepassword":
                if (!u.password.equals(str(req, "old_password"))) return result(1001, "原密码错误", null);
                if (str(req, "new_password").isEmpty()) return result(1005, "请输入新密码", null);
                u.password = str(req, "new_password");
                u.session = cloud.newSession();
                return result(200, "修改成功", null);
            case "/modifyuserinfo":
                if (str(req, "nickname").isEmpty()) return result(1005, "请输入昵称", null);
                u.nick = str(req, "nickname");
                return result(200, "修改成功", null);
            case "/device/list": {
                JsonArray list = new JsonArray();
                for (Cloud.Device d : cloud.devices.values()) {
                    if (cloud.canUse(u, d)) list.add(cloud.homeDevice(d, u.uuid.equals(cloud.owner(d)) ? 1 : 0));
                }
                return result(200, "", list);
            }
            case "/device/scenes": {
                JsonArray list = new JsonArray();
                for (JsonObject scene : cloud.scenes.getOrDefault(u.uuid, List.of())) {
                    if (num(req, "show_home", 0) == 0 || num(scene, "show_home", 0) == 1) list.add(scene.deepCopy());
                }
                return result(200, "", list);
            }
        }
        Cloud.Device d = cloud.find(str(req, "device_uuid"), path.equals("/device/timingtask") ? str(req, "sub_device_id") : "0");
        if (d == null || !cloud.canUse(u, d)) return result(1012, "设备不存在", null);
        switch (path) {
            case "/device/timingtask": {
                JsonArray list = new JsonArray();
                for (JsonElement timer : d.timers) list.add(timer.deepCopy());
                return result(200, "", list);
            }
            case "/device/namemodify":
                if (str(req, "device_name").isEmpty()) return result(1005, "请输入设备名称", null);
                d.name = str(req, "device_name");
                return result(200, "修改成功", null);
            case "/slaveuserlist": {
                JsonArray list = new JsonArray();
                for (String slave : cloud.slaves(d)) {
                    Cloud.User s = cloud.users.get(slave);
                    JsonObject o = new JsonObject();
                    o.addProperty("nick_name", s.nick);
                    o.addProperty("phone", s.phone);
                    o.addProperty("user_uuid", s.uuid);
                    list.add(o);
                }
                return result(200, "", list);
            }
            case "/device/generateshareqrcode": {
                if (!u.uuid.equals(d.owner)) return result(1015, "只有管理员可以分享设备", null);
                String code = cloud.newShareCode();
                cloud.shareCodes.put(code, d.uuid);
                JsonObject data = new JsonObject();
                data.addProperty("qrcode", code);
                return result(200, "", data);
            }
            default:
                return null;
        }
    }
}
