// Stands in for the SDK's own backend (accounts, mailed codes, orders and their verification, roles,
// goods, notices, init config): a small in-memory HTTP server on loopback, started in-process.
package com.torrora.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkServer {
    // error ids
    public static final int ERR_PARAM = 1001, ERR_NO_ACCOUNT = 1002, ERR_PASSWORD = 1003, ERR_CODE = 1004,
            ERR_TOKEN = 1005, ERR_DELETED = 1006, ERR_EMAIL_USED = 1007, ERR_EMAIL = 1008,
            ERR_NO_ORDER = 2001, ERR_VERIFY = 2002, ERR_PATH = 404;
    // openType -> BindInfo key
    private static final String[][] BIND_KEYS = {
            {"6", "bindFB"}, {"8", "bindGoogle"}, {"13", "bindEmail"}, {"14", "bindVK"}, {"17", "bindPlay"},
            {"11", "bindLine"}, {"10", "bindTwitter"}, {"9", "bindNaver"}, {"", "bd94hi"}, {"21", "bdTapTap"},
            {"", "bdPPID"}, {"16", "signApple"}, {"27", "bdTiktok"}};

    private static volatile SdkServer current;

    private static final class Account {
        final String uid;
        String username, email, password, guestDevice, loginType;
        final Map<String, String> links = new LinkedHashMap<>(); // openType -> openId
        boolean deleted, isNew = true;

        Account(String uid) {
            this.uid = uid;
            this.username = "user" + uid;
        }
    }

    private static final class Fail extends Exception {
        final int id;

        Fail(int id, String message) {
            super(message);
            this.id = id;
        }
    }

    private final HttpServer http;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>(); // authToken -> uid
    private final Map<String, String> mailbox = new HashMap<>(); // email -> last code sent
    private final Map<String, String> pendingCodes = new HashMap<>(); // email -> code not yet used
    private final List<Map<String, String>> roles = new ArrayList<>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private int heartbeats;
    private int nextUid = 100001;
    private int nextOrder = 1;
    private String verifyRefusal;
    private List<Map<String, Object>> goods = new ArrayList<>();
    private List<Map<String, Object>> notices = new ArrayList<>();
    private List<String> loginTypes = new ArrayList<>(Arrays.asList("1", "6", "8", "13"));
    private final Map<String, Object> productConfig = new LinkedHashMap<>();
    private final Map<String, Object> nodes = new LinkedHashMap<>();
    private String payType = "2";
    private final List<Map<String, Object>> payTypes = new ArrayList<>();

    private SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        setGoods("com.torrora.gem60:60 Gems:0.99", "com.torrora.gem300:300 Gems:4.99", "com.torrora.gem980:980 Gems:14.99");
        productConfig.put("noticeNode", 0);
        productConfig.put("guestShowBind", 1);
        productConfig.put("regMailVerify", 0);
        productConfig.put("pycenttype", 0);
        productConfig.put("showShare", 0);
        productConfig.put("serviceInfo", "");
        productConfig.put("regInvite", map("isOpen", 0));
        nodes.put("deleteAccount", 1);
        nodes.put("serverInfo", 0);
        nodes.put("serverInfoData", new ArrayList<>());
        nodes.put("removeEmail", 0);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port), replacing a running one. */
    public static synchronized SdkServer start(int port) {
        if (current != null) current.stop();
        try {
            SdkServer server = new SdkServer(port);
            server.http.start();
            current = server;
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("SdkServer cannot bind port " + port, e);
        }
    }

    public static SdkServer instance() {
        return current;
    }

    public void stop() {
        http.stop(0);
        synchronized (SdkServer.class) {
            if (current == this) current = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return base;
    }

    // ---- what tests read ----

    public synchronized String lastCode(String email) {
        return email == null ? null : mailbox.get(email.trim().toLowerCase());
    }

    /** The uid of the live account linked to (openType, openId); null if none. */
    public synchronized String linkedUid(String openType, String openId) {
        Account a = byLink(openType, openId);
        return a == null ? null : a.uid;
    }

    /** How many login sessions (auth tokens) are open. */
    public synchronized int sessions() {
        return tokens.size();
    }

    public synchronized int heartbeats() {
        return heartbeats;
    }

    public synchronized List<Map<String, String>> roles() {
        return new ArrayList<>(roles);
    }

    /** The order's posted params plus orderNo, uid and state ("created" or "paid"); null if unknown. */
    public synchronized Map<String, String> order(String orderNo) {
        Map<String, String> o = orders.get(orderNo);
        return o == null ? null : new LinkedHashMap<>(o);
    }

    // ---- what tests shape ----

    /** Makes every verify call fail with this message; null makes them pass again. */
    public synchronized void refuseVerify(String message) {
        verifyRefusal = message;
    }

    /** Each entry "goodsId" or "goodsId:goodsName:price". */
    public synchronized void setGoods(String... items) {
        goods = new ArrayList<>();
        for (String item : items) {
            String[] p = item.split(":", 3);
            goods.add(map("goodsId", p[0], "goodsName", p.length > 1 ? p[1] : p[0], "price", p.length > 2 ? p[2] : "0.99"));
        }
    }

    /** Alternating title, content. */
    public synchronized void setNotices(String... titleAndContent) {
        notices = new ArrayList<>();
        for (int i = 0; i + 1 < titleAndContent.length; i += 2) {
            notices.add(map("title", titleAndContent[i], "content", titleAndContent[i + 1]));
        }
    }

    public synchronized void setLoginTypes(String... types) {
        loginTypes = new ArrayList<>(Arrays.asList(types));
    }

    /** Sets one productConfig value (String, Number, Boolean, Map or List). */
    public synchronized void setProductConfig(String key, Object value) {
        productConfig.put(key, value);
    }

    /** Sets one nodes value (deleteAccount, serverInfo, removeEmail...). */
    public synchronized void setNode(String key, Object value) {
        nodes.put(key, value);
    }

    /** payType answered by /v1/order/payTypes and its extra entries as alternating showName, params. */
    public synchronized void setPayTypes(String payType, String... showNameAndParams) {
        this.payType = payType;
        payTypes.clear();
        for (int i = 0; i + 1 < showNameAndParams.length; i += 2) {
            payTypes.add(map("showName", showNameAndParams[i], "params", showNameAndParams[i + 1]));
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            p.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        if (path.startsWith("/checkout") || path.startsWith("/agreement")) {
            respond(ex, "text/html; charset=utf-8", page(path, p));
            return;
        }
        String json;
        try {
            Object data;
            synchronized (this) {
                data = api(path, p);
            }
            json = toJson(map("result", true, "data", data));
        } catch (Fail f) {
            json = toJson(map("result", false, "error", map("id", f.id, "message", f.getMessage())));
        } catch (RuntimeException e) {
            json = toJson(map("result", false, "error", map("id", 500, "message", String.valueOf(e))));
        }
        respond(ex, "application/json; charset=utf-8", json);
    }

    private static void respond(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String page(String path, Map<String, String> p) {
        if (path.startsWith("/agreement")) {
            String which = path.endsWith("privacy") ? "Privacy Policy" : "Terms of Service";
            return "<html><body><h1>" + which + "</h1><p>Torrora game services.</p></body></html>";
        }
        Map<String, String> o = orders.get(p.getOrDefault("orderNo", ""));
        if (o == null) return "<html><body><h1>Order not found</h1></body></html>";
        if (path.equals("/checkout/pay")) {
            o.put("state", "paid");
            return "<html><body><h1>Payment complete</h1><p>" + o.get("orderNo") + "</p></body></html>";
        }
        String link = "/checkout/pay?orderNo=" + URLEncoder.encode(o.get("orderNo"), StandardCharsets.UTF_8);
        return "<html><body><h1>Checkout</h1><p>" + o.get("goodsId") + " " + o.getOrDefault("amount", "")
                + "</p><a id=\"pay\" href=\"" + link + "\">Pay</a></body></html>";
    }

    private Object api(String path, Map<String, String> p) throws Fail {
        switch (path) {
            case "/v1/system/init": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("version", map("versionName", "1.0.0", "versionNo", 1, "versionUrl", "", "updateTime", 0, "isMust", 0, "updateTips", ""));
                d.put("productConfig", new LinkedHashMap<>(productConfig));
                d.put("isNotGift", 0);
                d.put("showShare", 0);
                d.put("requestIp", "127.0.0.1");
                d.put("showDiscount", 0);
                d.put("nodes", new LinkedHashMap<>(nodes));
                d.put("loginTypes", new ArrayList<>(loginTypes));
                d.put("countryCode", "US");
                d.put("noticeList", new ArrayList<>(notices));
                d.put("agreementOneUrl", base + "/agreement/terms");
                d.put("agreementTwoUrl", base + "/agreement/privacy");
                return d;
            }
            case "/v1/system/goodsList":
                return new ArrayList<>(goods);
            case "/v1/auth/guestLogin": {
                String device = need(p, "deviceId");
                Account a = null;
                for (Account x : accounts) if (!x.deleted && device.equals(x.guestDevice)) a = x;
                if (a == null) {
                    a = newAccount();
                    a.guestDevice = device;
                    a.username = "Guest" + a.uid;
                }
                return login(a, "1");
            }
            case "/v1/auth/login": {
                Account a = byName(need(p, "account"));
                if (a == null) throw new Fail(ERR_NO_ACCOUNT, "Account does not exist");
                if (a.deleted) throw new Fail(ERR_DELETED, "Account has been deleted");
                if (a.password == null || !a.password.equals(p.get("password")))
                    throw new Fail(ERR_PASSWORD, "Wrong password");
                String code = p.get("code");
                if (code != null && !code.isEmpty()) useCode(a.email, code);
                return login(a, "13");
            }
            case "/v1/auth/tokenLogin": {
                Account a = auth(p);
                return login(a, a.loginType, p.get("authToken"));
            }
            case "/v1/auth/thirdLogin": {
                String type = need(p, "openType"), openId = need(p, "openId");
                // TikTok sends openId "null" and its auth code: as TikTok's token exchange, the code names the account
                if ("27".equals(type)) openId = need(p, "accessToken");
                Account a = byLink(type, openId);
                if (a == null) {
                    a = newAccount();
                    a.links.put(type, openId);
                }
                return login(a, type);
            }
            case "/v1/auth/sendCode": {
                String email = email(p);
                if ("1".equals(p.get("type")) && byEmail(email) != null)
                    throw new Fail(ERR_EMAIL_USED, "Email is already registered");
                String code = String.format("%06d", random.nextInt(1_000_000));
                mailbox.put(email, code);
                pendingCodes.put(email, code);
                return map();
            }
            case "/v1/auth/register": {
                String email = email(p), password = need(p, "password");
                if (byEmail(email) != null) throw new Fail(ERR_EMAIL_USED, "Email is already registered");
                String code = p.getOrDefault("code", "");
                if (!code.isEmpty() || isOn(productConfig.get("regMailVerify"))) useCode(email, code);
                Account a = newAccount();
                a.email = email;
                a.username = email;
                a.password = password;
                return login(a, "13");
            }
            case "/v1/auth/resetPassword": {
                String email = email(p), password = need(p, "password");
                Account a = byEmail(email);
                if (a == null) throw new Fail(ERR_NO_ACCOUNT, "Account does not exist");
                useCode(email, need(p, "code"));
                a.password = password;
                return map();
            }
            case "/v1/auth/changePassword": {
                Account a = auth(p);
                if (a.password == null || !a.password.equals(p.get("oldPassword")))
                    throw new Fail(ERR_PASSWORD, "Wrong password");
                a.password = need(p, "newPassword");
                return map();
            }
            case "/v1/auth/logout":
                if (p.get("authToken") != null) tokens.remove(p.get("authToken"));
                return map();
            case "/v1/auth/asyUonline":
                heartbeats++;
                auth(p);
                return map();
            case "/v1/user/bindEmail": {
                Account a = auth(p);
                String email = email(p), password = need(p, "password");
                Account owner = byEmail(email);
                if (owner != null && owner != a) throw new Fail(ERR_EMAIL_USED, "Email is already registered");
                useCode(email, need(p, "code"));
                a.email = email;
                a.password = password;
                return bindInfo(a);
            }
            case "/v1/user/checkBind": {
                auth(p);
                Account a = byLink(need(p, "openType"), need(p, "openId"));
                return map("uid", a == null ? "" : a.uid);
            }
            case "/v1/user/trash": {
                Account a = auth(p);
                a.deleted = true;
                return map();
            }
            case "/v1/user/role": {
                Account a = auth(p);
                Map<String, String> role = new LinkedHashMap<>(p);
                role.remove("authToken");
                role.put("uid", a.uid);
                roles.add(role);
                return map();
            }
            case "/v1/order/payTypes":
                auth(p);
                return map("payType", payType, "payTypes", new ArrayList<>(payTypes));
            case "/v1/order/create": {
                Account a = auth(p);
                need(p, "goodsId");
                Map<String, String> o = new LinkedHashMap<>(p);
                o.remove("authToken");
                String orderNo = "QG" + System.currentTimeMillis() + String.format("%04d", nextOrder++);
                o.put("orderNo", orderNo);
                o.put("uid", a.uid);
                o.put("state", "created");
                orders.put(orderNo, o);
                return map("orderNo", orderNo);
            }
            case "/v1/order/verify": {
                Account a = auth(p);
                Map<String, String> o = orders.get(need(p, "orderNo"));
                if (o == null || !a.uid.equals(o.get("uid"))) throw new Fail(ERR_NO_ORDER, "Order does not exist");
                if (verifyRefusal != null) throw new Fail(ERR_VERIFY, verifyRefusal);
                String product = p.getOrDefault("productId", "");
                if (!product.isEmpty() && !product.equals(o.get("goodsId")))
                    throw new Fail(ERR_VERIFY, "Purchase does not match the order");
                if (p.getOrDefault("purchaseToken", "").isEmpty()) throw new Fail(ERR_VERIFY, "Missing purchase token");
                o.put("purchaseToken", p.get("purchaseToken"));
                o.put("state", "paid");
                return map();
            }
            case "/v1/order/state": {
                Account a = auth(p);
                Map<String, String> o = orders.get(need(p, "orderNo"));
                if (o == null || !a.uid.equals(o.get("uid"))) throw new Fail(ERR_NO_ORDER, "Order does not exist");
                return map("state", o.get("state"));
            }
            case "/v1/order/webPay": {
                Map<String, String> o = orders.get(need(p, "orderNo"));
                if (o == null) throw new Fail(ERR_NO_ORDER, "Order does not exist");
                return map("url", base + "/checkout?orderNo=" + URLEncoder.encode(o.get("orderNo"), StandardCharsets.UTF_8)
                        + "&payType=" + URLEncoder.encode(p.getOrDefault("payType", ""), StandardCharsets.UTF_8));
            }
            default:
                throw new Fail(ERR_PATH, "Unknown path " + path);
        }
    }

    // ---- accounts ----

    private Account newAccount() {
        Account a = new Account(String.valueOf(nextUid++));
        accounts.add(a);
        return a;
    }

    private Map<String, Object> login(Account a, String type) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.uid);
        return login(a, type, token);
    }

    private Map<String, Object> login(Account a, String type, String token) {
        a.loginType = type;
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", a.uid);
        user.put("username", a.username);
        user.put("mobile", "");
        user.put("displayUid", a.uid);
        user.put("openType", type);
        user.put("isGuest", "1".equals(type) && a.email == null ? 1 : 0);
        user.put("isNewUser", a.isNew ? 1 : 0);
        user.put("isTrash", 0);
        user.put("token", token);
        user.put("bindInfo", bindInfo(a));
        user.put("prereg", 0);
        a.isNew = false;
        return map("authToken", token, "userData", user, "tips", "");
    }

    private Map<String, Object> bindInfo(Account a) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String[] k : BIND_KEYS) {
            String name = "13".equals(k[0]) ? a.email : a.links.get(k[0]);
            info.put(k[1], map("isBind", name != null ? 1 : 0, "otherAccountName", name == null ? "" : name,
                    "buid", name != null ? a.uid : ""));
        }
        return info;
    }

    private Account auth(Map<String, String> p) throws Fail {
        String uid = tokens.get(p.getOrDefault("authToken", ""));
        Account a = uid == null ? null : byUid(uid);
        if (a == null) throw new Fail(ERR_TOKEN, "Login expired, please log in again");
        if (a.deleted) throw new Fail(ERR_DELETED, "Account has been deleted");
        return a;
    }

    private Account byUid(String uid) {
        for (Account a : accounts) if (a.uid.equals(uid)) return a;
        return null;
    }

    /** A live account with this email; a deleted one only when no live one exists. */
    private Account byName(String name) {
        Account found = null;
        for (Account a : accounts) {
            if (name.equalsIgnoreCase(a.email) || name.equals(a.username)) {
                if (!a.deleted) return a;
                found = a;
            }
        }
        return found;
    }

    private Account byEmail(String email) {
        for (Account a : accounts) if (!a.deleted && email.equalsIgnoreCase(a.email)) return a;
        return null;
    }

    private Account byLink(String type, String openId) {
        for (Account a : accounts) if (!a.deleted && openId.equals(a.links.get(type))) return a;
        return null;
    }

    private void useCode(String email, String code) throws Fail {
        String key = email == null ? "" : email.toLowerCase();
        if (code == null || code.isEmpty() || !code.equals(pendingCodes.get(key)))
            throw new Fail(ERR_CODE, "Verification code is wrong or expired");
        pendingCodes.remove(key);
    }

    private static String email(Map<String, String> p) throws Fail {
        String email = need(p, "email").trim().toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(ERR_EMAIL, "Invalid email address");
        return email;
    }

    private static String need(Map<String, String> p, String key) throws Fail {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Fail(ERR_PARAM, "Missing parameter " + key);
        return v;
    }

    private static boolean isOn(Object v) {
        return v instanceof Boolean ? (Boolean) v : v != null && !"0".equals(v.toString()) && !"false".equals(v.toString());
    }

    // ---- forms and JSON ----

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String toJson(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Boolean || v instanceof Number) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof Iterable || v instanceof Object[]) {
            Iterable<?> items = v instanceof Iterable ? (Iterable<?>) v : Arrays.asList((Object[]) v);
            sb.append('[');
            boolean first = true;
            for (Object o : items) {
                if (!first) sb.append(',');
                first = false;
                write(sb, o);
            }
            sb.append(']');
        } else {
            String s = v.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
