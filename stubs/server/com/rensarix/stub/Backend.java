package com.rensarix.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server (see README): a small HTTP server on a free loopback port
 * with an in-memory store seeded from seed.json. Each area registers its paths ("controller/method",
 * the last two parts of the HttpUri.Url path) and does the real work on the store. Replies are
 * {"status":0 on success, "msg":..., "data":...}. The app is pointed here by the system property
 * rensarix.host (HttpUri.HOST), the WeChat sign-in URLs by rensarix.wxhost.
 */
public final class Backend {

    public interface Api {
        Object handle(Call call);
    }

    /** Ends a call early with the given reply, e.g. for a bad token. */
    public static class Reply extends RuntimeException {
        final Object body;

        Reply(Object body) {
            super(null, null, false, false);
            this.body = body;
        }
    }

    private static Backend instance;

    public final String host;
    public JSONObject db;
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Api> routes = new HashMap<>();
    private final String seed;
    // each picture the seed names is a small PNG of its own colour; about.html a small page
    private final Map<String, byte[]> seedFiles = new HashMap<>();

    /** Starts the stand-in once per JVM and points the app at it. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private Backend() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("rensarix.host", host);
        System.setProperty("rensarix.wxhost", host);
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher names = Pattern.compile("\\{host}files/(\\w+\\.png)").matcher(seed);
        float hue = 0;
        while (names.find()) {
            if (!seedFiles.containsKey(names.group(1))) {
                seedFiles.put(names.group(1), png(Color.HSBtoRGB(hue += 0.618f, 0.5f, 0.8f)));
            }
        }
        seedFiles.put("about.html", "<html><head><meta charset=\"utf-8\"></head><body><h1>平台介绍</h1></body></html>"
                .getBytes(StandardCharsets.UTF_8));
        reset();
        HomeApi.register(this);
        CourseApi.register(this);
        CollegeApi.register(this);
        FavApi.register(this);
        LiveApi.register(this);
        AccountApi.register(this);
        WalletApi.register(this);
        ChatApi.register(this);
        // uploads keep the file and give back the URL it is served at
        route("basicController/uploadFile", c -> {
            byte[] file = c.uploads.get("file");
            if (file == null) {
                return fail("上传失败");
            }
            JSONObject data = new JSONObject();
            data.put("fileUrl", c.keep(file, ".jpg"));
            return ok("上传成功", data);
        });
        server.createContext("/", this::serve);
        server.start();
    }

    /** Puts the store back to the seed data. */
    public synchronized void reset() {
        db = JSON.parseObject(seed.replace("{host}", host));
        files.clear();
        files.putAll(seedFiles);
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 48];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, 64, 48, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public void route(String path, Api api) {
        routes.put(path, api);
    }

    /** A keyed map in the store, e.g. the texted codes by phone. */
    public JSONObject map(String name) {
        JSONObject m = db.getJSONObject(name);
        if (m == null) {
            m = new JSONObject();
            db.put(name, m);
        }
        return m;
    }

    public JSONArray table(String name) {
        JSONArray t = db.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            db.put(name, t);
        }
        return t;
    }

    /** The first row of the table whose field equals the value (compared as text). */
    public JSONObject find(String table, String field, Object value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    public List<JSONObject> findAll(String table, String field, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(row.getString(field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public int nextId() {
        int id = db.getIntValue("nextId");
        db.put("nextId", id + 1);
        return id;
    }

    /**
     * A Ping++ charge for what the user buys (kind "pkg", "course", "all", "activity", "goodLive"
     * or "coin"), kept unpaid until the payment service's notice; chargeType 0 WeChat Pay, 1 Alipay.
     */
    public JSONObject charge(JSONObject user, String kind, String targetId, double amountYuan, int chargeType) {
        return chargeRow(user, kind, targetId, amountYuan, chargeType).getJSONObject("charge");
    }

    /** The stored order of a new charge, for the order's own fields (a ticket's name, the coins). */
    public JSONObject chargeRow(JSONObject user, String kind, String targetId, double amountYuan, int chargeType) {
        JSONObject ch = new JSONObject();
        ch.put("id", "ch_" + nextId());
        ch.put("object", "charge");
        ch.put("channel", chargeType == 1 ? "alipay" : "wx");
        // The amount is in fen, as Ping++ expects (12.5 yuan gives 1250). Unlike a real Ping++
        // charge, this one carries no credential for the client to pay with.
        ch.put("amount", Math.round(amountYuan * 100));
        ch.put("currency", "cny");
        ch.put("order_no", "order" + System.nanoTime());
        ch.put("paid", false);
        JSONObject row = new JSONObject();
        row.put("charge", ch);
        row.put("userId", user.getString("userId"));
        row.put("kind", kind);
        row.put("targetId", targetId);
        table("charges").add(row);
        return row;
    }

    /**
     * The payment service's notice that the newest unpaid charge is paid (what Ping++ would post
     * after a payment the user made): the purchase counts, or the coins are credited.
     */
    public synchronized JSONObject paymentNotice() {
        JSONArray charges = table("charges");
        for (int i = charges.size() - 1; i >= 0; i--) {
            JSONObject row = charges.getJSONObject(i);
            JSONObject ch = row.getJSONObject("charge");
            if (ch.getBooleanValue("paid")) {
                continue;
            }
            ch.put("paid", true);
            JSONObject user = find("users", "userId", row.getString("userId"));
            if ("coin".equals(row.getString("kind"))) {
                user.put("coin", user.getIntValue("coin") + row.getIntValue("coins"));
            } else {
                purchase(row.getString("userId"), row.getString("kind"), row.getString("targetId"));
            }
            return row;
        }
        return null;
    }

    /** The user owns the course package, event ticket or boutique live of this kind and id. */
    public void purchase(Object userId, String kind, String id) {
        JSONObject p = new JSONObject();
        p.put("userId", userId);
        p.put("kind", kind);
        p.put("id", id);
        table("purchases").add(p);
    }

    /** The user's row of the kind (any kind if null) and id in the table (a purchase, a favourite), or null. */
    public JSONObject owned(String table, JSONObject user, String kind, String id) {
        if (user == null) {
            return null;
        }
        for (JSONObject r : findAll(table, "userId", user.getString("userId"))) {
            if ((kind == null || kind.equals(r.getString("kind"))) && String.valueOf(id).equals(r.getString("id"))) {
                return r;
            }
        }
        return null;
    }

    public static String now() {
        return time(System.currentTimeMillis());
    }

    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    /** A user as the lists show them: userId, name and head. */
    public static JSONObject person(JSONObject user) {
        JSONObject p = new JSONObject();
        p.put("userId", user.getIntValue("userId"));
        p.put("name", user.getString("name"));
        p.put("head", user.getString("head"));
        return p;
    }

    public static JSONObject ok(String msg, Object data) {
        JSONObject r = new JSONObject();
        r.put("status", 0);
        r.put("msg", msg);
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    public static JSONObject fail(String msg) {
        JSONObject r = new JSONObject();
        r.put("status", 1);
        r.put("msg", msg);
        return r;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json;charset=utf-8";
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
                out = files.get(path.substring(6));
                type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type, out);
                return;
            }
            Call call = new Call(this, ex);
            Object body;
            String[] parts = path.split("/");
            String key = parts.length >= 2 ? parts[parts.length - 2] + "/" + parts[parts.length - 1] : path;
            Api api = routes.get(key);
            if (api == null) {
                send(ex, 404, type, fail("no such path: " + path).toJSONString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (this) {
                try {
                    body = api.handle(call);
                } catch (Reply r) {
                    body = r.body;
                }
            }
            out = (body instanceof String ? (String) body : JSON.toJSONString(body)).getBytes(StandardCharsets.UTF_8);
            send(ex, 200, type, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, type, fail(String.valueOf(e)).toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** One request: its form fields (query, url-encoded or multipart) and uploaded files. */
    public static class Call {
        private final Backend backend;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> uploads = new HashMap<>();

        Call(Backend backend, HttpExchange ex) throws IOException {
            this.backend = backend;
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query);
            }
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/form-data")) {
                parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String form) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                String name = between(headers, "name=\"", "\"");
                if (headers.contains("filename=\"")) {
                    uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                } else if (name != null) {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String between(String s, String start, String end) {
            int i = s.indexOf(start);
            return i < 0 ? null : s.substring(i + start.length(), s.indexOf(end, i + start.length()));
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            in.transferTo(bos);
            return bos.toByteArray();
        }

        public String str(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        public int num(String name, int def) {
            String v = str(name);
            return v == null ? def : Integer.parseInt(v);
        }

        /**
         * The signed-in user. No token: "请先登录"; a token the store doesn't know (signed out, or
         * replaced by a newer login): "TOKEN不存在"; a token marked expired: "token已失效".
         */
        public JSONObject user() {
            String token = str("token");
            if (token == null) {
                throw new Reply(fail("请先登录"));
            }
            JSONObject user = backend.find("users", "token", token);
            if (user == null) {
                throw new Reply(fail("TOKEN不存在"));
            }
            if (user.getBooleanValue("tokenExpired")) {
                throw new Reply(fail("token已失效"));
            }
            return user;
        }

        /** The signed-in user, or null for a guest. */
        public JSONObject userOrNull() {
            return str("token") == null ? null : backend.find("users", "token", str("token"));
        }

        /** One page of the list, by the page and rows fields (1-based page). */
        public <T> List<T> page(List<T> all) {
            int page = Math.max(1, num("page", 1));
            int rows = num("rows", 50);
            int from = Math.min(all.size(), (page - 1) * rows);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
        }

        /** Keeps an uploaded file and gives back the URL it is served at. */
        public String keep(byte[] data, String ext) {
            String name = UUID.randomUUID() + ext;
            backend.files.put(name, data);
            return backend.host + "files/" + name;
        }
    }
}
