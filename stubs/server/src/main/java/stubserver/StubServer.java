// Stand-in for the app's backend (not the real service): in-memory API, uploads, media and push on 127.0.0.1.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Serves the paths of the app's Retrofit services (network2) under the root of {@link #url()}, and
 * the older versions' paths (/api/...), which reach it through the JVM's HTTP proxy whatever their host.
 * State lives in memory, seeded from stubserver/seed.json; every answer is computed from it and
 * from the request. The answer envelope is the app's BaseMode: code (0 = success), msg, data, page.
 */
public class StubServer {

    static final long DAY = 24L * 3600 * 1000;
    static final long TOKEN_TTL = 7 * DAY;
    /** An unpaid drug order closes after the app's 20-minute pay window. */
    static final long PAY_WINDOW = 20 * 60 * 1000L;
    private static final Logger HTTP_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer http = new MockWebServer();
    private final Push push = new Push(this);
    private final SecureRandom random = new SecureRandom();
    private final long startTime = System.currentTimeMillis();
    private final JsonObject seed;
    private final Map<String, TreeMap<Integer, JsonObject>> tables = new HashMap<>();
    private final Map<String, String> areas = new HashMap<>();
    private final Set<String> media = new HashSet<>();
    private final Map<String, byte[]> mediaBytes = new HashMap<>();
    private final Map<String, byte[]> fileBytes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    /** One-time keys of /api/open/getToken not yet used. */
    private final Set<String> nonces = new HashSet<>();
    /** One-time WeChat auth code -> openid; "" once used. */
    private final Map<String, String> wxCodes = new HashMap<>();

    public StubServer() {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        collectMedia(seed);
        for (String t : new String[]{"categories", "assistants", "doctors", "drugTypes", "medicines", "banners", "guiders"}) {
            for (JsonElement e : seed.getAsJsonArray(t)) put(t, e.getAsJsonObject().deepCopy());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("areas").entrySet()) areas.put(e.getKey(), e.getValue().getAsString());
        for (JsonElement e : seed.getAsJsonArray("cases")) seedCase(e.getAsJsonObject().deepCopy());
        // The older versions' own rows (topics, services, coupons, ...), one file per subject: table name -> rows.
        for (String subject : new String[]{"home", "chat", "medical-records", "shopping", "settings"}) {
            java.io.InputStream in = StubServer.class.getResourceAsStream("/stubserver/older-" + subject + ".json");
            if (in == null) continue;
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject older = JsonParser.parseReader(r).getAsJsonObject();
                collectMedia(older);
                for (Map.Entry<String, JsonElement> t : older.entrySet()) {
                    if (t.getValue().isJsonArray()) for (JsonElement e : t.getValue().getAsJsonArray()) put(t.getKey(), e.getAsJsonObject().deepCopy());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public void start(int port) {
        HTTP_LOG.setLevel(Level.WARNING);
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        try {
            http.start(InetAddress.getByName("127.0.0.1"), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base URL, e.g. "http://127.0.0.1:40123" (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + http.getPort();
    }

    public void shutdown() {
        push.closeAll();
        try {
            http.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = new StubServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[StubServer] listening on " + server.url());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- test hooks

    /** The welcome picture the server hands out from now on ("" for none). */
    public synchronized void setWelcomePicture(String picture) {
        seed.getAsJsonObject("welcome").addProperty("picture", picture);
    }

    /** The weekday (1 Monday .. 7 Sunday) of the weekly rest from now on. */
    public synchronized void setWeeklyRestDay(int dayOfWeek) {
        seed.getAsJsonArray("weekly").get(0).getAsJsonObject().addProperty("dayOfWeek", dayOfWeek);
    }

    /** The SMS code last issued to this phone, or null. */
    public synchronized String lastCaptcha(String phone) {
        return captchas.get(phone);
    }

    /** Issues a one-time WeChat auth code for this openid, as WeChat would hand it to the app. */
    public synchronized String wxCode(String openId) {
        String code = hex(16);
        wxCodes.put(code, openId);
        return code;
    }

    /** The pay side reports the order paid (nothing else marks an order paid). */
    public synchronized void markPaid(int orderId) {
        JsonObject o = need(get("orders", orderId), "order " + orderId);
        set(o, "isPay", 1, "payTime", now(), "state", i(o, "type") == 2 ? 2 : 7);
        if (i(o, "type") == 3) get("customers", i(o, "customerId")).addProperty("isVip", true);
        // a paid service makes its doctor the customer's chief doctor (PayServiceOrderActivity sets the same in the app)
        if (i(o, "type") == SERVICE_ORDER && i(o, "doctorId") > 0) get("customers", i(o, "customerId")).addProperty("chiefDoctorId", i(o, "doctorId"));
    }

    /** The pharmacy ships a paid drug order (state 2 -> 3). */
    public synchronized void shipOrder(int orderId, String company, String number) {
        JsonObject o = need(get("orders", orderId), "order " + orderId);
        if (i(o, "state") != 2) throw new IllegalStateException("order " + orderId + " is in state " + i(o, "state"));
        set(o, "state", 3, "logisticsName", company, "logisticsNo", number);
    }

    /** Ends the account's session token now, as if it had run out. */
    public synchronized void expireToken(String phone) {
        need(customerByPhone(phone), "customer " + phone).addProperty("_expire", now() - 1);
    }

    /** The push sockets close as when the server stops for a while; the app has to connect again. */
    public synchronized void closePushSockets() {
        push.closeAll();
    }

    /** Copies of every row of a table: customers, addresses, groups, messages, orders, comments, feedbacks, ... */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : t(name).values()) out.add(row.deepCopy());
        return out;
    }

    /** Copy of the account with this phone, or null. */
    public synchronized JsonObject customer(String phone) {
        JsonObject c = customerByPhone(phone);
        return c == null ? null : c.deepCopy();
    }

    /** The doctor side sends a text to the group; returns the message id. */
    public synchronized int sendFromDoctor(int groupId, int doctorId, String text) {
        return i(post(group(groupId), 2, doctorId, 1, 1, text), "mId");
    }

    /** The assistant side sends a text to the group; returns the message id. */
    public synchronized int sendFromAssistant(int groupId, int assistantId, String text) {
        return i(post(group(groupId), 3, assistantId, 1, 1, text), "mId");
    }

    /** The group's assistant sends the registration fee card of the group's doctor; returns the message id. */
    public synchronized int sendFeeCard(int groupId, int isActivity) {
        JsonObject g = group(groupId);
        JsonObject d = need(get("doctors", i(g, "doctorId")), "doctor of group " + groupId);
        JsonObject msg = set(new JsonObject(), "doctorId", i(d, "id"), "name", s(d, "name"),
                "price", isActivity > 0 ? d(d, "activityFee") : d(d, "registrationFee"), "isActivity", isActivity);
        return i(post(g, 3, i(g, "assistantId"), 4, 4, msg.toString()), "mId");
    }

    /** The group's assistant files a case for the group's customer and sends its card; returns the case id. */
    public synchronized int sendCaseCard(int groupId, String name, String content) {
        JsonObject g = group(groupId);
        JsonObject cust = get("customers", i(g, "customerId"));
        JsonObject c = set(new JsonObject(), "name", name, "customerId", i(cust, "id"), "customerName", s(cust, "name"),
                "customerAvatar", s(cust, "avatar"), "sex", i(cust, "sex"),
                "age", l(cust, "birthday") == 0 ? 0 : (int) ((now() - l(cust, "birthday")) / (365 * DAY)),
                "doctorId", i(g, "doctorId"), "assistantId", i(g, "assistantId"), "groupId", groupId, "tag", "",
                "isHome", false, "isShow", false, "images", new JsonArray(), "createTime", now(), "updateTime", now());
        put("cases", c);
        JsonObject x = new JsonObject();
        x.addProperty("treatType", 1);
        x.addProperty("content", content);
        addExtend(c, x, now());
        JsonObject msg = new JsonObject();
        msg.addProperty("caseId", i(c, "id"));
        msg.addProperty("name", name);
        post(g, 3, i(g, "assistantId"), 6, 4, msg.toString());
        return i(c, "id");
    }

    /**
     * The group's doctor writes a prescription (pairs of medicine id and grams per dose, drug type 1)
     * on the group's latest case and sends its card; returns the solution id.
     */
    public synchronized int sendPrescription(int groupId, String diagnose, int... medicineIdThenGrams) {
        JsonObject g = group(groupId);
        JsonObject spec = set(new JsonObject(), "diagnose", diagnose, "thinking", diagnose, "enjoin", "按时服药，忌生冷",
                "drugType", 1, "dose", 7, "days", 7, "dailyTimes", 2);
        JsonArray drugs = new JsonArray();
        for (int k = 0; k + 1 < medicineIdThenGrams.length; k += 2) {
            need(get("medicines", medicineIdThenGrams[k]), "medicine " + medicineIdThenGrams[k]);
            JsonArray pair = new JsonArray();
            pair.add(medicineIdThenGrams[k]);
            pair.add(medicineIdThenGrams[k + 1]);
            drugs.add(pair);
        }
        spec.add("drugs", drugs);
        JsonObject c = last(rows("cases", x -> i(x, "groupId") == groupId));
        JsonObject sol = newSolution(get("customers", i(g, "customerId")), c == null ? 0 : i(c, "id"), groupId, i(g, "doctorId"), spec, now());
        if (c != null) {
            JsonObject x = last(extendsOf(c));
            x.addProperty("solutionId", i(sol, "id"));
            x.addProperty("createSolutionTime", now());
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("solutionId", i(sol, "id"));
        msg.addProperty("name", diagnose);
        post(g, 2, i(g, "doctorId"), 7, 4, msg.toString());
        return i(sol, "id");
    }

    /** The group's assistant sends the revisit questionnaire of a case; returns the new case-extend id. */
    public synchronized int sendRevisitQuestionnaire(int groupId, int caseId) {
        JsonObject g = group(groupId);
        JsonObject c = need(get("cases", caseId), "case " + caseId);
        JsonObject x = new JsonObject();
        x.addProperty("treatType", 2);
        x.addProperty("content", "复诊问卷");
        addExtend(c, x, now());
        JsonObject msg = set(new JsonObject(), "groupId", groupId, "caseId", caseId, "caseExtendId", i(x, "id"));
        post(g, 3, i(g, "assistantId"), 8, 4, msg.toString());
        return i(x, "id");
    }

    /** The group's assistant asks for a comment; returns the message id. */
    public synchronized int sendCommentCard(int groupId) {
        JsonObject g = group(groupId);
        JsonObject msg = new JsonObject();
        msg.addProperty("assistantId", i(g, "assistantId"));
        msg.addProperty("content", "请为本次陪诊服务评价");
        return i(post(g, 3, i(g, "assistantId"), 11, 4, msg.toString()), "mId");
    }

    /** The group's assistant recommends a doctor; returns the message id. */
    public synchronized int sendDoctorCard(int groupId, int doctorId) {
        JsonObject g = group(groupId);
        JsonObject d = need(get("doctors", doctorId), "doctor " + doctorId);
        JsonObject msg = set(new JsonObject(), "doctorId", doctorId, "name", s(d, "name"), "hospital", s(d, "hospital"),
                "avatar", absUrl(s(d, "avatar")));
        return i(post(g, 3, i(g, "assistantId"), 12, 4, msg.toString()), "mId");
    }

    /** The group's assistant sends a web link; returns the message id. */
    public synchronized int sendLink(int groupId, String title, String desc, String link) {
        JsonObject g = group(groupId);
        JsonObject msg = set(new JsonObject(), "title", title, "desc", desc, "link", link);
        return i(post(g, 3, i(g, "assistantId"), 10, 4, msg.toString()), "mId");
    }

    // ---------------------------------------------------------------- HTTP

    private MockResponse handle(RecordedRequest req) {
        String target = req.getPath();
        // Through the HTTP proxy the request line holds an absolute target (http://host/path), which getPath() gives
        // as "/": the path is taken from the request line, whatever the host.
        String[] requestLine = req.getRequestLine().split(" ");
        if (requestLine.length > 1 && (requestLine[1].startsWith("http://") || requestLine[1].startsWith("https://"))) {
            target = requestLine[1];
            int slash = target.indexOf('/', target.indexOf("://") + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? "" : target.substring(q + 1);
        String method = req.getMethod();
        try {
            if (path.equals("/push")) return push.upgrade(query);
            if (method.equals("GET") && path.startsWith("/media/")) return mediaFile(path);
            if (method.equals("GET") && path.startsWith("/files/")) return uploadedFile(path.substring(7));
            if (method.equals("GET") && path.startsWith("/page/")) return page(path.substring(6));
            if (method.equals("PUT") && path.startsWith("/upload/")) return upload(path.substring(8), req);
            if (method.equals("POST")) {
                Map<String, String> p = form(query);
                p.putAll(form(req.getBody().readUtf8()));
                return path.startsWith("/api/") ? olderApi(path, p, req.getHeader("Cookie")) : api(path, p);
            }
            return new MockResponse().setResponseCode(404);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return json(500, env(1001, "未知错误"));
        }
    }

    private synchronized MockResponse api(String path, Map<String, String> p) {
        JsonObject me = null;
        // The app signs every path without "open" in it: md5(timestamp + customerId + "_1" + token).
        if (!path.contains("open")) {
            me = customerByToken(p.get("token"));
            if (me == null) return json(403, env(403, "token失效 请重新登录"));
            String sign = md5(p.get("timestamp") + i(me, "id") + "_1" + p.get("token"));
            if (!sign.equalsIgnoreCase(p.get("sign"))) return json(200, env(1004, "被拒绝(权限不足)"));
        }
        try {
            JsonObject answer = route(path, p, me);
            return answer == null ? new MockResponse().setResponseCode(404) : json(200, answer);
        } catch (Fail f) {
            return json(200, env(f.code, f.getMessage()));
        }
    }

    /**
     * The older versions' paths (/api/...): the same token rule and the same state as {@link #api}; a request
     * without a token may instead carry the session cookie of an older sign-in (the first managers send no token).
     */
    private synchronized MockResponse olderApi(String path, Map<String, String> p, String cookie) {
        JsonObject me = null;
        if (!path.contains("open") && empty(p.get("token")) && sessionOf(cookie) != null) {
            me = customerByToken(sessionOf(cookie));
            if (me == null) return json(403, env(403, "token失效 请重新登录"));
        } else if (!path.contains("open")) {
            me = customerByToken(p.get("token"));
            if (me == null) return json(403, env(403, "token失效 请重新登录"));
            String sign = md5(p.get("timestamp") + i(me, "id") + "_1" + p.get("token"));
            if (!sign.equalsIgnoreCase(p.get("sign"))) return json(200, env(1004, "被拒绝(权限不足)"));
        }
        try {
            JsonObject answer = olderRoute(path, p, me);
            return answer == null ? new MockResponse().setResponseCode(404) : withSession(path, json(200, answer), answer);
        } catch (Fail f) {
            return json(200, env(f.code, f.getMessage()));
        }
    }

    private JsonObject olderRoute(String path, Map<String, String> p, JsonObject me) {
        switch (path) {
            // ---- accounts
            case "/api/open/getToken": {
                // A one-time key: the app encrypts the password with it (MivevexEncrypt) for sign-in and registration.
                String nonce = hex(16);
                nonces.add(nonce);
                return ok("token", nonce);
            }

            // ---- base and sign-in
            case "/api/open/getSMSCode": {
                String phone = phone(p.get("phoneNumber"));
                String code = String.format("%06d", random.nextInt(1000000));
                captchas.put(phone, code);
                System.out.println("[StubServer] SMS code for " + phone + ": " + code);
                return env(0, "成功");
            }
            case "/api/open/customerCodeLogin": {
                String phone = phone(p.get("phoneNumber"));
                checkCaptcha(phone, p.get("code"));
                JsonObject c = customerByPhone(phone);
                if (c == null) {
                    c = newCustomer();
                    c.addProperty("phoneNumber", phone);
                }
                return olderSignIn(c);
            }
            case "/api/open/customerLogin": {
                String phone = phone(p.get("phoneNumber"));
                String password = password(p.get("password"));
                JsonObject c = customerByPhone(phone);
                if (c == null) throw new Fail(4013, "用户不存在，请注册!");
                if (!md5(password).equals(s(c, "_password"))) throw new Fail(4012, "用户名或密码错误");
                return olderSignIn(c);
            }
            case "/api/open/weixinLogin": {
                String openId = p.get("openId");
                if (empty(p.get("accessToken")) || empty(openId)) throw new Fail(1003, "参数错误");
                JsonObject c = find("customers", x -> openId.equals(s(x, "wxOpenId")));
                if (c == null) {
                    c = newCustomer();
                    c.addProperty("wxOpenId", openId);
                    c.addProperty("wxName", "微信用户" + openId.substring(Math.max(0, openId.length() - 4)));
                }
                return olderSignIn(c);
            }
            case "/api/open/QQLogin":
            case "/api/open/weiboLogin": {
                // the platform's access token stands for its account here (no QQ or Weibo server to ask)
                String key = path.equals("/api/open/QQLogin") ? "_qqToken" : "_weiboToken";
                String accessToken = p.get("accessToken");
                if (empty(accessToken)) throw new Fail(1003, "参数错误");
                JsonObject c = find("customers", x -> accessToken.equals(s(x, key)));
                if (c == null) {
                    c = newCustomer();
                    c.addProperty(key, accessToken);
                }
                return olderSignIn(c);
            }
            case "/api/open/codeLogin": {
                String code = p.get("code");
                JsonObject c = empty(code) ? null : find("customers", x -> code.equals(s(x, "_code")));
                if (c == null) throw new Fail(4063, "登录失败");
                if (b(c, "isDisable")) throw new Fail(2003, "账号异常");
                if (l(c, "_expire") <= now() + 300) {
                    c.addProperty("_token", hex(16));
                    c.addProperty("_expire", now() + TOKEN_TTL);
                }
                return olderLoginAnswer(c);
            }
            case "/api/open/customerRegister": {
                String phone = phone(p.get("phoneNumber"));
                String password = checkPassword(password(p.get("password")));
                if (customerByPhone(phone) != null) throw new Fail(4014, "用户已经存在，请勿重复注册!");
                checkCaptcha(phone, p.get("code"));
                JsonObject c = newCustomer();
                c.addProperty("phoneNumber", phone);
                c.addProperty("_password", md5(password));
                return olderSignIn(c);
            }
            case "/api/open/forgetPassword": {
                String phone = phone(p.get("phoneNumber"));
                JsonObject c = customerByPhone(phone);
                if (c == null) throw new Fail(4013, "用户不存在，请注册!");
                String password = checkPassword(p.get("password"));
                checkCaptcha(phone, p.get("code"));
                c.addProperty("_password", md5(password));
                c.addProperty("updateTime", now());
                return env(0, "成功");
            }
            case "/api/customer/updatePassword": {
                if (!md5(String.valueOf(p.get("oldPassword"))).equals(s(me, "_password"))) throw new Fail(4016, "原密码错误");
                me.addProperty("_password", md5(checkPassword(p.get("password"))));
                me.addProperty("updateTime", now());
                return env(0, "成功");
            }
            case "/api/customer/bindPhone": {
                String phone = phone(p.get("phoneNumber"));
                checkCaptcha(phone, p.get("code"));
                JsonObject other = find("customers", x -> phone.equals(s(x, "phoneNumber")) && x != me);
                JsonObject c = me;
                if (other == null) {
                    me.addProperty("phoneNumber", phone);
                } else {
                    if (!empty(s(other, "wxOpenId"))) throw new Fail(4014, "用户已经存在，请勿重复注册!");
                    // The social sign-in joins the account that already has this phone, and its session goes on there.
                    for (String k : new String[]{"wxOpenId", "wxName", "_qqToken", "_weiboToken", "_token", "_expire", "_code"}) {
                        if (me.has(k)) other.add(k, me.get(k));
                    }
                    t("customers").remove(i(me, "id"));
                    c = other;
                }
                c.addProperty("updateTime", now());
                JsonObject doctor = get("doctors", i(c, "followDoctorId"));
                return ok("followUpState", i(c, "followUpState"), "followDoctorInfo", doctor == null ? null
                        : set(new JsonObject(), "doctorId", i(doctor, "id"), "name", s(doctor, "name"), "avatar", s(doctor, "avatar")));
            }
            case "/api/open/getFirst": {
                JsonObject w = seed.getAsJsonObject("welcome").deepCopy();
                set(w, "id", 1, "level", 1, "state", 1, "beginTime", startTime - DAY, "endTime", startTime + 30 * DAY);
                List<JsonObject> banners = new ArrayList<>();
                for (JsonObject banner : rows("banners", x -> true)) {
                    banners.add(set(new JsonObject(), "id", i(banner, "id"), "name", s(banner, "name"), "picture", s(banner, "picture"),
                            "url", "/page/banner/" + i(banner, "id"), "state", 1, "beginTime", startTime - DAY, "endTime", startTime + 30 * DAY));
                }
                JsonObject first = set(new JsonObject(), "isShow", true, "welcome", w, "bannerList", banners, "informList", new JsonArray());
                return ok("first", first);
            }
            case "/api/open/updateDrugFile": {
                // The app replaces its whole drug table with the list it gets, so the list is every medicine;
                // maxOrder is the order it sends next time.
                List<JsonObject> drugs = new ArrayList<>();
                int maxOrder = 0;
                for (JsonObject m : rows("medicines", x -> true)) {
                    drugs.add(set(new JsonObject(), "id", i(m, "id"), "name", s(m, "name"), "unit", s(m, "unit"),
                            "type", s(m, "type"), "isDeleted", false, "operationOrder", i(m, "id")));
                    maxOrder = Math.max(maxOrder, i(m, "id"));
                }
                return ok("maxOrder", maxOrder, "drugList", drugs);
            }
            case "/api/customer/logout":
                me.remove("_token");
                me.remove("_code");
                push.unbind(i(me, "id"));
                return env(0, "成功");

            // ---- home, doctors, services, cases
            case "/api/open/recommendCaseList":
                return olderPage("caseList", recommendCases(), p, "pageNo");
            case "/api/open/recommendCaseMsgList":
                return recommendCaseMessages(pi(p, "recommendCaseId"));
            case "/api/customer/getDoctorSkillInfo":
                return ok("doctorSkills", doctorSkills());
            case "/api/customer/getDoctorSkillList": {
                int option = pi(p, "optionId");
                return olderPage("doctorList", olderDoctors(d -> olderCategories(d).contains(option)), p, "pageNo");
            }
            case "/api/customer/checkExistPoolCase":
                return existPoolCase(me);
            case "/api/open/getDoctorList":
                return doctorsOfCity(p);
            case "/api/open/searchDoctor":
                return olderPage("doctorList", searchDoctors(p.get("keyword"), p.get("labelCode")), p, "pageNo");
            case "/api/open/getHealthNewsList": {
                List<JsonObject> news = new ArrayList<>();
                for (JsonObject n : rows("healthNews", x -> i(x, "state") == 1)) {
                    JsonObject v = pub(n);
                    v.remove("daysAgo");
                    v.addProperty("time", olderTime(n));
                    news.add(v);
                }
                news.sort((x, y) -> Long.compare(l(y, "time"), l(x, "time")));
                return olderPage("healthNewsList", news, p, "pageNo");
            }
            case "/api/open/bbs/getTopicList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject t : rows("topics", x -> i(x, "sectionType") == pi(p, "sectionType") && i(x, "sectionId") == pi(p, "sectionId"))) {
                    List<JsonObject> replies = topicReplies(i(t, "id"));
                    List<JsonObject> latest = new ArrayList<>();
                    for (int k = Math.max(0, replies.size() - 2); k < replies.size(); k++) latest.add(replyView(replies.get(k)));
                    list.add(set(new JsonObject(), "topicId", i(t, "id"), "title", s(t, "title"), "readCount", i(t, "readCount"),
                            "createTime", olderTime(t), "firstPicUrl", s(t, "firstPicUrl"), "replys", latest));
                }
                list.sort((x, y) -> Long.compare(l(y, "createTime"), l(x, "createTime")));
                return olderPage("topics", list, p, "pageNO");
            }
            case "/api/open/bbs/getTopicById": {
                JsonObject t = get("topics", pi(p, "topicId"));
                if (t == null) throw new Fail(1007, "无数据");
                t.addProperty("readCount", i(t, "readCount") + 1);
                JsonObject v = set(new JsonObject(), "topicId", i(t, "id"), "createTime", olderTime(t));
                for (String k : new String[]{"title", "content", "videoUrl", "videoFirstPicUrl", "recommendedLevel", "steps", "drugDescriptionBOList", "readCount"}) v.add(k, t.get(k).deepCopy());
                return ok("topic", v);
            }
            case "/api/open/bbs/getReplyList":
                return topicReplyPage(pi(p, "topicId"), p);
            case "/api/pub/bbs/reply":
                return replyTopic(me, p);
            case "/api/open/getAllNewDoctorInfo": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject d : rows("doctors", x -> true)) {
                    JsonObject v = olderDoctor(d);
                    v.addProperty("isOnline", i(v, "onlineState"));
                    v.addProperty("joinTime", startTime - l(profile(d), "joinDaysAgo") * DAY);
                    list.add(v);
                }
                list.sort((x, y) -> Long.compare(l(y, "joinTime"), l(x, "joinTime")));
                return olderPage("doctorList", list, p, "pageNo");
            }
            case "/api/open/getPromotionServiceList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject x : rows("services", this::inPromotion)) list.add(serviceView(x));
                return ok("serviceList", list);
            }
            case "/api/open/getServiceDetail":
                return ok("serviceDetail", serviceView(service(pi(p, "serviceMirrorId"))));
            case "/api/open/getServiceDetailInfo":
                return ok("service", hotServiceDetail(service(pi(p, "serviceId"))));
            case "/api/open/getServiceCommentList": {
                int serviceId = pi(p, "serviceMirrorId");
                return olderPage("comments", olderComments(x -> i(x, "serviceId") == serviceId), p, "pageNO");
            }
            case "/api/open/getDoctorCommentList": {
                int doctorId = pi(p, "doctorId");
                return olderPage("comments", olderComments(x -> i(x, "doctorId") == doctorId), p, "pageNO");
            }
            case "/api/open/getDoctorInfo":
                return ok("doctorInfo", doctorInfo(olderDoctorRow(pi(p, "doctorId"))));
            case "/api/open/getDoctorService": {
                JsonObject d = olderDoctorRow(pi(p, "doctorId"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject x : rows("services", x -> i(x, "doctorId") == i(d, "id"))) list.add(hotServiceDetail(x));
                return ok("serviceList", list);
            }
            case "/api/open/getDoctorServiceList": {
                JsonObject d = olderDoctorRow(pi(p, "doctorId"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject x : rows("services", x -> i(x, "doctorId") == i(d, "id"))) list.add(serviceView(x));
                return ok("doctor", olderDoctor(d), "serviceList", list);
            }
            case "/api/open/getOnDutyHospitals":
                return onDutyHospitals(olderDoctorRow(pi(p, "doctorId")));
            case "/api/customer/getDoctorSolutionList": {
                int doctorId = pi(p, "doctorId");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject sol : rows("solutions", x -> i(x, "customerId") == i(me, "id") && (doctorId == 0 || i(x, "doctorId") == doctorId))) {
                    JsonObject d = get("doctors", i(sol, "doctorId"));
                    list.add(set(new JsonObject(), "id", i(sol, "id"), "serviceName", "诊疗方案（" + s(sol, "diagnose") + "）",
                            "enjoin", s(sol, "enjoin"), "createTime", l(sol, "createTime"), "doctorId", i(sol, "doctorId"),
                            "doctorName", s(d, "name"), "doctorAvatar", s(d, "avatar")));
                }
                list.sort((x, y) -> Long.compare(l(y, "createTime"), l(x, "createTime")));
                return olderPage("solutionList", list, p, "pageNO");
            }
            case "/api/customer/getMyOrder": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : rows("orders", x -> i(x, "customerId") == i(me, "id") && (i(x, "type") == SERVICE_ORDER || i(x, "type") == 2))) {
                    list.add(myOrderView(refresh(o)));
                }
                list.sort((x, y) -> Long.compare(l(y, "createTime"), l(x, "createTime")));
                return olderPage("orders", list, p, "pageNO");
            }
            case "/api/customer/createServiceOrder":
                return planRequest5(p) != null ? planOrder5(me, planRequest5(p))
                        : couponRequest5(p) != null ? serviceOrder5(me, couponRequest5(p)) : createServiceOrder(me, p);
            case "/api/customer/getMessageRecords":
                return ok("messages", myDoctorRecords(me));
            case "/api/customer/getDoctorInfoList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : parseArray(p.get("idAndTimes"))) {
                    JsonObject asked = e.getAsJsonObject();
                    JsonObject d = get("doctors", i(asked, "id"));
                    if (d == null || l(profile(d), "updateTime") <= l(asked, "time")) continue;
                    list.add(set(new JsonObject(), "id", i(d, "id"), "name", s(d, "name"), "avatar", s(d, "avatar"),
                            "updateTime", l(profile(d), "updateTime"), "endTime", serviceEnd(me, i(d, "id"))));
                }
                return ok("doctors", list);
            }
            case "/api/customer/startTakeMedicineRecord":
                me.addProperty("takeMedicineRecordState", 1);
                return env(0, "成功");

            // ---- chat and messages
            case "/api/customer/getObjectInfo": {
                JsonObject o = olderContact(pi(p, "oType"), pi(p, "oId"));
                if (o == null) throw new Fail(1007, "无数据");
                return ok("name", s(o, "name"), "avatar", s(o, "avatar"));
            }
            case "/api/customer/getMessageLatestList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : rows("groups", x -> i(x, "customerId") == i(me, "id"))) {
                    int[] contact = olderContactOfGroup(g);
                    if (contact == null) continue;
                    List<JsonObject> msgs = olderMessages(me, contact[0], contact[1]);
                    if (msgs.isEmpty()) continue;
                    JsonObject o = olderContact(contact[0], contact[1]);
                    list.add(set(new JsonObject(), "name", s(o, "name"), "avatar", s(o, "avatar"), "message", last(msgs)));
                }
                list.sort((x, y) -> Long.compare(l(y.getAsJsonObject("message"), "ts"), l(x.getAsJsonObject("message"), "ts")));
                return olderPaged("messages", list, p);
            }
            case "/api/customer/getMessageList": {
                List<JsonObject> list;
                if (p.containsKey("oType")) {
                    list = olderMessages(me, pi(p, "oType"), pi(p, "oId"));
                } else {
                    // the messages since messageId (isNew 1), of every conversation
                    list = new ArrayList<>();
                    for (JsonObject g : rows("groups", x -> i(x, "customerId") == i(me, "id"))) {
                        int[] contact = olderContactOfGroup(g);
                        if (contact != null) list.addAll(olderMessages(me, contact[0], contact[1]));
                    }
                    list.removeIf(m -> i(m, "mId") <= pi(p, "messageId"));
                    list.sort(Comparator.comparingInt(m -> i(m, "mId")));
                    return olderPaged("messages", list, p);
                }
                Collections.reverse(list);
                return olderPaged("messages", list, p);
            }
            case "/api/customer/sendMessage":
            case "/api/customer/sendCustomerServiceMessage": {
                int mType = pi(p, "mType");
                if (mType < 1 || mType > 3) throw new Fail(1003, "参数错误");
                if (empty(p.get("msg"))) throw new Fail(7002, "发送消息为空");
                JsonObject g = olderGroup(me, pi(p, "rType"), pi(p, "rId"));
                JsonObject m = post(g, 1, i(me, "id"), 1, mType, p.get("msg"));
                JsonObject answer = ok("messageId", i(m, "mId"), "time", l(m, "ts"));
                if (i(g, "doctorId") == 0) {
                    answer.getAsJsonObject("data").addProperty("ext", set(new JsonObject(), "asId", i(g, "assistantId")).toString());
                }
                return answer;
            }
            case "/api/customer/getDoctorFirstPage": {
                JsonObject d = get("doctors", pi(p, "doctorId"));
                if (d == null) throw new Fail(1007, "无数据");
                JsonObject chat = olderDoctorChat(i(d, "id"));
                JsonObject doctor = set(new JsonObject(), "doctorId", i(d, "id"), "name", s(d, "name"), "avatar", s(d, "avatar"),
                        "hospital", s(d, "hospital"), "hospitalAuditState", i(profile(d), "hospitalAuditState"),
                        "faceDiagnosisHospitalName", s(chat, "faceDiagnosisHospitalName"),
                        "receptionCount", rows("orders", x -> i(x, "type") == SERVICE_ORDER && i(x, "isPay") == 1 && i(x, "doctorId") == i(d, "id")).size(),
                        "commentCount", olderComments(x -> i(x, "doctorId") == i(d, "id")).size(),
                        "welcomePhrase", s(chat, "welcomePhrase"));
                return ok("doctor", doctor);
            }
            case "/api/customer/getDoctorChatInfo": {
                JsonObject d = get("doctors", pi(p, "doctorId"));
                if (d == null) throw new Fail(1007, "无数据");
                JsonObject chat = olderDoctorChat(i(d, "id"));
                // the doctor's online state of his older profile: 1 online, else offline (2)
                return ok("doctorOnlineState", set(new JsonObject(), "onlineState", i(profile(d), "onlineState") == 1 ? 1 : 2,
                        "replyMsg", s(chat, "replyMsg")));
            }
            case "/api/open/uploadFile": {
                // as /pub/v1/uploadFile: a place to PUT each file (keyed by its MD5) and where it is served
                String suffix = empty(p.get("suffix")) ? "png" : p.get("suffix").toLowerCase();
                String contentType = Media.contentType("x." + suffix);
                JsonObject files = new JsonObject();
                for (JsonElement e : parseArray(p.get("contentMd5s"))) {
                    if (e.isJsonNull()) continue;
                    String key = hex(12);
                    put("files", set(new JsonObject(), "key", key, "md5", e.getAsString(), "suffix", suffix, "bizType", p.get("type"),
                            "contentType", contentType, "customerId", me == null ? 0 : i(me, "id"), "size", -1));
                    files.add(e.getAsString(), set(new JsonObject(), "uploadUrl", "/upload/" + key, "downloadUrl", "/files/" + key + "." + suffix));
                }
                if (files.size() == 0) throw new Fail(4900, "空文件错误");
                return ok("contentType", contentType, "files", files);
            }
            case "/api/customer/getLatestCase": {
                JsonObject c = last(rows("caseMirrors", x -> i(x, "customerId") == i(me, "id")));
                JsonObject applied = a4PlanCase(me);
                if (applied != null && (c == null || l(applied, "createTime") > l(c, "createTime"))) c = applied;
                if (c == null) throw new Fail(1007, "无数据");
                JsonObject v = set(new JsonObject(), "name", s(c, "name"), "sex", i(c, "sex"), "birthday", l(c, "birthday"),
                        "height", i(c, "height"), "weight", i(c, "weight"), "work", s(c, "work"), "describe", s(c, "describe"),
                        "caseImageList", parseArray(s(c, "caseImageList")));
                return ok("customerCase", v);
            }
            case "/api/customer/saveAndSendCase": {
                if (empty(p.get("name")) || empty(p.get("describe")) || pl(p, "birthday") == 0) throw new Fail(1003, "参数错误");
                JsonArray images = parseArray(p.get("caseImageList"));
                if (images.size() == 0) throw new Fail(1003, "参数错误");
                int doctorId = pi(p, "doctorId");
                if (doctorId != 0 && get("doctors", doctorId) == null) throw new Fail(1003, "参数错误");
                JsonObject c = set(new JsonObject(), "customerId", i(me, "id"), "doctorId", doctorId, "name", p.get("name"),
                        "sex", pi(p, "sex"), "birthday", pl(p, "birthday"), "height", pi(p, "height"), "weight", pi(p, "weight"),
                        "describe", p.get("describe"), "caseImageList", images.toString(), "state", 1, "createTime", now());
                put("caseMirrors", c);
                if (doctorId == 0) {
                    // self-service: the case waits for one of the doctors to take it
                    List<JsonObject> doctors = doctors(x -> true);
                    for (JsonObject d : doctors) d.addProperty("doctorId", i(d, "id"));
                    return ok("caseMirrorId", i(c, "id"), "maxWaitCount", doctors.size(), "doctorList", doctors);
                }
                JsonObject msg = set(new JsonObject(), "caseMirrorId", i(c, "id"), "birthday", pl(p, "birthday"), "sex", pi(p, "sex"),
                        "height", pi(p, "height"), "weight", pi(p, "weight"), "cUrl", images.toString(), "des", p.get("describe"));
                JsonObject m = olderPost(me, 1, i(me, "id"), 2, doctorId, 1, 2, 4, msg.toString());
                return ok("caseMirrorId", i(c, "id"), "messageId", i(m, "mId"), "time", l(m, "ts"));
            }
            case "/api/customer/cancelCase": {
                JsonObject c = mine("caseMirrors", pi(p, "caseMirrorId"), me);
                if (i(c, "state") != 1) throw new Fail(1006, "操作失败");
                c.addProperty("state", 3);
                return env(0, "成功");
            }
            case "/api/customer/getCustomerServiceFlow":
                return ok("serviceFlow", olderServiceFlow(me, pi(p, "doctorId")));
            case "/api/customer/getLogisticsTrack": {
                JsonObject o = get("orders", pi(p, "recordId"));
                if (o == null || me == null || i(o, "customerId") != i(me, "id") || empty(s(o, "logisticsNo"))) throw new Fail(1007, "无数据");
                List<JsonObject> track = new ArrayList<>();
                track.add(set(new JsonObject(), "trackingContent", s(o, "logisticsName") + " 已揽收，运单号 " + s(o, "logisticsNo"),
                        "trackingTime", l(o, "_shipTime") == 0 ? l(o, "payTime") : l(o, "_shipTime")));
                return ok("status", 1, "url", "", "logisticsList", track);
            }
            case "/api/customer/getDoctorCommentList": {
                int doctorId = pi(p, "doctorId");
                return olderPage("comments", olderComments(x -> i(x, "doctorId") == doctorId), p, "pageNO");
            }
            case "/api/customer/publishComment":
                return publishComment(me, p);
            case "/api/open/getProjectTypeCount": {
                JsonObject who = customerByToken(p.get("token"));
                int doctorId = pi(p, "doctorId");
                JsonObject count = set(new JsonObject(), "unknown", 0, "service", olderPaidCount(who, doctorId, SERVICE_ORDER),
                        "drug", olderPaidCount(who, doctorId, 2), "photo_drug", 0, "consultant", 0);
                return ok("alreadyPaidCount", count);
            }
            case "/api/customer/refundApply": {
                JsonObject o = mine("orders", pi(p, "serviceRecordId"), me);
                if (i(o, "type") != SERVICE_ORDER || i(o, "isPay") != 1) throw new Fail(1006, "操作失败");
                if (empty(p.get("reason"))) throw new Fail(1003, "参数错误");
                if (i(o, "_serviceState") == 5 || i(o, "_serviceState") == 3) throw new Fail(1006, "操作失败");
                set(o, "_serviceState", 5, "_refundReason", p.get("reason"), "_refundImages", empty(p.get("photoUrls")) ? "" : p.get("photoUrls"),
                        "_refundTime", now());
                JsonObject m = olderPost(me, 1, i(me, "id"), 2, i(o, "doctorId"), 1, 6, 4, "");
                return ok("messageId", i(m, "mId"), "time", l(m, "ts"));
            }

            // ---- medical records, follow-up, safe plan
            case "/api/customer/getCustomerCase":
                return ok("icase", a4CaseView(a4MyCase(me)));
            case "/api/customer/updateCustomerCase": {
                JsonObject c = mine("myCases", pi(p, "caseId"), me);
                if (p.containsKey("caseDetailJson")) {
                    JsonObject answers = c.getAsJsonObject("_answers");
                    for (JsonElement e : parseArray(p.get("caseDetailJson"))) {
                        JsonObject d = e.getAsJsonObject();
                        if (get("inquiryItems", i(d, "inquiryItemId")) == null) throw new Fail(1003, "参数错误");
                        answers.add(String.valueOf(i(d, "inquiryItemId")), d);
                    }
                }
                if (p.containsKey("description")) c.addProperty("description", String.valueOf(p.get("description")));
                if (p.containsKey("caseImageListJson")) c.add("caseImageList", parseArray(p.get("caseImageListJson")));
                if (p.containsKey("solution")) c.addProperty("solution", String.valueOf(p.get("solution")));
                c.addProperty("updateTime", now());
                return env(0, "成功");
            }
            case "/api/customer/attendFreeInquiry": {
                JsonObject c = a4MyCase(me);
                if (empty(s(c, "description")) && c.getAsJsonObject("_answers").size() == 0) throw new Fail(6001, "请先填写病案");
                JsonObject m = set(new JsonObject(), "customerId", i(me, "id"), "doctorId", 0, "name", s(me, "name"),
                        "sex", i(me, "sex"), "birthday", l(me, "birthday"), "height", i(me, "height"), "weight", i(me, "weight"),
                        "describe", s(c, "description"), "caseImageList", c.getAsJsonArray("caseImageList").toString(),
                        "caseId", i(c, "id"), "free", true, "state", 1, "createTime", now());
                put("caseMirrors", m);
                return ok("caseMirrorId", i(m, "id"));
            }
            case "/api/customer/getQuestions": {
                JsonObject d = get("doctors", pi(p, "doctorId"));
                if (d == null) throw new Fail(1003, "参数错误");
                JsonObject last = last(rows("caseMirrors", x -> i(x, "customerId") == i(me, "id") && i(x, "doctorId") == i(d, "id")));
                JsonArray earlier = last == null ? new JsonArray() : parseArray(s(last, "questionsAndAnswers"));
                List<JsonObject> questions = new ArrayList<>();
                for (JsonObject q : rows("doctorQuestions", x -> true)) {
                    JsonObject v = set(new JsonObject(), "questionId", i(q, "id"), "questionType", i(q, "questionType"),
                            "canAddOptions", i(q, "canAddOptions"), "questionContent", s(q, "questionContent"),
                            "answerItem", q.get("answerItem"), "createTime", startTime);
                    JsonArray history = new JsonArray();
                    for (JsonElement e : earlier) {
                        JsonObject a = e.getAsJsonObject();
                        if (i(a, "questionId") == i(q, "id") && !empty(s(a, "answerContent"))) {
                            history.add(set(new JsonObject(), "answerId", i(last, "id"), "answerContent", s(a, "answerContent"),
                                    "createTime", String.valueOf(l(last, "createTime"))));
                        }
                    }
                    v.add("historyAnswers", history);
                    questions.add(v);
                }
                return ok("isFirstAnswer", last == null, "questions", questions);
            }
            case "/api/customer/sendFollowUpCase": {
                int doctorId = pi(p, "doctorId");
                if (get("doctors", doctorId) == null) throw new Fail(1003, "参数错误");
                JsonArray images = parseArray(p.get("caseImageList"));
                if (images.size() == 0) throw new Fail(6002, "病历发送失败");
                JsonObject m = a4CaseMirror(me, doctorId, p, images);
                JsonObject msg = a4CaseMessage(me, m, 2, doctorId, 1);
                return ok("messageId", i(msg, "mId"), "caseMirrorId", i(m, "id"), "time", l(msg, "ts"));
            }
            case "/api/customer/myCaseMirrorDetailList": {
                int doctorId = pi(p, "doctorId");
                List<JsonObject> mirrors = rows("caseMirrors", x -> i(x, "customerId") == i(me, "id") && i(x, "doctorId") == doctorId);
                if (mirrors.isEmpty()) throw new Fail(1007, "无数据");
                Collections.reverse(mirrors);
                int size = Math.max(1, pi(p, "pageSize"));
                int from = (Math.max(1, pi(p, "pageNo")) - 1) * size;
                List<JsonObject> page = new ArrayList<>();
                for (JsonObject m : mirrors.subList(Math.min(from, mirrors.size()), Math.min(from + size, mirrors.size()))) page.add(a4MirrorView(m));
                return ok("customerCases", page);
            }
            case "/api/customer/getSolutionDetail": {
                JsonObject sol = mine("solutions", pi(p, "solutionId"), me);
                return ok("solution", a4SolutionView(sol), "solutionDetail", solutionDetail(sol));
            }
            case "/api/customer/confirmFollowUp": {
                int doctorId = pi(p, "doctorId");
                if (get("doctors", doctorId) == null) throw new Fail(1003, "参数错误");
                int state = pi(p, "followUpState");
                set(me, "followUpState", state, "followDoctorId", state == 2 ? doctorId : 0, "updateTime", now());
                return env(0, "成功");
            }
            case "/api/open/getSafePlanProjectList": {
                List<JsonObject> projects = new ArrayList<>();
                for (JsonObject x : rows("planProjects", y -> true)) {
                    JsonObject v = pub(x);
                    v.remove("id");
                    projects.add(v);
                }
                return ok("projectList", projects);
            }
            case "/api/customer/applyPlan":
                // the join page's application: the details come next (applySafePlan), unless a plan is applied for or running
                a4CheckNoPlan(me);
                return env(0, "成功");
            case "/api/customer/applySafePlan": {
                JsonObject project = find("planProjects", x -> i(x, "projectId") == pi(p, "projectId"));
                if (project == null || pl(p, "birthday") == 0 || pi(p, "height") <= 0 || pi(p, "weight") <= 0) throw new Fail(1003, "参数错误");
                a4CheckNoPlan(me);
                JsonObject assistant = get("assistants", 1);
                JsonObject plan = set(new JsonObject(), "customerId", i(me, "id"), "projectId", i(project, "projectId"),
                        "planState", 1, "safe", "true".equals(p.get("safe")), "work", p.get("work"),
                        "questionsAndAnswers", String.valueOf(p.get("questionsAndAnswers")), "createTime", now(),
                        "privateAssistantId", i(assistant, "id"), "privateAssistantName", s(assistant, "name"),
                        "privateAssistantAvatar", s(assistant, "avatar"));
                put("plans", plan);
                plan.addProperty("applicationId", i(plan, "id"));
                set(me, "sex", pi(p, "sex"), "birthday", pl(p, "birthday"), "height", pi(p, "height"), "weight", pi(p, "weight"));
                return ok("authorId", i(plan, "applicationId"));
            }
            case "/api/customer/getPlanFlow": {
                JsonObject plan = a4Plan(me);
                return ok("planFlow", plan == null ? null : a4PlanView(plan));
            }
            case "/api/customer/getPlanSolution": {
                JsonObject plan = a4Plan(me);
                JsonObject sol = plan == null ? null : get("solutions", i(plan, "solutionId"));
                return ok("solution", sol == null ? null : a4SolutionView(sol), "fromType", 0,
                        "planApplicationId", plan == null ? 0 : i(plan, "applicationId"));
            }
            case "/api/customer/sendPlanCase": {
                JsonObject plan = a4Plan(me);
                if (plan == null || (i(plan, "planState") != 6 && i(plan, "planState") != 7)) throw new Fail(1006, "操作失败");
                JsonArray images = parseArray(p.get("caseImageList"));
                if (images.size() == 0 || empty(p.get("describe"))) throw new Fail(1003, "参数错误");
                Map<String, String> q = new HashMap<>(p);
                JsonObject details = a4PlanCase(me);
                for (String k : new String[]{"name", "sex", "birthday", "height", "weight", "work"}) q.putIfAbsent(k, details.get(k).getAsString());
                JsonObject m = a4CaseMirror(me, i(plan, "doctorId"), q, images);
                m.addProperty("planId", i(plan, "id"));
                set(plan, "caseCnt", i(plan, "caseCnt") + 1, "lastCaseTime", now());
                JsonObject msg = a4CaseMessage(me, m, 6, i(plan, "privateAssistantId"), 7);
                return ok("messageId", i(msg, "mId"), "caseMirrorId", i(m, "id"), "time", l(msg, "ts"));
            }
            case "/api/customer/applyPlanRefund": {
                JsonObject plan = a4Plan(me);
                if (plan == null || i(plan, "orderId") != pi(p, "orderId") || i(plan, "orderId") == 0) throw new Fail(1007, "无数据");
                if (empty(p.get("reason"))) throw new Fail(1003, "参数错误");
                if (i(plan, "refundState") == 1) throw new Fail(1006, "已申请退款");
                set(plan, "refundState", 1, "refundMsg", p.get("reason"), "requestRefundTime", now(),
                        "_refundPhotos", empty(p.get("photoUrls")) ? new JsonArray() : parseArray(p.get("photoUrls")));
                JsonObject msg = set(new JsonObject(), "orderId", i(plan, "orderId"), "reason", p.get("reason"));
                JsonObject m = a4Message(me, 6, i(plan, "privateAssistantId"), 7, 6, 4, msg.toString());
                return ok("state", 1, "messageId", i(m, "mId"));
            }


            // ---- medicine, orders, pay, coupons
            case "/api/open/getDictionary":
                return ok("dictionaryList", dictionary5(first5(p.get("pCode"), p.get("pcode"))));
            case "/api/customer/getDrugsPrice":
                return ok("priceMap", priceMap5(drugPairs5(p.get("drugs"))));
            case "/api/customer/computeSolutionPrice":
            case "/api/customer/computeDrugPrice": {
                // a prescription's medicines (solutionId), or those of a photographed one (drugs: [{drugId, amount}], priced as data.totalPrice)
                JsonObject sol = p.containsKey("drugs") ? null : mine("solutions", pi(p, "solutionId"), me);
                JsonArray pairs = sol != null ? sol.getAsJsonArray("_drugs") : drugPairs5(p.get("drugs"));
                if (pairs.size() == 0) throw new Fail(1003, "参数错误");
                int buy = pi(p, "buyNumber") > 0 ? pi(p, "buyNumber") : pi(p, "number");
                String provide = first5(p.get("drugProvide"), p.get("drugProvideCode"));
                String type = first5(p.get("drugType"), p.get("drugTypeCode"));
                double total = price5(pairs, provide, type, buy, null);
                return sol == null ? ok("totalPrice", total) : ok("prescriptionDrugPrice", set(new JsonObject(), "totalPrice", total));
            }
            case "/api/customer/creteDrugOrder":
            case "/api/customer/createDrugOrder":
            case "/api/customer/createDrugOrderV33":
            case "/api/customer/createCustomerDrugOrder":
            case "/api/customer/createPhotoDrugOrder":
            case "/api/customer/createPhotoDrugOrderV33": {
                JsonObject o = drugOrder5(me, p);
                return ok("orderId", i(o, "id"), "recordId", i(o, "id"), "drugBuyRecordId", i(o, "id"), "price", d(o, "price"));
            }
            case "/api/customer/pay":
            case "/api/customer/payV33": {
                // drug and service orders alike: the charge of the channel, WeChat's with its app-pay parameters
                JsonObject o = mine("orders", pi(p, "orderId") > 0 ? pi(p, "orderId") : pi(p, "recordId"), me);
                return ok("charge", charge5(o, first5(p.get("pingChannel"), p.get("channel"))));
            }
            case "/api/customer/isPay":
            case "/api/customer/isPayV33": {
                JsonObject o = refresh(mine("orders", pi(p, "orderId") > 0 ? pi(p, "orderId") : pi(p, "recordId"), me));
                if (i(o, "type") == SERVICE_ORDER) return servicePaid(o);
                if (i(o, "isPay") != 1) return env(5001, "订单尚未支付");
                return ok("isPay", 1, "orderId", i(o, "id"));
            }
            case "/api/customer/getOrderList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : rows("orders", x -> i(x, "customerId") == i(me, "id") && (i(x, "type") == 2 || i(x, "type") == CONSULT_ORDER5))) {
                    list.add(olderOrderItem5(refresh(o)));
                }
                Collections.reverse(list);
                int size = pi(p, "pageSize") > 0 ? pi(p, "pageSize") : 10;
                int page = Math.max(1, pi(p, "pageNo"));
                JsonObject env = ok("orderList", list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size)));
                env.add("page", set(new JsonObject(), "no", page, "page", page, "size", size, "totalRows", list.size(),
                        "totalPages", Math.max(1, (list.size() + size - 1) / size), "totalPage", Math.max(1, (list.size() + size - 1) / size)));
                return env;
            }
            case "/api/customer/getDrugOrderDetail":
            case "/api/customer/getDrugBuyRecordDetail": {
                Map<String, String> q = new HashMap<>(p);
                q.put("orderId", first5(p.get("orderId"), p.get("drugBuyRecordId")));
                JsonObject o = refresh(drugOrder(me, q));
                return ok("drugBuyRecord", olderOrderDetail5(o));
            }
            case "/api/customer/cancelOrderV33": {
                JsonObject o = mine("orders", pi(p, "orderId"), me);
                if (i(o, "type") != 2 && i(o, "type") != CONSULT_ORDER5) throw new Fail(1007, "无数据");
                if (i(refresh(o), "state") != 1) throw new Fail(1006, "操作失败");
                o.addProperty("state", 6);
                for (JsonElement c : o.has("_coupons") ? o.getAsJsonArray("_coupons") : new JsonArray()) get("coupons", c.getAsInt()).addProperty("used", false);
                return env(0, "成功");
            }
            case "/api/customer/getCouponList":
                return ok("couponList", coupons5(me, false));
            case "/api/customer/getConsultantDetail":
                return ok("order", consultView5(mine("consultations", pi(p, "consultantRecordId"), me)));
            case "/api/customer/getConsultantOrderDetail": {
                JsonObject o = mine("orders", pi(p, "orderId"), me);
                if (i(o, "type") != CONSULT_ORDER5) throw new Fail(1007, "无数据");
                return ok("order", consultView5(get("consultations", i(o, "consultantRecordId"))));
            }
            case "/api/customer/createConsultantOrder": {
                JsonObject c = mine("consultations", pi(p, "consultantRecordId"), me);
                JsonObject earlier = get("orders", i(c, "orderId"));
                if (earlier != null && i(refresh(earlier), "state") != 6) throw new Fail(1006, "操作失败");
                List<JsonObject> coupons = coupon5(me, p);
                double price = d(c, "consultantMoney");
                for (JsonObject x : coupons) price -= d(x, "baseNum");
                JsonObject o = newOrder(me, CONSULT_ORDER5, Math.max(0.01, round2(price)), "会诊费");
                JsonArray couponIds = new JsonArray();
                for (JsonObject x : coupons) {
                    x.addProperty("used", true);
                    couponIds.add(i(x, "id"));
                }
                set(o, "consultantRecordId", i(c, "id"), "doctorId", i(c, "doctorId"), "originalPrice", d(c, "consultantMoney"),
                        "buyNumber", 1, "_coupons", couponIds);
                c.addProperty("orderId", i(o, "id"));
                return ok("orderId", i(o, "id"), "price", d(o, "price"));
            }
            case "/api/customer/getSafePlanPayOrder": {
                JsonObject plan = mine("plans", pi(p, "planId"), me);
                JsonObject project = find("planProjects", x -> i(x, "projectId") == i(plan, "projectId"));
                JsonObject o = get("orders", i(plan, "orderId"));
                return ok("orderId", o == null ? 0 : i(o, "id"), "planRecordId", i(plan, "id"), "price", d(project, "price"),
                        "addressId", i(plan, "addressId"), "isNewest", plan == a4Plan(me), "isPay", o != null && i(o, "isPay") == 1);
            }
            case "/api/customer/createServiceOrderV33":
                return serviceOrder5(me, p);
            case "/api/open/getSupportDrugType": {
                // each drug type as the JSON text of one mode.DrugTypeList.DrugType
                JsonArray list = new JsonArray();
                for (JsonObject d : dictionary5("DRUG_TYPE")) {
                    list.add(set(new JsonObject(), "drugType", s(d, "code"), "name", s(d, "name"), "description", s(d, "memo"),
                            "pic_url", s(d, "iconUrl"), "name_url", "", "deliveryTime", s(drugType5(s(d, "code")), "deliveryTime")).toString());
                }
                return ok("drugTypeList", list);
            }
            case "/api/customer/setDefaultAddress": {
                JsonObject a = mine("addresses", pi(p, "addressId"), me);
                for (JsonObject x : addresses(me)) x.addProperty("isDefault", x == a);
                return env(0, "成功");
            }
            case "/api/open/getCopywriterText": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : rows("copywriters", x -> s(x, "key").equals(p.get("key")))) list.add(pub(c));
                return ok("list", list);
            }

            case "/api/customer/confirmPay": {
                // the customer confirms a paid service: no refund after this, and it can be rated
                JsonObject o = mine("orders", pi(p, "recordId"), me);
                if (i(o, "type") != SERVICE_ORDER || i(o, "isPay") != 1 || i(o, "_serviceState") > 1) throw new Fail(1006, "操作失败");
                o.addProperty("_serviceState", 3);
                return ok("state", 3);
            }
            case "/api/customer/getCommentListByRecord": {
                JsonObject o = mine("orders", pi(p, "serviceRecordId"), me);
                List<JsonObject> list = olderComments(x -> i(x, "orderId") == i(o, "id"));
                if (list.isEmpty()) throw new Fail(1007, "无数据");
                return ok("comments", list);
            }
            case "/api/customer/publishCommentForRecord": {
                JsonObject o = mine("orders", pi(p, "serviceRecordId"), me);
                if (i(o, "type") != SERVICE_ORDER || i(o, "_serviceState") != 3 && i(o, "_serviceState") != 4) throw new Fail(1006, "操作失败");
                String content = p.get("content") == null ? "" : p.get("content").trim();
                if (content.isEmpty()) throw new Fail(1003, "参数错误");
                put("recordComments", set(new JsonObject(), "customerId", i(me, "id"), "customerName", s(me, "name"),
                        "customerAvatar", s(me, "avatar"), "doctorId", i(o, "doctorId"), "serviceId", i(o, "serviceId"),
                        "orderId", i(o, "id"), "content", content, "time", now()));
                return env(0, "成功");
            }
            case "/api/customer/addEvaluation":
                return evaluate5(me, p);
            case "/api/customer/getTakeDrugRecordList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject r : rows("takeDrugRecords", x -> i(x, "customerId") == i(me, "id"))) list.add(pub(r));
                Collections.reverse(list);
                return olderPaged("recordList", list, p);
            }
            case "/api/customer/addTakeDrugRecord": {
                if (empty(p.get("imageUrl"))) throw new Fail(1003, "参数错误");
                JsonObject assistant = get("assistants", 1);
                JsonObject r = put("takeDrugRecords", set(new JsonObject(), "customerId", i(me, "id"), "adminServiceId", i(assistant, "id"),
                        "adminServiceAvatar", s(assistant, "avatar"), "requestState", 0, "createTime", now()));
                JsonObject pic = set(new JsonObject(), "id", i(r, "id"), "recordId", i(r, "id"), "picUrl", p.get("imageUrl"),
                        "replyContent", "", "createTime", now());
                r.add("picList", tree(Collections.singletonList(pic)));
                me.addProperty("takeMedicineRecordState", 2);
                return env(0, "成功");
            }
            case "/api/customer/applyTakeDrugCoupon":
                return takeDrugCoupon5(me);
            case "/api/customer/getDrugWeight": {
                // one dose of the customer's latest paid drug order, in grams
                JsonObject o = last(rows("orders", x -> i(x, "customerId") == i(me, "id") && i(x, "type") == 2 && i(x, "isPay") == 1));
                double weight = 0;
                if (o != null && o.has("_drugList")) {
                    for (JsonElement e : o.getAsJsonArray("_drugList")) weight += d(e.getAsJsonObject(), "amount");
                } else if (o != null && get("solutions", i(o, "solutionId")) != null) {
                    for (JsonElement e : get("solutions", i(o, "solutionId")).getAsJsonArray("_drugs")) weight += e.getAsJsonArray().get(1).getAsDouble();
                }
                return ok("weight", weight);
            }
            case "/api/customer/bindCoupon":
                return bindCoupon5(me, p.get("code"));

            // ---- user centre, settings, profile, addresses, feedback
            case "/api/customer/updateCustomerInfo":
                return olderUpdateCustomer(p, me);
            case "/api/customer/addFeedback": {
                if (empty(p.get("content"))) throw new Fail(1003, "参数错误");
                JsonObject f = set(new JsonObject(), "customerId", i(me, "id"), "content", p.get("content"),
                        "images", p.get("picUrl"), "contactNumber", p.get("contactNumber"), "createTime", now());
                put("feedbacks", f);
                return env(0, "成功");
            }
            case "/api/customer/getAddressList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : addresses(me)) list.add(olderAddress(a));
                // data.addrList on the first screens (manager/UserManager), data.addressList on the later ones
                return ok("addressList", list, "addrList", list);
            }
            case "/api/customer/saveAddress":
                return ok("addressId", olderSaveAddress(p, me));
            case "/api/customer/createAddress":
                p.remove("addressId");
                return ok("id", olderSaveAddress(p, me));
            case "/api/customer/updateAddress":
                return ok("id", olderSaveAddress(p, me));
            case "/api/customer/deleteAddress":
                return route("/customer/v1/deleteAddress", p, me);
            case "/api/open/getAreaList":
                // the parent's code: "code" (ApiClient) or "codeString" (manager/UserManager); level 1 has none
                return ok("list", olderAreas(pi(p, "areaLevel"), p.containsKey("codeString") ? p.get("codeString") : p.get("code")));
            case "/api/open/getRecommendAppList":
                return olderPage("recommendAppList", views(rows("recommendApps", x -> true)), p, p.containsKey("pageNo") ? "pageNo" : "pageNO");

            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- older helpers: base and sign-in

    /** The name of the session cookie the older sign-ins set. */
    static final String SESSION_COOKIE = "IDRSESSION";
    /** The older hosts (www.app.example, www.api-host.example, ...) are one backend: its session holds for the domain they share. */
    static final String SESSION_ATTRIBUTES = "; Domain=.example; Path=/";

    /** The session in a Cookie header, or null. */
    private static String sessionOf(String cookieHeader) {
        if (cookieHeader == null) return null;
        for (String c : cookieHeader.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(SESSION_COOKIE) && !kv[1].isEmpty()) return kv[1];
        }
        return null;
    }

    /** An answer that carries a session token (data.token.token) sets it as the session cookie; logging out ends it. */
    private static MockResponse withSession(String path, MockResponse response, JsonObject answer) {
        if (path.equals("/api/customer/logout")) return response.addHeader("Set-Cookie", SESSION_COOKIE + "=; Max-Age=0" + SESSION_ATTRIBUTES);
        JsonElement data = answer.get("data");
        if (i(answer, "code") != 0 || data == null || !data.isJsonObject() || !data.getAsJsonObject().has("token")
                || !data.getAsJsonObject().get("token").isJsonObject()) return response;
        String token = s(data.getAsJsonObject().getAsJsonObject("token"), "token");
        return empty(token) ? response : response.addHeader("Set-Cookie", SESSION_COOKIE + "=" + token + SESSION_ATTRIBUTES);
    }

    /** An older sign-in: new token and auto-login code, as {@link #signIn}; a disabled account is refused (2003). */
    private JsonObject olderSignIn(JsonObject c) {
        if (b(c, "isDisable")) throw new Fail(2003, "账号异常");
        push.signedInElsewhere(i(c, "id"));
        set(c, "_token", hex(16), "_expire", now() + TOKEN_TTL, "_code", hex(16));
        return olderLoginAnswer(c);
    }

    /** The older sign-in answer (mode.UserInfo): the customer with customerId and autoLoginCode, and the token. */
    private JsonObject olderLoginAnswer(JsonObject c) {
        c.addProperty("lastLoginTime", now());
        JsonObject customer = pub(c);
        set(customer, "customerId", i(c, "id"), "autoLoginCode", s(c, "_code"), "followUpState", i(c, "followUpState"));
        JsonObject doctor = get("doctors", i(c, "followDoctorId"));
        if (doctor != null) {
            customer.add("followDoctorInfo", set(new JsonObject(), "doctorId", i(doctor, "id"), "name", s(doctor, "name"), "avatar", s(doctor, "avatar")));
        }
        customer.add("planInfo", a4PlanInfo(c));
        JsonObject token = new JsonObject();
        token.addProperty("token", s(c, "_token"));
        token.addProperty("expire", l(c, "_expire"));
        return ok("customer", customer, "token", token);
    }

    /** A password of 6 to 30 characters. */
    private static String checkPassword(String password) {
        if (empty(password)) throw new Fail(4010, "密码为空错误");
        if (password.length() < 6 || password.length() > 30) throw new Fail(4011, "密码不符合规范");
        return password;
    }

    // ---------------------------------------------------------------- older helpers: home, doctors, services, cases

    /** Order type of a doctor's service bought in the older versions (1 registration fee, 2 medicine, 3 VIP). */
    static final int SERVICE_ORDER = 4;

    /** A page of rows as the older lists read it: page.totalPage (and totalPages, no) beside data.key. */
    private static JsonObject olderPage(String key, List<JsonObject> rows, Map<String, String> p, String pageKey) {
        int size = pi(p, "pageSize") > 0 ? pi(p, "pageSize") : 10;
        int page = Math.max(1, pi(p, pageKey));
        JsonObject env = ok(key, rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)));
        int pages = Math.max(1, (rows.size() + size - 1) / size);
        env.add("page", set(new JsonObject(), "page", page, "no", page, "size", size, "totalRows", rows.size(), "total", rows.size(),
                "totalPages", pages, "totalPage", pages));
        return env;
    }

    /** A seed row's time: its own, else daysAgo days before the server started. */
    private long olderTime(JsonObject row) {
        return row.has("time") ? l(row, "time") : row.has("createTime") ? l(row, "createTime") : startTime - l(row, "daysAgo") * DAY;
    }

    /** The older versions' own facts about a doctor (city, sex, online state, ...), or an empty row. */
    private JsonObject profile(JsonObject d) {
        JsonObject x = get("doctorProfiles", i(d, "id"));
        return x == null ? new JsonObject() : x;
    }

    private JsonObject olderDoctorRow(int doctorId) {
        JsonObject d = get("doctors", doctorId);
        if (d == null) throw new Fail(1007, "无数据");
        return d;
    }

    /** A doctor as the older screens read him (DoctorInfo.Doctor and the lists' doctor rows). */
    private JsonObject olderDoctor(JsonObject d) {
        JsonObject x = profile(d);
        return set(new JsonObject(), "id", i(d, "id"), "doctorId", i(d, "id"), "name", s(d, "name"), "avatar", s(d, "avatar"),
                "title", s(d, "title"), "hospital", s(d, "hospital"), "department", s(d, "department"),
                "hospitalAuditState", i(x, "hospitalAuditState"), "expertiseArea", s(d, "goodSubject").replace("、", "，"),
                "introduction", s(d, "introduction"), "sex", i(x, "sex"), "onlineState", i(x, "onlineState"),
                "city", s(x, "cityName"), "scanCnt", i(x, "scanCnt"), "remainNumber", i(x, "remainNumber"));
    }

    private List<JsonObject> olderDoctors(Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : rows("doctors", filter)) out.add(olderDoctor(d));
        return out;
    }

    private List<Integer> olderCategories(JsonObject d) {
        List<Integer> out = new ArrayList<>();
        if (d.has("categories")) for (JsonElement e : d.getAsJsonArray("categories")) out.add(e.getAsInt());
        return out;
    }

    /** The shown home cases, newest first: tags, the first complaint and its diagnosis, the doctor. */
    private List<JsonObject> recommendCases() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("cases", x -> b(x, "isShow") && b(x, "isHome"))) {
            List<JsonObject> ex = extendsOf(c);
            JsonObject first = ex.isEmpty() ? new JsonObject() : ex.get(0);
            JsonObject sol = get("solutions", i(first, "solutionId"));
            out.add(set(new JsonObject(), "id", i(c, "id"), "tags", s(c, "tag"), "createTime", l(c, "createTime"),
                    "describe", s(first, "content"), "diagnose", s(sol, "diagnose"), "replyCnt", caseMessages(c).size(),
                    "doctor", olderDoctor(get("doctors", i(c, "doctorId")))));
        }
        out.sort((x, y) -> Long.compare(l(y, "createTime"), l(x, "createTime")));
        return out;
    }

    /** A case as an exchange: each visit's complaint (sendType 1, the customer) and the doctor's answer (2). */
    private List<JsonObject> caseMessages(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : extendsOf(c)) {
            out.add(set(new JsonObject(), "sendType", 1, "content", s(x, "content"), "time", l(x, "createTime")));
            JsonObject sol = get("solutions", i(x, "solutionId"));
            String answer = sol != null ? "辨证：" + s(sol, "diagnose") + "。医嘱：" + s(sol, "enjoin") : s(x, "assistantReply");
            if (!empty(answer)) out.add(set(new JsonObject(), "sendType", 2, "content", answer, "time", l(x, "createTime")));
        }
        return out;
    }

    private JsonObject recommendCaseMessages(int caseId) {
        JsonObject c = get("cases", caseId);
        if (c == null || !b(c, "isShow")) throw new Fail(1007, "无数据");
        return ok("messageList", caseMessages(c), "doctor", olderDoctor(get("doctors", i(c, "doctorId"))),
                "customerAvatar", s(c, "customerAvatar"));
    }

    /** The top categories as skill groups, their sub-categories as the options. */
    private List<JsonObject> doctorSkills() {
        List<JsonObject> groups = new ArrayList<>();
        List<JsonObject> tops = rows("categories", x -> i(x, "pid") == 0);
        tops.sort(Comparator.comparingInt(x -> i(x, "weight")));
        for (JsonObject top : tops) {
            List<JsonObject> options = new ArrayList<>();
            List<JsonObject> children = rows("categories", x -> i(x, "pid") == i(top, "id"));
            children.sort(Comparator.comparingInt(x -> i(x, "weight")));
            for (JsonObject child : children) options.add(set(new JsonObject(), "optionId", i(child, "id"), "name", s(child, "name")));
            groups.add(set(new JsonObject(), "name", s(top, "name"), "enName", "", "options", options));
        }
        return groups;
    }

    /**
     * The customer's self-service inquiry still waiting for a doctor to take it (a case mirror sent to no doctor,
     * state 1: saveAndSendCase), with the doctors it waits for, as its answer gave them.
     */
    private JsonObject existPoolCase(JsonObject me) {
        JsonObject pool = last(rows("caseMirrors", x -> i(x, "customerId") == i(me, "id") && i(x, "doctorId") == 0 && i(x, "state") == 1));
        if (pool == null) return ok("isExistCase", false);
        List<JsonObject> doctors = doctors(x -> true);
        for (JsonObject d : doctors) d.addProperty("doctorId", i(d, "id"));
        return ok("isExistCase", true, "caseMirrorId", i(pool, "id"), "doctorList", doctors,
                "minWaitCount", 1, "maxWaitCount", doctors.size());
    }

    /** Doctors of a city (all for no city code), a page at a time; the video topics come with the first page. */
    private JsonObject doctorsOfCity(Map<String, String> p) {
        String city = p.get("cityCode");
        JsonObject env = olderPage("doctorList", olderDoctors(d -> empty(city) || city.equals(s(profile(d), "cityCode"))), p, "pageNo");
        List<JsonObject> videos = new ArrayList<>();
        if (Math.max(1, pi(p, "pageNo")) == 1) {
            for (JsonObject t : rows("topics", x -> !empty(s(x, "videoUrl")))) {
                videos.add(set(new JsonObject(), "topicId", i(t, "id"), "picUrl", s(t, "videoFirstPicUrl")));
            }
        }
        env.getAsJsonObject("data").add("videoList", tree(videos));
        return env;
    }

    /** By keyword (name, hospital, department or expertise), or by service type (labelCode): doctors selling one. */
    private List<JsonObject> searchDoctors(String keyword, String labelCode) {
        if (!empty(labelCode)) {
            return olderDoctors(d -> !rows("services", x -> i(x, "doctorId") == i(d, "id") && labelCode.equals(s(x, "typeCode"))).isEmpty());
        }
        if (empty(keyword)) throw new Fail(1003, "参数错误");
        String k = keyword.trim();
        return olderDoctors(d -> s(d, "name").contains(k) || s(d, "hospital").contains(k) || s(d, "department").contains(k)
                || s(d, "goodSubject").contains(k));
    }

    private List<JsonObject> topicReplies(int topicId) {
        List<JsonObject> list = rows("topicReplies", x -> i(x, "topicId") == topicId);
        list.sort(Comparator.comparingLong(this::olderTime));
        return list;
    }

    private JsonObject replyView(JsonObject r) {
        return set(new JsonObject(), "replyId", i(r, "id"), "userName", s(r, "userName"), "avatar", s(r, "avatar"),
                "content", s(r, "content"), "createTime", olderTime(r));
    }

    /** One row per reply: the chain of replies it answers, then the reply itself (replyIdsList), and every reply by id. */
    private JsonObject topicReplyPage(int topicId, Map<String, String> p) {
        List<JsonObject> chains = new ArrayList<>();
        for (JsonObject r : topicReplies(topicId)) {
            JsonArray ids = new JsonArray();
            for (JsonObject x = r; x != null; x = i(x, "parentReplyId") == 0 ? null : get("topicReplies", i(x, "parentReplyId"))) {
                JsonArray longer = new JsonArray();
                longer.add(i(x, "id"));
                longer.addAll(ids);
                ids = longer;
            }
            chains.add(set(new JsonObject(), "ids", ids));
        }
        JsonObject env = olderPage("replyIdsList", chains, p, "pageNO");
        JsonObject data = env.getAsJsonObject("data");
        JsonArray idsList = new JsonArray();
        JsonObject map = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("replyIdsList")) {
            JsonArray ids = e.getAsJsonObject().getAsJsonArray("ids");
            idsList.add(ids);
            for (JsonElement id : ids) map.add(id.getAsString(), replyView(get("topicReplies", id.getAsInt())));
        }
        data.add("replyIdsList", idsList);
        data.add("replyMap", map);
        return env;
    }

    /** A signed-in customer's reply, to the topic (no parentReplyId) or to one of its replies. */
    private JsonObject replyTopic(JsonObject me, Map<String, String> p) {
        JsonObject t = get("topics", pi(p, "topicId"));
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (t == null) throw new Fail(1007, "无数据");
        if (content.length() < 5 || content.length() > 300) throw new Fail(1003, "参数错误");
        int parent = pi(p, "parentReplyId");
        if (parent != 0) {
            JsonObject pr = get("topicReplies", parent);
            if (pr == null || i(pr, "topicId") != i(t, "id")) throw new Fail(1003, "参数错误");
        }
        JsonObject r = put("topicReplies", set(new JsonObject(), "topicId", i(t, "id"), "parentReplyId", parent,
                "customerId", i(me, "id"), "userName", s(me, "name"), "avatar", s(me, "avatar"), "content", content,
                "createTime", now()));
        return ok("replyId", i(r, "id"));
    }

    private JsonObject service(int id) {
        JsonObject x = get("services", id);
        if (x == null) throw new Fail(1007, "无数据");
        return x;
    }

    private boolean inPromotion(JsonObject x) {
        JsonObject pr = x.get("promotion") == null || x.get("promotion").isJsonNull() ? null : x.getAsJsonObject("promotion");
        return pr != null && i(pr, "inTime") == 1 && i(pr, "auditState") == 1;
    }

    /** Paid orders of a service, newest first. */
    private List<JsonObject> serviceBuyers(JsonObject x) {
        List<JsonObject> list = rows("orders", o -> i(o, "type") == SERVICE_ORDER && i(o, "serviceId") == i(x, "id") && i(o, "isPay") == 1);
        list.sort((a, b) -> Long.compare(l(b, "payTime"), l(a, "payTime")));
        return list;
    }

    /** A service as mode.Service: its doctor, its promotion (null for none) and who bought it (serviceFlowList). */
    private JsonObject serviceView(JsonObject x) {
        JsonObject d = get("doctors", i(x, "doctorId"));
        JsonObject v = set(new JsonObject(), "serviceMirrorId", i(x, "id"), "name", s(x, "name"), "typeName", s(x, "typeName"),
                "icon", s(x, "icon"), "price", d(x, "price"), "serviceDay", i(x, "serviceDay"), "introduction", s(x, "introduction"),
                "monolog", s(x, "monolog"), "soldCount", i(x, "soldCount"), "isSold", b(x, "isSell") && !b(x, "isSellOut"),
                "isPromotion", inPromotion(x), "doctor", olderDoctor(d), "promotion", x.get("promotion"));
        List<JsonObject> flows = new ArrayList<>();
        for (JsonObject o : serviceBuyers(x)) {
            JsonObject c = get("customers", i(o, "customerId"));
            flows.add(set(new JsonObject(), "customerName", s(c, "name"), "customerAvatar", s(c, "avatar"), "createTime", l(o, "payTime"),
                    "payTime", l(o, "payTime")));
        }
        v.add("serviceFlowList", tree(flows));
        return v;
    }

    /** A service as the doctor's service list and the service detail of the first versions read it. */
    private JsonObject hotServiceDetail(JsonObject x) {
        JsonObject d = get("doctors", i(x, "doctorId"));
        return set(new JsonObject(), "id", i(x, "id"), "serviceId", i(x, "id"), "name", s(x, "name"), "icon", s(x, "icon"),
                "label", s(x, "label"), "price", d(x, "price"), "serviceDay", i(x, "serviceDay"), "soldCount", i(x, "soldCount"),
                "introduction", s(x, "introduction"), "doctorId", i(d, "id"), "doctorName", s(d, "name"), "doctorAvatar", s(d, "avatar"),
                "doctorTitle", s(d, "title"), "remainNumber", i(profile(d), "remainNumber"),
                "commentNumber", rows("olderComments", c -> i(c, "serviceId") == i(x, "id")).size()
                        + rows("serviceComments", c -> i(c, "serviceId") == i(x, "id")).size(),
                "isSell", b(x, "isSell"), "isSellOut", b(x, "isSellOut"), "promotion", x.get("promotion"));
    }

    /** Comments of the seed and of customers (publishComment), newest first, with the exchanges added to them. */
    private List<JsonObject> olderComments(Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (String table : new String[]{"serviceComments", "olderComments", "recordComments"}) {
            for (JsonObject c : rows(table, filter)) {
                List<JsonObject> adds = new ArrayList<>();
                if (c.has("additionals")) {
                    for (JsonElement e : c.getAsJsonArray("additionals")) {
                        JsonObject a = e.getAsJsonObject();
                        adds.add(set(new JsonObject(), "sendDirection", i(a, "sendDirection"), "content", s(a, "content"), "time", olderTime(a)));
                    }
                }
                out.add(set(new JsonObject(), "customerId", i(c, "customerId"), "customerName", s(c, "customerName"),
                        "customerAvatar", s(c, "customerAvatar"), "doctorServiceMirrorId", i(c, "serviceId"),
                        "content", s(c, "content"), "time", olderTime(c), "additionals", adds));
            }
        }
        out.sort((x, y) -> Long.compare(l(y, "time"), l(x, "time")));
        return out;
    }

    /** A doctor's detail: comments, places left this month, and the online times of the coming days. */
    private JsonObject doctorInfo(JsonObject d) {
        JsonObject x = profile(d);
        long today = LocalDate.now(ZoneId.systemDefault()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<JsonObject> times = new ArrayList<>();
        List<JsonObject> recycle = new ArrayList<>();
        for (JsonObject t : rows("onlineTimes", r -> i(r, "doctorId") == i(d, "id"))) {
            JsonObject jt = set(new JsonObject(), "date", today + l(t, "dayOffset") * DAY, "times", s(t, "times"), "recycle", i(t, "recycle"));
            (i(t, "recycle") == 0 ? times : recycle).add(jt);
        }
        return set(new JsonObject(), "id", i(d, "id"), "name", s(d, "name"), "avatar", s(d, "avatar"), "sex", i(x, "sex"),
                "hospital", s(d, "hospital"), "hospitalCheckResult", i(x, "hospitalAuditState"), "introduction", s(d, "introduction"),
                "expertiseArea", s(d, "goodSubject").replace("、", "，"), "commentNumber", olderComments(c -> i(c, "doctorId") == i(d, "id")).size(),
                "remainNumber", i(x, "remainNumber"), "doctorOnlineTimeList", times, "doctorOnlineTimeRecycleList", recycle);
    }

    private JsonObject onDutyHospitals(JsonObject d) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : rows("onDutyHospitals", x -> i(x, "doctorId") == i(d, "id"))) {
            JsonObject v = pub(h);
            v.remove("id");
            v.remove("doctorId");
            list.add(v);
        }
        return ok("supportFaceDiagnosis", !list.isEmpty(), "faceDiagnosisHospitalName", list.isEmpty() ? "" : s(list.get(0), "hospitalName"),
                "onDutyHospitalList", list);
    }

    /** A solution as the case detail reads it: prescription (drugList), advice, next visit and its comments. */
    private JsonObject solutionDetail(JsonObject sol) {
        JsonObject view = solutionView(sol);
        JsonArray drugs = new JsonArray();
        for (JsonElement e : view.getAsJsonArray("solutionToDrugs")) {
            JsonObject drug = e.getAsJsonObject();
            drugs.add(set(new JsonObject(), "drugId", i(drug, "drugId"), "name", s(drug, "name"), "amount", d(drug, "amount"),
                    "unit", s(drug, "unit"), "price", d(drug, "price")));
        }
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject c : rows("olderComments", x -> i(x, "solutionId") == i(sol, "id"))) {
            comments.add(set(new JsonObject(), "customerId", i(c, "customerId"), "customerName", s(c, "customerName"),
                    "customerAvatar", s(c, "customerAvatar"), "doctorServiceMirrorId", i(c, "serviceId"), "content", s(c, "content"),
                    "time", l(c, "time"), "additionals", new JsonArray()));
        }
        return set(new JsonObject(), "id", i(sol, "id"), "doctorId", i(sol, "doctorId"), "serviceMirrorId", i(sol, "serviceId"),
                "createTime", l(sol, "createTime"), "nextConsultationTime", l(sol, "revisitTime"), "revisitTime", l(sol, "revisitTime"),
                "diagnose", s(sol, "diagnose"), "solutionThinking", s(sol, "solutionThinking"), "enjoin", s(sol, "enjoin"),
                "attention", s(sol, "enjoin"), "dosage", i(sol, "dose"), "treatTime", i(sol, "takeMedicineDays"),
                "drugList", drugs, "comments", comments);
    }

    /** The customer's comment on a solution (its service and doctor), shown with the solution and the doctor. */
    private JsonObject publishComment(JsonObject me, Map<String, String> p) {
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (content.isEmpty()) throw new Fail(1003, "参数错误");
        int solutionId = pi(p, "solutionId");
        int doctorId = pi(p, "doctorId");
        if (solutionId != 0) {
            JsonObject sol = mine("solutions", solutionId, me);
            doctorId = i(sol, "doctorId");
        }
        if (get("doctors", doctorId) == null) throw new Fail(1003, "参数错误");
        put("olderComments", set(new JsonObject(), "customerId", i(me, "id"), "customerName", s(me, "name"),
                "customerAvatar", s(me, "avatar"), "doctorId", doctorId, "serviceId", pi(p, "serviceMirrorId"),
                "solutionId", solutionId, "content", content, "time", now()));
        return env(0, "成功");
    }

    /** A service bought (serviceId; or the first of requests, a JSON array of {serviceId}): an unpaid order. */
    private JsonObject createServiceOrder(JsonObject me, Map<String, String> p) {
        int serviceId = pi(p, "serviceId");
        if (serviceId == 0 && !empty(p.get("requests"))) {
            JsonArray requests = parseArray(p.get("requests"));
            if (requests.size() > 0) {
                JsonElement first = requests.get(0);
                JsonObject req = first.isJsonObject() ? first.getAsJsonObject() : JsonParser.parseString(first.getAsString()).getAsJsonObject();
                serviceId = req.has("serviceId") ? i(req, "serviceId") : i(req, "serviceMirrorId");
            }
        }
        JsonObject x = service(serviceId);
        if (!b(x, "isSell") || b(x, "isSellOut")) throw new Fail(7030, "服务已售空");
        JsonObject d = get("doctors", i(x, "doctorId"));
        double price = inPromotion(x) ? d(x.getAsJsonObject("promotion"), "finalPrice") : d(x, "price");
        JsonObject o = newOrder(me, SERVICE_ORDER, price, s(x, "name"));
        set(o, "serviceId", i(x, "id"), "doctorId", i(d, "id"), "doctorName", s(d, "name"), "serviceDay", i(x, "serviceDay"));
        return ok("orderId", i(o, "id"), "recordId", i(o, "id"), "price", d(o, "price"));
    }

    /**
     * Whether a service order is paid (only markPaid pays): 5001 while unpaid; paid, the purchase note of the chat
     * (messageId) and the end of the service. The first answer once paid counts the sale.
     */
    private JsonObject servicePaid(JsonObject o) {
        if (i(refresh(o), "isPay") != 1) return env(5001, "未支付");
        if (i(o, "type") == SERVICE_ORDER && i(o, "_messageId") == 0) {
            JsonObject note = put("purchaseNotes", set(new JsonObject(), "customerId", i(o, "customerId"), "doctorId", i(o, "doctorId"),
                    "orderId", i(o, "id"), "content", "[购买服务]", "time", now()));
            o.addProperty("_messageId", i(note, "id"));
            JsonObject x = get("services", i(o, "serviceId"));
            x.addProperty("soldCount", i(x, "soldCount") + 1);
            if (inPromotion(x) && (!o.has("_promotion") || b(o, "_promotion"))) {
                JsonObject pr = x.getAsJsonObject("promotion");
                pr.addProperty("leftNumber", Math.max(0, i(pr, "leftNumber") - 1));
            }
        }
        return ok("messageId", i(o, "_messageId"), "serviceTimeEnd", l(o, "payTime") + i(o, "serviceDay") * DAY);
    }

    private long serviceEnd(JsonObject me, int doctorId) {
        long end = 0;
        for (JsonObject o : rows("orders", x -> i(x, "customerId") == i(me, "id") && i(x, "type") == SERVICE_ORDER
                && i(x, "doctorId") == doctorId && i(x, "isPay") == 1)) {
            end = Math.max(end, l(o, "payTime") + i(o, "serviceDay") * DAY);
        }
        return end;
    }

    /** The doctors the customer bought a service of, newest first, as the conversation records of "my doctors". */
    private List<JsonObject> myDoctorRecords(JsonObject me) {
        Map<Integer, JsonObject> byDoctor = new LinkedHashMap<>();
        List<JsonObject> paid = rows("orders", x -> i(x, "customerId") == i(me, "id") && i(x, "type") == SERVICE_ORDER && i(x, "isPay") == 1);
        paid.sort((a, b) -> Long.compare(l(b, "payTime"), l(a, "payTime")));
        for (JsonObject o : paid) {
            if (byDoctor.containsKey(i(o, "doctorId"))) continue;
            JsonObject d = get("doctors", i(o, "doctorId"));
            byDoctor.put(i(d, "id"), set(new JsonObject(), "customerId", i(me, "id"), "doctorId", i(d, "id"), "chatId", i(d, "id"),
                    "chatType", 2, "gType", 1, "name", s(d, "name"), "avatar", s(d, "avatar"), "chatName", s(d, "name"),
                    "chatAvatar", s(d, "avatar"), "time", l(o, "payTime"), "lastMessage", "[购买服务]", "type", "service",
                    "unReadMessageCount", 0, "serviceOutData", serviceEnd(me, i(d, "id"))));
        }
        return new ArrayList<>(byDoctor.values());
    }

    /**
     * An order as "my services" lists it: service orders ("service_record", state 1 unpaid, 2 in service, 5 over,
     * 6 closed) and medicine orders (the order's own state).
     */
    private JsonObject myOrderView(JsonObject o) {
        JsonObject d = get("doctors", i(o, "doctorId"));
        JsonObject v = set(new JsonObject(), "id", i(o, "id"), "orderId", i(o, "id"), "customerId", i(o, "customerId"),
                "doctorId", i(o, "doctorId"), "doctorName", s(d, "name"), "doctorAvatar", s(d, "avatar"), "doctorTitle", s(d, "title"),
                "price", d(o, "price"), "createTime", l(o, "createTime"), "payTime", l(o, "payTime"), "buyNumber", i(o, "buyNumber"));
        if (i(o, "type") == SERVICE_ORDER) {
            long end = l(o, "payTime") + i(o, "serviceDay") * DAY;
            int state = i(o, "isPay") == 1 ? (i(o, "_serviceState") > 1 ? i(o, "_serviceState") : end > now() ? 2 : 5) : (i(o, "state") == 6 ? 6 : 1);
            JsonObject x = get("services", i(o, "serviceId"));
            set(v, "type", "service_record", "state", state, "serviceMirrorId", i(x, "id"), "serviceMirrorName", s(x, "name"),
                    "serviceDay", i(o, "serviceDay"), "startTime", l(o, "payTime"), "endTime", i(o, "isPay") == 1 ? end : 0);
        } else {
            JsonArray drugs = new JsonArray();
            if (o.has("_drugList")) {
                for (JsonElement e : o.getAsJsonArray("_drugList")) {
                    JsonObject g = e.getAsJsonObject();
                    drugs.add(set(new JsonObject(), "name", s(g, "name"), "amount", d(g, "amount"), "unit", s(g, "unit")));
                }
            }
            set(v, "type", "drug_record", "state", i(o, "state"), "createType", i(o, "solutionId") > 0 ? 1 : 2,
                    "solutionId", i(o, "solutionId"),
                    "drugTypeName", s(o, "drugTypeName"), "drugTypeCode", s(o, "drugTypeCode"), "drugMoney", d(o, "drugPrice"),
                    "address", s(o, "address"), "addressName", s(o, "addressName"), "drugs", drugs);
        }
        return v;
    }

    // ---------------------------------------------------------------- older helpers: chat and messages

    /**
     * Test hook: the message with this id as the older app's push (YunBa) carries it to this customer (protocol
     * version 3), or null when it is no message of an older conversation of theirs.
     */
    public synchronized String olderPush(int mId, int customerId) {
        JsonObject me = get("customers", customerId);
        JsonObject m = get("messages", mId);
        if (me == null || m == null) return null;
        if (i(m, "rType") == 10) {
            JsonObject g = get("groups", i(m, "rId"));
            int[] contact = g == null || i(g, "customerId") != customerId ? null : olderContactOfGroup(g);
            if (contact == null) return null;
            for (JsonObject v : olderMessages(me, contact[0], contact[1])) if (i(v, "mId") == mId) return abs(v).toString();
            return null;
        }
        return i(m, "_oCustomer") == customerId ? abs(olderView(m, me)).toString() : null;
    }

    /**
     * Test hook: the doctor takes a waiting self-service case; returns the command message (gType 4, bType 3) that
     * the older app's push (YunBa) then carries to the case's customer.
     */
    public synchronized String olderAcceptCase(int caseMirrorId, int doctorId) {
        JsonObject c = need(get("caseMirrors", caseMirrorId), "case " + caseMirrorId);
        JsonObject d = need(get("doctors", doctorId), "doctor " + doctorId);
        if (i(c, "state") != 1) throw new IllegalStateException("case " + caseMirrorId + " is in state " + i(c, "state"));
        set(c, "state", 2, "doctorId", doctorId);
        JsonObject msg = set(new JsonObject(), "caseMirrorId", caseMirrorId, "doctorId", doctorId, "doctorName", s(d, "name"),
                "doctorAvatar", absUrl(s(d, "avatar")));
        JsonObject m = set(new JsonObject(), "sId", doctorId, "sType", 2, "rId", 0, "rType", 0, "gType", 4, "bType", 3, "mType", 4,
                "msg", msg.toString(), "ts", now(), "v", 3, "ext", "", "_oCustomer", i(c, "customerId"), "_oType", 2, "_oId", doctorId,
                "_command", true);
        put("messages", m);
        m.addProperty("mId", i(m, "id"));
        JsonObject v = olderView(m, get("customers", i(c, "customerId")));
        return v.toString();
    }

    /** Name and avatar of an older conversation's other side: 1 customer, 2 doctor, 3 customer service (an assistant), 4 system. */
    private JsonObject olderContact(int oType, int oId) {
        if (oType == 4) return set(new JsonObject(), "name", "系统通知", "avatar", "");
        if (oType == 5) return a4PlanContact(oId);
        if (oType == 6) oType = 3;
        JsonObject src = oType == 1 ? get("customers", oId) : oType == 2 ? get("doctors", oId) : oType == 3 ? get("assistants", oId) : null;
        return src == null ? null : set(new JsonObject(), "name", s(src, "name"), "avatar", s(src, "avatar"));
    }

    /** The older conversation a group is: {2, doctor} with its doctor, else {3, assistant} (customer service). */
    private static int[] olderContactOfGroup(JsonObject g) {
        if (i(g, "doctorId") > 0) return new int[]{2, i(g, "doctorId")};
        return i(g, "assistantId") > 0 ? new int[]{3, i(g, "assistantId")} : null;
    }

    /** The group behind an older conversation (made when there is none yet): with a doctor (and his assistant), or with customer service. */
    private JsonObject olderGroup(JsonObject me, int oType, int oId) {
        if (oType == 2) {
            JsonObject d = get("doctors", oId);
            if (d == null) throw new Fail(1003, "参数错误");
            JsonObject g = find("groups", x -> i(x, "customerId") == i(me, "id") && i(x, "doctorId") == oId);
            return g != null ? g : createGroup(me, i(d, "assistantId"), oId, 1, 0);
        }
        if (oType == 3) {
            if (get("assistants", oId) == null) throw new Fail(1003, "参数错误");
            JsonObject g = find("groups", x -> i(x, "customerId") == i(me, "id") && i(x, "doctorId") == 0 && i(x, "assistantId") == oId);
            return g != null ? g : createGroup(me, oId, 0, 0, 0);
        }
        throw new Fail(1003, "参数错误");
    }

    /**
     * An older conversation's messages, oldest first: the texts, pictures and voices (bType 1) that the customer and
     * the other side wrote in their group, and the older app's own business messages (cases, refunds, commands).
     */
    private List<JsonObject> olderMessages(JsonObject me, int oType, int oId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject g = oType == 2 ? find("groups", x -> i(x, "customerId") == i(me, "id") && i(x, "doctorId") == oId)
                : oType == 3 ? find("groups", x -> i(x, "customerId") == i(me, "id") && i(x, "doctorId") == 0 && i(x, "assistantId") == oId)
                : null;
        for (JsonObject m : rows("messages", x -> g != null && i(x, "rType") == 10 && i(x, "rId") == i(g, "id") && i(x, "bType") == 1
                && (i(x, "sType") == 1 || i(x, "sType") == oType && i(x, "sId") == oId))) {
            JsonObject v = pub(m);
            v.remove("id");
            boolean mine = i(m, "sType") == 1;
            set(v, "v", 3, "gType", oType == 2 ? 1 : 2, "sType", mine ? 1 : oType, "sId", mine ? i(me, "id") : oId,
                    "rType", mine ? oType : 1, "rId", mine ? oId : i(me, "id"),
                    "ext", oType == 3 ? set(new JsonObject(), "asId", oId).toString() : "");
            out.add(v);
        }
        for (JsonObject m : rows("messages", x -> i(x, "_oCustomer") == i(me, "id") && i(x, "_oType") == oType && i(x, "_oId") == oId
                && !b(x, "_command"))) {
            out.add(olderView(m, me));
        }
        out.sort(Comparator.comparingInt(x -> i(x, "mId")));
        return out;
    }

    /** An older business message as the older app reads it: between the customer and the other side, not in a group. */
    private static JsonObject olderView(JsonObject m, JsonObject me) {
        JsonObject v = pub(m);
        v.remove("id");
        boolean mine = i(m, "sType") == 1;
        set(v, "sType", mine ? 1 : i(m, "_oType"), "sId", mine ? i(me, "id") : i(m, "_oId"),
                "rType", mine ? i(m, "_oType") : 1, "rId", mine ? i(m, "_oId") : i(me, "id"));
        return v;
    }

    /** Stores an older business message (in no group, so the main version's chats don't show it). */
    private JsonObject olderPost(JsonObject me, int sType, int sId, int rType, int rId, int gType, int bType, int mType, String msg) {
        JsonObject m = set(new JsonObject(), "sId", sId, "sType", sType, "rId", 0, "rType", 0, "gType", gType, "bType", bType,
                "mType", mType, "msg", msg, "ts", now(), "v", 3, "ext", "", "_oCustomer", i(me, "id"),
                "_oType", sType == 1 ? rType : sType, "_oId", sType == 1 ? rId : sId);
        put("messages", m);
        m.addProperty("mId", i(m, "id"));
        return m;
    }

    /** The chat settings of a doctor (older-chat.json): the reply while offline, the welcome phrase, where he sees patients. */
    private JsonObject olderDoctorChat(int doctorId) {
        return find("doctorChats", x -> i(x, "doctorId") == doctorId);
    }

    /** How many orders of this type (SERVICE_ORDER a service of the doctor; 2 medicine) the customer paid with the doctor. */
    private int olderPaidCount(JsonObject who, int doctorId, int type) {
        if (who == null) return 0;
        return rows("orders", x -> i(x, "customerId") == i(who, "id") && i(x, "doctorId") == doctorId && i(x, "type") == type
                && i(x, "isPay") == 1).size();
    }

    /**
     * Where the customer is with a doctor: 1 nothing bought, 2 a service of his paid, 3 a prescription written, 4 its
     * medicine paid, 5 the medicine shipped.
     */
    private JsonObject olderServiceFlow(JsonObject me, int doctorId) {
        JsonObject d = get("doctors", doctorId);
        if (d == null) throw new Fail(1007, "无数据");
        JsonObject f = set(new JsonObject(), "doctorId", doctorId, "customerId", i(me, "id"), "customerName", s(me, "name"),
                "serviceMirrorId", 0, "isPromotion", false, "serviceState", 0, "solutionAuditState", 0, "visitDiscount", 10,
                "flowState", 1);
        JsonObject cm = last(rows("caseMirrors", x -> i(x, "customerId") == i(me, "id") && i(x, "doctorId") == doctorId));
        if (cm != null) f.addProperty("caseMirrorId", i(cm, "id"));
        JsonObject bought = last(rows("orders", x -> i(x, "customerId") == i(me, "id") && i(x, "doctorId") == doctorId
                && i(x, "type") == SERVICE_ORDER && i(x, "isPay") == 1));
        if (bought == null) return f;
        JsonObject sv = get("services", i(bought, "serviceId"));
        set(f, "flowState", 2, "serviceRecordId", i(bought, "id"), "serviceMirrorId", i(sv, "id"), "serviceName", s(sv, "name"),
                "serviceIcon", s(sv, "icon"), "price", d(bought, "price"), "isPromotion", inPromotion(sv), "payTime", l(bought, "payTime"),
                "serviceState", i(bought, "_serviceState") == 0 ? 1 : i(bought, "_serviceState"));
        JsonObject sol = last(rows("solutions", x -> i(x, "customerId") == i(me, "id") && i(x, "doctorId") == doctorId));
        if (sol == null) return f;
        set(f, "flowState", 3, "solutionId", i(sol, "id"), "solutionAuditState", 1, "solutionCreateTime", l(sol, "createTime"),
                "visitTime", l(sol, "revisitTime"));
        JsonObject drug = last(rows("orders", x -> i(x, "type") == 2 && i(x, "isPay") == 1 && i(x, "solutionId") == i(sol, "id")));
        if (drug == null) return f;
        set(f, "flowState", empty(s(drug, "logisticsNo")) ? 4 : 5, "drugRecordId", i(drug, "id"), "drugState", i(drug, "state"),
                "drugProvideName", s(drug, "drugProvideName"), "drugProvideCode", s(drug, "drugProvideCode"));
        return f;
    }

    /** Slices rows by pageNo (pageNO) and pageSize (all rows without a size), with BaseMode's page block. */
    private static JsonObject olderPaged(String key, List<JsonObject> rows, Map<String, String> p) {
        Map<String, String> q = new HashMap<>(p);
        q.put("page.page", p.containsKey("pageNo") ? p.get("pageNo") : p.get("pageNO"));
        q.put("page.size", p.get("pageSize"));
        return paged(key, rows, q);
    }

    // ---------------------------------------------------------------- older helpers: medical records, follow-up, safe plan

    /** The customer's own case (the questionnaire of inquiryItems with their answers), made on first use. */
    private JsonObject a4MyCase(JsonObject me) {
        JsonObject c = find("myCases", x -> i(x, "customerId") == i(me, "id"));
        if (c == null) {
            c = set(new JsonObject(), "customerId", i(me, "id"), "description", "", "solution", "", "caseImageList", new JsonArray(),
                    "_answers", new JsonObject(), "createTime", now());
            put("myCases", c);
        }
        return c;
    }

    /** mode.MyCaseInfo's icase: each item's options marked selected from the answers, the free text as option 0. */
    private JsonObject a4CaseView(JsonObject c) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : rows("inquiryItems", x -> true)) {
            JsonObject answer = c.getAsJsonObject("_answers").getAsJsonObject(String.valueOf(i(item, "id")));
            Set<Integer> chosen = new HashSet<>();
            if (answer != null && answer.has("choiceOptions") && answer.get("choiceOptions").isJsonArray()) {
                for (JsonElement e : answer.getAsJsonArray("choiceOptions")) chosen.add(e.getAsInt());
            }
            List<JsonObject> options = new ArrayList<>();
            for (JsonElement e : item.getAsJsonArray("options")) {
                JsonObject o = e.getAsJsonObject();
                options.add(set(new JsonObject(), "id", i(o, "id"), "content", s(o, "content"), "selected", chosen.contains(i(o, "id"))));
            }
            if (answer != null && !empty(s(answer, "otherOption"))) {
                options.add(set(new JsonObject(), "id", 0, "content", s(answer, "otherOption"), "selected", true));
            }
            items.add(set(new JsonObject(), "id", i(item, "id"), "question", s(item, "question"), "sex", i(item, "sex"),
                    "isShow", b(item, "isShow"), "itemOptionList", options));
        }
        return set(new JsonObject(), "id", i(c, "id"), "description", s(c, "description"), "solution", s(c, "solution"),
                "caseImageList", c.get("caseImageList"), "inquiryItemList", items);
    }

    /** A case sent to a doctor (a row of caseMirrors, as saveAndSendCase keeps them), with the answers to his questions. */
    private JsonObject a4CaseMirror(JsonObject me, int doctorId, Map<String, String> p, JsonArray images) {
        JsonObject m = set(new JsonObject(), "customerId", i(me, "id"), "doctorId", doctorId, "name", p.get("name"),
                "sex", pi(p, "sex"), "birthday", pl(p, "birthday"), "height", pi(p, "height"), "weight", pi(p, "weight"),
                "work", p.get("work"), "describe", p.get("describe"), "caseImageList", images.toString(),
                "questionsAndAnswers", empty(p.get("questionsAndAnswers")) ? "[]" : p.get("questionsAndAnswers"),
                "state", 1, "createTime", now());
        return put("caseMirrors", m);
    }

    /** The case card the customer sends to the doctor (type 2) or the plan's assistant (type 6). */
    private JsonObject a4CaseMessage(JsonObject me, JsonObject m, int rType, int rId, int gType) {
        JsonObject msg = set(new JsonObject(), "caseId", i(m, "id"), "birthday", l(m, "birthday"), "sex", i(m, "sex"),
                "height", i(m, "height"), "weight", i(m, "weight"), "caseImageList", s(m, "caseImageList"), "describe", s(m, "describe"));
        return a4Message(me, rType, rId, gType, 2, 4, msg.toString());
    }

    /** A message of the customer to a doctor or assistant of the older chat. */
    private JsonObject a4Message(JsonObject me, int rType, int rId, int gType, int bType, int mType, String msg) {
        JsonObject m = set(new JsonObject(), "sId", i(me, "id"), "sType", 1, "rId", rId, "rType", rType, "gType", gType,
                "bType", bType, "mType", mType, "msg", msg, "ts", now(), "v", 3, "ext", "", "_oCustomer", i(me, "id"),
                "_oType", rType, "_oId", rId);
        put("messages", m);
        m.addProperty("mId", i(m, "id"));
        return m;
    }

    /** mode.MyCaseMirrorList's MyCaseMirrorDetailInfo; the solution shows once its medicine order is paid. */
    private JsonObject a4MirrorView(JsonObject m) {
        int solutionId = i(m, "solutionId");
        boolean paid = solutionId > 0 && find("orders", x -> i(x, "solutionId") == solutionId && i(x, "isPay") == 1) != null;
        return set(new JsonObject(), "caseMirrorId", i(m, "id"), "createTime", l(m, "createTime"), "describe", s(m, "describe"),
                "caseImageList", parseArray(s(m, "caseImageList")), "questionsAndAnswers", parseArray(s(m, "questionsAndAnswers")),
                "solutionId", solutionId, "solutionIsShow", paid, "sex", i(m, "sex"), "height", i(m, "height"),
                "weight", i(m, "weight"), "birthday", l(m, "birthday"), "name", s(m, "name"), "caseId", i(m, "caseId"));
    }

    /** mode.SolutionDetailInfo's Solution: the doses, days and the drugs (grams per dose) of a solution. */
    private JsonObject a4SolutionView(JsonObject sol) {
        JsonArray drugs = new JsonArray();
        for (JsonElement e : sol.getAsJsonArray("_drugs")) {
            JsonObject med = get("medicines", e.getAsJsonArray().get(0).getAsInt());
            drugs.add(set(new JsonObject(), "drugId", i(med, "id"), "amount", e.getAsJsonArray().get(1).getAsInt(),
                    "name", s(med, "name"), "unit", s(med, "unit")));
        }
        JsonObject type = get("drugTypes", i(sol, "drugTypeCodeId"));
        return set(new JsonObject(), "id", i(sol, "id"), "doctorId", i(sol, "doctorId"), "createTime", l(sol, "createTime"),
                "diagnose", s(sol, "diagnose"), "solutionThinking", s(sol, "solutionThinking"), "enjoin", s(sol, "enjoin"),
                "attention", s(sol, "enjoin"), "revisitTime", l(sol, "revisitTime"), "revisitDiscount", 10, "dosage", i(sol, "dose"),
                "treatTime", i(sol, "takeMedicineDays"), "recommendDrugType", type == null ? "" : s(type, "code"),
                "recommendDrugName", type == null ? "" : s(type, "name"), "consultantMoney", 0, "drugs", drugs);
    }

    /** Days a plan that has ended (state 8) waits to be bought again before it closes. */
    static final int A4_REPAY_DAYS = 7;

    /** The customer's latest safe plan, or null; once its order is paid the plan runs (state 6), joined once more. */
    private JsonObject a4Plan(JsonObject me) {
        JsonObject plan = last(rows("plans", x -> i(x, "customerId") == i(me, "id")));
        JsonObject o = plan == null ? null : get("orders", i(plan, "orderId"));
        if (o != null && i(o, "isPay") == 1 && i(plan, "_paidOrderId") != i(o, "id")) {
            set(plan, "planState", 6, "payTime", l(o, "payTime"), "joinPlanCnt", i(plan, "joinPlanCnt") + 1, "_paidOrderId", i(o, "id"),
                    "refundState", 0, "takeDrugTime", 0, "lastCaseTime", 0);
        }
        return plan;
    }

    /** A new application is refused while the customer's plan is applied for or running (states 1 to 7). */
    private void a4CheckNoPlan(JsonObject me) {
        JsonObject earlier = a4Plan(me);
        if (earlier != null && i(earlier, "planState") >= 1 && i(earlier, "planState") <= 7) throw new Fail(1006, "您已申请保障计划");
    }

    /** mode.UserInfo's planInfo: whether the customer has a safe plan, its state, doctor and assistant. */
    private JsonObject a4PlanInfo(JsonObject me) {
        JsonObject plan = a4Plan(me);
        return set(new JsonObject(), "planEnable", plan != null, "planFlowState", plan == null ? 0 : i(plan, "planState"),
                "planDoctorId", plan == null ? 0 : i(plan, "doctorId"), "privateAssistantId", plan == null ? 0 : i(plan, "privateAssistantId"));
    }

    /** The customer's details as the plan application gave them (mode.LatestCaseInfo's case), or null with no plan. */
    private JsonObject a4PlanCase(JsonObject me) {
        JsonObject plan = a4Plan(me);
        if (plan == null) return null;
        return set(new JsonObject(), "name", s(me, "name"), "sex", i(me, "sex"), "birthday", l(me, "birthday"), "height", i(me, "height"),
                "weight", i(me, "weight"), "work", s(plan, "work"), "describe", "", "caseImageList", "[]", "createTime", l(plan, "createTime"));
    }

    /** The conversation of a plan application (older chat type 5): the project, with the plan's assistant. */
    private JsonObject a4PlanContact(int applicationId) {
        JsonObject plan = get("plans", applicationId);
        if (plan == null) return null;
        JsonObject project = find("planProjects", x -> i(x, "projectId") == i(plan, "projectId"));
        return set(new JsonObject(), "name", s(project, "name"), "avatar", s(plan, "privateAssistantAvatar"));
    }

    /** mode.PlanFlowInfo's planFlow; an ended plan (state 8) with the days left to buy it again. */
    private JsonObject a4PlanView(JsonObject plan) {
        JsonObject v = pub(plan);
        v.remove("questionsAndAnswers");
        if (i(plan, "planState") == 8) v.addProperty("rePayExpiredDays", Math.max(0, A4_REPAY_DAYS - (int) ((now() - l(plan, "waitRepayTime")) / DAY)));
        return v;
    }

    /**
     * The doctor writes a solution (pairs of medicine id and grams per dose) for a case the customer sent him
     * (a row of caseMirrors; for a safe plan's case, the plan's solution); returns the solution id.
     */
    public synchronized int writeCaseSolution(int caseMirrorId, String diagnose, int... medicineIdThenGrams) {
        JsonObject m = need(get("caseMirrors", caseMirrorId), "case mirror " + caseMirrorId);
        JsonObject spec = set(new JsonObject(), "diagnose", diagnose, "thinking", diagnose, "enjoin", "按时服药，忌生冷",
                "drugType", 1, "dose", 7, "days", 7, "dailyTimes", 2);
        JsonArray drugs = new JsonArray();
        for (int k = 0; k + 1 < medicineIdThenGrams.length; k += 2) {
            need(get("medicines", medicineIdThenGrams[k]), "medicine " + medicineIdThenGrams[k]);
            JsonArray pair = new JsonArray();
            pair.add(medicineIdThenGrams[k]);
            pair.add(medicineIdThenGrams[k + 1]);
            drugs.add(pair);
        }
        spec.add("drugs", drugs);
        JsonObject sol = newSolution(get("customers", i(m, "customerId")), caseMirrorId, 0, i(m, "doctorId"), spec, now());
        m.addProperty("solutionId", i(sol, "id"));
        // a safe plan's case: the plan's own solution
        if (get("plans", i(m, "planId")) != null) get("plans", i(m, "planId")).addProperty("solutionId", i(sol, "id"));
        return i(sol, "id");
    }

    /** The doctor asks the customer (by phone) to be followed up by him: the next sign-in asks to confirm. */
    public synchronized void proposeFollowUp(String phone, int doctorId) {
        JsonObject c = need(customerByPhone(phone), "customer " + phone);
        need(get("doctors", doctorId), "doctor " + doctorId);
        set(c, "followUpState", 1, "followDoctorId", doctorId);
    }

    /**
     * The customer's plan application is approved and paid for (the pay side's part): the plan runs with this
     * doctor (state 6), and its order is the one a refund names; returns the order id.
     */
    public synchronized int joinPlan(String phone, int doctorId) {
        JsonObject me = need(customerByPhone(phone), "customer " + phone);
        JsonObject plan = need(a4Plan(me), "plan of " + phone);
        JsonObject project = find("planProjects", x -> i(x, "projectId") == i(plan, "projectId"));
        JsonObject o = newOrder(me, 4, d(project, "price"), s(project, "name"));
        set(o, "isPay", 1, "payTime", now(), "state", 7);
        need(get("doctors", doctorId), "doctor " + doctorId);
        set(plan, "planState", 6, "doctorId", doctorId,
                "orderId", i(o, "id"), "payTime", now(), "joinAuditTime", now(), "joinPlanCnt", i(plan, "joinPlanCnt") + 1,
                "refundState", 0, "_paidOrderId", i(o, "id"));
        return i(o, "id");
    }

    /** The plan's time is over (state 8): it waits A4_REPAY_DAYS days to be bought again, by a new order. */
    public synchronized void endPlan(String phone) {
        JsonObject plan = need(a4Plan(need(customerByPhone(phone), "customer " + phone)), "plan of " + phone);
        set(plan, "planState", 8, "waitRepayTime", now(), "orderId", 0);
    }

    // ---------------------------------------------------------------- older helpers: medicine, orders, pay, coupons

    /** Orders of a consultation (会诊) the doctor proposed; the older order list shows them as type 4. */
    static final int CONSULT_ORDER5 = 5;

    /** The doctor proposes a consultation (会诊) to the customer for this fee; returns the consultation record's id. */
    public synchronized int proposeConsultation(String phone, int doctorId, double money, String message) {
        JsonObject me = need(customerByPhone(phone), "customer " + phone);
        need(get("doctors", doctorId), "doctor " + doctorId);
        return i(put("consultations", set(new JsonObject(), "customerId", i(me, "id"), "doctorId", doctorId,
                "consultantMoney", money, "consultantMessage", message, "createTime", now(), "orderId", 0)), "id");
    }

    /** A consultation as mode.ConsultantDetailInfo's order: with its order once there is one (state 1 unpaid, 2 paid, 3 cancelled). */
    private JsonObject consultView5(JsonObject c) {
        JsonObject o = get("orders", i(c, "orderId"));
        JsonObject v = set(new JsonObject(), "id", i(c, "id"), "consultantRecordId", i(c, "id"), "customerId", i(c, "customerId"),
                "doctorId", i(c, "doctorId"), "consultantMoney", d(c, "consultantMoney"), "consultantMessage", s(c, "consultantMessage"),
                "consultantCreateTime", l(c, "createTime"), "isOrder", o != null, "buyNumber", 1, "couponList", new JsonArray());
        if (o == null) return set(v, "state", 0, "price", d(c, "consultantMoney"), "originalPrice", d(c, "consultantMoney"), "isPay", false);
        refresh(o);
        JsonArray coupons = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("_coupons")) coupons.add(set(pub(get("coupons", e.getAsInt())), "couponId", e.getAsInt()));
        return set(v, "orderId", i(o, "id"), "orderNo", s(o, "no"), "state", olderState5(o) == 5 ? 3 : olderState5(o),
                "price", d(o, "price"), "originalPrice", d(o, "originalPrice"), "isPay", i(o, "isPay") == 1, "payTime", l(o, "payTime"),
                "createTime", l(o, "createTime"), "couponList", coupons, "coupon", coupons.size() == 0 ? null : coupons.get(0));
    }

    /** The first request of a service order's requests when it is a safe plan's (type 7), else null. */
    private static JsonObject planRequest5(Map<String, String> p) {
        if (empty(p.get("requests"))) return null;
        JsonArray requests = parseArray(p.get("requests"));
        if (requests.size() == 0) return null;
        JsonElement first = requests.get(0);
        JsonObject req = first.isJsonObject() ? first.getAsJsonObject() : JsonParser.parseString(first.getAsString()).getAsJsonObject();
        return i(req, "type") == 7 ? req : null;
    }

    /** A service's request (the first of requests) that names a coupon: as createServiceOrderV33 takes it, at the original price. */
    private static Map<String, String> couponRequest5(Map<String, String> p) {
        if (empty(p.get("requests"))) return null;
        JsonArray requests = parseArray(p.get("requests"));
        if (requests.size() == 0) return null;
        JsonElement first = requests.get(0);
        JsonObject req = first.isJsonObject() ? first.getAsJsonObject() : JsonParser.parseString(first.getAsString()).getAsJsonObject();
        if (i(req, "serviceMirrorId") == 0 || !req.has("couponIdList") || req.getAsJsonArray("couponIdList").size() == 0) return null;
        Map<String, String> q = new HashMap<>();
        q.put("serviceMirrorId", String.valueOf(i(req, "serviceMirrorId")));
        q.put("solutionId", String.valueOf(i(req, "solutionId")));
        q.put("couponId", req.getAsJsonArray("couponIdList").get(0).getAsString());
        q.put("isOriginal", "true");
        return q;
    }

    /** The safe plan's order: the project's price, sent to the address; one open order per application. */
    private JsonObject planOrder5(JsonObject me, JsonObject req) {
        JsonObject plan = mine("plans", i(req, "planApplicationId"), me);
        if (plan != a4Plan(me)) throw new Fail(1006, "操作失败");
        JsonObject earlier = get("orders", i(plan, "orderId"));
        if (earlier != null && i(refresh(earlier), "state") != 6) throw new Fail(1006, "操作失败");
        JsonObject address = get("addresses", i(req, "addressId"));
        if (address == null || b(address, "isDeleted") || i(address, "userId") != i(me, "id")) throw new Fail(4040, "地址不能为空");
        JsonObject project = find("planProjects", x -> i(x, "projectId") == i(plan, "projectId"));
        JsonObject o = newOrder(me, 7, d(project, "price"), s(project, "name"));
        set(o, "planApplicationId", i(plan, "id"), "addressId", i(address, "id"), "originalPrice", d(project, "price"), "_coupons", new JsonArray());
        set(plan, "orderId", i(o, "id"), "addressId", i(address, "id"));
        return ok("orderId", i(o, "id"), "price", d(o, "price"));
    }

    /** Rows of a dictionary: pay ways and pharmacies from older-shopping.json, drug types from the drugTypes table. */
    private List<JsonObject> dictionary5(String pCode) {
        List<JsonObject> out = new ArrayList<>();
        if ("DRUG_TYPE".equals(pCode)) {
            for (JsonObject t : rows("drugTypes", x -> true)) {
                out.add(set(new JsonObject(), "code", s(t, "code"), "name", s(t, "name"), "iconUrl", s(t, "iconUrl"),
                        "memo", d(t, "costPrice") > 0 ? "加工费" + d(t, "costPrice") + "元" : "无加工费"));
            }
            return out;
        }
        for (JsonObject r : rows("dictionaries", x -> s(x, "pCode").equals(pCode))) {
            JsonObject v = pub(r);
            v.remove("pCode");
            out.add(v);
        }
        return out;
    }

    private static String first5(String a, String b) {
        return empty(a) ? b : a;
    }

    /** Pairs of medicine id and grams, from the app's drug list JSON ([{drugId, amount}, ...]). */
    private JsonArray drugPairs5(String drugs) {
        JsonArray pairs = new JsonArray();
        for (JsonElement e : parseArray(drugs)) {
            JsonObject d = e.getAsJsonObject();
            JsonArray pair = new JsonArray();
            pair.add(i(d, "drugId"));
            pair.add(d(d, "amount"));
            pairs.add(pair);
        }
        return pairs;
    }

    /** One dose of these medicines at a pharmacy: the sum of price x grams, times the pharmacy's factor (its memo). */
    private double dose5(JsonArray pairs, String provide) {
        JsonObject pharmacy = find("dictionaries", x -> s(x, "pCode").equals("DRUG_PROVIDE") && s(x, "code").equals(provide));
        if (pharmacy == null) throw new Fail(1003, "参数错误");
        double sum = 0;
        for (JsonElement e : pairs) {
            JsonObject m = get("medicines", e.getAsJsonArray().get(0).getAsInt());
            if (m != null) sum += d(m, "price") * e.getAsJsonArray().get(1).getAsDouble();
        }
        return round2(sum * Double.parseDouble(s(pharmacy, "memo")));
    }

    private JsonObject drugType5(String code) {
        JsonObject t = find("drugTypes", x -> s(x, "code").equals(code));
        if (t == null) throw new Fail(1003, "参数错误");
        return t;
    }

    /** The doses at the pharmacy, the drug type's making cost and the freight, less the coupons (at least 0.01). */
    private double price5(JsonArray pairs, String provide, String type, int buy, List<JsonObject> coupons) {
        double total = dose5(pairs, provide) * Math.max(1, buy) + d(drugType5(type), "costPrice") + fee("freight");
        if (coupons != null) for (JsonObject c : coupons) total -= d(c, "baseNum");
        return Math.max(0.01, round2(total));
    }

    private JsonObject priceMap5(JsonArray pairs) {
        JsonObject drugPriceMap = new JsonObject();
        JsonObject processCostMap = new JsonObject();
        for (JsonObject ph : rows("dictionaries", x -> s(x, "pCode").equals("DRUG_PROVIDE"))) drugPriceMap.addProperty(s(ph, "code"), dose5(pairs, s(ph, "code")));
        for (JsonObject t : rows("drugTypes", x -> true)) {
            JsonObject perPharmacy = new JsonObject();
            for (JsonObject ph : rows("dictionaries", x -> s(x, "pCode").equals("DRUG_PROVIDE"))) perPharmacy.addProperty(s(ph, "code"), d(t, "costPrice"));
            processCostMap.add(s(t, "code"), perPharmacy);
        }
        return set(new JsonObject(), "freight", fee("freight"), "drugPriceMap", drugPriceMap, "processCostMap", processCostMap);
    }

    /** The customer's coupons: the templates' ones, given once; unused only when asked. */
    private List<JsonObject> coupons5(JsonObject me, boolean unusedOnly) {
        if (!b(me, "_couponsGiven")) {
            me.addProperty("_couponsGiven", true);
            for (JsonObject t : rows("couponTemplates", x -> true)) giveCoupon5(me, t);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("coupons", x -> i(x, "customerId") == i(me, "id") && !b(x, "used"))) {
            if (!unusedOnly || l(c, "endTime") > now()) out.add(set(pub(c), "couponId", i(c, "id")));
        }
        return out;
    }

    /** The coupon the order names (couponId; none when absent or not positive): the customer's own, unused and unexpired. */
    private List<JsonObject> coupon5(JsonObject me, Map<String, String> p) {
        List<JsonObject> coupons = new ArrayList<>();
        if (pi(p, "couponId") <= 0) return coupons;
        JsonObject coupon = get("coupons", pi(p, "couponId"));
        if (coupon == null || i(coupon, "customerId") != i(me, "id") || b(coupon, "used") || l(coupon, "endTime") <= now()) {
            throw new Fail(7033, "优惠券不可用");
        }
        coupons.add(coupon);
        return coupons;
    }

    /**
     * A service order of the later screens (createServiceOrderV33): the promotion's price unless bought at the
     * original price (a customer buys a promotion once; 7033, and 7035 once its places are gone), else the
     * service's price less the coupon (at least 0.01).
     */
    private JsonObject serviceOrder5(JsonObject me, Map<String, String> p) {
        JsonObject x = service(pi(p, "serviceMirrorId"));
        if (!b(x, "isSell") || b(x, "isSellOut")) throw new Fail(7030, "服务已售空");
        boolean promotion = inPromotion(x) && !"true".equals(p.get("isOriginal"));
        double price = d(x, "price");
        List<JsonObject> coupons = new ArrayList<>();
        if (promotion) {
            JsonObject pr = x.getAsJsonObject("promotion");
            if (!rows("orders", o -> i(o, "customerId") == i(me, "id") && i(o, "serviceId") == i(x, "id") && b(o, "_promotion")
                    && i(o, "isPay") == 1).isEmpty()) throw new Fail(7033, "不能重复购买该义诊");
            if (i(pr, "leftNumber") <= 0) throw new Fail(7035, "义诊名额已满");
            price = d(pr, "finalPrice");
        } else {
            coupons = coupon5(me, p);
            for (JsonObject c : coupons) price -= d(c, "baseNum");
            price = Math.max(0.01, round2(price));
        }
        JsonObject d = get("doctors", i(x, "doctorId"));
        JsonObject o = newOrder(me, SERVICE_ORDER, price, s(x, "name"));
        JsonArray couponIds = new JsonArray();
        for (JsonObject c : coupons) {
            c.addProperty("used", true);
            couponIds.add(i(c, "id"));
        }
        set(o, "serviceId", i(x, "id"), "doctorId", i(d, "id"), "doctorName", s(d, "name"), "serviceDay", i(x, "serviceDay"),
                "originalPrice", d(x, "price"), "_promotion", promotion, "solutionId", pi(p, "solutionId"), "_coupons", couponIds);
        return ok("orderId", i(o, "id"), "recordId", i(o, "id"), "price", d(o, "price"));
    }

    /** A drug order of a solution or of a photo's medicine list (and its pictures), at a pharmacy and drug type, with a coupon. */
    private JsonObject drugOrder5(JsonObject me, Map<String, String> p) {
        JsonObject sol = pi(p, "solutionId") > 0 ? mine("solutions", pi(p, "solutionId"), me) : null;
        JsonArray pairs = sol != null ? sol.getAsJsonArray("_drugs") : drugPairs5(p.get("drugs"));
        if (pairs.size() == 0) throw new Fail(1003, "参数错误");
        JsonObject address = get("addresses", pi(p, "addressId"));
        if (address == null || b(address, "isDeleted") || i(address, "userId") != i(me, "id")) throw new Fail(4040, "地址不能为空");
        String provide = first5(p.get("drugProvide"), p.get("drugProvideCode"));
        String typeCode = first5(p.get("drugType"), p.get("drugTypeCode"));
        JsonObject type = drugType5(typeCode);
        int buy = Math.max(1, pi(p, "buyNumber"));
        List<JsonObject> coupons = coupon5(me, p);
        double original = price5(pairs, provide, typeCode, buy, null);
        double price = price5(pairs, provide, typeCode, buy, coupons);
        JsonObject doctor = sol == null ? null : get("doctors", i(sol, "doctorId"));
        JsonObject o = newOrder(me, 2, price, sol != null ? "中药处方（" + s(sol, "diagnose") + "）" : "拍照购药");
        JsonArray couponIds = new JsonArray();
        for (JsonObject c : coupons) {
            c.addProperty("used", true);
            couponIds.add(i(c, "id"));
        }
        JsonArray drugList = new JsonArray();
        for (JsonElement e : pairs) {
            JsonObject m = get("medicines", e.getAsJsonArray().get(0).getAsInt());
            drugList.add(set(new JsonObject(), "drugId", i(m, "id"), "name", s(m, "name"), "unit", s(m, "unit"),
                    "amount", e.getAsJsonArray().get(1), "price", String.valueOf(d(m, "price"))));
        }
        set(o, "solutionId", sol == null ? 0 : i(sol, "id"), "doctorId", sol == null ? 0 : i(sol, "doctorId"),
                "doctorName", s(doctor, "name"), "customerName", s(me, "name"), "customerPhone", s(me, "phoneNumber"),
                "buyNumber", buy, "drugTypeCode", s(type, "code"), "drugTypeName", s(type, "name"), "drugProvideCode", provide,
                "originalPrice", original, "totalPrice", price, "freight", fee("freight"), "processCost", d(type, "costPrice"),
                "areaCode", s(address, "areaCode"), "address", s(address, "address"), "addressName", s(address, "name"),
                "addressPhone", s(address, "phoneNumber"), "addressId", i(address, "id"), "message", p.getOrDefault("message", ""),
                "imageUrl", p.getOrDefault("imageUrl", ""), "imageUrls", parseArray(p.getOrDefault("imageUrls", "[]")),
                "drugPrice", round2(dose5(pairs, provide) * buy), "_coupons", couponIds, "_drugList", drugList);
        return o;
    }

    /** The older versions' order states: 1 unpaid, 2 paid (also shipped), 3 received, 5 cancelled, 6 refunding. */
    private static int olderState5(JsonObject o) {
        if (i(o, "type") != 2) return i(o, "isPay") == 1 ? 2 : i(o, "state") == 6 ? 5 : 1;
        switch (i(o, "state")) {
            case 3: return 2;
            case 4: return 6;
            case 6: return 5;
            case 7: return 3;
            default: return i(o, "state");
        }
    }

    private JsonObject olderOrderItem5(JsonObject o) {
        return set(new JsonObject(), "orderId", i(o, "id"), "orderNo", s(o, "no"), "type", i(o, "type") == CONSULT_ORDER5 ? 4 : i(o, "type"),
                "state", olderState5(o),
                "price", d(o, "price"), "originalPrice", o.has("originalPrice") ? d(o, "originalPrice") : d(o, "price"),
                "buyNumber", i(o, "buyNumber"), "customerId", i(o, "customerId"), "doctorId", i(o, "doctorId"),
                "isPay", i(o, "isPay") == 1, "createTime", l(o, "createTime"), "payTime", l(o, "payTime"), "recordId", i(o, "id"));
    }

    private JsonObject olderOrderDetail5(JsonObject o) {
        JsonObject address = set(new JsonObject(), "addressId", i(o, "addressId"), "name", s(o, "addressName"),
                "phoneNumber", s(o, "addressPhone"), "areaCode", s(o, "areaCode"), "areaName", s(o, "areaCode").isEmpty() ? "" : areaName(s(o, "areaCode")),
                "address", s(o, "address"));
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonElement c : o.has("_coupons") ? o.getAsJsonArray("_coupons") : new JsonArray()) {
            JsonObject row = get("coupons", c.getAsInt());
            coupons.add(set(pub(row), "couponId", i(row, "id")));
        }
        return set(olderOrderItem5(o), "drugBuyRecordId", i(o, "id"), "solutionId", i(o, "solutionId"),
                "expressState", i(o, "state") == 3 || i(o, "state") == 7 ? 4 : 0, "address", address, "couponList", coupons,
                "drugList", o.has("_drugList") ? o.get("_drugList").deepCopy() : new JsonArray(),
                "logisticsCompanyName", s(o, "logisticsName"), "logisticsId", s(o, "logisticsNo"),
                "typeCode", s(o, "drugTypeCode"), "typeName", s(o, "drugTypeName"), "provideCode", s(o, "drugProvideCode"),
                "freight", d(o, "freight"));
    }

    /** The payment screen's charge of an unpaid order: WeChat's app-pay parameters for the wx channel. */
    private JsonObject charge5(JsonObject o, String channel) {
        String ch = empty(channel) ? "" : channel.toLowerCase();
        JsonObject charge = set(new JsonObject(), "id", "ch_" + hex(12), "object", "charge", "channel", ch, "order_no", s(o, "no"),
                "amount", Math.round(d(o, "price") * 100));
        JsonObject credential = new JsonObject();
        credential.addProperty("object", "credential");
        if (ch.equals("wx")) {
            JsonObject wx = payResult(o);
            wx.addProperty("appId", s(seed.getAsJsonObject("pay"), "appId"));
            credential.add("wx", wx);
        } else {
            if (i(refresh(o), "isPay") == 1 || i(o, "state") != 1) throw new Fail(1006, "操作失败");
            credential.add(ch, new JsonObject());
        }
        charge.add("credential", credential);
        return charge;
    }


    /** A rating of the customer service (gType 2), a reviewer (6) or a private companion (7, targetId: the assistant). */
    private JsonObject evaluate5(JsonObject me, Map<String, String> p) {
        int gType = pi(p, "gType");
        int speed = pi(p, "speedScore");
        int attitude = pi(p, "attitudeScore");
        if (gType != 2 && gType != 6 && gType != 7 || speed < 1 || speed > 5 || attitude < 1 || attitude > 5) throw new Fail(1003, "参数错误");
        if (gType != 2 && get("assistants", pi(p, "targetId")) == null) throw new Fail(1003, "参数错误");
        put("evaluations", set(new JsonObject(), "customerId", i(me, "id"), "gType", gType, "targetId", gType == 2 ? 0 : pi(p, "targetId"),
                "speedScore", speed, "attitudeScore", attitude, "content", p.getOrDefault("content", ""), "createTime", now()));
        return env(0, "成功");
    }

    /** A coupon of the customer's, made from a template row (name, baseNum, calculateType, days). */
    private JsonObject giveCoupon5(JsonObject me, JsonObject t) {
        return put("coupons", set(new JsonObject(), "customerId", i(me, "id"), "name", s(t, "name"), "baseNum", d(t, "baseNum"),
                "calculateType", i(t, "calculateType"), "endTime", now() + i(t, "days") * DAY, "used", false));
    }

    /** The records not yet counted (requestState 0) earn the take-drug coupon; the record ends (state 3). */
    private JsonObject takeDrugCoupon5(JsonObject me) {
        List<JsonObject> fresh = rows("takeDrugRecords", x -> i(x, "customerId") == i(me, "id") && i(x, "requestState") == 0);
        if (fresh.isEmpty()) throw new Fail(1006, "操作失败");
        for (JsonObject r : fresh) r.addProperty("requestState", 1);
        coupons5(me, false);
        giveCoupon5(me, find("takeDrugCoupons", x -> true));
        me.addProperty("takeMedicineRecordState", 3);
        return env(0, "成功");
    }

    /** A gift code (giftCodes) gives its coupon, once per customer. */
    private JsonObject bindCoupon5(JsonObject me, String code) {
        JsonObject gift = empty(code) ? null : find("giftCodes", x -> s(x, "code").equalsIgnoreCase(code.trim()));
        if (gift == null) throw new Fail(7034, "兑换码无效");
        JsonArray bound = me.has("_giftCodes") ? me.getAsJsonArray("_giftCodes") : new JsonArray();
        if (bound.contains(new JsonPrimitive(s(gift, "code")))) throw new Fail(7036, "您已兑换过该券");
        coupons5(me, false);
        bound.add(s(gift, "code"));
        me.add("_giftCodes", bound);
        return ok("couponId", i(giveCoupon5(me, gift), "id"));
    }

    // ---------------------------------------------------------------- older helpers: user centre, settings, profile, addresses, feedback

    /** The profile fields the older screens change through /api/customer/updateCustomerInfo. */
    private static final List<String> OLDER_PROFILE = java.util.Arrays.asList(
            "name", "nickname", "email", "work", "avatar", "sex", "height", "weight", "birthday");

    /**
     * One field, the one updateParam names, or without updateParam every profile field the form holds. An empty
     * name is refused, as the main version's updateInfo refuses it.
     */
    private JsonObject olderUpdateCustomer(Map<String, String> p, JsonObject me) {
        String param = p.get("updateParam");
        List<String> fields = empty(param) ? OLDER_PROFILE : Collections.singletonList(param);
        for (String f : fields) {
            if (!OLDER_PROFILE.contains(f) || !empty(param) && !p.containsKey(f)) throw new Fail(1003, "参数错误");
            if (!p.containsKey(f)) continue;
            String v = p.get(f);
            if (f.equals("name") && empty(v)) throw new Fail(1003, "参数错误");
            try {
                if (f.equals("birthday")) me.addProperty(f, empty(v) ? 0 : Long.parseLong(v.trim()));
                else if (f.equals("sex") || f.equals("height") || f.equals("weight")) me.addProperty(f, empty(v) ? 0 : Integer.parseInt(v.trim()));
                else me.addProperty(f, v);
            } catch (NumberFormatException e) {
                throw new Fail(1003, "参数错误");
            }
        }
        me.addProperty("updateTime", now());
        return ok("customer", pub(me));
    }

    /** An address in the older shape: addressId beside id, the area name as "province city district". */
    private JsonObject olderAddress(JsonObject a) {
        JsonObject v = pub(a);
        v.addProperty("addressId", i(a, "id"));
        String code = s(a, "areaCode");
        StringBuilder name = new StringBuilder();
        for (String c : new String[]{code.substring(0, 2) + "0000", code.substring(0, 4) + "00", code}) {
            if (areas.containsKey(c) && name.indexOf(areas.get(c)) < 0) name.append(name.length() == 0 ? "" : " ").append(areas.get(c));
        }
        v.addProperty("areaName", name.toString());
        return v;
    }

    /** Saves through the main version's rules (/customer/v1/saveAddress); the older forms also carry a postcode. */
    private int olderSaveAddress(Map<String, String> p, JsonObject me) {
        int id = route("/customer/v1/saveAddress", p, me).getAsJsonObject("data").get("addressId").getAsInt();
        if (p.containsKey("postcode")) get("addresses", id).addProperty("postcode", p.get("postcode"));
        return id;
    }

    /** The areas of a level (1 provinces, 2 cities, 3 districts) under the parent's code, by code. */
    private List<JsonObject> olderAreas(int level, String parent) {
        String prefix = parent == null ? "" : parent.trim();
        List<String> codes = new ArrayList<>(areas.keySet());
        Collections.sort(codes);
        List<JsonObject> out = new ArrayList<>();
        for (String code : codes) {
            boolean in = level == 1 ? code.endsWith("0000")
                    : level == 2 ? prefix.length() >= 2 && code.startsWith(prefix.substring(0, 2)) && code.endsWith("00") && !code.endsWith("0000")
                    : level == 3 && prefix.length() >= 4 && code.startsWith(prefix.substring(0, 4)) && !code.endsWith("00");
            if (in) out.add(set(new JsonObject(), "code", code, "name", areas.get(code)));
        }
        return out;
    }

    /**
     * The password inside an older sign-in or registration request: MivevexEncrypt (the app's protocol) carries the
     * password and the key it was encrypted with; the key must be a nonce of /api/open/getToken, used once.
     */
    String password(String cipher) {
        String[] passwordAndKey;
        try {
            passwordAndKey = cn.mivevex.core.security.MivevexEncrypt.decipher(cipher);
        } catch (RuntimeException e) {
            throw new Fail(4002, "token失效 请重新登录");
        }
        if (!nonces.remove(passwordAndKey[1])) throw new Fail(4002, "token失效 请重新登录");
        return passwordAndKey[0];
    }

    private JsonObject route(String path, Map<String, String> p, JsonObject me) {
        switch (path) {
            // ---- accounts
            case "/open/v1/getCaptcha": {
                String phone = phone(p.get("phoneNumber"));
                String code = String.format("%06d", random.nextInt(1000000));
                captchas.put(phone, code);
                System.out.println("[StubServer] SMS code for " + phone + " (type " + p.get("captchaType") + "): " + code);
                return env(0, "成功");
            }
            case "/open/v1/customerPhoneLogin": {
                String phone = phone(p.get("phoneNumber"));
                checkCaptcha(phone, p.get("captcha"));
                JsonObject c = customerByPhone(phone);
                if (c == null) {
                    c = newCustomer();
                    c.addProperty("phoneNumber", phone);
                }
                return signIn(c);
            }
            case "/open/v1/customerOpenCodeLogin": {
                String code = p.get("code");
                if (empty(code)) throw new Fail(1003, "参数错误");
                // In this stub a code that wxCode never issued still signs in, with an openid
                // derived from the code's MD5. WeChat itself turns only a code it issued into an
                // openid, and only once.
                String openId = wxCodes.containsKey(code) ? wxCodes.get(code) : "o" + md5(code).substring(0, 27);
                if (openId.isEmpty()) throw new Fail(4063, "登录失败");
                wxCodes.put(code, "");
                JsonObject c = find("customers", x -> openId.equals(s(x, "wxOpenId")));
                if (c == null) {
                    c = newCustomer();
                    c.addProperty("wxOpenId", openId);
                    c.addProperty("wxName", "微信用户" + openId.substring(openId.length() - 4));
                }
                return signIn(c);
            }
            case "/open/v1/customerAutoLogin": {
                String code = p.get("code");
                JsonObject c = empty(code) ? null : find("customers", x -> code.equals(s(x, "_code")));
                if (c == null) throw new Fail(4002, "token失效 请重新登录");
                if (l(c, "_expire") <= now() + 300) {
                    c.addProperty("_token", hex(16));
                    c.addProperty("_expire", now() + TOKEN_TTL);
                }
                return loginAnswer(c);
            }
            case "/customer/v1/logout":
                me.remove("_token");
                me.remove("_code");
                push.unbind(i(me, "id"));
                return env(0, "成功");
            case "/customer/v2/bindPhone": {
                String phone = phone(p.get("phoneNumber"));
                checkCaptcha(phone, p.get("captcha"));
                JsonObject other = find("customers", x -> phone.equals(s(x, "phoneNumber")) && x != me);
                if (other == null) {
                    me.addProperty("phoneNumber", phone);
                    me.addProperty("updateTime", now());
                    return loginAnswer(me);
                }
                if (!empty(s(other, "wxOpenId"))) throw new Fail(4014, "用户已经存在，请勿重复注册!");
                // The WeChat sign-in joins the account that already has this phone.
                other.addProperty("wxOpenId", s(me, "wxOpenId"));
                other.addProperty("wxName", s(me, "wxName"));
                t("customers").remove(i(me, "id"));
                return signIn(other);
            }
            case "/customer/v1/checkBindGuider": {
                JsonObject guider = find("guiders", x -> s(x, "shareKey").equalsIgnoreCase(String.valueOf(p.get("shareKey")).trim()));
                if (guider == null) throw new Fail(1003, "邀请码无效");
                me.addProperty("guiderId", i(guider, "id"));
                return env(0, "成功");
            }
            case "/customer/v1/updateInfo": {
                if (empty(p.get("name"))) throw new Fail(1003, "参数错误");
                set(me, "name", p.get("name"), "sex", pi(p, "sex"), "birthday", pl(p, "birthday"));
                if (p.containsKey("avatar")) me.addProperty("avatar", p.get("avatar"));
                me.addProperty("updateTime", now());
                return ok("name", s(me, "name"));
            }
            // ---- addresses
            case "/customer/v1/saveAddress": {
                if (empty(p.get("name"))) throw new Fail(4045, "联系人不能为空");
                String phone = phone(p.get("phoneNumber"));
                String area = p.get("areaCode");
                if (empty(area)) throw new Fail(4041, "区县编号不能为空");
                if (!area.matches("\\d{6}")) throw new Fail(4042, "区县编码格式错误");
                if (empty(p.get("address"))) throw new Fail(4040, "地址不能为空");
                JsonObject a;
                if (pi(p, "addressId") > 0) {
                    a = mine("addresses", pi(p, "addressId"), me);
                } else {
                    a = new JsonObject();
                    set(a, "userId", i(me, "id"), "userType", 1, "isDefault", addresses(me).isEmpty(), "isDeleted", false,
                            "postcode", JsonNull.INSTANCE, "memo", JsonNull.INSTANCE);
                    put("addresses", a);
                }
                set(a, "name", p.get("name"), "phoneNumber", phone, "areaCode", area, "areaName", areaName(area),
                        "address", p.get("address"));
                return ok("addressId", i(a, "id"));
            }
            case "/customer/v1/getAddressList":
                return ok("addressList", views(addresses(me)));
            case "/customer/v1/deleteAddress": {
                JsonObject a = mine("addresses", pi(p, "addressId"), me);
                a.addProperty("isDeleted", true);
                if (b(a, "isDefault")) {
                    a.addProperty("isDefault", false);
                    List<JsonObject> rest = addresses(me);
                    if (!rest.isEmpty()) rest.get(0).addProperty("isDefault", true);
                }
                return env(0, "成功");
            }
            case "/customer/v1/feedback": {
                if (empty(p.get("content"))) throw new Fail(1003, "参数错误");
                JsonObject f = set(new JsonObject(), "customerId", i(me, "id"), "content", p.get("content"),
                        "images", p.get("images"), "createTime", now());
                put("feedbacks", f);
                return env(0, "成功");
            }
            // ---- home
            case "/open/v1/getWelcome": {
                JsonObject w = seed.getAsJsonObject("welcome").deepCopy();
                set(w, "id", 1, "userType", pi(p, "userType"), "terminalType", 2, "level", 1, "beginTime", startTime - DAY,
                        "endTime", startTime + 30 * DAY, "isDeleted", false);
                return ok("welcome", w);
            }
            case "/open/v1/getHomeNotify": {
                JsonObject n = seed.getAsJsonObject("homeNotify").deepCopy();
                n.remove("content");
                n.addProperty("link", "/page/notice/" + i(n, "id"));
                return ok("homeNotify", n);
            }
            case "/open/v1/getBanner": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject banner : rows("banners", x -> !p.containsKey("userType") || i(x, "userType") == pi(p, "userType"))) {
                    JsonObject v = pub(banner);
                    v.remove("content");
                    set(v, "url", "/page/banner/" + i(banner, "id"), "isEnable", true, "isDeleted", false,
                            "terminalType", 2, "beginTime", startTime - DAY, "endTime", startTime + 30 * DAY);
                    out.add(v);
                }
                out.sort(Comparator.comparingInt(x -> i(x, "priority")));
                return ok("bannerList", out);
            }
            case "/open/v1/isDisablePay":
                return ok("weekly", currentWeekly());
            case "/open/v1/weeklyNotify":
                return ok("weeklies", weeklies());
            case "/open/v1/getDoctorList":
                return ok("doctorList", doctors(x -> pi(p, "isHome") != 1 || b(x, "isHome")));
            case "/open/v1/getDoctorByCid":
                return ok("doctorList", doctors(x -> {
                    for (JsonElement c : x.getAsJsonArray("categories")) if (inCategory(c.getAsInt(), pi(p, "cid"))) return true;
                    return false;
                }));
            case "/open/v1/getHomeCaseList":
                return paged("caseList", caseItems(x -> b(x, "isHome")), p);
            case "/open/v1/getCaseListByCid":
            case "/open/v2/getCaseList":
                return paged("caseList", caseItems(x -> inCategory(i(x, "cid"), pi(p, "cid"))), p);
            case "/open/v1/searchCaseAndDoctor": {
                String k = String.valueOf(p.get("keyword")).trim();
                if (k.isEmpty() || k.equals("null")) return ok("doctorList", new JsonArray(), "caseList", new JsonArray());
                return ok("doctorList", doctors(x -> (s(x, "name") + s(x, "title") + s(x, "hospital") + s(x, "goodSubject")).contains(k)),
                        "caseList", caseItems(x -> (s(x, "name") + s(x, "tag") + s(x, "content")).contains(k)));
            }
            case "/open/v2/getCaseCategory": {
                int pid = pi(p, "pid");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : rows("categories", x -> pid > 0 ? i(x, "id") == pid : i(x, "pid") == 0)) list.add(categoryView(c));
                List<JsonObject> common = new ArrayList<>();
                if (pid <= 0) for (JsonObject c : rows("categories", x -> b(x, "common"))) common.add(categoryView(c));
                return ok("categoryList", list, "commonCategory", common);
            }
            case "/open/v1/getCaseInfo": {
                JsonObject c = get("cases", pi(p, "caseId"));
                if (c == null) throw new Fail(1007, "无数据");
                return caseInfo(c);
            }
            case "/customer/v1/revisit": {
                JsonObject x = mine("caseExtends", pi(p, "caseExtendId"), me);
                set(x, "revisitDescription", p.get("revisitSituation"), "revisitEvaluate", pi(p, "revisitEvaluate"),
                        "evaluateTime", now(), "updateTime", now());
                return ok("time", now());
            }
            // ---- doctors, groups, messages, comments
            case "/open/v1/getDoctor": {
                JsonObject d = get("doctors", pi(p, "id"));
                if (d == null) throw new Fail(1007, "无数据");
                JsonObject video = null;
                if (d.has("video")) {
                    video = d.getAsJsonObject("video").deepCopy();
                    set(video, "id", i(d, "id"), "videoKey", "doctor-" + i(d, "id"), "userType", 2, "userId", i(d, "id"));
                }
                return ok("doctor", doctorView(d), "caseList", caseItems(x -> i(x, "doctorId") == i(d, "id")), "video", video);
            }
            case "/open/v1/assistantList": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject a : rows("assistants", x -> true)) out.add(assistantView(a));
                return ok("assistantList", out);
            }
            case "/customer/v3/createGroup":
                return ok("group", pub(createGroup(me, pi(p, "assistantId"), pi(p, "doctorId"), pi(p, "treatType"), pi(p, "groupChannel"))));
            case "/pub/v1/getGroupInfo":
                return ok("group", groupView(mine("groups", pi(p, "groupId"), me)));
            case "/pub/v1/getObjectsInfo": {
                List<JsonObject> users = new ArrayList<>();
                Set<String> seen = new HashSet<>();
                for (JsonElement e : parseArray(p.get("users"))) {
                    JsonObject o = e.getAsJsonObject();
                    JsonObject m = member(i(o, "oType"), i(o, "oId"));
                    if (m != null && seen.add(i(o, "oType") + ":" + i(o, "oId"))) users.add(m);
                }
                return ok("users", users);
            }
            case "/customer/v1/sendMessage": {
                JsonObject g = mine("groups", pi(p, "rId"), me);
                int mType = pi(p, "mType");
                if (mType < 1 || mType > 3) throw new Fail(1003, "参数错误");
                if (empty(p.get("msg"))) throw new Fail(7002, "发送消息为空");
                JsonObject m = post(g, 1, i(me, "id"), 1, mType, p.get("msg"));
                return ok("messageId", i(m, "mId"), "time", l(m, "ts"));
            }
            case "/customer/v1/getMessageList":
                return messageList(me, p);
            case "/customer/v1/getMessageLatestList": {
                List<JsonObject> contacts = new ArrayList<>();
                for (JsonObject g : rows("groups", x -> i(x, "customerId") == i(me, "id"))) {
                    JsonObject lastMsg = last(rows("messages", m -> i(m, "rId") == i(g, "id")));
                    if (lastMsg == null) continue;
                    JsonObject c = groupView(g);
                    c.add("message", msgView(lastMsg, i(me, "id")));
                    contacts.add(c);
                }
                contacts.sort((x, y) -> Long.compare(l(y.getAsJsonObject("message"), "ts"), l(x.getAsJsonObject("message"), "ts")));
                return paged("messages", contacts, p);
            }
            case "/customer/v2/getCommentList": {
                List<JsonObject> list = views(rows("comments", x -> i(x, "assistantId") == pi(p, "assistantId")));
                Collections.reverse(list);
                return paged("commentList", list, p);
            }
            case "/customer/v1/addComment": {
                JsonObject a = get("assistants", pi(p, "assistantId"));
                if (a == null || empty(p.get("content"))) throw new Fail(1003, "参数错误");
                if (pi(p, "groupId") > 0) mine("groups", pi(p, "groupId"), me);
                JsonObject c = set(new JsonObject(), "customerId", i(me, "id"), "customerName", s(me, "name"),
                        "customerAvatar", s(me, "avatar"), "assistantId", i(a, "id"), "assistantName", s(a, "name"),
                        "assistantAvatar", s(a, "avatar"), "groupId", pi(p, "groupId"), "score", pi(p, "score"),
                        "content", p.get("content"), "images", p.get("images"), "createTime", now());
                put("comments", c);
                return ok("time", now());
            }
            case "/customer/v1/doctorFeedback": {
                if (get("doctors", pi(p, "doctorId")) == null || empty(p.get("content"))) throw new Fail(1003, "参数错误");
                JsonObject f = set(new JsonObject(), "customerId", i(me, "id"), "doctorId", pi(p, "doctorId"),
                        "content", p.get("content"), "createTime", now());
                put("doctorFeedbacks", f);
                return ok("time", now());
            }
            case "/customer/v1/isValid":
                return ok("valid", !payDisabledNow(), "isFirstBuy", rows("orders", x -> i(x, "customerId") == i(me, "id")
                        && i(x, "type") == 1 && i(x, "isPay") == 1).isEmpty());
            case "/customer/v2/getSolutionInfo": {
                JsonObject sol = get("solutions", pi(p, "solutionId"));
                if (sol == null || i(sol, "customerId") != 0 && i(sol, "customerId") != i(me, "id")) throw new Fail(1007, "无数据");
                return ok("solution", set(solutionView(sol), "freight", pi(p, "addressId") > 0 ? fee("freight") : 0));
            }
            // ---- orders and pay
            case "/customer/v2/createOrder":
                return ok("orderId", i(createOrder(me, p), "id"), "isPay", 0);
            case "/customer/v1/createVIPOrder": {
                JsonObject o = newOrder(me, 3, seed.getAsJsonObject("fees").get("vipPrice").getAsDouble(), "会员服务");
                return ok("orderId", i(o, "id"), "price", d(o, "price"), "createTime", l(o, "createTime"));
            }
            case "/customer/v1/payOrder":
                return ok("payResult", payResult(mine("orders", pi(p, "orderId"), me)));
            case "/customer/v1/isPayOrder": {
                JsonObject o = refresh(mine("orders", pi(p, "orderId"), me));
                if (i(o, "isPay") != 1) return env(5001, "订单尚未支付");
                return ok("isPay", i(o, "isPay"), "orderId", i(o, "id"));
            }
            case "/customer/v1/getOrderList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : rows("orders", x -> i(x, "customerId") == i(me, "id") && i(x, "type") == 2)) {
                    refresh(o);
                    if (!p.containsKey("state") || i(o, "state") == pi(p, "state")) list.add(orderItem(o));
                }
                Collections.reverse(list);
                return paged("orderList", list, p);
            }
            case "/customer/v1/getDrugOrderDetail":
                return ok("drugOrder", drugOrderView(refresh(drugOrder(me, p))));
            case "/customer/v1/cancelDrugOrder":
                return moveOrder(drugOrder(me, p), 1, 6, null);
            case "/customer/v1/refundDrugOrder":
                return moveOrder(drugOrder(me, p), 2, 4, p.get("explain"));
            case "/customer/v1/submitDrugOrder":
                return moveOrder(drugOrder(me, p), 3, 7, null);
            case "/customer/v1/getVisitRecordList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : rows("orders", x -> i(x, "customerId") == i(me, "id") && i(x, "type") == 1 && i(x, "isPay") == 1)) {
                    JsonObject d = get("doctors", i(o, "doctorId"));
                    JsonObject g = get("groups", i(o, "groupId"));
                    JsonObject v = set(new JsonObject(), "id", i(o, "id"), "doctorName", s(d, "name"),
                            "hospital", s(d, "hospital"), "price", String.format("%.2f", d(o, "price")),
                            "treatType", g == null ? 1 : Math.max(1, i(g, "treatType")), "createTime", l(o, "createTime"),
                            "bespeakTime", l(o, "payTime"));
                    list.add(v);
                }
                Collections.reverse(list);
                return paged("visitRecordList", list, p);
            }
            // ---- files
            case "/pub/v1/uploadFile": {
                String suffix = empty(p.get("suffix")) ? "png" : p.get("suffix").toLowerCase();
                String contentType = Media.contentType("x." + suffix);
                JsonObject files = new JsonObject();
                for (JsonElement e : parseArray(p.get("md5JSON"))) {
                    String key = hex(12);
                    JsonObject f = set(new JsonObject(), "key", key, "md5", e.getAsString(), "suffix", suffix,
                            "bizType", p.get("type"), "contentType", contentType, "customerId", i(me, "id"), "size", -1);
                    put("files", f);
                    JsonObject place = new JsonObject();
                    place.addProperty("uploadUrl", "/upload/" + key);
                    place.addProperty("downloadUrl", "/files/" + key + "." + suffix);
                    files.add(e.getAsString(), place);
                }
                if (files.size() == 0) throw new Fail(4900, "空文件错误");
                return ok("contentType", contentType, "files", files);
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    JsonObject customerByToken(String token) {
        if (empty(token)) return null;
        return find("customers", x -> token.equals(s(x, "_token")) && l(x, "_expire") > now());
    }

    private JsonObject customerByPhone(String phone) {
        return phone == null ? null : find("customers", x -> phone.equals(s(x, "phoneNumber")));
    }

    private JsonObject newCustomer() {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"name", "phoneNumber", "avatar", "wxName", "wxOpenId", "wxUnionId"}) c.addProperty(k, "");
        for (String k : new String[]{"sex", "birthday", "guiderId", "onlineState"}) c.addProperty(k, 0);
        for (String k : new String[]{"isVip", "isDisable", "isLockRegister"}) c.addProperty(k, false);
        c.addProperty("registerTime", now());
        c.addProperty("updateTime", now());
        return put("customers", c);
    }

    /** A fresh sign-in: new token and auto-login code; sockets of the earlier session get the system command. */
    private JsonObject signIn(JsonObject c) {
        push.signedInElsewhere(i(c, "id"));
        set(c, "_token", hex(16), "_expire", now() + TOKEN_TTL, "_code", hex(16));
        return loginAnswer(c);
    }

    private JsonObject loginAnswer(JsonObject c) {
        c.addProperty("lastLoginTime", now());
        JsonObject token = new JsonObject();
        token.addProperty("token", s(c, "_token"));
        token.addProperty("expire", l(c, "_expire"));
        return ok("customer", pub(c), "token", token, "code", s(c, "_code"));
    }

    private String phone(String phone) {
        if (empty(phone)) throw new Fail(4000, "电话号码为空");
        if (!phone.matches("1\\d{10}")) throw new Fail(4001, "电话号码格式错误");
        return phone;
    }

    /** A code is good once. */
    private void checkCaptcha(String phone, String code) {
        if (code == null || !code.equals(captchas.get(phone))) throw new Fail(4030, "验证码错误");
        captchas.remove(phone);
    }

    private List<JsonObject> addresses(JsonObject me) {
        List<JsonObject> list = rows("addresses", x -> i(x, "userId") == i(me, "id") && !b(x, "isDeleted"));
        list.sort((x, y) -> Boolean.compare(b(y, "isDefault"), b(x, "isDefault")));
        return list;
    }

    /** "广东省广州市天河区": province, city and district names of a 6-digit area code. */
    private String areaName(String code) {
        StringBuilder sb = new StringBuilder();
        String province = areas.get(code.substring(0, 2) + "0000");
        String city = areas.get(code.substring(0, 4) + "00");
        if (province != null) sb.append(province);
        if (city != null && !city.equals(province) && !city.equals("市辖区") && !code.endsWith("0000")) sb.append(city);
        if (!code.endsWith("00") && areas.containsKey(code)) sb.append(areas.get(code));
        return sb.toString();
    }

    // ---------------------------------------------------------------- home data

    private List<JsonObject> doctors(Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : rows("doctors", filter)) out.add(doctorView(d));
        return out;
    }

    private JsonObject doctorView(JsonObject d) {
        JsonObject v = pub(d);
        v.remove("video");
        v.remove("categories");
        v.addProperty("payNumber", rows("orders", x -> i(x, "type") == 1 && i(x, "isPay") == 1 && i(x, "doctorId") == i(d, "id")).size());
        if (!empty(s(d, "voiceUrl"))) v.addProperty("voiceLength", Media.seconds(s(d, "voiceUrl")));
        return v;
    }

    private JsonObject assistantView(JsonObject a) {
        JsonObject v = pub(a);
        if (!empty(s(a, "voiceUrl"))) v.addProperty("voiceLength", Media.seconds(s(a, "voiceUrl")));
        return v;
    }

    /** cid 0 or less means every category; a top category takes in its sub-categories. */
    private boolean inCategory(int cid, int wanted) {
        if (wanted <= 0 || cid == wanted) return true;
        JsonObject c = get("categories", cid);
        return c != null && i(c, "pid") == wanted;
    }

    private JsonObject categoryView(JsonObject c) {
        JsonObject v = pub(c);
        v.remove("common");
        set(v, "isDeleted", false, "createTime", startTime, "updateTime", startTime);
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject child : rows("categories", x -> i(x, "pid") == i(c, "id"))) children.add(categoryView(child));
        v.add("childCategory", tree(children));
        return v;
    }

    private void seedCase(JsonObject c) {
        long created = startTime - l(c, "daysAgo") * DAY;
        JsonArray exts = c.remove("extends").getAsJsonArray();
        c.remove("daysAgo");
        set(c, "customerId", 0, "isShow", true, "createTime", created, "updateTime", created);
        put("cases", c);
        for (JsonElement e : exts) {
            JsonObject x = e.getAsJsonObject();
            long time = startTime - l(x, "daysAgo") * DAY;
            x.remove("daysAgo");
            JsonElement spec = x.remove("solution");
            addExtend(c, x, time);
            if (spec != null) {
                JsonObject sol = newSolution(null, i(c, "id"), 0, i(c, "doctorId"), spec.getAsJsonObject(), time);
                sol.addProperty("name", s(c, "customerName"));
                sol.addProperty("sex", i(c, "sex") == 1 ? "男" : "女");
                x.addProperty("solutionId", i(sol, "id"));
                x.addProperty("createSolutionTime", time);
            }
        }
    }

    private JsonObject addExtend(JsonObject c, JsonObject x, long time) {
        set(x, "caseId", i(c, "id"), "customerId", i(c, "customerId"), "createTime", time, "updateTime", time,
                "bespeakTime", time, "isDeleted", false, "diagnosticNum", extendsOf(c).size() + 1);
        if (!x.has("images")) x.addProperty("images", "");
        put("caseExtends", x);
        c.addProperty("updateTime", Math.max(l(c, "updateTime"), time));
        return x;
    }

    private List<JsonObject> extendsOf(JsonObject c) {
        return rows("caseExtends", x -> i(x, "caseId") == i(c, "id"));
    }

    private List<JsonObject> caseItems(Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("cases", x -> b(x, "isShow") && filter.test(x))) {
            List<JsonObject> ex = extendsOf(c);
            JsonObject a = get("assistants", i(c, "assistantId"));
            JsonObject v = new JsonObject();
            for (String k : new String[]{"id", "name", "tag", "customerName", "customerAvatar", "assistantId", "updateTime"}) v.add(k, c.get(k));
            set(v, "allImages", images(c), "assistantName", s(a, "name"), "voiceClickCount", 0);
            if (!ex.isEmpty()) {
                set(v, "content", s(ex.get(0), "content"), "assistantReply", s(ex.get(0), "assistantReply"),
                        "caseExtendId", i(last(ex), "id"));
            }
            for (JsonObject x : ex) {
                if (empty(s(x, "revisitDescription"))) continue;
                v.addProperty("revisitDescription", s(x, "revisitDescription"));
                if (!empty(s(x, "revisitVoiceUrl"))) {
                    v.addProperty("revisitVoiceUrl", s(x, "revisitVoiceUrl"));
                    v.addProperty("revisitVoiceLength", Media.seconds(s(x, "revisitVoiceUrl")));
                }
            }
            out.add(v);
        }
        out.sort((x, y) -> Long.compare(l(y, "updateTime"), l(x, "updateTime")));
        return out;
    }

    private JsonObject caseInfo(JsonObject c) {
        JsonObject iCase = pub(c);
        iCase.remove("images");
        set(iCase, "allImages", images(c), "title", s(c, "name"), "isHome", b(c, "isHome") ? 1 : 0);
        List<JsonObject> ex = extendsOf(c);
        iCase.addProperty("latestCaseExtendId", ex.isEmpty() ? 0 : i(last(ex), "id"));
        List<JsonObject> exViews = new ArrayList<>();
        for (JsonObject x : ex) {
            JsonObject v = pub(x);
            if (!empty(s(x, "revisitVoiceUrl"))) v.addProperty("revisitVoiceLength", Media.seconds(s(x, "revisitVoiceUrl")));
            exViews.add(v);
        }
        JsonObject a = get("assistants", i(c, "assistantId"));
        return ok("iCase", iCase, "assistant", a == null ? null : assistantView(a), "caseExtendList", exViews);
    }

    private String images(JsonObject c) {
        List<String> urls = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("images")) urls.add(absUrl(e.getAsString()));
        return String.join(",", urls);
    }

    /** The pay-disabled window of the weekly rest, current or next. */
    private JsonObject currentWeekly() {
        List<JsonObject> list = weeklies();
        if (list.isEmpty()) return null;
        JsonObject w = list.get(0);
        w.addProperty("isDisablePay", b(w, "isDisablePay") && l(w, "startTimestamp") <= now());
        return w;
    }

    private boolean payDisabledNow() {
        JsonObject w = currentWeekly();
        return w != null && b(w, "isDisablePay");
    }

    /** Upcoming (or running) windows of each weekly rest in the seed, for this week and the next two. */
    private List<JsonObject> weeklies() {
        List<JsonObject> out = new ArrayList<>();
        ZoneId zone = ZoneId.systemDefault();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("MM月dd日 HH:mm");
        for (JsonElement e : seed.getAsJsonArray("weekly")) {
            JsonObject w = e.getAsJsonObject();
            LocalDate day = LocalDate.now(zone).with(TemporalAdjusters.previousOrSame(DayOfWeek.of(i(w, "dayOfWeek"))));
            for (int k = 0; k < 3; k++, day = day.plusWeeks(1)) {
                ZonedDateTime start = day.atStartOfDay(zone).plusHours(i(w, "startHour"));
                ZonedDateTime end = day.atStartOfDay(zone).plusHours(i(w, "endHour"));
                if (end.toInstant().toEpochMilli() <= now()) continue;
                JsonObject o = set(new JsonObject(), "id", i(w, "id"), "content", s(w, "content"),
                        "startTime", f.format(start), "endTime", f.format(end),
                        "startTimestamp", start.toInstant().toEpochMilli(), "endTimestamp", end.toInstant().toEpochMilli(),
                        "isDisablePay", b(w, "isDisablePay"));
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong(x -> l(x, "startTimestamp")));
        return out;
    }

    // ---------------------------------------------------------------- groups and messages

    private JsonObject group(int groupId) {
        return need(get("groups", groupId), "group " + groupId);
    }

    /** One group per customer, assistant and doctor; a new one gets the assistant's introduction card. */
    private JsonObject createGroup(JsonObject me, int assistantId, int doctorId, int treatType, int channel) {
        JsonObject a = get("assistants", assistantId);
        JsonObject d = doctorId > 0 ? get("doctors", doctorId) : null;
        if (a == null || doctorId > 0 && d == null) throw new Fail(1003, "参数错误");
        JsonObject g = find("groups", x -> i(x, "customerId") == i(me, "id") && i(x, "assistantId") == assistantId
                && i(x, "doctorId") == Math.max(doctorId, 0));
        if (g != null) return g;
        g = new JsonObject();
        set(g, "customerId", i(me, "id"), "doctorId", Math.max(doctorId, 0), "assistantId", assistantId,
                "name", d != null ? s(d, "name") + "医生问诊群" : s(a, "name") + "陪诊群",
                "icon", d != null ? s(d, "avatar") : s(a, "avatar"), "treatType", treatType, "groupChannel", channel,
                "groupState", 1, "createTime", now());
        put("groups", g);
        JsonObject intro = set(new JsonObject(), "title", s(a, "name") + "医助", "desc", s(a, "brief"),
                "link", absUrl("/page/assistant/" + assistantId), "icon", absUrl(s(a, "avatar")));
        post(g, 3, assistantId, 3, 4, intro.toString());
        return g;
    }

    private JsonObject groupView(JsonObject g) {
        JsonObject v = set(new JsonObject(), "groupId", i(g, "id"), "name", s(g, "name"), "avatar", s(g, "icon"),
                "groupState", i(g, "groupState"));
        List<JsonObject> team = new ArrayList<>();
        team.add(member(1, i(g, "customerId")));
        if (i(g, "doctorId") > 0) team.add(member(2, i(g, "doctorId")));
        team.add(member(3, i(g, "assistantId")));
        team.removeIf(x -> x == null);
        v.add("groupTeam", tree(team));
        return v;
    }

    /** oType 1 customer, 2 doctor, 3 assistant. */
    private JsonObject member(int type, int id) {
        JsonObject src = type == 1 ? get("customers", id) : type == 2 ? get("doctors", id) : type == 3 ? get("assistants", id) : null;
        if (src == null) return null;
        JsonObject m = set(new JsonObject(), "oId", id, "oType", type, "name", s(src, "name"), "avatar", s(src, "avatar"),
                "customerMemo", "");
        return m;
    }

    /** Stores a group message (rType 10, gType 1) and pushes it to the group's customer unless they sent it. */
    private JsonObject post(JsonObject g, int sType, int sId, int bType, int mType, String msg) {
        JsonObject m = set(new JsonObject(), "sId", sId, "sType", sType, "rId", i(g, "id"), "rType", 10, "gType", 1,
                "bType", bType, "mType", mType, "msg", msg, "ts", now(), "v", 1, "ext", "");
        put("messages", m);
        m.addProperty("mId", i(m, "id"));
        int customerId = i(g, "customerId");
        if (!(sType == 1 && sId == customerId)) push.send(customerId, (JsonObject) abs(msgView(m, customerId)));
        return m;
    }

    private JsonObject msgView(JsonObject m, int customerId) {
        JsonObject v = pub(m);
        v.remove("id");
        v.addProperty("rrId", customerId);
        v.addProperty("rrType", 1);
        return v;
    }

    /** Newer than messageId (isNew=1) oldest first, else older / latest ones, paged back from the newest. */
    private JsonObject messageList(JsonObject me, Map<String, String> p) {
        Set<Integer> mine = new HashSet<>();
        for (JsonObject g : rows("groups", x -> i(x, "customerId") == i(me, "id"))) mine.add(i(g, "id"));
        int oId = pi(p, "oId");
        long messageId = pl(p, "messageId");
        boolean newer = messageId > 0 && pi(p, "isNew") == 1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : rows("messages", x -> mine.contains(i(x, "rId")) && (oId == 0 || i(x, "rId") == oId)
                && (messageId <= 0 || (newer ? i(x, "mId") > messageId : i(x, "mId") < messageId)))) {
            list.add(msgView(m, i(me, "id")));
        }
        if (newer) return paged("messages", list, p);
        Collections.reverse(list);
        return paged("messages", list, p);
    }

    // ---------------------------------------------------------------- solutions and orders

    private JsonObject newSolution(JsonObject customer, int caseId, int groupId, int doctorId, JsonObject spec, long time) {
        JsonObject d = get("doctors", doctorId);
        JsonObject sol = set(new JsonObject(), "customerId", customer == null ? 0 : i(customer, "id"), "caseId", caseId,
                "groupId", groupId, "doctorId", doctorId, "diagnose", s(spec, "diagnose"),
                "solutionThinking", s(spec, "thinking"), "enjoin", s(spec, "enjoin"),
                "drugTypeCodeId", Math.max(1, i(spec, "drugType")), "dose", i(spec, "dose"),
                "takeMedicineDays", i(spec, "days"), "dailyTimes", i(spec, "dailyTimes"), "autograph", s(d, "autograph"),
                "createTime", time, "revisitTime", time + i(spec, "days") * DAY);
        if (customer != null) {
            set(sol, "name", s(customer, "name"), "sex", i(customer, "sex") == 1 ? "男" : i(customer, "sex") == 2 ? "女" : "",
                    "birthday", l(customer, "birthday") == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(l(customer, "birthday"))));
        }
        sol.add("_drugs", spec.get("drugs"));
        return put("solutions", sol);
    }

    /** totalPrice is the price of one dose; processCost lists the making cost of each drug type. */
    private JsonObject solutionView(JsonObject sol) {
        JsonObject v = pub(sol);
        JsonArray drugs = new JsonArray();
        double perDose = 0;
        int grams = 0;
        for (JsonElement e : sol.getAsJsonArray("_drugs")) {
            JsonObject m = get("medicines", e.getAsJsonArray().get(0).getAsInt());
            int amount = e.getAsJsonArray().get(1).getAsInt();
            JsonObject drug = set(new JsonObject(), "id", drugs.size() + 1, "solutionId", i(sol, "id"),
                    "drugId", i(m, "id"), "name", s(m, "name"), "price", d(m, "price"), "amount", amount,
                    "unit", s(m, "unit"));
            drugs.add(drug);
            perDose += d(m, "price") * amount;
            grams += amount;
        }
        set(v, "solutionToDrugs", drugs, "totalPrice", round2(perDose), "takeMedicineGrams", grams,
                "servicePrice", fee("servicePrice"), "freight", fee("freight"));
        List<JsonObject> costs = new ArrayList<>();
        for (JsonObject type : rows("drugTypes", x -> true)) {
            JsonObject c = new JsonObject();
            for (String k : new String[]{"code", "costPrice", "price", "honeyPrice"}) c.add(k, type.get(k));
            costs.add(c);
        }
        v.add("processCost", tree(costs));
        JsonObject type = pub(get("drugTypes", i(sol, "drugTypeCodeId")));
        set(type, "pcode", "", "memo", "", "isDeleted", false);
        v.add("drugTypeCode", type);
        return v;
    }

    private JsonObject newOrder(JsonObject me, int type, double price, String name) {
        JsonObject o = set(new JsonObject(), "customerId", i(me, "id"), "type", type, "state", 1, "isPay", 0,
                "price", round2(price), "orderName", name, "createTime", now());
        put("orders", o);
        o.addProperty("no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", i(o, "id")));
        return o;
    }

    /** type 1: registration fee of a doctor; type 2: the medicine of a solution, sent to an address. */
    private JsonObject createOrder(JsonObject me, Map<String, String> p) {
        int type = pi(p, "type");
        if (type == 1) {
            JsonObject d = get("doctors", pi(p, "doctorId"));
            if (d == null) throw new Fail(1003, "参数错误");
            int activity = pi(p, "isActivity");
            if (activity > 0 && !rows("orders", x -> i(x, "customerId") == i(me, "id") && i(x, "type") == 1 && i(x, "isActivity") > 0
                    && i(x, "isPay") == 1 && i(x, "doctorId") == i(d, "id")).isEmpty()) {
                throw new Fail(7033, "不能重复购买同一个医生的义诊");
            }
            JsonObject o = newOrder(me, 1, activity > 0 ? d(d, "activityFee") : d(d, "registrationFee"), s(d, "name") + "医生挂号费");
            set(o, "doctorId", i(d, "id"), "doctorName", s(d, "name"), "groupId", pi(p, "groupId"), "isActivity", activity,
                    "buyNumber", 1);
            return o;
        }
        if (type != 2) throw new Fail(1003, "参数错误");
        JsonObject sol = mine("solutions", pi(p, "solutionId"), me);
        JsonObject address = get("addresses", pi(p, "addressId"));
        if (address == null || b(address, "isDeleted") || i(address, "userId") != i(me, "id")) throw new Fail(4040, "地址不能为空");
        JsonObject view = solutionView(sol);
        JsonObject drugType = get("drugTypes", i(sol, "drugTypeCodeId"));
        int buy = pi(p, "buyNumber") > 0 ? pi(p, "buyNumber") : i(sol, "dose");
        double drugPrice = round2(d(view, "totalPrice") * buy);
        double total = round2(drugPrice + d(drugType, "costPrice") + d(drugType, "honeyPrice") + fee("servicePrice") + fee("freight"));
        JsonObject o = newOrder(me, 2, total, "中药处方（" + s(sol, "diagnose") + "）");
        JsonObject doctor = get("doctors", i(sol, "doctorId"));
        set(o, "solutionId", i(sol, "id"), "doctorId", i(sol, "doctorId"), "doctorName", s(doctor, "name"),
                "customerName", s(me, "name"), "customerPhone", s(me, "phoneNumber"), "buyNumber", buy,
                "dailyTimes", i(sol, "dailyTimes"), "enjoin", s(sol, "enjoin"), "drugTypeCode", s(drugType, "code"),
                "drugTypeName", s(drugType, "name"), "drugProvideCode", "", "drugProvideName", "", "drugPrice", drugPrice,
                "costPrice", d(drugType, "costPrice"), "processCost", d(drugType, "costPrice"),
                "honeyPrice", d(drugType, "honeyPrice"), "servicePrice", fee("servicePrice"), "freight", fee("freight"),
                "totalPrice", total, "areaCode", s(address, "areaCode"), "address", s(address, "address"),
                "addressName", s(address, "name"), "addressPhone", s(address, "phoneNumber"));
        JsonArray drugList = new JsonArray();
        for (JsonElement e : view.getAsJsonArray("solutionToDrugs")) {
            JsonObject drug = e.getAsJsonObject();
            JsonObject item = set(new JsonObject(), "name", drug.get("name"), "amount", drug.get("amount"),
                    "unit", drug.get("unit"), "price", drug.get("price").getAsString());
            drugList.add(item);
        }
        o.add("_drugList", drugList);
        return o;
    }

    /** An unpaid order closes when the pay window has passed. */
    private JsonObject refresh(JsonObject o) {
        if (i(o, "state") == 1 && i(o, "isPay") == 0 && now() > l(o, "createTime") + PAY_WINDOW) o.addProperty("state", 6);
        return o;
    }

    private JsonObject drugOrder(JsonObject me, Map<String, String> p) {
        JsonObject o = mine("orders", pi(p, "orderId"), me);
        if (i(o, "type") != 2) throw new Fail(1007, "无数据");
        return o;
    }

    private JsonObject moveOrder(JsonObject o, int from, int to, String explain) {
        if (i(refresh(o), "state") != from) throw new Fail(1006, "操作失败");
        o.addProperty("state", to);
        if (explain != null) o.addProperty("explain", explain);
        return env(0, "成功");
    }

    private JsonObject orderItem(JsonObject o) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "type", "doctorName", "buyNumber", "price", "state", "orderName", "createTime"}) v.add(k, o.get(k));
        return v;
    }

    private JsonObject drugOrderView(JsonObject o) {
        JsonObject v = pub(o);
        v.add("drugList", o.get("_drugList").deepCopy());
        String code = s(o, "areaCode");
        String p = code.substring(0, 2) + "0000";
        String c = code.substring(0, 4) + "00";
        JsonObject province = set(new JsonObject(), "id", Integer.parseInt(p), "provinceCode", p,
                "provinceName", String.valueOf(areas.getOrDefault(p, "")), "enable", true);
        String cityName = areas.getOrDefault(c, "");
        JsonObject city = set(new JsonObject(), "id", Integer.parseInt(c), "cityCode", c, "provinceCode", p,
                "cityName", cityName.equals("市辖区") || code.endsWith("0000") ? "" : cityName, "enable", true);
        JsonObject area = set(new JsonObject(), "id", Integer.parseInt(code), "areaCode", code,
                "areaName", code.endsWith("00") ? "" : areas.getOrDefault(code, ""), "cityCode", c, "enable", true);
        set(v, "province", province, "city", city, "area", area);
        return v;
    }

    /** WeChat app-pay parameters for an unpaid order, signed the way WeChat's PayReq expects. */
    private JsonObject payResult(JsonObject o) {
        if (i(refresh(o), "isPay") == 1 || i(o, "state") != 1) throw new Fail(1006, "操作失败");
        JsonObject pay = seed.getAsJsonObject("pay");
        String nonce = hex(16);
        String timeStamp = String.valueOf(now() / 1000);
        // In this stub the prepay id is made from the clock and random hex. WeChat Pay issues a
        // prepay id only from the merchant's order call to its own server, so WeChat has no record
        // of this one.
        String prepayId = "wx" + new SimpleDateFormat("ddHHmmss").format(new Date()) + hex(10);
        String sign = md5("appid=" + s(pay, "appId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + s(pay, "partnerId")
                + "&prepayid=" + prepayId + "&timestamp=" + timeStamp + "&key=" + s(pay, "key")).toUpperCase();
        o.addProperty("prepayId", prepayId);
        JsonObject r = set(new JsonObject(), "partnerId", s(pay, "partnerId"), "prepayId", prepayId,
                "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", timeStamp, "sign", sign);
        return r;
    }

    private double fee(String name) {
        return seed.getAsJsonObject("fees").get(name).getAsDouble();
    }

    // ---------------------------------------------------------------- files, media, pages

    private MockResponse mediaFile(String path) {
        if (!media.contains(path)) return new MockResponse().setResponseCode(404);
        byte[] bytes;
        synchronized (this) {
            bytes = mediaBytes.computeIfAbsent(path, Media::make);
        }
        if (bytes == null) return new MockResponse().setResponseCode(404);
        return new MockResponse().setHeader("Content-Type", Media.contentType(path)).setBody(new Buffer().write(bytes));
    }

    private synchronized MockResponse upload(String key, RecordedRequest req) {
        JsonObject f = find("files", x -> key.equals(s(x, "key")));
        if (f == null) return json(404, env(4900, "空文件错误"));
        byte[] bytes = req.getBody().readByteArray();
        fileBytes.put(key, bytes);
        f.addProperty("size", bytes.length);
        if (req.getHeader("Content-Type") != null) f.addProperty("contentType", req.getHeader("Content-Type"));
        return json(200, env(0, "成功"));
    }

    private synchronized MockResponse uploadedFile(String name) {
        String key = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        JsonObject f = find("files", x -> key.equals(s(x, "key")));
        byte[] bytes = fileBytes.get(key);
        if (f == null || bytes == null) return new MockResponse().setResponseCode(404);
        return new MockResponse().setHeader("Content-Type", s(f, "contentType")).setBody(new Buffer().write(bytes));
    }

    private synchronized MockResponse page(String path) {
        String[] parts = path.split("/");
        JsonObject src = null;
        if (parts.length == 2 && parts[1].matches("\\d+")) {
            int id = Integer.parseInt(parts[1]);
            if (parts[0].equals("banner")) src = get("banners", id);
            if (parts[0].equals("assistant")) src = get("assistants", id);
            if (parts[0].equals("notice") && i(seed.getAsJsonObject("homeNotify"), "id") == id) src = seed.getAsJsonObject("homeNotify");
        }
        if (src == null) return new MockResponse().setResponseCode(404);
        String text = src.has("content") ? s(src, "content") : s(src, "introduction");
        return new MockResponse().setHeader("Content-Type", Media.contentType("x.html"))
                .setBody(new Buffer().write(Media.page(s(src, "name"), text)));
    }

    private void collectMedia(JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) collectMedia(x.getValue());
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collectMedia(x);
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/media/")) media.add(e.getAsString());
    }

    // ---------------------------------------------------------------- envelope and JSON helpers

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static JsonObject env(int code, String msg) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        return env;
    }

    /** Success envelope whose data holds the given key/value pairs. */
    private static JsonObject ok(Object... keyValues) {
        JsonObject env = env(0, "成功");
        env.add("data", set(new JsonObject(), keyValues));
        return env;
    }

    /** Adds key/value pairs (values through tree()) to the object. */
    private static JsonObject set(JsonObject o, Object... keyValues) {
        for (int k = 0; k + 1 < keyValues.length; k += 2) o.add((String) keyValues[k], tree(keyValues[k + 1]));
        return o;
    }

    /** Slices rows by page.page / page.size (all rows without a size) and adds BaseMode's page block. */
    private static JsonObject paged(String key, List<JsonObject> rows, Map<String, String> p) {
        int size = pi(p, "page.size");
        int page = Math.max(1, pi(p, "page.page"));
        List<JsonObject> slice = size <= 0 ? rows
                : rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
        JsonObject env = ok(key, slice);
        JsonObject block = set(new JsonObject(), "page", page, "size", size <= 0 ? rows.size() : size,
                "totalRows", rows.size(), "totalPages", size <= 0 ? 1 : (rows.size() + size - 1) / size);
        env.add("page", block);
        return env;
    }

    private static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(tree(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    private MockResponse json(int status, JsonObject body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(abs(body).toString());
    }

    /** Paths of this server in an answer become absolute URLs of it. */
    private JsonElement abs(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(abs(x.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int k = 0; k < a.size(); k++) a.set(k, abs(a.get(k)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            if (!v.equals(absUrl(v))) return new JsonPrimitive(absUrl(v));
        }
        return e;
    }

    private String absUrl(String path) {
        boolean local = path.startsWith("/media/") || path.startsWith("/files/") || path.startsWith("/page/") || path.startsWith("/upload/");
        return local ? url() + path : path;
    }

    /** Copy without the server's own "_" fields. */
    private static JsonObject pub(JsonObject row) {
        JsonObject v = row.deepCopy();
        for (String k : new ArrayList<>(v.keySet())) if (k.startsWith("_")) v.remove(k);
        return v;
    }

    private static List<JsonObject> views(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(pub(r));
        return out;
    }

    private TreeMap<Integer, JsonObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new TreeMap<>());
    }

    private JsonObject put(String table, JsonObject row) {
        TreeMap<Integer, JsonObject> rows = t(table);
        if (i(row, "id") == 0) row.addProperty("id", rows.isEmpty() ? 1 : rows.lastKey() + 1);
        rows.put(i(row, "id"), row);
        return row;
    }

    private JsonObject get(String table, int id) {
        return t(table).get(id);
    }

    private List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : t(table).values()) if (filter.test(r)) out.add(r);
        return out;
    }

    private JsonObject find(String table, Predicate<JsonObject> filter) {
        for (JsonObject r : t(table).values()) if (filter.test(r)) return r;
        return null;
    }

    /** The row if it belongs to this customer (customerId or userId), else NO_DATA. */
    private JsonObject mine(String table, int id, JsonObject me) {
        JsonObject r = get(table, id);
        int owner = r == null ? -1 : r.has("userId") ? i(r, "userId") : i(r, "customerId");
        if (r == null || owner != i(me, "id") || b(r, "isDeleted")) throw new Fail(1007, "无数据");
        return r;
    }

    private static JsonObject last(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private static <T> T need(T value, String what) {
        if (value == null) throw new IllegalArgumentException("no " + what);
        return value;
    }

    private static JsonArray parseArray(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(1003, "参数错误");
        }
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int pi(Map<String, String> p, String k) {
        try {
            return Integer.parseInt(p.get(k).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long pl(Map<String, String> p, String k) {
        try {
            return Long.parseLong(p.get(k).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static Map<String, String> form(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        if (body == null) return m;
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return m;
    }

    static String param(String query, String key) {
        return form(query).get(key);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
