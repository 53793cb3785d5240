/*
 * Stand-in server for the app's remote APIs (the old ipad/default.aspx form posts and Retrofit
 * calls, and the new /api/... calls with an ASPXAUTH header and {Type, Message, Data} answers),
 * which can't be had here. It runs on the JDK's own HTTP server, bound to 127.0.0.1. Its data start
 * from stubs/server/data.json; every answer is computed from that state and the request. A request
 * it does not know gets a 404 with a clear message.
 *
 * The app is pointed at it with the JVM system property api.server (for example
 * http://127.0.0.1:8181). Run alone: java stubserver.StubServer [port].
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {
    /** One part of the server: registers its calls. */
    public interface Area {
        void register(StubServer server);

        /** Forgets what the area keeps beside data.json (sessions and the like). */
        default void reset() {
        }
    }

    /** Answers one call: a Resp, a String (sent as it is, JSON) or any object (sent as JSON). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String DATA = System.getProperty("stub.data", "stubs/server/data.json");
    private static StubServer shared;

    private final HttpServer http;
    private final Map<String, Handler> apis = new ConcurrentHashMap<>();
    private final Map<String, Handler> methods = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Area> areas = areas();
    private JsonObject data;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        reset();
        http.start();
    }

    private static List<Area> areas() {
        return Arrays.asList(
                new Accounts(),
                new Training(),
                new OldTraining(),
                new Specials(),
                new Home(),
                new Me(),
                new OldCourses(),
                new OldMain());
    }

    /** The server of this JVM, started on a free port at the first call. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = new StubServer(0);
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8181);
        System.out.println("stand-in server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Back to the data file's state: the data, the sessions, the stored files and the areas' calls. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        files.clear();
        apis.clear();
        methods.clear();
        for (Area area : areas) {
            area.register(this);
            area.reset();
        }
    }

    /** The area of this type, for the helpers that areas share. */
    public <T extends Area> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        throw new IllegalArgumentException("no area " + type);
    }

    /** The mutable state, one section per area of data.json. */
    public synchronized JsonObject data() {
        return data;
    }

    /** A call of the new API, by its path ("/api/mobile/GetUserInfo"). */
    public void api(String path, Handler handler) {
        apis.put(normalise(path), handler);
    }

    /** A call of the old API (ipad/default.aspx?method=...), by its method name. */
    public void method(String name, Handler handler) {
        methods.put(name.toLowerCase(Locale.ROOT), handler);
    }

    /** Stores a file that GET path serves (with Range support); returns its URL. */
    public String putFile(String path, byte[] bytes) {
        files.put(normalise(path), bytes);
        return url() + path;
    }

    public byte[] file(String path) {
        return files.get(normalise(path));
    }

    private static String normalise(String path) {
        return path.replaceAll("/{2,}", "/").toLowerCase(Locale.ROOT);
    }

    // ---- the new API's answers ----

    public static JsonObject ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Type", 1);
        answer.addProperty("Message", "成功");
        answer.add("Data", GSON.toJsonTree(data));
        return answer;
    }

    public static JsonObject fail(int type, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Type", type);
        answer.addProperty("Message", message);
        answer.add("Data", null);
        return answer;
    }

    /**
     * The web page of one item of the data: plain HTML of its title and text. Where the data holds
     * no item of the request's id (null), the 404 that names the call.
     */
    public static Resp page(Req req, JsonObject item, String titleKey, String textKey) {
        if (item == null) {
            return Resp.text(404, "stand-in server: no such call: " + req.method + " " + req.path + "?id=" + req.param("id"));
        }
        return new Resp(200, "text/html; charset=utf-8", html(item.get(titleKey).getAsString(), item.get(textKey).getAsString()));
    }

    /** A plain HTML page of a title and its text. */
    static byte[] html(String title, String text) {
        return ("<html><body><h1>" + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The item of this list whose key holds the request's id, or null. */
    public static JsonObject byId(JsonArray list, String key, Req req) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(req.param("id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        Resp resp;
        try {
            Req req = Req.read(exchange);
            resp = dispatch(req);
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.text(500, "stand-in server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", resp.contentType);
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(resp.body);
        }
    }

    private Resp dispatch(Req req) throws Exception {
        String path = normalise(req.path);
        Handler handler;
        String name;
        if (path.endsWith("/ipad/default.aspx")) {
            name = "method " + req.param("method");
            handler = methods.get(String.valueOf(req.param("method")).toLowerCase(Locale.ROOT));
        } else {
            name = req.path;
            handler = apis.get(path);
        }
        if (handler == null) {
            byte[] file = files.get(path);
            if (file != null && req.method.equals("GET")) {
                return Resp.file(file, req.header("Range"));
            }
            return Resp.text(404, "stand-in server: no such call: " + req.method + " " + name);
        }
        Object answer;
        synchronized (this) {
            answer = handler.handle(req);
        }
        if (answer instanceof Resp) {
            return (Resp) answer;
        }
        String json = answer instanceof String ? (String) answer : GSON.toJson(answer);
        return new Resp(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** One request: its query, form, JSON and multipart fields together. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final Map<String, byte[]> files = new HashMap<>();
        private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final byte[] body;
        public JsonElement json;

        private Req(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        static Req read(HttpExchange exchange) throws IOException {
            byte[] body = readAll(exchange.getRequestBody());
            Req req = new Req(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(), body);
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                req.headers.put(h.getKey(), h.getValue().get(0));
            }
            req.parseForm(exchange.getRequestURI().getRawQuery());
            String type = String.valueOf(req.header("Content-Type")).toLowerCase(Locale.ROOT);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                req.parseForm(new String(body, StandardCharsets.ISO_8859_1));
            } else if (type.startsWith("application/json") && body.length > 0) {
                req.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (req.json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : req.json.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            req.params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } else if (type.startsWith("multipart/form-data")) {
                Multipart.parse(req, type, body);
            }
            return req;
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        /** Percent-decodes as UTF-8; raw bytes that a client left unencoded are kept as bytes. */
        private static String decode(String s) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '%' && i + 2 < s.length()) {
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                } else if (c == '+') {
                    out.write(' ');
                } else if (c < 256) {
                    out.write(c);
                } else {
                    byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                    out.write(b, 0, b.length);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String otherwise) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? otherwise : value;
        }

        public int intParam(String name, int otherwise) {
            try {
                return Integer.parseInt(param(name, "").trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        public String header(String name) {
            return headers.get(name);
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** One answer. */
    public static final class Resp {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        public Resp(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Resp text(int status, String text) {
            return new Resp(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        /** A stored file, whole or from the "bytes=N-" of a Range header. */
        static Resp file(byte[] file, String range) {
            if (range != null && range.startsWith("bytes=")) {
                int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                if (from >= file.length) {
                    return text(416, "range not satisfiable");
                }
                Resp resp = new Resp(206, "application/octet-stream", Arrays.copyOfRange(file, from, file.length));
                resp.headers.put("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
                return resp;
            }
            return new Resp(200, "application/octet-stream", file);
        }
    }
}
