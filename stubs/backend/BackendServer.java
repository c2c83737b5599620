/*
 * Stand-in: the backend replacement. The app's real backend can't be had, so this small server
 * answers the app's calls (HttpInterface: url + /sipf-api/app/v2/ and the pages under /m/) on
 * 127.0.0.1 with the JDK's HTTP server. Its data lives in memory, seeded from seed.json beside it;
 * every answer is computed from the stored state and the request. Verification codes are not sent
 * anywhere: they are written to this server's log (it stands in for the SMS gateway).
 *
 * Start on its own: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.args=8080
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    static final String API = "/sipf-api/app/v2/";

    private final HttpServer server;
    private final String base;
    private final JsonObject seed;
    private final Map<String, JsonArray> tables = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> snsPending = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    /** Starts the server on 127.0.0.1 at the given port (0: any free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement listening on " + s.getUrl());
    }

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return base;
    }

    /** Back to the seed data: every table as seeded, no tokens, codes or uploads. */
    public synchronized void reset() {
        tables.clear();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                tables.put(e.getKey(), e.getValue().getAsJsonArray().deepCopy());
            }
        }
        tokens.clear();
        codes.clear();
        snsPending.clear();
        files.clear();
        nextId = 1000;
    }

    public void stop() {
        server.stop(0);
    }

    /** A verification code issued for the mobile ("register" or "forget"), as the SMS would carry it. */
    public String lastCode(String kind, String mobile) {
        return codes.get(kind + ":" + mobile);
    }

    /** The stored rows of a table (users, topics, comments, devices, ...), for looking at the state. */
    public JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    // ---------------------------------------------------------------- plumbing

    private static class Reply extends RuntimeException {
        final int code;

        Reply(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Call {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw;
        String contentType;
        JsonObject user;
        String token;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Call c = new Call();
        c.method = ex.getRequestMethod();
        c.path = ex.getRequestURI().getPath();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    c.query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        c.raw = readAll(ex.getRequestBody());
        c.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] out;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        if (c.path.startsWith(API)) {
            JsonObject reply = new JsonObject();
            try {
                if (c.raw.length > 0 && (c.contentType == null || !c.contentType.startsWith("multipart"))) {
                    JsonElement b = JsonParser.parseString(new String(c.raw, StandardCharsets.UTF_8));
                    if (b.isJsonObject()) {
                        c.body = b.getAsJsonObject();
                    }
                }
                c.token = tokenOf(ex.getRequestHeaders().getFirst("sipf-key"), ex.getRequestHeaders().getFirst("sipf-token"));
                c.user = c.token == null || !tokens.containsKey(c.token) ? null : find("users", tokens.get(c.token));
                JsonElement data = api(c, c.path.substring(API.length()));
                reply.addProperty("code", 0);
                reply.addProperty("message", "成功");
                reply.addProperty("success", true);
                reply.add("data", data == null ? JsonNull.INSTANCE : data);
            } catch (Reply r) {
                reply.addProperty("code", r.code);
                reply.addProperty("message", r.getMessage());
                reply.addProperty("success", false);
                reply.add("data", JsonNull.INSTANCE);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply.addProperty("code", 500);
                reply.addProperty("message", "服务器错误");
                reply.addProperty("success", false);
            }
            log(c.method + " " + ex.getRequestURI() + " -> " + reply.get("code"));
            out = reply.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            byte[] file = files.get(c.path);
            if (file != null) {
                out = file;
                type = c.path.endsWith(".png") ? "image/png" : c.path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            } else if (c.path.startsWith("/m/img/")) {
                out = placeholderPng(c.path);
                type = "image/png";
            } else {
                String html = page(c);
                if (html == null) {
                    status = 404;
                    html = "<html><body>404</body></html>";
                }
                out = html.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=UTF-8";
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }

    /** The token a request carries, or null when it carries none that decrypts. */
    private static String tokenOf(String sipfKey, String sipfToken) {
        if (sipfKey == null || sipfToken == null) {
            return null;
        }
        try {
            return Crypto.aesDecrypt(sipfToken, Crypto.rsaDecrypt(sipfKey));
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject needUser(Call c) {
        if (c.user == null) {
            throw new Reply(401, "请重新登录");
        }
        return c.user;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || e.getAsString().isEmpty()) {
            return def;
        }
        return e.getAsInt();
    }

    private static Integer qint(Call c, String key) {
        String v = c.query.get(key);
        return v == null || v.isEmpty() ? null : Integer.valueOf(v);
    }

    private static String require(JsonObject o, String key, String message) {
        String v = str(o, key);
        if (v == null || v.trim().isEmpty()) {
            throw new Reply(400, message);
        }
        return v.trim();
    }

    private JsonObject find(String table, int id) {
        for (JsonElement e : table(table)) {
            if (num(e.getAsJsonObject(), "id", -1) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject must(String table, int id) {
        JsonObject o = find(table, id);
        if (o == null) {
            throw new Reply(404, "内容不存在");
        }
        return o;
    }

    private List<JsonObject> rows(String table, Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (keep.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", nextId++);
        table(table).add(row);
        return row;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** One page of rows, pageNum from 1, as {"list":[...]}. */
    private static JsonObject page(List<JsonElement> all, Call c) {
        int pageNum = Math.max(1, qint(c, "pageNum") == null ? 1 : qint(c, "pageNum"));
        int pageSize = qint(c, "pageSize") == null ? 10 : qint(c, "pageSize");
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            list.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", all.size());
        return o;
    }

    private static List<JsonElement> els(List<JsonObject> rows) {
        return new ArrayList<JsonElement>(rows);
    }

    // ---------------------------------------------------------------- views

    private JsonObject rank(int amount) {
        JsonObject last = null;
        for (JsonElement e : seed.getAsJsonArray("ranks")) {
            last = e.getAsJsonObject();
            if (amount <= num(last, "maxPoint", 0)) {
                break;
            }
        }
        return last;
    }

    /** One page of items, each with its page address, optionally sorted first. */
    private JsonObject itemPage(List<JsonObject> rows, String kind, Comparator<JsonObject> order, Call c) {
        if (order != null) {
            rows.sort(order);
        }
        List<JsonElement> l = new ArrayList<>();
        for (JsonObject o : rows) {
            l.add(itemView(o, kind));
        }
        return page(l, c);
    }

    /** A list with a hot filter: hot=true keeps the hot items, most viewed first. */
    private JsonObject hotItemPage(String table, String kind, String views, Call c) {
        boolean hot = "true".equals(c.query.get("hot"));
        return itemPage(rows(table, o -> !hot || o.get("hot").getAsBoolean()), kind,
                hot ? Comparator.comparingInt((JsonObject o) -> num(o, views, 0)).reversed() : null, c);
    }

    private String url(String path) {
        return path.startsWith("http") ? path : base + path;
    }

    private JsonObject userView(JsonObject u, String token) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.remove("state");
        v.remove("sns");
        v.remove("surveysDone");
        v.addProperty("userId", num(u, "id", 0));
        v.addProperty("amount", String.valueOf(num(u, "amount", 0)));
        v.add("userRank", rank(num(u, "amount", 0)));
        if (str(u, "avatar") != null) {
            v.addProperty("avatar", url(str(u, "avatar")));
        }
        if (token != null) {
            v.addProperty("token", token);
        }
        return v;
    }

    /** A topic's author; the administrator goes without a user id, as the app shows it. */
    private JsonObject author(int userId) {
        JsonObject u = find("users", userId);
        boolean admin = u != null && u.has("admin") && u.get("admin").getAsBoolean();
        JsonObject a = new JsonObject();
        if (!admin) {
            a.addProperty("userId", userId);
        }
        a.addProperty("nickname", u == null ? "" : str(u, "nickname"));
        a.addProperty("avatar", u == null || str(u, "avatar") == null ? null : url(str(u, "avatar")));
        a.addProperty("admin", admin);
        return a;
    }

    private int commentCount(String type, int id) {
        return rows("comments", o -> type.equals(str(o, "type")) && num(o, "targetId", 0) == id).size();
    }

    private JsonObject topicView(JsonObject t) {
        JsonObject v = t.deepCopy();
        v.remove("userId");
        v.remove("voteId");
        v.addProperty("commentNum", commentCount("topic", num(t, "id", 0)));
        v.addProperty("url", base + "/m/topic/" + num(t, "id", 0));
        v.addProperty("vote", t.has("voteId"));
        v.add("user", author(num(t, "userId", 0)));
        return v;
    }

    private JsonObject itemView(JsonObject o, String kind) {
        JsonObject v = o.deepCopy();
        v.addProperty("url", base + "/m/" + kind + "/" + num(o, "id", 0));
        if (str(o, "thumb") != null) {
            v.addProperty("thumb", url(str(o, "thumb")));
        }
        return v;
    }

    private String token(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, num(user, "id", 0));
        return t;
    }

    private JsonObject userByMobile(String mobile) {
        List<JsonObject> l = rows("users", u -> mobile.equals(str(u, "mobile")));
        return l.isEmpty() ? null : l.get(0);
    }

    private static void checkMobile(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Reply(1001, "手机号格式不正确");
        }
    }

    private String issueCode(String kind, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(kind + ":" + mobile, code);
        log("SMS to " + mobile + ": verification code " + code);
        return code;
    }

    private void checkCode(String kind, JsonObject b) {
        String code = str(b, "code");
        if (code == null || !code.equals(codes.get(kind + ":" + str(b, "mobile")))) {
            throw new Reply(1003, "验证码错误");
        }
    }

    private static void checkPasswords(JsonObject b) {
        String p = str(b, "password");
        if (p == null || p.length() < 6 || p.length() > 16) {
            throw new Reply(1004, "密码须为6到16位");
        }
        if (!p.equals(str(b, "passwordConfirm"))) {
            throw new Reply(1005, "两次输入的密码不一致");
        }
    }

    // ---------------------------------------------------------------- API

    private JsonElement api(Call c, String p) {
        JsonObject b = c.body;
        Matcher m;
        switch (c.method + " " + p) {
            case "POST register/code": {
                String mobile = str(b, "mobile");
                checkMobile(mobile);
                if (userByMobile(mobile) != null) {
                    throw new Reply(1002, "该手机号已注册");
                }
                issueCode("register", mobile);
                return null;
            }
            case "POST register/password":
                checkCode("register", b);
                checkPasswords(b);
                return null;
            case "POST register/info": {
                checkCode("register", b);
                checkPasswords(b);
                String mobile = str(b, "mobile");
                if (userByMobile(mobile) != null) {
                    throw new Reply(1002, "该手机号已注册");
                }
                JsonObject u = new JsonObject();
                for (String k : new String[]{"mobile", "password", "nickname", "userName", "email", "education", "openTime", "age"}) {
                    u.addProperty(k, str(b, k));
                }
                for (String k : new String[]{"gender", "province", "city", "source"}) {
                    u.addProperty(k, num(b, k, 0));
                }
                int source = num(b, "source", 2);
                if (source == 2) {
                    u.addProperty("openStockjobber", str(b, "openStockjobber"));
                    u.addProperty("openDepartment", str(b, "openDepartment"));
                } else {
                    u.addProperty("openStockjobber", stockName(num(b, "stockjobber", 0)));
                    u.addProperty("openDepartment", stockName(num(b, "department", 0)));
                }
                u.addProperty("amount", 0);
                u.addProperty("state", source == 2 ? 1 : 0);
                insert("users", u);
                codes.remove("register:" + mobile);
                return source == 2 ? userView(u, token(u)) : null;
            }
            case "POST forget/code": {
                String mobile = str(b, "mobile");
                checkMobile(mobile);
                if (userByMobile(mobile) == null) {
                    throw new Reply(1006, "该手机号未注册");
                }
                issueCode("forget", mobile);
                return null;
            }
            case "POST forget/password": {
                checkCode("forget", b);
                checkPasswords(b);
                JsonObject u = userByMobile(str(b, "mobile"));
                if (u == null) {
                    throw new Reply(1006, "该手机号未注册");
                }
                u.addProperty("password", str(b, "password"));
                codes.remove("forget:" + str(b, "mobile"));
                return null;
            }
            case "POST login": {
                JsonObject u = userByMobile(String.valueOf(str(b, "mobile")));
                if (u == null || !String.valueOf(str(u, "password")).equals(str(b, "password"))) {
                    throw new Reply(1007, "手机号或密码错误");
                }
                if (num(u, "state", 1) == 0) {
                    throw new Reply(1008, "账号审核中，请耐心等待");
                }
                return userView(u, token(u));
            }
            case "GET token/refresh": {
                JsonObject u = needUser(c);
                tokens.remove(c.token);
                return userView(u, token(u));
            }
            case "GET users/logout":
                needUser(c);
                tokens.remove(c.token);
                return null;
            case "GET users/info":
                return userView(needUser(c), null);
            case "PUT users/info": {
                JsonObject u = needUser(c);
                for (String k : new String[]{"nickname", "userName", "email", "education", "fundCategory", "fundType", "openStockjobber", "openDepartment"}) {
                    if (b.has(k)) {
                        u.addProperty(k, str(b, k));
                    }
                }
                for (String k : new String[]{"gender", "age", "province", "city", "fundTotal", "fundYear"}) {
                    if (b.has(k)) {
                        u.addProperty(k, num(b, k, 0));
                    }
                }
                if (b.has("workYear")) {
                    u.addProperty("work_year", String.valueOf(num(b, "workYear", 0)));
                }
                return null;
            }
            case "PUT users/password": {
                JsonObject u = needUser(c);
                if (!String.valueOf(str(u, "password")).equals(str(b, "passwordOld"))) {
                    throw new Reply(1009, "原密码错误");
                }
                checkPasswords(b);
                u.addProperty("password", str(b, "password"));
                return null;
            }
            case "POST users/avatar": {
                JsonObject u = needUser(c);
                byte[] file = multipartFile(c);
                if (file == null) {
                    throw new Reply(400, "请选择图片");
                }
                String path = "/m/avatar/" + num(u, "id", 0) + "-" + (nextId++) + ".jpg";
                files.put(path, file);
                u.addProperty("avatar", path);
                return new JsonPrimitive(url(path));
            }
            case "POST device/save":
            case "PUT device/edit": {
                String duid = require(b, "duid", "设备ID为空");
                List<JsonObject> l = rows("devices", d -> duid.equals(str(d, "duid")));
                JsonObject d = l.isEmpty() ? insert("devices", new JsonObject()) : l.get(0);
                for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                    d.add(e.getKey(), e.getValue());
                }
                if (c.user != null) {
                    d.addProperty("userId", num(c.user, "id", 0));
                }
                return null;
            }
            case "POST sns/login": {
                String key = num(b, "platform", 0) + ":" + require(b, "openId", "授权失败");
                for (JsonObject u : rows("users", u -> u.has("sns"))) {
                    for (JsonElement s : u.getAsJsonArray("sns")) {
                        if (key.equals(s.getAsString())) {
                            JsonObject r = new JsonObject();
                            r.addProperty("status", 1);
                            r.add("userVO", userView(u, token(u)));
                            return r;
                        }
                    }
                }
                String snsKey = UUID.randomUUID().toString();
                JsonObject pending = new JsonObject();
                pending.addProperty("key", key);
                snsPending.put(snsKey, pending);
                JsonObject r = new JsonObject();
                r.addProperty("status", 0);
                r.addProperty("snsKey", snsKey);
                return r;
            }
            case "POST sns/binding": {
                JsonObject u = needUser(c);
                JsonObject pending = snsPending.remove(String.valueOf(str(b, "snsKey")));
                if (pending == null) {
                    throw new Reply(1010, "授权已失效，请重新授权");
                }
                if (!u.has("sns")) {
                    u.add("sns", new JsonArray());
                }
                u.getAsJsonArray("sns").add(str(pending, "key"));
                return null;
            }
            case "POST sns/untying": {
                JsonObject u = needUser(c);
                String prefix = num(b, "platform", 0) + ":";
                if (u.has("sns")) {
                    JsonArray kept = new JsonArray();
                    for (JsonElement s : u.getAsJsonArray("sns")) {
                        if (!s.getAsString().startsWith(prefix)) {
                            kept.add(s);
                        }
                    }
                    u.add("sns", kept);
                }
                return null;
            }
            case "GET appLog":
                return versionView();
            case "GET banner": {
                JsonArray a = new JsonArray();
                for (JsonObject o : rows("banners", o -> true)) {
                    JsonObject v = o.deepCopy();
                    v.addProperty("imgApp", url(str(o, "imgApp")));
                    v.addProperty("url", url(str(o, "url")));
                    a.add(v);
                }
                return a;
            }
            case "GET article": {
                boolean recommend = "true".equals(c.query.get("recommend"));
                return itemPage(rows("articles", o -> !recommend || o.get("recommend").getAsBoolean()), "article", null, c);
            }
            case "GET casus/list":
                return hotItemPage("cases", "casus", "viewNum", c);
            case "GET video/list":
                return hotItemPage("videos", "video", "views", c);
            case "GET question":
                return table("questions").deepCopy();
            case "GET prizeRule":
                return seed.get("prizeRule");
            case "GET survey": {
                JsonObject u = needUser(c);
                int status = qint(c, "status") == null ? 0 : qint(c, "status");
                JsonArray done = u.has("surveysDone") ? u.getAsJsonArray("surveysDone") : new JsonArray();
                List<JsonElement> l = new ArrayList<>();
                for (JsonObject s : rows("surveys", s -> true)) {
                    if (done.contains(s.get("id")) == (status == 1)) {
                        JsonObject v = s.deepCopy();
                        v.addProperty("url", base + "/m/survey/" + num(s, "id", 0) + "?uid=" + num(u, "id", 0));
                        l.add(v);
                    }
                }
                return page(l, c);
            }
            case "GET points": {
                int uid = num(needUser(c), "id", 0);
                List<JsonObject> l = rows("points", o -> num(o, "userId", 0) == uid);
                java.util.Collections.reverse(l);
                return page(els(l), c);
            }
            case "GET message": {
                int uid = num(needUser(c), "id", 0);
                List<JsonObject> l = rows("messages", o -> num(o, "userId", 0) == uid);
                java.util.Collections.reverse(l);
                return page(els(l), c);
            }
            case "POST message": {
                JsonObject u = needUser(c);
                JsonObject msg = new JsonObject();
                msg.addProperty("title", require(b, "title", "请输入留言标题"));
                msg.addProperty("content", require(b, "content", "请输入留言内容"));
                msg.addProperty("createdTime", now());
                msg.addProperty("userId", num(u, "id", 0));
                msg.add("messageReplyList", new JsonArray());
                insert("messages", msg);
                return null;
            }
            case "POST message/reply": {
                JsonObject u = needUser(c);
                JsonObject msg = ownMessage(u, num(b, "messageId", 0));
                JsonObject r = new JsonObject();
                r.addProperty("content", require(b, "content", "请输入回复内容"));
                r.addProperty("createdTime", now());
                r.addProperty("userName", str(u, "nickname"));
                msg.getAsJsonArray("messageReplyList").add(r);
                return null;
            }
            case "GET information/list": {
                int uid = num(needUser(c), "id", 0);
                List<JsonElement> copies = new ArrayList<>();
                List<JsonObject> l = rows("notices", o -> num(o, "userId", 0) == uid);
                for (JsonObject o : l) {
                    copies.add(o.deepCopy());
                }
                JsonObject pageObj = page(copies, c);
                for (JsonElement e : pageObj.getAsJsonArray("list")) {
                    must("notices", num(e.getAsJsonObject(), "id", 0)).addProperty("read", true);
                }
                return pageObj;
            }
            case "GET information/unread": {
                int uid = num(needUser(c), "id", 0);
                return new JsonPrimitive(rows("notices", o -> num(o, "userId", 0) == uid && !o.get("read").getAsBoolean()).size());
            }
            case "GET inviter": {
                JsonObject u = needUser(c);
                int uid = num(u, "id", 0);
                JsonObject r = new JsonObject();
                r.addProperty("inviterNum", rows("users", o -> num(o, "inviterId", 0) == uid).size());
                r.addProperty("inviterPoint", String.valueOf(seed.get("inviterPoint").getAsInt()));
                r.addProperty("inviterUrl", base + "/m/invite/" + uid);
                r.addProperty("inviterImg", base + "/m/img/qr-" + uid + ".png");
                return r;
            }
            case "GET inviter/download": {
                JsonObject u = needUser(c);
                u.addProperty("inviterDownloads", num(u, "inviterDownloads", 0) + 1);
                return new JsonPrimitive(num(u, "inviterDownloads", 0));
            }
            case "GET inviter/user/list": {
                int uid = num(needUser(c), "id", 0);
                List<JsonElement> l = new ArrayList<>();
                for (JsonObject o : rows("users", o -> num(o, "inviterId", 0) == uid)) {
                    JsonObject v = new JsonObject();
                    v.addProperty("nickname", str(o, "nickname"));
                    v.addProperty("mobile", str(o, "mobile"));
                    v.addProperty("createdTime", str(o, "createdTime"));
                    l.add(v);
                }
                return page(l, c);
            }
            case "GET inviter/point/list": {
                int uid = num(needUser(c), "id", 0);
                return page(els(rows("points", o -> num(o, "userId", 0) == uid && "invite".equals(str(o, "kind")))), c);
            }
            case "GET topic/category/list": {
                JsonArray a = new JsonArray();
                for (JsonObject o : rows("categories", o -> true)) {
                    JsonObject v = o.deepCopy();
                    v.addProperty("img", url(str(o, "img")));
                    int[] totals = categoryTotals(num(o, "id", 0));
                    v.addProperty("topicNum", totals[0]);
                    v.addProperty("commentNum", totals[1]);
                    a.add(v);
                }
                return a;
            }
            case "GET topic/category/detail": {
                int[] totals = categoryTotals(qint(c, "id") == null ? 0 : qint(c, "id"));
                JsonObject r = new JsonObject();
                r.addProperty("topicNum", String.valueOf(totals[0]));
                r.addProperty("commentNum", String.valueOf(totals[1]));
                return r;
            }
            case "GET topic/list": {
                Integer categoryId = qint(c, "categoryId");
                Integer userId = qint(c, "userId");
                Integer state = qint(c, "state");
                Integer launchTime = qint(c, "launchTime");
                Integer commentNum = qint(c, "commentNum");
                List<JsonObject> l = rows("topics", t -> (categoryId == null || num(t, "categoryId", 0) == categoryId)
                        && (userId == null || num(t, "userId", 0) == userId)
                        && (state != null ? num(t, "state", 0) == state : userId != null || num(t, "state", 0) == 1));
                Comparator<JsonObject> order = Comparator.comparingInt((JsonObject t) -> num(t, "id", 0)).reversed();
                if (launchTime != null && launchTime == 1) {
                    order = Comparator.comparingInt((JsonObject t) -> num(t, "id", 0));
                }
                if (commentNum != null) {
                    Comparator<JsonObject> byComments = Comparator.comparingInt((JsonObject t) -> commentCount("topic", num(t, "id", 0)));
                    order = (commentNum == 1 ? byComments.reversed() : byComments).thenComparing(order);
                }
                l.sort(order);
                return topicPage(l, c);
            }
            case "GET topic/list/hot": {
                List<JsonObject> l = rows("topics", t -> num(t, "state", 0) == 1 && t.get("hot").getAsBoolean());
                l.sort(Comparator.comparingInt((JsonObject t) -> commentCount("topic", num(t, "id", 0))).reversed());
                return topicPage(l, c);
            }
            case "GET topic/participation": {
                int uid = num(needUser(c), "id", 0);
                List<JsonObject> l = rows("topics", t -> num(t, "state", 0) == 1 && (
                        !rows("comments", o -> "topic".equals(str(o, "type")) && num(o, "targetId", 0) == num(t, "id", 0) && num(o, "userId", 0) == uid).isEmpty()
                                || (t.has("voteId") && votedBy(must("votes", num(t, "voteId", 0)), uid))));
                return topicPage(l, c);
            }
            case "POST topic/save": {
                JsonObject u = needUser(c);
                JsonObject t = new JsonObject();
                topicFields(t, b);
                t.addProperty("userId", num(u, "id", 0));
                t.addProperty("state", 0);
                t.addProperty("hot", false);
                t.addProperty("gmtCreate", now());
                insert("topics", t);
                return null;
            }
            case "PUT topic/update": {
                JsonObject t = ownTopic(needUser(c), num(b, "id", 0));
                topicFields(t, b);
                t.addProperty("state", 0);
                return null;
            }
            default:
        }
        if ((m = Pattern.compile("GET stock/(\\d+)").matcher(c.method + " " + p)).matches()) {
            int id = Integer.parseInt(m.group(1));
            JsonArray a = new JsonArray();
            for (JsonObject o : rows("stocks", o -> num(o, "parentId", 0) == id)) {
                JsonObject v = new JsonObject();
                v.add("id", o.get("id"));
                v.add("name", o.get("name"));
                a.add(v);
            }
            return a;
        }
        if ((m = Pattern.compile("GET article/(\\d+)").matcher(c.method + " " + p)).matches()) {
            return itemView(must("articles", Integer.parseInt(m.group(1))), "article");
        }
        if ((m = Pattern.compile("GET message/(\\d+)").matcher(c.method + " " + p)).matches()) {
            return ownMessage(needUser(c), Integer.parseInt(m.group(1))).deepCopy();
        }
        if ((m = Pattern.compile("GET topic/detail/(\\d+)").matcher(c.method + " " + p)).matches()) {
            return topicView(must("topics", Integer.parseInt(m.group(1))));
        }
        if ((m = Pattern.compile("DELETE topic/delete/(\\d+)").matcher(c.method + " " + p)).matches()) {
            table("topics").remove(ownTopic(needUser(c), Integer.parseInt(m.group(1))));
            return null;
        }
        if ((m = Pattern.compile("GET topic/vote/get/(\\d+)").matcher(c.method + " " + p)).matches()) {
            JsonObject t = must("topics", Integer.parseInt(m.group(1)));
            if (!t.has("voteId")) {
                throw new Reply(404, "该话题没有投票");
            }
            JsonObject v = must("votes", num(t, "voteId", 0)).deepCopy();
            for (JsonElement o : v.getAsJsonArray("topicVoteOptions")) {
                JsonObject opt = o.getAsJsonObject();
                opt.addProperty("num", opt.getAsJsonArray("voters").size());
                opt.remove("voters");
            }
            return v;
        }
        if ((m = Pattern.compile("POST topic/vote/(\\d+)").matcher(c.method + " " + p)).matches()) {
            int uid = num(needUser(c), "id", 0);
            JsonObject t = must("topics", Integer.parseInt(m.group(1)));
            if (!t.has("voteId")) {
                throw new Reply(404, "该话题没有投票");
            }
            JsonObject v = must("votes", num(t, "voteId", 0));
            if (votedBy(v, uid)) {
                throw new Reply(1011, "您已投过票");
            }
            JsonArray ids = b.has("ids") && b.get("ids").isJsonArray() ? b.getAsJsonArray("ids") : new JsonArray();
            if (ids.size() == 0 || (num(v, "type", 1) == 1 && ids.size() > 1)) {
                throw new Reply(1012, num(v, "type", 1) == 1 ? "请选择一个选项" : "请至少选择一个选项");
            }
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonElement id : ids) {
                JsonObject opt = null;
                for (JsonElement o : v.getAsJsonArray("topicVoteOptions")) {
                    if (num(o.getAsJsonObject(), "id", -1) == id.getAsInt()) {
                        opt = o.getAsJsonObject();
                    }
                }
                if (opt == null) {
                    throw new Reply(1013, "选项不存在");
                }
                chosen.add(opt);
            }
            for (JsonObject opt : chosen) {
                opt.getAsJsonArray("voters").add(uid);
            }
            return null;
        }
        if ((m = Pattern.compile("GET topic/user/(\\d+)").matcher(c.method + " " + p)).matches()) {
            int uid = Integer.parseInt(m.group(1));
            JsonObject u = find("users", uid);
            if (u == null) {
                throw new Reply(404, "用户不存在");
            }
            JsonObject r = new JsonObject();
            r.addProperty("nickName", str(u, "nickname"));
            r.addProperty("avatar", str(u, "avatar") == null ? null : url(str(u, "avatar")));
            for (String k : new String[]{"gender", "age", "education", "province", "city", "fundCategory", "fundType", "fundYear"}) {
                r.add(k, u.get(k));
            }
            r.addProperty("fundTotal", u.has("fundTotal") ? String.valueOf(num(u, "fundTotal", 0)) : null);
            r.addProperty("workYear", u.has("work_year") ? Integer.valueOf(str(u, "work_year")) : null);
            r.addProperty("stockjobber", str(u, "openStockjobber"));
            r.addProperty("department", str(u, "openDepartment"));
            r.addProperty("topicNum", rows("topics", t -> num(t, "userId", 0) == uid && num(t, "state", 0) == 1).size());
            r.addProperty("commentNum", rows("comments", o -> "topic".equals(str(o, "type")) && num(o, "userId", 0) == uid).size());
            return r;
        }
        if ((m = Pattern.compile("POST comment/(topic|video|article/|casus/save)").matcher(c.method + " " + p)).matches()) {
            JsonObject u = needUser(c);
            String type = m.group(1).replace("/save", "").replace("/", "");
            String table = type.equals("topic") ? "topics" : type.equals("video") ? "videos" : type.equals("article") ? "articles" : "cases";
            int targetId = num(b, type + "Id", 0);
            must(table, targetId);
            JsonObject cm = new JsonObject();
            cm.addProperty("type", type);
            cm.addProperty("targetId", targetId);
            cm.addProperty("userId", num(u, "id", 0));
            cm.addProperty("content", require(b, "content", "请输入评论内容"));
            String replyKey = b.has("replyId") ? "replyId" : "toReplyId";
            if (b.has(replyKey)) {
                cm.addProperty("replyId", num(b, replyKey, 0));
            }
            cm.addProperty("createdTime", now());
            cm.add("likes", new JsonArray());
            cm.add("dislikes", new JsonArray());
            insert("comments", cm);
            return cm.get("id");
        }
        if ((m = Pattern.compile("POST comment/(topic|video)/(like|disLike)/(\\d+)(?:/(\\d+))?").matcher(c.method + " " + p)).matches()) {
            int uid = num(needUser(c), "id", 0);
            int commentId = Integer.parseInt(m.group(4) != null ? m.group(4) : m.group(3));
            JsonObject cm = must("comments", commentId);
            if (!m.group(1).equals(str(cm, "type"))) {
                throw new Reply(404, "评论不存在");
            }
            JsonArray set = cm.getAsJsonArray(m.group(2).equals("like") ? "likes" : "dislikes");
            if (set.contains(new JsonPrimitive(uid))) {
                throw new Reply(1014, m.group(2).equals("like") ? "您已点过赞" : "您已踩过");
            }
            set.add(uid);
            return new JsonPrimitive(set.size());
        }
        throw new Reply(404, "接口不存在");
    }

    private JsonObject versionView() {
        JsonObject v = seed.getAsJsonObject("appVersion").deepCopy();
        v.addProperty("url", url(str(v, "url")));
        return v;
    }

    private String stockName(int id) {
        JsonObject s = find("stocks", id);
        if (s == null) {
            throw new Reply(1015, "请选择证券公司和营业部");
        }
        return str(s, "name");
    }

    private JsonObject ownMessage(JsonObject u, int id) {
        JsonObject msg = must("messages", id);
        if (num(msg, "userId", 0) != num(u, "id", 0)) {
            throw new Reply(403, "无权查看该留言");
        }
        return msg;
    }

    private JsonObject ownTopic(JsonObject u, int id) {
        JsonObject t = must("topics", id);
        if (num(t, "userId", 0) != num(u, "id", 0)) {
            throw new Reply(403, "只能修改自己的话题");
        }
        return t;
    }

    private void topicFields(JsonObject t, JsonObject b) {
        t.addProperty("title", require(b, "title", "请输入话题标题"));
        t.addProperty("content", require(b, "content", "请输入话题内容"));
        must("categories", num(b, "categoryId", 0));
        t.addProperty("categoryId", num(b, "categoryId", 0));
        boolean vote = b.has("vote") && b.get("vote").getAsBoolean();
        if (vote) {
            JsonObject vo = b.has("topicVoteVO") && b.get("topicVoteVO").isJsonObject() ? b.getAsJsonObject("topicVoteVO") : new JsonObject();
            JsonArray options = vo.has("options") ? vo.getAsJsonArray("options") : new JsonArray();
            if (options.size() < 2) {
                throw new Reply(1016, "投票至少需要两个选项");
            }
            JsonObject v = t.has("voteId") ? must("votes", num(t, "voteId", 0)) : insert("votes", new JsonObject());
            v.addProperty("name", require(vo, "name", "请输入投票标题"));
            v.addProperty("type", num(vo, "type", 1));
            v.addProperty("result", vo.has("result") && vo.get("result").getAsBoolean());
            JsonArray opts = new JsonArray();
            int i = 1;
            for (JsonElement o : options) {
                JsonObject opt = new JsonObject();
                opt.addProperty("id", num(v, "id", 0) * 100 + i++);
                opt.addProperty("name", o.getAsString());
                opt.add("voters", new JsonArray());
                opts.add(opt);
            }
            v.add("topicVoteOptions", opts);
            t.addProperty("voteId", num(v, "id", 0));
        } else {
            t.remove("voteId");
        }
    }

    private static boolean votedBy(JsonObject vote, int uid) {
        for (JsonElement o : vote.getAsJsonArray("topicVoteOptions")) {
            if (o.getAsJsonObject().getAsJsonArray("voters").contains(new JsonPrimitive(uid))) {
                return true;
            }
        }
        return false;
    }

    private int[] categoryTotals(int categoryId) {
        int topics = 0;
        int comments = 0;
        for (JsonObject t : rows("topics", t -> num(t, "categoryId", 0) == categoryId && num(t, "state", 0) == 1)) {
            topics++;
            comments += commentCount("topic", num(t, "id", 0));
        }
        return new int[]{topics, comments};
    }

    private JsonObject topicPage(List<JsonObject> topics, Call c) {
        List<JsonElement> l = new ArrayList<>();
        for (JsonObject t : topics) {
            l.add(topicView(t));
        }
        return page(l, c);
    }

    private byte[] multipartFile(Call c) {
        if (c.contentType == null || !c.contentType.contains("boundary=")) {
            return null;
        }
        byte[] boundary = ("--" + c.contentType.substring(c.contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String all = new String(c.raw, StandardCharsets.ISO_8859_1);
        String sep = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(sep))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- pages under /m/

    private String page(Call c) {
        String p = c.path;
        Matcher m;
        if (p.equals("/m/privacy") || p.equals("/m/agreement")) {
            return html(seed.getAsJsonObject("pages").get(p.substring(3)).getAsString(), "");
        }
        if (p.equals("/m/query")) {
            return html("问卷结果查询", "<p>" + table("surveys").size() + " 份问卷</p>");
        }
        if (p.equals("/m/app.apk")) {
            return "APK " + str(seed.getAsJsonObject("appVersion"), "appVersion");
        }
        if ((m = Pattern.compile("/m/(article|casus|video)/(\\d+)").matcher(p)).matches()) {
            String table = m.group(1).equals("article") ? "articles" : m.group(1).equals("casus") ? "cases" : "videos";
            JsonObject o = find(table, Integer.parseInt(m.group(2)));
            return o == null ? null : html(str(o, "title"), "<p>" + str(o, "content") + "</p>");
        }
        if ((m = Pattern.compile("/m/topic/(\\d+)").matcher(p)).matches()) {
            JsonObject t = find("topics", Integer.parseInt(m.group(1)));
            return t == null ? null : html(str(t, "title"), "<p>" + str(t, "content") + "</p>"
                    + "<p>评论 " + commentCount("topic", num(t, "id", 0)) + "</p>");
        }
        if ((m = Pattern.compile("/m/invite/(\\d+)").matcher(p)).matches()) {
            return html("邀请注册", "<p>邀请人 " + m.group(1) + "</p>");
        }
        if ((m = Pattern.compile("/m/survey/(\\d+)(/answer)?").matcher(p)).matches()) {
            JsonObject s = find("surveys", Integer.parseInt(m.group(1)));
            JsonObject u = qint(c, "uid") == null ? null : find("users", qint(c, "uid"));
            if (s == null || u == null) {
                return null;
            }
            if (m.group(2) == null) {
                return html(str(s, "title"), "<form action='/m/survey/" + m.group(1) + "/answer'>"
                        + "<input type='hidden' name='uid' value='" + num(u, "id", 0) + "'/>"
                        + "<input name='answer'/><button type='submit'>提交</button></form>");
            }
            if (!u.has("surveysDone")) {
                u.add("surveysDone", new JsonArray());
            }
            if (!u.getAsJsonArray("surveysDone").contains(s.get("id"))) {
                u.getAsJsonArray("surveysDone").add(s.get("id"));
                int points = num(s, "points", 0);
                u.addProperty("amount", num(u, "amount", 0) + points);
                JsonObject rec = new JsonObject();
                rec.addProperty("userId", num(u, "id", 0));
                rec.addProperty("title", str(s, "title"));
                rec.addProperty("point", "+" + points);
                rec.addProperty("createdTime", now());
                insert("points", rec);
            }
            return html(str(s, "title"), "<p>感谢参与</p>");
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "</body></html>";
    }

    /** A plain one-colour PNG, its colour taken from the name, so different images look different. */
    private static byte[] placeholderPng(String name) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }
}
