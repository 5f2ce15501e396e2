package com.cx.sd.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app server's push endpoint, added to the {@link AppServer} stand-in:
 * {@code POST /api/regCid} registers a device's push client ids. The JSON body names the device
 * (udi), the app (app_code) and one or more vendor ids (getui_cid, huawei_cid, xm_cid, oppo_cid,
 * vivo_cid); they are kept per device, and the answer lists the device's ids so far.
 */
public final class PushEndpoints {
    private final Map<String, Map<String, String>> cids = new ConcurrentHashMap<>();

    private PushEndpoints() {
    }

    public static PushEndpoints install(AppServer server) {
        PushEndpoints endpoints = new PushEndpoints();
        server.handle("/api/regCid", endpoints::regCid);
        return endpoints;
    }

    /** The push ids registered for a device, by their key (e.g. huawei_cid). */
    public Map<String, String> cids(String udi) {
        return cids.getOrDefault(udi, Map.of());
    }

    private AppServer.Response regCid(AppServer.Request request) {
        JsonObject body = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement udi = body.get("udi");
        if (!"POST".equals(request.method) || udi == null) {
            return new AppServer.Response(400, "application/json; charset=utf-8",
                    "{\"code\":400,\"msg\":\"udi required\"}".getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> device = cids.computeIfAbsent(udi.getAsString(), k -> new ConcurrentHashMap<>());
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getKey().endsWith("_cid")) device.put(e.getKey(), e.getValue().getAsString());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        JsonObject data = new JsonObject();
        device.forEach(data::addProperty);
        answer.add("data", data);
        return AppServer.Response.json(answer.toString());
    }
}
