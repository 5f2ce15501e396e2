package com.cx.sd.server;

import com.bravavik.android.cache.ResponseCipher;
import com.bravavik.android.crypto.KeyEncoder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Deflater;

import selviria.ad.ssp.AdRepository;

/**
 * Stands in for the app's own server (not part of this project). Runs on 127.0.0.1 at a free port
 * on the JDK's HTTP server, keeps its state in memory and computes each answer from the request.
 * Endpoints: {@code GET /app/list/v2} (the ad-config list, deflated and enciphered as the app
 * decodes it), {@code GET /app/list} (the same list as plain JSON) and the main screen's
 * ({@link MainEndpoints}), the user's ({@link UserEndpoints}). More are added with {@link #handle}.
 */
public final class AppServer {

    /** One request as an endpoint sees it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;

        Request(String method, String path, Map<String, String> query, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    /** One answer. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Endpoint {
        Response answer(Request request) throws Exception;
    }

    private final HttpServer server;
    /** The main screen's endpoints and their state. */
    public final MainEndpoints main;
    /** The user endpoints (sign-in, bind, info, QQ, logout, log-off) and their state. */
    public final UserEndpoints user;
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /** Ad-config lists by app_id; "" holds the list for any other app. */
    private final Map<String, String> adLists = new ConcurrentHashMap<>();

    private AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        adLists.put("", "{\"data\":[]}");
        handle("/app/list/v2", r -> new Response(200, "application/octet-stream", encodeAdList(adList(r))));
        handle("/app/list", r -> Response.json(adList(r)));
        main = new MainEndpoints(this);
        user = new UserEndpoints(this);
        handle("/tuia/ad", this::ownAd);
        handle("/tuia/report", r -> {
            ownAdReports.add(r.query.get("event") + ":" + r.query.get("posId"));
            return Response.json("{\"code\":0}");
        });
    }

    /** The app's own ads (Tuia/Link) by posId: title, desc, image_url, image_size. */
    private final Map<String, JsonObject> ownAds = new ConcurrentHashMap<>();
    private final List<String> ownAdReports = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Stores the own-server ad of a posId (a JSON object of its material). */
    public void putOwnAd(String posId, String json) {
        ownAds.put(posId, JsonParser.parseString(json).getAsJsonObject());
    }

    /** The own-server ad reports received, as "event:posId" (show, click, close). */
    public List<String> ownAdReports() {
        return ownAdReports;
    }

    /** The ad of the request's posId with its report addresses on this server, or code 1 when it has none. */
    private Response ownAd(Request r) {
        String posId = r.query.getOrDefault("posId", "");
        JsonObject ad = ownAds.get(posId);
        if (ad == null) return Response.json("{\"code\":1,\"msg\":\"no ad for " + posId + "\"}");
        JsonObject data = ad.deepCopy();
        for (String event : new String[]{"show", "click", "close"}) {
            data.addProperty(event + "_url", baseUrl() + "/tuia/report?event=" + event + "&posId=" + posId);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        return Response.json(answer.toString());
    }

    public static AppServer start() throws IOException {
        AppServer s = new AppServer();
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Installs (or replaces) the endpoint of an exact path. */
    public void handle(String path, Endpoint endpoint) {
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException ignored) {
            // no context yet
        }
        server.createContext(path, exchange -> serve(exchange, path, endpoint));
    }

    /** How many requests reached the path. */
    public int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    /** Stores the ad-config list (the JSON the app parses: extend + data) for an app_id ("" for any). */
    public void putAdList(String appId, String json) {
        adLists.put(appId, json);
    }

    /** The stored list of the request's app_id, with data limited to the positions named in filter (comma-separated) when given. */
    private String adList(Request r) {
        String json = adLists.get(r.query.getOrDefault("app_id", ""));
        if (json == null) json = adLists.get("");
        String filter = r.query.getOrDefault("filter", "");
        if (filter.isEmpty()) return json;
        List<String> names = Arrays.asList(filter.split(","));
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        JsonArray kept = new JsonArray();
        for (JsonElement e : root.getAsJsonArray("data")) {
            JsonElement name = e.getAsJsonObject().get("name");
            if (name != null && names.contains(name.getAsString())) kept.add(e);
        }
        root.add("data", kept);
        return root.toString();
    }

    /** zlib-deflates the text, then enciphers it as the app decodes it. */
    public static byte[] encodeAdList(String json) {
        return encipher(deflate(json.getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return out.toByteArray();
    }

    /** Enciphers a body with the key the app derives from the body length. */
    public static byte[] encipher(byte[] body) {
        String key = KeyEncoder.INSTANCE.encode(String.valueOf(body.length)) + AdRepository.RESPONSE_KEY_TAIL;
        return new ResponseCipher(key.getBytes(StandardCharsets.UTF_8)).encrypt(body);
    }

    private void serve(HttpExchange exchange, String path, Endpoint endpoint) throws IOException {
        hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        Response response;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            response = endpoint.answer(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    query(exchange.getRequestURI().getRawQuery()), body));
        } catch (Exception e) {
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(response.body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
