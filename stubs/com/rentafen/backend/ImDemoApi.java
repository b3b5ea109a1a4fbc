package com.rentafen.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the IM demo server (app.wchat.WChatConstants.ApiUrls), served by the backend
 * stand-in on the same host setting: the organisation sync's pages (user/userlist, user/grouplist:
 * a gzip JSON page of the "organisation" in backend-data.json from link id "start", at most
 * "offset" rows; user/group: a department's people and departments, which the structure list asks
 * while nothing is synced; user/info: a person of it with the path of their department), the shop
 * management page's token (third/getbtoken: a new one for the business line asked) and speech to
 * text (util/cvt2Text fetches the voice at "url" and opens a session, util/toText answers it).
 * The speech engine is not rebuilt: its text is the voice's length, read from the AMR frames; other
 * audio gives no text.
 */
final class ImDemoApi {
    private static final int[] AMR_FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
    private final JsonObject organisation;
    private final Map<String, String> sessions = new HashMap<>();

    ImDemoApi(JsonObject organisation) {
        this.organisation = organisation;
    }

    static boolean serves(String path) {
        return path.startsWith("/user/") || path.startsWith("/util/") || path.startsWith("/third/");
    }

    /** The reply's bytes (a sync page gzipped); null for a path it does not know. */
    byte[] handle(String path, Map<String, String> form) throws IOException {
        switch (path) {
            case "/user/userlist":
                return page(organisation.getAsJsonArray("users"), form);
            case "/user/grouplist":
                return page(organisation.getAsJsonArray("groups"), form);
            case "/user/group": {
                JsonArray rows = new JsonArray();
                for (String kind : new String[]{"users", "groups"}) {
                    for (JsonElement row : organisation.getAsJsonArray(kind)) {
                        JsonObject item = row.getAsJsonObject().deepCopy();
                        if (item.get("group_id").getAsString().equals(form.get("group_id")) && item.get("status").getAsInt() == 1) {
                            item.addProperty("type", kind.equals("users") ? 2 : 1);
                            if (kind.equals("groups")) {
                                item.add("id", item.remove("uid"));
                            }
                            rows.add(item);
                        }
                    }
                }
                return reply(0, "", rows);
            }
            case "/user/info": { // a person of the organisation by id, with the path of their department
                for (JsonElement row : organisation.getAsJsonArray("users")) {
                    JsonObject user = row.getAsJsonObject().deepCopy();
                    if (user.get("id").getAsString().equals(form.get("user_id"))) {
                        String department = "";
                        for (JsonObject group = find(user.get("group_id").getAsString()); group != null; group = find(group.get("group_id").getAsString())) {
                            department = group.get("name").getAsString() + (department.isEmpty() ? "" : " / " + department);
                        }
                        user.addProperty("group_text", department);
                        return reply(0, "", user);
                    }
                }
                return reply(1, "用户不存在", null);
            }
            case "/third/getbtoken":
                return reply(0, "", new Gson().toJsonTree("bt-" + form.get("biz_line_id") + "-" + UUID.randomUUID()));
            case "/util/cvt2Text": {
                String text;
                try (InputStream in = new URL(form.get("url")).openStream()) {
                    text = recognise(in.readAllBytes());
                } catch (IOException | RuntimeException e) {
                    return reply(1, "取不到语音: " + e.getMessage(), null);
                }
                String session = UUID.randomUUID().toString();
                synchronized (sessions) {
                    sessions.put(session, text);
                }
                return reply(0, "", new Gson().toJsonTree(session));
            }
            case "/util/toText": {
                String text;
                synchronized (sessions) {
                    text = sessions.remove(form.get("sessionId"));
                }
                if (text == null) {
                    return reply(2, "没有这个会话", null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("isEnd", true);
                data.addProperty("text", text);
                data.addProperty("sessionId", form.get("sessionId"));
                return reply(0, "", data);
            }
            default:
                return null;
        }
    }

    /** The organisation's department of that id, or null. */
    private JsonObject find(String uid) {
        for (JsonElement group : organisation.getAsJsonArray("groups")) {
            if (group.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return group.getAsJsonObject();
            }
        }
        return null;
    }

    private static byte[] page(JsonArray rows, Map<String, String> form) throws IOException {
        int start = Integer.parseInt(form.getOrDefault("start", "0"));
        int end = Math.min(rows.size(), start + Integer.parseInt(form.getOrDefault("offset", "100")));
        JsonArray list = new JsonArray();
        for (int i = start; i < end; i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_end", end >= rows.size());
        data.addProperty("version", 1);
        data.addProperty("link_id", end);
        data.add("list", list);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(reply(0, "", data));
        }
        return bytes.toByteArray();
    }

    /** "语音 N 秒" for an AMR-NB voice (20 ms a frame); "" for anything else. */
    private static String recognise(byte[] audio) {
        if (!new String(audio, StandardCharsets.ISO_8859_1).startsWith("#!AMR\n")) {
            return "";
        }
        int frames = 0;
        for (int i = 6; i < audio.length; i += 1 + AMR_FRAME_BYTES[(audio[i] >> 3) & 0x0F]) {
            frames++;
        }
        return "语音 " + Math.round(frames * 0.02) + " 秒";
    }

    private static byte[] reply(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        reply.addProperty("error_msg", msg);
        if (data != null) {
            reply.add("data", data);
        }
        return new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
    }
}
