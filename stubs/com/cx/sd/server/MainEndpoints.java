package com.cx.sd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app server stand-in's main-screen endpoints (part of {@link AppServer}), state in memory.
 * Every answer is {@code {"error_code", "message", "data"}}; a path given an error code with
 * {@link #failWith} answers that code and no data.
 */
public final class MainEndpoints {
    private final AppServer server;
    private volatile JsonArray navTabs = array("[{\"title\":\"首页\",\"route\":\"/app/index\"},{\"title\":\"运动\",\"route\":\"/sport_zy/zy_index\"}]");
    private volatile int reviewState;
    private volatile boolean pushOpen = true;
    private volatile JsonArray shortCuts = new JsonArray();
    /** Token by device id (udi). */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** {yi, ji} by date (yyyy-MM-dd). */
    private final Map<String, JsonObject> calendar = new ConcurrentHashMap<>();
    /** Forecast lists by city: hour by hour, and 15 days. */
    private final Map<String, JsonArray> dayHour = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> days15 = new ConcurrentHashMap<>();
    private final Map<String, Integer> errorCodes = new ConcurrentHashMap<>();

    MainEndpoints(AppServer server) {
        this.server = server;
        answer("/nav/tabs", r -> navTabs);
        answer("/review/state", r -> object("state", reviewState));
        answer("/push/switch", r -> object("open", pushOpen));
        answer("/time/asy", r -> object("time", System.currentTimeMillis()));
        answer("/uninstall_item/info", r -> shortCuts);
        answer("/user/token", r -> object("token", tokens.computeIfAbsent(r.query.getOrDefault("udi", ""), k -> UUID.randomUUID().toString())));
        server.handle("/share/qrcode", r -> {
            String token = r.query.getOrDefault("token", "");
            if (!tokens.containsValue(token)) return error("/share/qrcode", 401, "unknown token");
            String code = Integer.toString(Math.abs(token.hashCode()) % 1000000, 36).toUpperCase();
            JsonObject data = object("code", code);
            data.addProperty("url", server.baseUrl() + "/share?code=" + code);
            return ok("/share/qrcode", data);
        });
        server.handle("/calendar/yellow", r -> {
            String date = r.query.getOrDefault("date", "");
            JsonObject day = calendar.get(date);
            if (day == null) return error("/calendar/yellow", 404, "no calendar for " + date);
            JsonObject data = day.deepCopy();
            data.addProperty("date", date);
            return ok("/calendar/yellow", data);
        });
        forecast("/weather/day_hour", dayHour);
        forecast("/weather/15day", days15);
    }

    public void setNavTabs(String json) {
        navTabs = array(json);
    }

    public void setReviewState(int state) {
        reviewState = state;
    }

    public void setPushOpen(boolean open) {
        pushOpen = open;
    }

    public void setShortCuts(String json) {
        shortCuts = array(json);
    }

    public void putCalendar(String date, String yi, String ji) {
        JsonObject day = object("yi", yi);
        day.addProperty("ji", ji);
        calendar.put(date, day);
    }

    /** Stores a city's forecasts: each a JSON array of {time, temp, weather}. */
    public void putWeather(String city, String hours, String days) {
        dayHour.put(city, array(hours));
        days15.put(city, array(days));
    }

    /** From now on the path answers this error code (0: answers normally again). */
    public void failWith(String path, int code) {
        if (code == 0) errorCodes.remove(path); else errorCodes.put(path, code);
    }

    private interface Data {
        JsonElement of(AppServer.Request request);
    }

    private void answer(String path, Data data) {
        server.handle(path, r -> ok(path, data.of(r)));
    }

    private void forecast(String path, Map<String, JsonArray> store) {
        server.handle(path, r -> {
            String city = r.query.getOrDefault("city", "");
            JsonArray list = store.get(city);
            if (list == null) return error(path, 404, "no weather for " + city);
            JsonObject data = object("city", city);
            data.add("list", list);
            return ok(path, data);
        });
    }

    private AppServer.Response ok(String path, JsonElement data) {
        Integer code = errorCodes.get(path);
        if (code != null) return error(path, code, "error " + code);
        JsonObject root = object("error_code", 0);
        root.addProperty("message", "");
        root.add("data", data);
        return AppServer.Response.json(root.toString());
    }

    private AppServer.Response error(String path, int code, String message) {
        Integer forced = errorCodes.get(path);
        JsonObject root = object("error_code", forced != null ? forced : code);
        root.addProperty("message", message);
        return AppServer.Response.json(root.toString());
    }

    private static JsonObject object(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    private static JsonArray array(String json) {
        return JsonParser.parseString(json).getAsJsonArray();
    }
}
