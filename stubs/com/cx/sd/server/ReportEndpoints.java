package com.cx.sd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the app server stand-in (the app's own server is not here): its data-report endpoints,
 * added to an {@link AppServer}:
 * {@code POST /} takes one report (a JSON object: common params, en, sub_en, params, sign), keeps it
 * and prints it to the server log; {@code POST /common/a/get_no_report_list} and
 * {@code GET /api/ad/get_no_report_list} answer the no-report black list set with
 * {@link #setBlackList}. {@link #failFirst} makes the first post of an event fail: it is answered
 * 205 with a body, which an HTTP client takes as a broken answer.
 */
public final class ReportEndpoints {
    private final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    private volatile List<String> blackList = new ArrayList<>();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    private ReportEndpoints() {
    }

    public static ReportEndpoints install(AppServer server) {
        ReportEndpoints endpoints = new ReportEndpoints();
        server.handle("/", endpoints::report);
        server.handle("/common/a/get_no_report_list", r -> endpoints.blackList());
        server.handle("/api/ad/get_no_report_list", r -> endpoints.blackList());
        return endpoints;
    }

    private AppServer.Response report(AppServer.Request r) {
        if (!r.path.equals("/") || !r.method.equals("POST")) {
            return new AppServer.Response(404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject report = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        String name = report.get("en").getAsString() + "/" + report.get("sub_en").getAsString();
        if (failing.remove(name)) {
            System.out.println("[AppServer] report " + name + " refused");
            return new AppServer.Response(205, "text/plain", "retry".getBytes(StandardCharsets.UTF_8));
        }
        reports.add(report);
        System.out.println("[AppServer] report " + name + " " + report);
        return AppServer.Response.json("{\"code\":0}");
    }

    private AppServer.Response blackList() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        JsonArray data = new JsonArray();
        blackList.forEach(data::add);
        answer.add("data", data);
        System.out.println("[AppServer] no-report list " + answer);
        return AppServer.Response.json(answer.toString());
    }

    public void setBlackList(String... names) {
        blackList = new ArrayList<>(Arrays.asList(names));
    }

    /** The first post of the event en/sub_en fails. */
    public void failFirst(String en, String subEn) {
        failing.add(en + "/" + subEn);
    }

    /** The reports received of the event en/sub_en, oldest first. */
    public List<JsonObject> received(String en, String subEn) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject report : reports) {
            if (report.get("en").getAsString().equals(en) && report.get("sub_en").getAsString().equals(subEn)) {
                found.add(report);
            }
        }
        return found;
    }
}
