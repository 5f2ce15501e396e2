package com.cx.sd.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the app server stand-in (the app's own server is not here): its user endpoints, state in
 * memory. A device token (the query's {@code token}) carries at most one signed-in user. Sign-in
 * and bind take the auth code of a WeChat auth response: the server accepts only a code it was
 * given for a WeChat account ({@link #addWechatCode}, as WeChat would answer the code's exchange),
 * and each code once. Answers are {@code {"error_code", "message", "data"}}.
 */
public final class UserEndpoints {
    /** One account: its WeChat openid, name and avatar. */
    public static final class User {
        public volatile String openid;
        public volatile String name;
        public volatile String headImg;
        public volatile String thirdType = "";
        public final String uid = Integer.toString(NEXT_UID.incrementAndGet());

        User(String openid, String name, String headImg) {
            this.openid = openid;
            this.name = name;
            this.headImg = headImg;
        }
    }

    private static final AtomicInteger NEXT_UID = new AtomicInteger(10000);
    /** {openid, nickname, avatar} of the WeChat account each unused auth code stands for. */
    private final Map<String, String[]> wechatCodes = new ConcurrentHashMap<>();
    private final Map<String, User> usersByOpenid = new ConcurrentHashMap<>();
    /** The signed-in user of each device token. */
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private volatile String qq = "加qq:qq:100000000";

    UserEndpoints(AppServer server) {
        server.handle("/user/wechat/login", r -> {
            String[] account = wechatCodes.remove(r.query.getOrDefault("code", ""));
            if (account == null) return error(40029, "invalid code");
            User user = usersByOpenid.computeIfAbsent(account[0], k -> new User(account[0], account[1], account[2]));
            String token = r.query.getOrDefault("token", "");
            if (token.isEmpty()) token = UUID.randomUUID().toString();
            sessions.put(token, user);
            JsonObject data = user(user);
            data.addProperty("token", token);
            return ok(data);
        });
        server.handle("/user/wechat/bind", r -> {
            User user = sessions.get(r.query.getOrDefault("token", ""));
            if (user == null) return error(401, "not signed in");
            String[] account = wechatCodes.remove(r.query.getOrDefault("code", ""));
            if (account == null) return error(40029, "invalid code");
            User other = usersByOpenid.get(account[0]);
            if (other != null && other != user) return error(409, "WeChat account bound to another user");
            if (user.openid != null) usersByOpenid.remove(user.openid);
            user.openid = account[0];
            user.headImg = account[2];
            user.thirdType = r.query.getOrDefault("third_type", "1");
            usersByOpenid.put(account[0], user);
            return ok(user(user));
        });
        server.handle("/user/info", r -> {
            User user = sessions.get(r.query.getOrDefault("token", ""));
            if (user != null) return ok(user(user));
            JsonObject tourist = new JsonObject();
            tourist.addProperty("user_name", "游客");
            tourist.addProperty("head_img", "");
            tourist.addProperty("member", 0);
            return ok(tourist);
        });
        server.handle("/user/qq", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("qq", qq);
            return ok(data);
        });
        server.handle("/user/logout", r -> {
            sessions.remove(r.query.getOrDefault("token", ""));
            return ok(new JsonObject());
        });
        server.handle("/user/delete", r -> {
            User user = sessions.get(r.query.getOrDefault("token", ""));
            if (user == null) return error(401, "not signed in");
            sessions.values().removeIf(u -> u == user);
            usersByOpenid.values().removeIf(u -> u == user);
            JsonObject data = user(user);
            data.addProperty("member", 0);
            data.addProperty("isDelete", true);
            return ok(data);
        });
    }

    /** WeChat's answer for the code: it stands for this account (openid, nickname, avatar URL). */
    public void addWechatCode(String code, String openid, String nickname, String headImg) {
        wechatCodes.put(code, new String[]{openid, nickname, headImg});
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    /** The user signed in with the token, or null. */
    public User signedIn(String token) {
        return sessions.get(token);
    }

    /** The account of the WeChat openid, or null. */
    public User byOpenid(String openid) {
        return usersByOpenid.get(openid);
    }

    private static JsonObject user(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", user.uid);
        o.addProperty("user_name", user.name);
        o.addProperty("head_img", user.headImg);
        o.addProperty("member", 1);
        o.addProperty("need_bind_phone", false);
        o.addProperty("isDelete", false);
        return o;
    }

    private static AppServer.Response ok(JsonObject data) {
        JsonObject root = new JsonObject();
        root.addProperty("error_code", 0);
        root.addProperty("message", "");
        root.add("data", data);
        return AppServer.Response.json(root.toString());
    }

    private static AppServer.Response error(int code, String message) {
        JsonObject root = new JsonObject();
        root.addProperty("error_code", code);
        root.addProperty("message", message);
        return AppServer.Response.json(root.toString());
    }
}
