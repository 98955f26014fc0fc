// Stand-in for the app's backend (http(s)://*.example/o2o_app/...): an in-memory HTTP server on
// 127.0.0.1, seeded from stub-seed.json. It checks each request's signature, answers
// {code, msg, data} as the app's callers read it, and offers static hooks for tests (the SMS code
// sent to a phone, publishing a notice, stored feedback, order deadlines).
package stubs.backend;

import com.brasatia.community.utils.EncryptionUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int OK = 10000, NO_DATA = 10002, LOGIN = 10008, ERROR = 10001;

    interface Api {
        Object call(Req r);
    }

    /** One request: its form fields (query, urlencoded or multipart), uploaded files, signed-in user. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        Seed.User user;

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A reply other than plain success: thrown for errors, returned for a success message. */
    static final class Reply extends RuntimeException {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            super(msg, null, false, false);
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    static Reply fail(int code, String msg) {
        return new Reply(code, msg, null);
    }

    static Reply ok(String msg, Object data) {
        return new Reply(OK, msg, data);
    }

    private static final Map<String, Api> routes = new HashMap<>();
    private static final Map<String, Boolean> needsLogin = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();   // 可下载的文件, 小写路径
    static Seed seed;
    private static HttpServer server;
    private static String url = "";

    static {
        Users.routes();
        Community.routes();
        Orders.routes();
    }

    /** path is the part after /o2o_app/, e.g. "User/getVerificationCode"; matched case-insensitively. */
    static void route(String path, boolean login, Api api) {
        String key = ("/o2o_app/" + path).toLowerCase(Locale.ROOT);
        routes.put(key, api);
        needsLogin.put(key, login);
    }

    /** Starts the server once (free port, daemon threads) and sets stub.backend.url. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", BackendServer::handle);
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
            if (seed == null) reset();
        }
        System.setProperty("stub.backend.url", url);
        return url;
    }

    /** Back to the seed: users, codes, cars, visitors, notices, orders, payments, logs. */
    public static synchronized void reset() {
        seed = Seed.load();
        files.clear();
        for (Map.Entry<String, String> e : seed.images.entrySet()) {
            files.put(("/o2o_app/static/" + e.getKey()).toLowerCase(Locale.ROOT), Base64.getDecoder().decode(e.getValue()));
        }
        Users.reset();
        Community.reset();
        Orders.reset();
        Billing.reset();
    }

    // ---------------------------------------------------------------- test hooks (stand-in only)

    /** The last SMS code issued to phone, or null. */
    public static synchronized String lastCode(String phone) {
        return Users.codes.get(phone);
    }

    /** Publishes a notice in a community and pushes it (JPush stand-in) to each member; returns its id. */
    public static String publishNotice(String communityId, String title, String content) {
        return Community.publish(communityId, title, content);
    }

    /** Stored feedback, oldest first: userId, contacts, description, osVersion, time. */
    public static synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(Users.feedbacks);
    }

    /** How many applied to open a community (Common/ApplyPrecinct). */
    public static synchronized int applyCount(String precinctId) {
        return seed.precinct(precinctId).apply_cnt;
    }

    /** Moves the payment deadline of an unpaid order into the past. */
    public static synchronized void expireOrder(String orderId) {
        Orders.get(orderId).deadline = System.currentTimeMillis() - 1000;
    }

    /** Moves an order's validity (and creation) days back, e.g. so that it is finished and overdue. */
    public static synchronized void ageOrder(String orderId, int days) {
        Orders.Order o = Orders.get(orderId);
        o.from = o.from.minusDays(days);
        o.to = o.to.minusDays(days);
    }

    // ---------------------------------------------------------------- HTTP

    static String abs(String path) {
        return path == null || !path.startsWith("/") ? (path == null ? "" : path) : url + path;
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            byte[] body = readAll(ex.getRequestBody());
            synchronized (BackendServer.class) {
                byte[] file = files.get(path);
                if (file != null) {
                    out = file;
                    type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                } else if (!routes.containsKey(path)) {
                    status = 404;
                    out = json(fail(ERROR, "接口不存在"));
                } else {
                    out = json(call(path, ex, body));
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            out = json(fail(ERROR, "系统错误: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Reply call(String path, HttpExchange ex, byte[] body) {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = ct == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (b != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/") && b.find()) {
            multipart(body, b.group(1), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        // 签名: 除 accessToken / access_token 外的全部参数
        Map<String, String> signed = new HashMap<>(r.p);
        String sign = signed.remove("accessToken");
        String sign2 = signed.remove("access_token");
        if (sign == null) sign = sign2;
        if (sign == null || !sign.equalsIgnoreCase(EncryptionUtil.encryption(signed))) {
            return fail(101, "签名错误");
        }
        r.user = Users.byToken(r.s("authToken"));
        if (r.user != null && !r.s("userId").isEmpty() && !r.s("userId").equals(String.valueOf(r.user.userId))) {
            r.user = null;
        }
        if (r.user == null && needsLogin.get(path)) return fail(LOGIN, "登录已失效，请重新登录");
        try {
            Object data = routes.get(path).call(r);
            return data instanceof Reply ? (Reply) data : ok("请求成功", data);
        } catch (Reply reply) {
            return reply;
        }
    }

    private static byte[] json(Reply reply) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", reply.code);
        m.put("msg", reply.msg);
        if (reply.data != null) m.put("data", reply.data);
        return GSON.toJson(m).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        try {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                else if (!pair.isEmpty()) p.put(URLDecoder.decode(pair, "UTF-8"), "");
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** multipart/form-data: parts with a filename go to files, the others to the fields. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;   // 跳过 CRLF (或结尾的 "--")
            int next = indexOf(body, delim, start);
            int head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, next - 2);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (name != null) {
                if (filename != null) r.files.put(name, data);
                else r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- helpers for the areas

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One page of list: {pageInfo, dataList}; pages count at least 1. */
    static Map<String, Object> page(List<?> list, int page, int size) {
        int total = list.size(), pages = Math.max(1, (total + size - 1) / size);
        page = Math.max(1, page);
        int from = Math.min(total, (page - 1) * size), to = Math.min(total, from + size);
        return m("pageInfo", m("page", page, "pageSize", size, "totalCount", total, "totalPage", pages, "totalPages", pages),
                "dataList", new ArrayList<>(list.subList(from, to)));
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** City names compare without the trailing 市. */
    static String city(String name) {
        return name == null ? "" : name.trim().replaceAll("市$", "");
    }

    static Double coord(Req r, String key) {
        try {
            return Double.valueOf(r.s(key));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
