/*
 * A replacement for the app's backend, for running the app and its tests on this machine.
 * It serves the app's /hwpad/v1/... POST requests on 127.0.0.1 only, answering from the catalog
 * data in stubs/backend/catalog.json and from the state it keeps (users, purchases, orders).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class BackendServer {

    private static final String SALT = "YOUR_SIGN_SALT";
    private static final String PREFIX = "/hwpad/v1/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final JsonObject catalog;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, String> users = new ConcurrentHashMap<String, String>();
    private final Map<String, Set<Integer>> purchases = new ConcurrentHashMap<String, Set<Integer>>();
    private final List<Map<String, String>> orders = new CopyOnWriteArrayList<Map<String, String>>();
    private final AtomicLong orderSeq = new AtomicLong();

    private BackendServer(JsonObject catalog, HttpServer http, ExecutorService executor) {
        this.catalog = catalog;
        this.http = http;
        this.executor = executor;
    }

    /** Binds 127.0.0.1:port (0 = a free port), loads the catalog and starts serving. */
    public static BackendServer start(int port) {
        String path = System.getProperty("backend.catalog", "stubs/backend/catalog.json");
        try {
            JsonObject catalog = JsonParser.parseString(
                    new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
            HttpServer http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            });
            final BackendServer server = new BackendServer(catalog, http, executor);
            http.createContext("/", server::handle);
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public void recordPurchase(String uid, int albumId) {
        purchases.computeIfAbsent(uid, k -> ConcurrentHashMap.<Integer>newKeySet()).add(albumId);
    }

    public Map<String, String> users() {
        return Collections.unmodifiableMap(users);
    }

    public List<Map<String, String>> orders() {
        return Collections.unmodifiableList(orders);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8099).url());
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String op = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
            boolean known = op.equals("category/list") || op.equals("category/album") || op.equals("album/info")
                    || op.equals("info/update") || op.equals("user/sync") || op.equals("album/sync")
                    || op.equals("order/create");
            if (!known) {
                send(ex, 404, "{\"errorCode\":404,\"message\":\"not found\"}");
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "{\"errorCode\":405,\"message\":\"POST only\"}");
                return;
            }
            Map<String, String> p = parseForm(readAll(ex.getRequestBody()));
            JsonObject answer;
            if (!sign(p).equalsIgnoreCase(String.valueOf(p.get("sign")))) {
                answer = error(1001, "sign error");
            } else if (op.equals("category/list")) {
                answer = ok(catalog.getAsJsonArray("categories"));
            } else if (op.equals("category/album")) {
                answer = categoryAlbums(p.get("cat"));
            } else if (op.equals("album/info")) {
                answer = albumInfo(p.get("album"));
            } else if (op.equals("info/update")) {
                answer = update(p.get("vcode"));
            } else if (op.equals("user/sync")) {
                answer = userSync(p.get("userinfo"));
            } else if (op.equals("album/sync")) {
                answer = albumSync(p.get("uid"));
            } else {
                answer = orderCreate(p);
            }
            send(ex, 200, GSON.toJson(answer));
        } catch (RuntimeException e) {
            send(ex, 400, GSON.toJson(error(400, "bad request: " + e)));
        } finally {
            ex.close();
        }
    }

    private JsonObject categoryAlbums(String cat) {
        Integer id = toInt(cat);
        if (id == null || find(catalog.getAsJsonArray("categories"), id) == null) {
            return error(1002, "unknown category " + cat);
        }
        JsonArray albums = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("albums")) {
            if (e.getAsJsonObject().get("cat").getAsInt() == id) {
                albums.add(albumJson(e.getAsJsonObject()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("albums", albums);
        return ok(data);
    }

    private JsonObject albumInfo(String albumParam) {
        JsonObject album = album(albumParam);
        if (album == null) {
            return error(1002, "unknown album " + albumParam);
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : album.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", v.get("id").getAsInt());
            item.addProperty("name", v.get("name").getAsString());
            item.addProperty("image", v.get("image").getAsString());
            item.addProperty("url", v.get("url").getAsString());
            item.addProperty("fee_type", album.get("fee_type").getAsInt());
            item.addProperty("version", v.get("version").getAsInt());
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return ok(data);
    }

    private JsonObject update(String vcode) {
        JsonObject u = catalog.getAsJsonObject("update");
        String latest = u.get("version").getAsString();
        Integer sent = toInt(vcode);
        JsonObject data = new JsonObject();
        data.addProperty("version", latest);
        data.add("content", sent != null && sent >= Integer.parseInt(latest)
                ? new JsonArray() : u.getAsJsonArray("content"));
        data.addProperty("ignore", u.get("ignore").getAsString());
        return ok(data);
    }

    private JsonObject userSync(String userinfo) {
        String openId = null;
        try {
            JsonElement id = JsonParser.parseString(userinfo).getAsJsonObject().get("openId");
            openId = id == null || id.isJsonNull() ? null : id.getAsString();
        } catch (RuntimeException e) {
            // malformed or missing userinfo: handled below
        }
        if (openId == null || openId.isEmpty()) {
            return error(1004, "bad userinfo");
        }
        users.put(openId, userinfo);
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject albumSync(String uid) {
        Set<Integer> bought = uid == null ? null : purchases.get(uid);
        JsonArray albums = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("albums")) {
            if (bought != null && bought.contains(e.getAsJsonObject().get("id").getAsInt())) {
                albums.add(albumJson(e.getAsJsonObject()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("albums", albums);
        return ok(data);
    }

    private JsonObject orderCreate(Map<String, String> p) {
        JsonObject album = album(p.get("album"));
        if (album == null) {
            return error(1002, "unknown album " + p.get("album"));
        }
        int price = album.get("price").getAsInt();
        if (!String.valueOf(price).equals(p.get("price"))
                || !album.get("product_id").getAsString().equals(p.get("product_id"))) {
            return error(1003, "order mismatch");
        }
        orders.add(Collections.unmodifiableMap(new HashMap<String, String>(p)));
        JsonObject m = catalog.getAsJsonObject("merchant");
        JsonObject data = new JsonObject();
        data.addProperty("merchant_id", m.get("merchant_id").getAsString());
        data.addProperty("application_id", m.get("application_id").getAsString());
        data.addProperty("amount", String.format(Locale.ROOT, "%d.%02d", price / 100, price % 100));
        data.addProperty("product_name", album.get("name").getAsString());
        data.addProperty("product_desc", album.get("description").getAsString());
        data.addProperty("request_id", "LOCAL" + System.currentTimeMillis() + "_" + orderSeq.incrementAndGet());
        data.addProperty("sdk_channel", m.get("sdk_channel").getAsInt());
        data.addProperty("url_version", m.get("url_version").getAsString());
        data.addProperty("url", m.get("url").getAsString());
        data.addProperty("sign", "unsigned");
        data.addProperty("merchant_name", m.get("merchant_name").getAsString());
        data.addProperty("ext_reserved", album.get("product_id").getAsString());
        data.addProperty("service_catlog", m.get("service_catlog").getAsString());
        return ok(data);
    }

    // ---- helpers ----

    /** The album as the app's AlbumBean sees it: catalog fields plus "total", without the videos. */
    private static JsonObject albumJson(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "name", "cat", "description", "image", "fee_type", "price",
                "product_id"}) {
            o.add(k, a.get(k));
        }
        o.addProperty("total", a.getAsJsonArray("videos").size());
        o.add("expire_data", a.get("expire_data"));
        return o;
    }

    private JsonObject album(String idParam) {
        Integer id = toInt(idParam);
        return id == null ? null : find(catalog.getAsJsonArray("albums"), id);
    }

    private static JsonObject find(JsonArray array, int id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Integer toInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = error(0, "ok");
        o.add("data", data);
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("message", message);
        return o;
    }

    /** Same rule as the app's SignUtils: non-empty params but "sign", sorted, "k=v&...", salt, MD5 hex. */
    static String sign(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String v = params.get(k);
            if (!"sign".equals(k) && v != null && !v.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(v);
            }
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((sb + SALT).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> p = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            p.put(k, v);
        }
        return p;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
