// Stand-in backend for local runs and tests: the HTTP server, request parsing, JSON envelope, token auth and handler registry; it replaces the app's real server, which can't be had here.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every call is {@code POST /api/<Name>} (GET works too). Parameters are the query string merged with the
 * JSON (or form) body. Answers are {@code {"code","message","success","result"}}; endpoints that need a
 * login answer HTTP 401 with an empty body when the Bearer token is missing or unknown.
 */
public final class StandInBackend {

    /** One endpoint. Return the result (may be null); throw {@link ApiError} for a business error. */
    @FunctionalInterface
    interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A business error: answered as HTTP 200 with {"code":code,"message":message,"success":false}. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }

        ApiError(String message) {
            this(1, message);
        }
    }

    /** One request: its merged parameters and, when a valid token was sent, the caller's session. */
    static final class Call {
        final String name;
        final Map<String, String> params;
        final BackendData.Session session; // null when no valid token
        final BackendData.User user;       // null when no valid token

        Call(String name, Map<String, String> params, BackendData.Session session, BackendData.User user) {
            this.name = name;
            this.params = params;
            this.session = session;
            this.user = user;
        }

        /** The parameter, trimmed; "" when missing. */
        String str(String key) {
            return raw(key).trim();
        }

        /** The parameter exactly as sent; "" when missing. */
        String raw(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The parameter as an int, accepting "21420", 21420 or 21420.0; def when missing or not a number. */
        int integer(String key, int def) {
            String v = str(key);
            if (v.isEmpty()) return def;
            try {
                return new BigDecimal(v).intValue();
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean bool(String key) {
            String v = str(key);
            return v.equalsIgnoreCase("true") || v.equals("1");
        }
    }

    private record Route(boolean auth, Handler handler) {}

    private record Reply(int status, String body) {}

    /** Parameters under which a multipart body reaches its handler: the Content-Type and the bytes as ISO-8859-1 text. */
    static final String MULTIPART_TYPE = "multipart.type";
    static final String MULTIPART_BODY = "multipart.body";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final BackendData data;
    StudyHandlers study;
    CourseHandlers course;
    DownloadHandlers download;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private StandInBackend(HttpServer server, BackendData data) {
        this.server = server;
        this.data = data;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) with the seed from the class path. */
    public static StandInBackend start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StandInBackend backend = new StandInBackend(server, BackendData.loadSeed("/backend-seed.json"));
            new AccountHandlers(backend).install();
            new ComboHandlers(backend).install();
            new OrderHandlers(backend).install();
            (backend.download = new DownloadHandlers(backend)).install();
            (backend.course = new CourseHandlers(backend)).install();
            server.createContext("/files/", backend.download::serveFile);
            new LiveHandlers(backend).install();
            new HomeHandlers(backend).install();
            (backend.study = new StudyHandlers(backend)).install();
            new PromoHandlers(backend).install();
            new QaHandlers(backend).install();
            new MineHandlers(backend).install();
            server.createContext("/agreement/", MineHandlers::serveAgreement);
            new QbHandlers(backend).install();
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StandInBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("Stand-in backend at " + backend.baseUrl());
        Thread.currentThread().join();
    }

    // ---- test hooks -------------------------------------------------------------------------------

    public void setLatestVersion(String versionName, int versionCode, boolean force, String notes, String downloadUrl) {
        synchronized (data) {
            BackendData.Version v = new BackendData.Version();
            v.versionName = versionName;
            v.versionCode = versionCode;
            v.force = force;
            v.notes = notes;
            v.downloadUrl = downloadUrl;
            data.version = v;
        }
    }

    /** The last SMS code sent to that phone (even if already used), or null. */
    public String lastSmsCode(String phone) {
        synchronized (data) {
            return data.lastSmsCodes.get(phone);
        }
    }

    /**
     * Stands in for the payment provider's notice that an order was paid, which the stand-in never
     * sends by itself. Only tests call this. False when no order has that id.
     */
    public boolean markOrderPaid(String orderId) {
        synchronized (data) {
            for (java.util.List<BackendData.Order> orders : data.orders.values()) {
                for (BackendData.Order o : orders) {
                    if (o.id.equals(orderId)) {
                        o.paid = true;
                        o.paymentTime = OrderHandlers.now();
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** The address the stand-in serves a file at, e.g. fileUrl("lessons/v1.mp4"). */
    public String fileUrl(String name) {
        return DownloadHandlers.fileUrl(this, name);
    }

    /** The bytes the stand-in serves for that file name. */
    public static byte[] fileBytes(String name) {
        return DownloadHandlers.fileBytes(name);
    }

    /** While held, the file route sends half of each file and waits (a download in progress) until released. */
    public void holdFiles(boolean hold) {
        download.holdFiles(hold);
    }

    /** Changes one of the institution's settings, as its administrators would. */
    public void setOrganizationSetting(String tenantCode, String name, Object value) {
        synchronized (data) {
            data.tenantByCode(tenantCode).settings.put(name, value);
        }
    }

    /** Adds an activation code that grants the resource once; the stand-in holds none of its own. */
    public void addCdKey(String code, String resourceId) {
        synchronized (data) {
            study.addCdKey(code, resourceId);
        }
    }

    // ---- registry and dispatch --------------------------------------------------------------------

    /** Registers an endpoint; auth = a login token is required. */
    void register(String name, boolean auth, Handler handler) {
        routes.put(name, new Route(auth, handler));
    }

    /** The handler registered under name so far, or null. */
    Handler handler(String name) {
        Route route = routes.get(name);
        return route == null ? null : route.handler();
    }

    /** A JSON object with the given keys and values, in order (values may be null). */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.startsWith("/api/") ? path.substring(5) : path.replaceFirst("^/+", "");
        Reply reply;
        try {
            reply = dispatch(ex, name);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, envelope(500, "服务器内部错误: " + e, null));
        }
        System.out.println("[stand-in] " + name + " -> " + (reply.status == 200 ? codeOf(reply.body) : "HTTP " + reply.status));
        try {
            byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
            if (bytes.length > 0) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(HttpExchange ex, String name) throws Exception {
        String method = ex.getRequestMethod();
        if (!method.equals("POST") && !method.equals("GET")) return new Reply(405, "");
        Route route = routes.get(name);
        if (route == null) return new Reply(200, envelope(404, "未知接口: " + name, null));
        Map<String, String> params = readParams(ex);
        synchronized (data) {
            BackendData.Session session = data.sessionFor(bearerToken(ex));
            BackendData.User user = session == null ? null : data.users.get(session.userId());
            if (user == null) session = null;
            if (route.auth && session == null) return new Reply(401, "");
            try {
                Object result = route.handler.handle(new Call(name, params, session, user));
                return new Reply(200, envelope(0, "", result));
            } catch (ApiError e) {
                return new Reply(200, envelope(e.code, e.getMessage(), null));
            }
        }
    }

    private static String envelope(int code, String message, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("success", code == 0);
        o.add("result", GSON.toJsonTree(result));
        return GSON.toJson(o);
    }

    private static String codeOf(String body) {
        return JsonParser.parseString(body).getAsJsonObject().get("code").getAsString();
    }

    private static String bearerToken(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null) return null;
        h = h.trim();
        return h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : h;
    }

    /** Query-string parameters, overridden by the body's (JSON object, else form-urlencoded). */
    private static Map<String, String> readParams(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) { // an upload: its handler reads the raw parts
            params.put(MULTIPART_TYPE, type);
            params.put(MULTIPART_BODY, new String(raw, StandardCharsets.ISO_8859_1));
            return params;
        }
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) { // JSON, whatever the Content-Type says
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) continue;
                params.put(e.getKey(), v instanceof JsonPrimitive p ? p.getAsString() : v.toString());
            }
        } else if (body.contains("=")) {
            parseForm(body, params);
        }
        return params;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
