package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the SDK vendor's sign-in and billing server, which cannot be had here. It listens on
 * 127.0.0.1 at a free port, keeps its state in memory and computes each answer from the request,
 * in the JSON shapes that the SDK's parsers read. Nothing sends SMS: smsCode(phone) tells the code
 * it made. Orders stay unpaid unless markPaid is called. The public fields are its settings.
 */
public class SdkServer {

    /** The config that /sdk/activation answers with. */
    public int wxLogin = 1, tapLogin = 1, umLogin = 1, openCertity = 0, dataOpen = 1;
    public int[] sdkNotify = {0, 0, 0, 0, 0, 0}; // ry, tt, gdt, ks, bd, uc
    public int communityOpen = 0, verifyOpen = 0;
    public String communityUrl = "", auditChannelId = "", auditPackageId = "";
    /** The pay channels each new order allows: 0 off, 1 app, 2 H5. */
    public int alipay = 1, wxpay = 1;
    /** The clock that minors' play hours are judged by. */
    public Clock clock = Clock.systemDefaultZone();
    /** Every request received: path and body. */
    public final List<String[]> requests = new ArrayList<>();

    private final HttpServer server;
    private final Map<String, Integer> refusals = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    private static class Account {
        String userId, userName, password, mobile = "", type, idCard;
        boolean loggedIn;
    }

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers the next `times` requests to this path with HTTP 500. */
    public synchronized void refuse(String path, int times) {
        refusals.put(path, times);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void markPaid(String orderId) {
        orders.get(orderId).addProperty("paid", true);
    }

    /** Opens an account, as registering does; returns its user id. */
    public synchronized String addAccount(String userName, String password, String mobile) {
        Account account = create("1", userName, password);
        account.mobile = mobile;
        return account.userId;
    }

    /** Bodies of the requests received at this path. */
    public synchronized List<JsonObject> received(String path) {
        List<JsonObject> bodies = new ArrayList<>();
        for (String[] request : requests) {
            if (request[0].equals(path)) {
                bodies.add(JsonParser.parseString(request[1]).getAsJsonObject());
            }
        }
        return bodies;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new String[]{path, body});
        String answer;
        int refused = refusals.getOrDefault(path, 0);
        if (refused > 0) {
            refusals.put(path, refused - 1);
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        if (path.startsWith("/pay/h5/")) {
            answer = "<html><body>pay " + path.substring(8) + "</body></html>";
        } else if (path.startsWith("/sns/")) {
            answer = weChat(path, exchange.getRequestURI().getQuery()).toString();
        } else {
            answer = answer(path, JsonParser.parseString(body).getAsJsonObject()).toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, JsonObject in) {
        switch (path) {
            case "/sdk/initialization":
                String device = str(in, "android_id") + "|" + str(in, "model") + "|" + str(in, "oaid");
                devices.putIfAbsent(device, "DEV" + (nextId++));
                return ok(data("device_id", devices.get(device)));
            case "/sdk/activation":
                return devices.containsValue(str(in, "device_id")) ? ok(config()) : fail(4000, "设备未激活");
            case "/api/send":
                if (!str(in, "phone").matches("1\\d{10}")) {
                    return fail(1, "手机号格式不正确");
                }
                smsCodes.put(str(in, "phone"), String.format("%06d", random.nextInt(1000000)));
                JsonObject sent = ok(null);
                sent.addProperty("data", "");
                return sent;
            case "/sdk/reg":
                if (!codeMatches(in, "mobile")) {
                    return fail(1, "验证码错误");
                }
                if (find(str(in, "user_name")) != null) {
                    return fail(1, "账号已存在");
                }
                Account created = create("1", str(in, "user_name"), str(in, "password"));
                created.mobile = str(in, "mobile");
                return ok(null);
            case "/sdk/login_main/pwdlogin":
                Account account = find(str(in, "account_id"));
                if (account == null || !account.password.equals(str(in, "password"))) {
                    return fail(1, "账号或密码错误");
                }
                return login(account);
            case "/sdk/login_main/mblogin":
                if (!codeMatches(in, "mobile")) {
                    return fail(1, "验证码错误");
                }
                return login(findOrCreate("2", str(in, "mobile")));
            case "/sdk/login_main/wxlogin":
                return login(findOrCreate("3", "wx_" + str(in, "openid")));
            case "/sdk/login_main/umlogin":
                return login(findOrCreate("4", "um_" + str(in, "um_token")));
            case "/sdk/login_main/taplogin":
                return login(findOrCreate("5", "tap_" + str(in, "tap_user_id")));
            case "/sdk/change_password":
                Account owner = find(str(in, "mobile"));
                if (!codeMatches(in, "mobile") || owner == null) {
                    return fail(1, owner == null ? "该手机号未绑定账号" : "验证码错误");
                }
                owner.password = str(in, "new_password");
                return ok(user(owner));
            case "/sdk/verify_id_card":
                return verifyIdCard(in);
            case "/sdk/order":
                return order(in);
            case "/sdk/pay":
                return pay(in);
            case "/order/query":
                JsonObject order = orders.get(str(in, "order_id"));
                if (order == null) {
                    return fail(1, "订单不存在");
                }
                boolean paid = order.has("paid");
                JsonObject state = data("order_id", str(in, "order_id"));
                state.addProperty("pay_state", paid ? 2 : 1);
                JsonObject queried = ok(state);
                queried.addProperty("msg", paid ? "支付成功" : "订单未支付");
                return queried;
            case "/sdk/show_game":
                JsonObject shown = ok(null);
                shown.addProperty("state", accountById(str(in, "user_id")) == null ? 1 : 0);
                return shown;
            case "/sdk/click_game":
                return accountById(str(in, "user_id")) == null ? fail(1, "用户不存在") : ok(null);
            case "/sdk/online_time":
                return onlineTime(accountById(str(in, "user_id")));
            default:
                return fail(404, "未知接口 " + path);
        }
    }

    /** WeChat's OAuth answers: a code stands for the player "code", an access token for its openid. */
    private JsonObject weChat(String path, String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        JsonObject answer = new JsonObject();
        // Any non-empty code is accepted, repeatedly, and appid and secret are not checked.
        // WeChat's access_token endpoint takes each code only once and checks both, and its answer
        // also carries refresh_token and scope.
        if (path.equals("/sns/oauth2/access_token") && !params.getOrDefault("code", "").isEmpty()) {
            answer.addProperty("access_token", "at_" + params.get("code"));
            answer.addProperty("expires_in", 7200);
            answer.addProperty("openid", "o_" + params.get("code"));
        } else if (path.equals("/sns/userinfo") && params.getOrDefault("access_token", "").startsWith("at_")) {
            String player = params.get("access_token").substring(3);
            answer.addProperty("openid", params.get("openid"));
            answer.addProperty("nickname", "wx " + player);
            answer.addProperty("unionid", "u_" + player);
        } else {
            answer.addProperty("errcode", 40029);
            answer.addProperty("errmsg", "invalid code");
        }
        return answer;
    }

    private JsonObject config() {
        JsonObject config = new JsonObject();
        config.addProperty("is_wx_login", wxLogin);
        config.addProperty("is_tap_login", tapLogin);
        config.addProperty("is_um_login", umLogin);
        config.addProperty("is_open_certity", openCertity);
        config.addProperty("is_data_open", dataOpen);
        JsonObject notify = new JsonObject();
        String[] keys = {"ry", "tt", "gdt", "ks", "bd", "uc"};
        for (int i = 0; i < keys.length; i++) {
            notify.addProperty(keys[i], sdkNotify[i]);
        }
        config.add("sdk_notify", notify);
        JsonObject community = data("url", communityUrl);
        community.addProperty("is_open", communityOpen);
        config.add("community", community);
        JsonObject verify = data("audit_channel_id", auditChannelId);
        verify.addProperty("audit_package_id", auditPackageId);
        verify.addProperty("is_open", verifyOpen);
        config.add("verify", verify);
        return config;
    }

    private boolean codeMatches(JsonObject in, String phoneKey) {
        String code = smsCodes.get(str(in, phoneKey));
        return code != null && code.equals(str(in, "verify_code"));
    }

    private Account create(String type, String userName, String password) {
        Account account = new Account();
        account.userId = String.valueOf(nextId++);
        account.userName = userName;
        account.password = password;
        account.type = type;
        accounts.put(account.userId, account);
        return account;
    }

    private Account find(String nameOrMobile) {
        for (Account account : accounts.values()) {
            if (account.userName.equals(nameOrMobile) || account.mobile.equals(nameOrMobile)) {
                return account;
            }
        }
        return null;
    }

    private Account findOrCreate(String type, String key) {
        Account account = find(key);
        if (account == null) {
            account = create(type, key, Long.toHexString(random.nextLong()));
            if (type.equals("2")) {
                account.mobile = key;
            }
        }
        return account;
    }

    private Account accountById(String userId) {
        return accounts.get(userId);
    }

    private JsonObject user(Account account) {
        JsonObject user = data("user_id", account.userId);
        user.addProperty("user_name", account.userName);
        user.addProperty("password", account.password);
        user.addProperty("mobile", account.mobile);
        user.addProperty("type", account.type);
        user.addProperty("is_first", account.loggedIn ? 0 : 1);
        return user;
    }

    private JsonObject login(Account account) {
        JsonObject user = user(account);
        account.loggedIn = true;
        user.addProperty("token", Long.toHexString(random.nextLong()));
        user.addProperty("is_real_name", account.idCard == null ? 2 : 1);
        if (account.idCard != null) {
            JsonObject realName = new JsonObject();
            realName.addProperty("is_adult", adult(account.idCard) ? 1 : 0);
            realName.addProperty("result", adult(account.idCard) || playHours() ? 0 : 1);
            user.add("real_name_res", realName);
        }
        return ok(user);
    }

    private JsonObject verifyIdCard(JsonObject in) {
        Account account = accountById(str(in, "user_id"));
        String idCard = str(in, "card_id");
        if (account == null) {
            return fail(1, "用户不存在");
        }
        if (birthDate(idCard) == null || str(in, "real_name").isEmpty()) {
            return fail(1, "身份证号码不正确");
        }
        account.idCard = idCard;
        JsonObject result = data("message", "认证成功");
        result.addProperty("is_adult", adult(idCard) ? 1 : 0);
        result.addProperty("result", adult(idCard) || playHours() ? 0 : 1);
        return ok(result);
    }

    private static LocalDate birthDate(String idCard) {
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        try {
            return LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean adult(String idCard) {
        return !birthDate(idCard).plusYears(18).isAfter(LocalDate.now(clock));
    }

    /** Minors may play Friday to Sunday, 20:00 to 21:00. */
    private boolean playHours() {
        LocalDateTime now = LocalDateTime.now(clock);
        DayOfWeek day = now.getDayOfWeek();
        boolean weekend = day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
        return weekend && now.getHour() == 20;
    }

    private JsonObject onlineTime(Account account) {
        if (account == null) {
            return fail(1, "用户不存在");
        }
        JsonObject state = new JsonObject();
        if (account.idCard == null) {
            state.addProperty("result", 2);
        } else if (adult(account.idCard)) {
            state.addProperty("result", 0);
            state.addProperty("is_adult", 1);
        } else if (playHours()) {
            LocalDateTime now = LocalDateTime.now(clock);
            long left = now.until(now.truncatedTo(ChronoUnit.HOURS).plusHours(1), ChronoUnit.SECONDS);
            state.addProperty("result", 0);
            state.addProperty("is_adult", 0);
            state.addProperty("over_time", Math.min(left, 120));
        } else {
            state.addProperty("result", 1);
            state.addProperty("is_adult", 0);
        }
        return ok(state);
    }

    private JsonObject order(JsonObject in) {
        Account account = accountById(str(in, "user_id"));
        if (account == null) {
            return fail(1, "用户不存在");
        }
        if (openCertity == 1 && account.idCard == null) {
            return fail(2805, "请先完成实名认证");
        }
        if (in.get("order_amount").getAsInt() <= 0) {
            return fail(1, "订单金额不正确");
        }
        String orderId = "ORD" + (nextId++);
        JsonObject order = in.deepCopy();
        order.addProperty("alipay", alipay);
        order.addProperty("wxpay", wxpay);
        orders.put(orderId, order);
        JsonObject payConfig = new JsonObject();
        payConfig.addProperty("alipay", alipay);
        payConfig.addProperty("wxpay", wxpay);
        JsonObject goods = data("product_id", str(in, "product_id"));
        goods.addProperty("product_name", str(in, "product_id"));
        goods.addProperty("product_price", in.get("order_amount").getAsInt());
        JsonObject result = data("order_id", orderId);
        result.add("pay_config", payConfig);
        result.add("goods_info", goods);
        return ok(result);
    }

    private JsonObject pay(JsonObject in) {
        String orderId = str(in, "order_id");
        JsonObject order = orders.get(orderId);
        String way = str(in, "pay_way");
        if (order == null) {
            return fail(1, "订单不存在");
        }
        int allowed = way.isEmpty() ? 0 : order.get(way).getAsInt();
        if (allowed == 0 || allowed != (str(in, "pay_type").equals("h5") ? 2 : 1)) {
            return fail(1, "该支付方式不可用");
        }
        order.addProperty("pay_way", way);
        String amount = String.format("%.2f", order.get("order_amount").getAsInt() / 100.0);
        String h5 = url() + "/pay/h5/" + orderId;
        if (way.equals("alipay")) {
            JsonObject answer = ok(null);
            // The app order string carries no sign, which Alipay's app payment requires.
            answer.addProperty("data", allowed == 2 ? h5
                    : "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + orderId + "&total_amount=" + amount);
            return answer;
        }
        if (allowed == 2) {
            JsonObject page = data("h5_url", URLEncoder.encode(h5, StandardCharsets.UTF_8));
            page.addProperty("referer", url());
            return ok(page);
        }
        JsonObject req = data("order_id", orderId);
        req.addProperty("appid", "wx_stub");
        req.addProperty("partnerid", "stub_partner");
        req.addProperty("prepayid", "prepay_" + orderId);
        req.addProperty("package", "Sign=WXPay");
        req.addProperty("noncestr", Long.toHexString(random.nextLong()));
        req.addProperty("timestamp", String.valueOf(clock.millis() / 1000));
        // A Java string hash takes the place of the WeChat Pay signature, which WeChat Pay expects
        // to be computed over the request fields with the merchant key.
        req.addProperty("sign", Integer.toHexString((orderId + amount).hashCode()));
        return ok(req);
    }

    private static String str(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "";
    }

    private static JsonObject data(String key, String value) {
        JsonObject data = new JsonObject();
        data.addProperty(key, value);
        return data;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}
