// Stand-in for the game SDK's backend, the fusion server (融合服务器), for the tests and the start.
package com.veldeza.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合服务器（游戏SDK后台）的替身：只监听 127.0.0.1，按请求自身的字段和同目录的 fusion_server.json 应答，
 * 每个用户的状态（uuid、实名、在线时长、礼包码）只保存在内存里。测试和启动在进程内运行它，也可单独运行。
 */
public class FusionServer {
    private final int port;
    private final JSONObject data;
    private HttpServer server;
    private final Map<String, List<JSONObject>> receivedBodies = new HashMap<>();
    private final Map<String, String> uuids = new HashMap<>();// user_id -> uuid
    private final Map<String, String[]> realNames = new HashMap<>();// user_id -> {姓名, 身份证号}
    private final Map<String, Integer> onlineTotals = new HashMap<>();// user_id -> 累计在线秒数
    private final Set<String> usedGifts = new HashSet<>();// user_id + 换行 + 礼包码
    private long orderSeq;
    private static final String AMOUNT = "[1-9][0-9]{0,8}";// 正整数金额（分）

    public FusionServer(int port, JSONObject data) {
        this.port = port;
        this.data = data;
    }

    /** @return 数据文件的一份新解析（每次调用都重新解析） */
    public static JSONObject defaultData() {
        try {
            return new JSONObject(readAll(FusionServer.class.getResourceAsStream("fusion_server.json")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** @return 该路径至今收到的请求体（按顺序的副本） */
    public synchronized List<JSONObject> received(String path) {
        List<JSONObject> list = receivedBodies.get(path);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
    }

    private synchronized void respond(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        String text;
        int code;
        try {
            if (path.equals("/sdk/faq")) {
                JSONObject query = parseQuery(exchange.getRequestURI().getRawQuery());
                record(path, query);
                text = faqPage(query.optString("user_id"));
                type = "text/html; charset=utf-8";
                code = 0;
            } else {
                String body = readAll(exchange.getRequestBody());
                JSONObject params = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
                record(path, params);
                JSONObject answer = answer(path, params);
                if (answer == null) {
                    status = 404;
                    answer = refuse(404, "接口不存在");
                }
                code = answer.getInt("code");
                text = answer.toString();
            }
        } catch (JSONException e) {
            code = 1000;
            text = "{\"code\":1000,\"message\":\"请求参数格式错误\"}";
        }
        System.out.println("[FusionServer] " + path + " -> " + code);
        byte[] bytes = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void record(String path, JSONObject params) {
        List<JSONObject> list = receivedBodies.get(path);
        if (list == null) {
            list = new ArrayList<>();
            receivedBodies.put(path, list);
        }
        list.add(params);
    }

    /** @return 该路径的应答，未知路径返回 null */
    private JSONObject answer(String path, JSONObject body) throws JSONException {
        String userId = body.optString("user_id"), orderId = body.optString("order_id");
        if (path.equals("/sdk/init")) {
            return ok(new JSONObject(data.getJSONObject("init").toString()));
        } else if (path.equals("/sdk/login")) {
            if (body.optString("session_id").isEmpty() || userId.isEmpty()) {
                return refuse(1001, "登录校验失败：会话或用户ID为空");
            }
            return ok(loginData(userId, body.optString("uuid")));
        } else if (path.equals("/sdk/real_name")) {
            String realName = body.optString("real_name").trim();
            String idCard = body.optString("id_card");
            if (realName.isEmpty()) {
                return refuse(1002, "请输入真实姓名");
            }
            if (idCard.length() != 18) {
                return refuse(1003, "请输入正确的身份证号");
            }
            realNames.put(userId, new String[]{realName, idCard});
            return ok(loginData(userId, body.optString("uuid")));
        } else if (path.equals("/sdk/pay")) {
            String productId = body.optString("product_id");
            String amount = body.optString("amount");
            if (productId.isEmpty() || !amount.matches(AMOUNT)) {
                return refuse(1004, "下单失败：商品ID或金额错误");
            }
            JSONObject product = data.getJSONObject("products").optJSONObject(productId);
            String productName = body.optString("product_name");
            if (productName.isEmpty() && product != null) {
                productName = product.optString("name");
            }
            JSONObject order = newOrder(amount).put("product_name", productName).put("product_id", productId);
            order.put("product_id_type", product == null ? 1 : product.optInt("type", 1));
            return ok(order.put("callback_info", body.optString("extra")));
        } else if (path.equals("/sdk/supply_order")) {
            String amount = body.optString("pay_amount");
            if (!amount.matches(AMOUNT)) {
                return refuse(1005, "请输入正确的充值金额");
            }
            return ok(newOrder(amount));
        } else if (path.equals("/sdk/rebate")) {
            if (orderId.isEmpty()) {
                return refuse(1006, "返利失败：订单号为空");
            }
            return ok(new JSONObject().put("order_id", orderId).put("amount", body.optString("amount")));
        } else if (path.equals("/sdk/gift")) {
            String giftCode = body.optString("gift_code");
            String gift = data.getJSONObject("gift_codes").optString(giftCode);
            if (gift.isEmpty()) {
                return refuse(3001, "礼包码无效");
            }
            if (!usedGifts.add(userId + "\n" + giftCode)) {
                return refuse(3002, "礼包码已使用");
            }
            return ok(new JSONObject().put("gift_code", giftCode).put("gift", gift));
        } else if (path.equals("/sdk/deliver")) {
            if (orderId.isEmpty()) {
                return refuse(1007, "发货通知失败：订单号为空");
            }
            return ok(new JSONObject().put("order_id", orderId).put("goods_id", body.optString("goods_id")));
        } else if (path.equals("/sdk/event") || path.equals("/sdk/enter_game")
                || path.equals("/sdk/role") || path.equals("/sdk/ad_start")) {
            return ok(new JSONObject());
        } else if (path.equals("/sdk/online_time")) {
            JSONObject rule = data.getJSONObject("online_time");
            Integer before = onlineTotals.get(userId);
            int last = before == null ? 0 : before;
            int total = last + body.optInt("online_seconds");
            onlineTotals.put(userId, total);
            int remind = rule.getInt("remind_seconds");
            if (total >= rule.getInt("limit_seconds")) {
                return refuse(2001, rule.getString("limit_message"));
            }
            if (last < remind && total >= remind) {
                return refuse(2100, rule.getString("remind_message"));
            }
            return ok(new JSONObject().put("total_seconds", total));
        }
        return null;
    }

    /** @return 数据文件的 login 对象加上用户ID、uuid和该用户此刻的实名状态 */
    private JSONObject loginData(String userId, String uuid) throws JSONException {
        if (uuid.isEmpty() || uuid.equals("0")) {
            uuid = uuids.get(userId);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString().replace("-", "");
                uuids.put(userId, uuid);
            }
        }
        JSONObject result = new JSONObject(data.getJSONObject("login").toString());
        String[] verified = realNames.get(userId);
        result.put("user_id", userId).put("uuid", uuid);
        result.put("real_name_status", verified != null ? 1 : result.optInt("real_name_status", 1));
        result.put("real_name", verified != null ? verified[0] : "");
        result.put("id_card", verified != null ? verified[1] : "");
        return result;
    }

    private JSONObject newOrder(String amount) throws JSONException {
        String orderId = "FS" + System.currentTimeMillis() + "_" + (++orderSeq);
        return new JSONObject().put("order_id", orderId).put("amount", amount);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("message", "success").put("data", data);
    }

    private static JSONObject refuse(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static JSONObject parseQuery(String query) throws IOException, JSONException {
        JSONObject params = new JSONObject();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static String faqPage(String userId) {
        String user = userId.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>常见问题</title></head><body>"
                + "<h1>常见问题</h1><p>用户ID：" + user + "</p>"
                + "<p>问：充值后没有到账怎么办？<br>答：请稍等几分钟后重新登录游戏，仍未到账请联系客服。</p>"
                + "<p>问：如何进行实名认证？<br>答：登录时按提示填写真实姓名和身份证号即可。</p>"
                + "<p>问：为什么游戏时间受限？<br>答：根据防沉迷规定，游戏时长有上限，请合理安排游戏时间。</p>"
                + "</body></html>";
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /** 单独运行：端口取自参数，否则取自应用设置文件中的 server_url */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(new JSONObject(readAll(
                new FileInputStream("src/main/assets/common_sdk_config.json"))).getString("server_url")).getPort();
        new FusionServer(port, defaultData()).start();
        System.out.println("[FusionServer] 已启动：http://127.0.0.1:" + port);
    }
}
