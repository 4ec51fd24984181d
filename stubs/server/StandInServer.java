package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import app.common.CollectionUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import network.BaseApi;

/**
 * Stand-in of the app's remote servers (the API with its fallback hosts, the update check, ads and
 * notices), of the web pages it opens, and of the Google Maps directions and geocoding services: one HTTPS server on 127.0.0.1 with the app's own key stores (client certificate
 * required). Users, codes, sessions, orders and DIY packages live in memory; goods, cells, ads,
 * notices and the latest version come from the data files beside it (stubs/server/*.json). A sent
 * code is only logged and kept for tests (lastCode); orders and purchases stay unpaid, the trial is
 * refused, and a session's key and token are random strings that decode to no licence.
 * Directions and geocoding work on the Baidu stand-in's place list (PlaceList), in its datum.
 * One handler per path: add one with api(path, handler), form(path, handler) or query(path, handler).
 */
public final class StandInServer {
    public static final String DATA = "stubs/server/";
    private static final SecureRandom random = new SecureRandom();
    private static StandInServer shared;

    public final HttpsServer http;
    /** Scheme, host and port of this server: the value of the setting BaseApi.SERVER_SETTING. */
    public final String url;
    public final JSONArray renewalGoods, diyGoods, cells, ads, notices;
    public final JSONObject latest;
    /** The app config that user/get hands out in extras ("appcfg") and app/getAppConfigs answers. */
    public JSONObject appConfig = new JSONObject();
    private final SSLContext tls;

    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, List<JSONObject>> packages = new HashMap<>();

    /** A signed-up user; token and key are replaced at each sign-in, code is the one it signed in with. */
    private static final class User {
        String userId = token(12), loginType, loginName, pwd, token, key, code;
        long loginTime;
    }

    /** Answers one API request: the envelope, from ok(...) or fail(...). */
    public interface Api {
        JSONObject answer(JSONObject request);
    }

    /** Answers one form POST with the JSON text to send. */
    public interface Form {
        String answer(Map<String, String> form);
    }

    public StandInServer() throws Exception {
        JSONObject goods = load("goods.json");
        renewalGoods = goods.getJSONArray("renewal");
        diyGoods = goods.getJSONArray("diy");
        cells = load("cells.json").getJSONArray("cells");
        ads = load("ads.json").getJSONArray("ads");
        notices = load("notices.json").getJSONArray("notices");
        latest = load("update.json");

        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tls = tls();
        http.setHttpsConfigurator(new HttpsConfigurator(tls) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters ssl = tls.getDefaultSSLParameters();
                ssl.setNeedClientAuth(true);
                params.setSSLParameters(ssl);
            }
        });
        url = "https://127.0.0.1:" + http.getAddress().getPort();

        api("app/getAppConfigs", r -> ok(appConfig));
        api("app/checkApkUpdate", this::checkApkUpdate);
        api("user/requestSMSVercode", r -> sendCode(r.getString("phone") == null ? null : r.getString("areaCode") + "-" + r.getString("phone"), "SMS"));
        api("user/requestEmailVercode", r -> sendCode(r.getString("emailAddress"), "e-mail"));
        api("user/checkUserExist", r -> ok(users.containsKey(r.getString("loginName"))));
        api("user/checkPwdExist", r -> ok(users.containsKey(r.getString("loginName")) && users.get(r.getString("loginName")).pwd != null));
        api("user/login", this::login);
        api("user/setLoginPwd", this::setLoginPwd);
        api("user/get", this::getUser);
        api("user/trypro", r -> user(r) == null ? signInAgain(r) : fail(1, "The free trial is not available."));
        api("goods/getRenewalGoodsList", r -> ok(renewalGoods));
        api("order/generateGoogleOrderCode", r -> order(r, null));
        api("order/generateAlipayOrderCode", r -> order(r, "alipay"));
        api("order/generatePaypalOrderCode", r -> order(r, "paypal"));
        api("order/resubmitOrderCode", this::resubmitOrder);
        api("play/pushPurchase", r -> fail(1, "The purchase could not be verified."));
        api("diypackage/addDIYPackage", this::addPackage);
        api("diypackage/getDIYPackageList", this::listPackages);
        api("diypackage/getDIYPackageGoods", r -> pack(r) == null ? fail(1, "No such package.") : ok(diyGoods));
        api("diypackage/getDIYPackageApkUrl", this::apkUrl);
        api("cell/queryNearby", this::nearby);
        http.createContext("/docs/", x -> send(x, 200, "text/html", "<p>Terms of service of the stand-in server.</p>"));
        // the web pages the app opens (the start's network check, the in-app browser's FAQ, terms, more apps)
        http.createContext("/", x -> send(x, "GET".equals(x.getRequestMethod()) && !x.getRequestURI().getPath().endsWith(".apk") ? 200 : 404,
                "text/html", "<p>Page " + x.getRequestURI().getPath() + " of the stand-in server.</p>"));
        form("/Ads/getAds", this::ads);
        form("/Notice/getNotices", this::notices);
        query("/maps/api/directions/json", this::directions);
        query("/maps/api/geocode/json", this::geocode);
        http.createContext("/pay/", x -> send(x, 200, "text/html", "<p>Order " + x.getRequestURI().getPath().substring(5) + ": unpaid.</p>"));
        http.start();
    }

    /** The server of this JVM, started on first use; the setting points the app at it. */
    public static synchronized StandInServer shared() throws Exception {
        if (shared == null) {
            shared = new StandInServer();
            System.setProperty(BaseApi.SERVER_SETTING, shared.url);
        }
        // and this machine trusts it for the app's plain java.net connections too, as the app's own
        // clients do (again at each call: a new app environment may reset these defaults)
        HostnameVerifier others = HttpsURLConnection.getDefaultHostnameVerifier();
        if (!(others instanceof LoopbackVerifier)) HttpsURLConnection.setDefaultHostnameVerifier(new LoopbackVerifier(others));
        HttpsURLConnection.setDefaultSSLSocketFactory(shared.tls.getSocketFactory());
        return shared;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Stand-in server: -D" + BaseApi.SERVER_SETTING + "=" + shared().url);
    }

    /** The last code sent to this login name ("areaCode-phone" or an e-mail address), or null. */
    public synchronized String lastCode(String loginName) {
        return sentCodes.get(loginName);
    }

    public void api(String path, Api api) {
        http.createContext("/api/" + path, x -> {
            if (!"POST".equals(x.getRequestMethod())) {
                send(x, 405, "text/plain", "POST only");
                return;
            }
            JSONObject request;
            try {
                request = JSON.parseObject(read(x.getRequestBody()));
            } catch (Exception e) {
                send(x, 400, "text/plain", "The body is no JSON object");
                return;
            }
            JSONObject envelope;
            synchronized (this) {
                envelope = api.answer(request == null ? new JSONObject() : request);
            }
            send(x, 200, "application/json", envelope.fluentPut("returnTime", System.currentTimeMillis()).toJSONString());
        });
    }

    public void form(String path, Form form) {
        http.createContext(path, x -> {
            Map<String, String> fields = fields(read(x.getRequestBody()));
            String answer;
            synchronized (this) {
                answer = form.answer(fields);
            }
            send(x, 200, "application/json", answer);
        });
    }

    /** Answers a GET with the JSON text that form gives for the fields of its query. */
    public void query(String path, Form form) {
        http.createContext(path, x -> send(x, 200, "application/json", form.answer(fields(x.getRequestURI().getRawQuery()))));
    }

    private static Map<String, String> fields(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : (encoded == null ? "" : encoded).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    public static JSONObject ok(Object body) {
        return new JSONObject().fluentPut("code", 200).fluentPut("body", body);
    }

    public static JSONObject fail(int code, String message) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", message);
    }

    private JSONObject sendCode(String loginName, String by) {
        if (loginName == null || loginName.isEmpty())
            return fail(1, "Enter where to send the code.");
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(loginName, code);
        System.out.println("[stand-in server] " + by + " code for " + loginName + ": " + code);
        return ok(null).fluentPut("message", "The verification code has been sent.");
    }

    /** True when vercode is the code last sent to loginName; a code is good once. */
    private boolean takeCode(String loginName, String vercode) {
        return vercode != null && vercode.equals(sentCodes.get(loginName)) && sentCodes.remove(loginName) != null;
    }

    private JSONObject login(JSONObject r) {
        String name = r.getString("loginName"), vercode = r.getString("vercode");
        User user = users.get(name);
        if (vercode != null) {
            if (!takeCode(name, vercode))
                return fail(1, "The verification code is wrong.");
            if (user == null) {
                user = new User();
                user.loginType = r.getString("loginType");
                user.loginName = name;
                users.put(name, user);
            }
        } else if (user == null || user.pwd == null || !user.pwd.equals(r.getString("loginPwd"))) {
            return fail(1, "The login name or the password is wrong.");
        }
        user.code = vercode;
        user.token = token(32);
        user.key = token(32);
        user.loginTime = System.currentTimeMillis();
        return ok(session(user));
    }

    private JSONObject setLoginPwd(JSONObject r) {
        String name = r.getString("loginName"), pwd = r.getString("loginPwd");
        if (pwd == null || pwd.isEmpty())
            return fail(1, "Enter a password.");
        User user = users.get(name);
        String vercode = r.getString("vercode");
        // The app sets the password with the code it has just signed in with (forgot password).
        if (user == null || !(takeCode(name, vercode) || user == user(r) && vercode != null && vercode.equals(user.code)))
            return fail(1, "The verification code is wrong.");
        user.pwd = pwd;
        return ok(true);
    }

    private JSONObject getUser(JSONObject r) {
        User user = user(r);
        if (user == null)
            return signInAgain(r);
        return ok(session(user)).fluentPut("extras", new JSONObject().fluentPut("appcfg", appConfig).toJSONString());
    }

    /** A session of no pro type, no pro date and a key that decodes to nothing. */
    private static JSONObject session(User u) {
        return new JSONObject().fluentPut("type", 0).fluentPut("token", u.token).fluentPut("key", u.key)
                .fluentPut("proindate", 0).fluentPut("userId", u.userId).fluentPut("loginType", u.loginType)
                .fluentPut("loginName", u.loginName).fluentPut("loginTime", u.loginTime).fluentPut("userName", u.loginName);
    }

    /** The user whose session the request carries, or null. */
    private User user(JSONObject r) {
        for (User u : users.values())
            if (u.userId.equals(r.getString("userId")))
                return u.token != null && u.token.equals(r.getString("token")) ? u : null;
        return null;
    }

    /** 605 when the user signed in elsewhere since, else 600. */
    private JSONObject signInAgain(JSONObject r) {
        for (User u : users.values())
            if (u.userId.equals(r.getString("userId")))
                return fail(605, "You signed in on another device: please sign in again.");
        return fail(600, "Please sign in.");
    }

    private JSONObject order(JSONObject r, String payPage) {
        User user = user(r);
        if (user == null)
            return signInAgain(r);
        String goodsId = r.getString("goodsId");
        if (goods(renewalGoods, goodsId) == null && goods(diyGoods, goodsId) == null)
            return fail(1, "No such goods.");
        JSONObject order = new JSONObject().fluentPut("goodsId", goodsId).fluentPut("orderCode", token(16));
        if (payPage != null)
            order.put("payUrl", url + "/pay/" + payPage + "/" + order.getString("orderCode"));
        orders.put(order.getString("orderCode"), new JSONObject(order).fluentPut("userId", user.userId));
        return ok(order);
    }

    private static JSONObject goods(JSONArray list, String id) {
        for (int i = 0; i < list.size(); i++)
            if (list.getJSONObject(i).getString("id").equals(id))
                return list.getJSONObject(i);
        return null;
    }

    private JSONObject resubmitOrder(JSONObject r) {
        User user = user(r);
        if (user == null)
            return signInAgain(r);
        JSONObject order = orders.get(r.getString("orderCode"));
        if (order == null || !user.userId.equals(order.getString("userId")))
            return fail(1, "No such order.");
        order.put("orderNo", r.getString("orderNo"));
        return ok(null).fluentPut("message", "The order is waiting for its payment.");
    }

    private JSONObject addPackage(JSONObject r) {
        User user = user(r);
        if (user == null)
            return signInAgain(r);
        String name = r.getString("diyname"), packageName = r.getString("diypackageName");
        if (name == null || packageName == null || !packageName.matches("[a-zA-Z]\\w*(\\.[a-zA-Z]\\w*)+"))
            return fail(1, "Enter an app name and a package name such as com.example.app.");
        List<JSONObject> own = packages.computeIfAbsent(user.userId, k -> new ArrayList<>());
        for (JSONObject p : own)
            if (p.getString("packageName").equals(packageName))
                return fail(1, "You have a package of this name already.");
        JSONObject pack = new JSONObject().fluentPut("id", token(12)).fluentPut("name", name)
                .fluentPut("packageName", packageName).fluentPut("status", 0);
        own.add(0, pack);
        return ok(pack);
    }

    private JSONObject listPackages(JSONObject r) {
        User user = user(r);
        if (user == null)
            return signInAgain(r);
        List<JSONObject> own = packages.getOrDefault(user.userId, new ArrayList<>());
        int size = Math.max(1, r.getIntValue("pageSize")), from = Math.max(0, r.getIntValue("pageIndex")) * size;
        return ok(own.subList(Math.min(from, own.size()), Math.min(from + size, own.size())));
    }

    /** The package of the signed-in user that the request names, or null. */
    private JSONObject pack(JSONObject r) {
        User user = user(r);
        for (JSONObject p : user == null ? new ArrayList<JSONObject>() : packages.getOrDefault(user.userId, new ArrayList<>()))
            if (p.getString("id").equals(r.getString("diypackageId")))
                return p;
        return null;
    }

    private JSONObject apkUrl(JSONObject r) {
        JSONObject pack = pack(r);
        if (pack == null)
            return fail(1, "No such package.");
        if (pack.getIntValue("status") < 20)
            return fail(1, "The package is not packed yet.");
        return ok(url + "/apk/" + pack.getString("id") + ".apk");
    }

    /** The cells within 10 km of the point, nearest first, at most 20. */
    private JSONObject nearby(JSONObject r) {
        double lat = r.getDoubleValue("latitude"), lon = r.getDoubleValue("longitude");
        return ok(cells.stream().map(c -> (JSONObject) c)
                .filter(c -> distance(lat, lon, c) <= 10000)
                .sorted(Comparator.comparingDouble(c -> distance(lat, lon, c)))
                .limit(20).collect(Collectors.toList()));
    }

    /** Metres between the point and the cell (haversine). */
    private static double distance(double lat, double lon, JSONObject cell) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(cell.getDoubleValue("lat"));
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(cell.getDoubleValue("lon") - lon) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** The newer version when the request's version code is older than the latest, else no body. */
    private JSONObject checkApkUpdate(JSONObject r) {
        if (r.getIntValue("versionCode") >= latest.getIntValue("versionCode"))
            return ok(null);
        JSONObject info = new JSONObject(latest);
        info.remove("versionCode");
        return ok(info.fluentPut("url", url + info.getString("url")));
    }

    /** The ads of the asked slot (showder) and type. */
    private String ads(Map<String, String> form) {
        JSONArray answer = new JSONArray();
        for (int i = 0; i < ads.size(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            if (ad.getString("showder").equals(form.get("showder")) && ad.getString("adType").equals(form.get("adType")))
                answer.add(new JSONObject().fluentPut("text", ad.get("text")).fluentPut("url", ad.get("url"))
                        .fluentPut("showTimelength", ad.get("showTimelength")));
        }
        return answer.toJSONString();
    }

    /** The notices that the asker has not read yet. */
    private String notices(Map<String, String> form) {
        JSONArray read = JSON.parseArray(form.get("havereadNotices"));
        JSONArray answer = new JSONArray();
        for (int i = 0; i < notices.size(); i++)
            if (read == null || !read.contains(notices.getJSONObject(i).getString("id")))
                answer.add(notices.get(i));
        return answer.toJSONString();
    }

    /**
     * Directions between origin and destination ("lat,lng"): the ways along a north-south and an
     * east-west street (one when the two points line up), one step per street.
     */
    private String directions(Map<String, String> q) {
        double[] a = latLng(q.get("origin")), b = latLng(q.get("destination"));
        if (a == null || b == null)
            return new JSONObject().fluentPut("status", "INVALID_REQUEST").fluentPut("routes", new JSONArray())
                    .fluentPut("error_message", "Origin and destination must be given as lat,lng.").toJSONString();
        JSONArray routes = new JSONArray().fluentAdd(route(a, new double[]{a[0], b[1]}, b));
        if (a[0] != b[0] && a[1] != b[1])
            routes.add(route(a, new double[]{b[0], a[1]}, b));
        return new JSONObject().fluentPut("status", "OK").fluentPut("routes", routes).toJSONString();
    }

    private static JSONObject route(double[]... points) {
        JSONArray steps = new JSONArray();
        for (int i = 1; i < points.length; i++)
            steps.add(new JSONObject().fluentPut("start_location", location(points[i - 1])).fluentPut("end_location", location(points[i])));
        return new JSONObject().fluentPut("legs", new JSONArray().fluentAdd(new JSONObject().fluentPut("steps", steps)));
    }

    /** Reverse geocoding of "latlng": the address of the nearest place within 100 km. */
    private String geocode(Map<String, String> q) {
        double[] p = latLng(q.get("latlng"));
        PlaceList.Place place = p == null ? null : PlaceList.nearest(new LatLng(p[0], p[1]));
        JSONArray results = new JSONArray();
        if (place != null)
            results.add(new JSONObject().fluentPut("formatted_address", place.address)
                    .fluentPut("address_components", new JSONArray()
                            .fluentAdd(new JSONObject().fluentPut("long_name", place.city).fluentPut("types", new JSONArray().fluentAdd("locality")))
                            .fluentAdd(new JSONObject().fluentPut("long_name", PlaceList.COUNTRY).fluentPut("types", new JSONArray().fluentAdd("country"))))
                    .fluentPut("geometry", new JSONObject().fluentPut("location", location(new double[]{place.location.latitude, place.location.longitude}))));
        return new JSONObject().fluentPut("status", place == null ? "ZERO_RESULTS" : "OK").fluentPut("results", results).toJSONString();
    }

    private static JSONObject location(double[] point) {
        return new JSONObject().fluentPut("lat", point[0]).fluentPut("lng", point[1]);
    }

    /** "lat,lng" as {lat, lng}, or null. */
    private static double[] latLng(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String token(int length) {
        StringBuilder s = new StringBuilder();
        while (s.length() < length)
            s.append("0123456789abcdefghijklmnopqrstuvwxyz".charAt(random.nextInt(36)));
        return s.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream body = in) {
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange x, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A data file beside this class, without its "//" comment lines. */
    private static JSONObject load(String name) throws IOException {
        return JSON.parseObject(Files.readAllLines(Paths.get(DATA + name)).stream()
                .filter(line -> !line.trim().startsWith("//")).collect(Collectors.joining("\n")));
    }

    /** Accepts this server's own address, else asks the verifier it replaced. */
    private static final class LoopbackVerifier implements HostnameVerifier {
        final HostnameVerifier others;

        LoopbackVerifier(HostnameVerifier others) {
            this.others = others;
        }

        @Override
        public boolean verify(String host, SSLSession session) {
            return "127.0.0.1".equals(host) || others.verify(host, session);
        }
    }

    /**
     * TLS with the app's key stores (src/main/assets): its key for this server, its trust store for
     * the client's; by the JVM's first providers (Conscrypt under Robolectric, where SunJSSE fails).
     */
    private static SSLContext tls() throws Exception {
        if (Security.getProvider("BC") == null)
            Security.addProvider((Provider) Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider").getDeclaredConstructor().newInstance());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore("translucent.png", CollectionUtils.keyPassword), CollectionUtils.keyPassword);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore("transparent.png", CollectionUtils.trustPassword));
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), random);
        return tls;
    }

    private static KeyStore keyStore(String name, char[] password) throws Exception {
        KeyStore store = KeyStore.getInstance("BKS");
        try (InputStream in = new FileInputStream("src/main/assets/" + name)) {
            store.load(in, password);
        }
        return store;
    }
}
