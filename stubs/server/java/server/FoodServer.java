/*
 * Stand-in for the app's server, which cannot be had (its address and paths are hidden in the
 * app). A small HTTP server on 127.0.0.1 that speaks the app's protocol: each POST carries two
 * form values "data", the request model's JSON encrypted with a per-request session key and that
 * key encrypted under the blank key (AES/CBC/PKCS5, key = first 16 bytes of SHA-256 of the
 * password, IV first, Base64). It keeps its state in memory, seeded from data.json beside it,
 * computes each reply from the request and that state, and sends it encrypted with the session key.
 * All requests reach one URL: the kind is told by the request's fields; kinds that share a body
 * get one object holding every field their response models read.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FoodServer {

    /** A part of the server: fills the reply of one kind of request. */
    public interface Handler {
        void reply(FoodServer server, Request request, JsonObject out) throws Exception;
    }

    /** One decrypted request: its fields, the client info ("lr" or the top level) and the page. */
    public static class Request {
        public final String kind;
        public final JsonObject body;
        public final JsonObject client;
        public final int page;

        Request(String kind, JsonObject body, int page) {
            this.kind = kind;
            this.body = body;
            this.client = body.has("lr") && body.get("lr").isJsonObject() ? body.getAsJsonObject("lr") : body;
            this.page = page;
        }

        public int clientInt(String field) {
            return client.has(field) ? client.get(field).getAsInt() : 0;
        }

        public String clientString(String field) {
            return client.has(field) && !client.get(field).isJsonNull() ? client.get(field).getAsString() : "";
        }
    }

    /** Thrown by a handler to answer with an HTTP status instead of a reply. */
    public static class HttpStatus extends RuntimeException {
        final int code;

        public HttpStatus(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    public final Gson gson = new Gson();
    /** The seeded and changing state: stores, branches, areas, categories, foods, users, orders ... */
    public final JsonObject db;
    public final List<String> log = new ArrayList<>();
    private final Map<String, List<Handler>> handlers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    /** The base URL, once started. */
    public String baseUrl;
    /** Plain-text pages answered by path (stand-ins for hosts the app opens in a browser). */
    private final Map<String, Function<String, String>> pages = new HashMap<>();

    public FoodServer() throws IOException {
        File data = new File("stubs/server/data.json");
        db = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        Startup.register(this);
        Accounts.register(this);
        Menu.register(this);
        Catalog.register(this);
        Orders.register(this);
        Tracking.register(this);
        Profiles.register(this);
    }

    public void on(String kind, Handler handler) {
        handlers.computeIfAbsent(kind, k -> new ArrayList<>()).add(handler);
    }

    /** Serves GET <path>?<query> with the text the function makes of the query. */
    public void page(String path, Function<String, String> text) {
        pages.put(path, text);
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        for (Map.Entry<String, Function<String, String>> page : pages.entrySet()) {
            http.createContext(page.getKey(), exchange -> {
                byte[] text;
                synchronized (this) {
                    text = page.getValue().apply(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, text.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(text);
                }
            });
        }
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void print(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] out;
        try {
            List<String> data = formValues(readAll(exchange.getRequestBody()));
            String sessionKey = new String(decrypt(data.get(1), ""), StandardCharsets.UTF_8);
            JsonObject body = JsonParser.parseString(
                    new String(decrypt(data.get(0), sessionKey), StandardCharsets.UTF_8)).getAsJsonObject();
            String query = exchange.getRequestURI().getQuery();
            int page = query != null && query.startsWith("page=") ? Integer.parseInt(query.substring(5)) : 1;
            Request request = new Request(kindOf(body), body, page);
            JsonObject reply = new JsonObject();
            synchronized (this) {
                for (Handler handler : handlers.getOrDefault(request.kind, new ArrayList<>())) {
                    handler.reply(this, request, reply);
                }
            }
            print(request.kind + " -> " + reply.keySet());
            out = encrypt(reply.toString(), sessionKey).getBytes(StandardCharsets.UTF_8);
        } catch (HttpStatus status) {
            code = status.code;
            out = new byte[0];
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = new byte[0];
        }
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    /** The kind of a request, told by its fields (Gson leaves out null fields). */
    static String kindOf(JsonObject q) {
        if (q.has("operating_system")) return "update_links";
        if (!q.has("lr")) {
            if (q.has("ec")) return "verify_code";
            if (q.has("sha")) return "send_code";
            if (q.has("em") || q.has("ipm")) return "config";
            if (q.has("md")) return "version";
            return "client";
        }
        if (q.has("category_id")) return "category";
        if (q.has("sort") || q.has("with_discount") || q.has("ascending")) return "search";
        if (q.has("rate_foods") || q.has("rate_delivery_man")) return "rate_send";
        if (q.has("foods") || q.has("address_id")) return "order";
        if (q.has("amount")) return "top_up";
        if (q.has("address") && q.get("address").isJsonObject()) return "address_change";
        if (q.has("emn") || q.has("code") || q.has("area_id") || q.has("lat")) return "register";
        if (q.has("name") || q.has("family") || q.has("email") || q.has("birth_date") || q.has("second_tel")) return "profile_save";
        if (q.has("food_id") && q.get("food_id").isJsonArray()) return "cart_sync";
        if (q.has("dc")) return "discount_code";
        if (q.has("order_id")) return "order_id";
        if (q.has("comment")) return "comment";
        if (q.has("food_id") && q.has("offset")) return q.get("food_id").getAsInt() == 0 ? "coming_foods" : "comments";
        if (q.has("food_id")) return "food";
        if (q.has("offset")) return "paged";
        return "unknown";
    }

    // ---- helpers for the parts ----

    public JsonArray array(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    public JsonObject find(String table, String field, JsonElement value) {
        for (JsonElement e : array(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).equals(value)) return o;
        }
        return null;
    }

    public JsonObject find(String table, int id) {
        return find(table, "id", new com.google.gson.JsonPrimitive(id));
    }

    /** The user a request comes from: "du" holds the customer id; null for a guest. */
    public JsonObject user(Request request) {
        int id;
        try {
            id = Integer.parseInt(request.clientString("du"));
        } catch (NumberFormatException e) {
            return null;
        }
        return id == 0 ? null : find("users", id);
    }

    public int nextId(String table) {
        int max = 0;
        for (JsonElement e : array(table)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    // ---- the protocol ----

    private static byte[] key(String password) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        byte[] key = new byte[16];
        System.arraycopy(hash, 0, key, 0, 16);
        return key;
    }

    static byte[] decrypt(String base64, String password) throws Exception {
        byte[] data = Base64.getDecoder().decode(base64);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(password), "AES"), new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 16);
    }

    String encrypt(String plain, String password) throws Exception {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(password), "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[16 + body.length];
        System.arraycopy(iv, 0, all, 0, 16);
        System.arraycopy(body, 0, all, 16, body.length);
        return Base64.getEncoder().encodeToString(all);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static List<String> formValues(byte[] form) throws IOException {
        List<String> values = new ArrayList<>();
        for (String pair : new String(form, StandardCharsets.US_ASCII).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }
}
