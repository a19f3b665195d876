/*
 * Stand-in for the app's HTTP backend, which can't be had: a plain JDK HTTP server that serves the
 * paths the app calls (/index.php/api/<group>/<name>, form posts and multipart uploads) and answers
 * in the {state, msg, data} shapes the app's beans read. Its state lives in memory, loaded at start
 * from the seed files in stubs/seed (their tables joined); each path does its work on that state
 * (see the *Api classes beside this one).
 * Run: java backend.Backend [port] (on the test class path); tests start it in-process on a free port.
 */
package backend;

import com.google.gson.Gson;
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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {
    public static final String PREFIX = "/index.php/api";
    static final Gson GSON = new Gson();

    /** One request: its path after /index.php/api, its form fields and its uploaded files. */
    public static class Call {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Call(String path) { this.path = path; }

        public String get(String name) { return params.get(name); }

        public String get(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int getInt(String name, int fallback) {
            try { return Integer.parseInt(params.get(name)); } catch (RuntimeException e) { return fallback; }
        }
    }

    public interface Handler { JsonObject handle(Call call); }

    /** The seed data, then everything the calls stored: a table is an array of JSON objects. */
    public final JsonObject db;
    private final Map<String, Handler> routes = new HashMap<>();
    /** The requests served, newest last: "path params" each (the tests read it). */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    /** Files the calls stored (uploaded images), served at their path; the seed's files come from stubs/files. */
    public final Map<String, byte[]> files = new HashMap<>();

    public Backend() throws IOException {
        this(Paths.get("stubs/seed"));
    }

    public Backend(Path seeds) throws IOException {
        db = new JsonObject();
        try (java.util.stream.Stream<Path> files = Files.list(seeds)) {
            for (Path seed : (Iterable<Path>) files.sorted()::iterator) {
                JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> table : part.entrySet()) {
                    if (table.getValue().isJsonArray()) table(table.getKey()).addAll(table.getValue().getAsJsonArray());
                    else db.add(table.getKey(), table.getValue());
                }
            }
        }
        AppApi.register(this);
        HomeApi.register(this);
        LotteryApi.register(this);
        MyApi.register(this);
        BookApi.register(this);
        BookCommentApi.register(this);
        ShopApi.register(this);
        ShopManageApi.register(this);
    }

    public void route(String path, Handler handler) { routes.put(path, handler); }

    /** Starts on 127.0.0.1 at the port (0: a free one) and returns the base address the app's setting takes. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() { server.stop(0); }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject reply;
        Handler handler = path.startsWith(PREFIX) ? routes.get(path.substring(PREFIX.length())) : null;
        byte[] file = files.get(path.substring(1));
        if (handler == null && file == null) {
            Path seeded = Paths.get("stubs/files", path);
            if (!path.contains("..") && Files.isRegularFile(seeded)) file = Files.readAllBytes(seeded);
        }
        if (handler == null && file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) { os.write(file); }
            return;
        }
        if (handler == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Call call = new Call(path.substring(PREFIX.length()));
        readForm(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        } else {
            readForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
        log.add(call.path + " " + call.params);
        synchronized (db) {
            reply = handler.handle(call);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) { os.write(out); }
    }

    private static void readForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void readMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(head, "name");
            if (name == null) continue;
            if (attribute(head, "filename") != null) {
                call.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                call.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) at = head.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int start = at + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // ---- helpers for the Api classes ----

    public static JsonObject ok(String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", "1");
        reply.addProperty("msg", msg);
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return reply;
    }

    /** A refusal in state "2", for calls whose state "0" means something else to the app. */
    public static JsonObject fail2(String msg) {
        JsonObject reply = fail(msg);
        reply.addProperty("state", "2");
        return reply;
    }

    public static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", "0");
        reply.addProperty("msg", msg);
        reply.add("data", new JsonArray());
        return reply;
    }

    public JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The first row of the table whose field holds the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return row.getAsJsonObject();
        }
        return null;
    }

    /** The rows of the table whose field holds the value. */
    public JsonArray filter(String table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) rows.add(row);
        }
        return rows;
    }

    /** Adds the row with the next id of its table and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        return insert(table, "id", row);
    }

    /** Adds the row with the next number in its key field and returns it. */
    public JsonObject insert(String table, String key, JsonObject row) {
        int max = 0;
        for (JsonElement r : table(table)) {
            JsonElement id = r.getAsJsonObject().get(key);
            if (id != null) max = Math.max(max, id.getAsInt());
        }
        row.addProperty(key, String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend();
        System.out.println("backend stand-in at " + backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090));
    }
}
