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
        // The older versions' own rows (topics, services, coupons, ...), one file per area: table name -> rows.
        for (int area = 1; area <= 6; area++) {
            java.io.InputStream in = StubServer.class.getResourceAsStream("/stubserver/older-area" + area + ".json");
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
                return path.startsWith("/api/") ? olderApi(path, p) : api(path, p);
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

    /** The older versions' paths (/api/...): the same token rule and the same state as {@link #api}. */
    private synchronized MockResponse olderApi(String path, Map<String, String> p) {
        JsonObject me = null;
        if (!path.contains("open")) {
            me = customerByToken(p.get("token"));
            if (me == null) return json(403, env(403, "token失效 请重新登录"));
            String sign = md5(p.get("timestamp") + i(me, "id") + "_1" + p.get("token"));
            if (!sign.equalsIgnoreCase(p.get("sign"))) return json(200, env(1004, "被拒绝(权限不足)"));
        }
        try {
            JsonObject answer = olderRoute(path, p, me);
            return answer == null ? new MockResponse().setResponseCode(404) : json(200, answer);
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

            // ---- area 1: base and sign-in

            // ---- area 2: home, doctors, services, cases

            // ---- area 3: chat and messages

            // ---- area 4: medical records, follow-up, safe plan

            // ---- area 5: medicine, orders, pay, coupons

            // ---- area 6: user centre, settings, profile, addresses, feedback
            case "/api/customer/updateCustomerInfo":
                return olderUpdateCustomer(p, me);
            case "/api/customer/logout":
                return route("/customer/v1/logout", p, me);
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
            case "/api/open/getRecommendAppList": {
                int size = Math.max(1, pi(p, "pageSize"));
                int page = Math.max(1, pi(p, "pageNo"));
                List<JsonObject> apps = views(rows("recommendApps", x -> true));
                return ok("recommendAppList", apps.subList(Math.min(apps.size(), (page - 1) * size), Math.min(apps.size(), page * size)));
            }

            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- older, area 1 helpers

    // ---------------------------------------------------------------- older, area 2 helpers

    // ---------------------------------------------------------------- older, area 3 helpers

    // ---------------------------------------------------------------- older, area 4 helpers

    // ---------------------------------------------------------------- older, area 5 helpers

    // ---------------------------------------------------------------- older, area 6 helpers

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
