package com.common.gmacs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the IM service behind the IM core SDK (com.common.gmacs; the real service can't be
 * had): keeps users, groups and every message in memory, hands messages, commands and group
 * changes to the sessions of their users (queued while a user is offline), and answers user info.
 * Requests and pushes are JSON objects; ImServer puts it on HTTP, the core calls it in-process
 * when no server is set.
 */
public class ImService {
    /** A source at or above this is a group. */
    static final int GROUP_SOURCE_MIN = 10000;
    static final int GROUP_SOURCE = 10001;

    /** Gets the pushes of one session. */
    public interface Sink {
        void push(JSONObject push);
    }

    private static class Session {
        final String device;
        final List<JSONObject> queue = new ArrayList<>();
        /** The last poll's answer, until the session's next poll shows the client has kept it. */
        final List<JSONObject> sent = new ArrayList<>();
        Sink sink;

        Session(String device) {
            this.device = device;
        }
    }

    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> groups = new LinkedHashMap<>();
    private final List<JSONObject> messages = new ArrayList<>();
    /** user key -> session of the device it is logged in on. */
    private final Map<String, Session> sessions = new HashMap<>();
    /** user key -> the contact card (tel, wechat) the user shares. */
    private final Map<String, JSONObject> cards = new HashMap<>();
    /** user key -> pushes waiting for the user's next login. */
    private final Map<String, List<JSONObject>> offline = new HashMap<>();

    static String key(String id, int source) {
        return id + "@" + source;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static JSONObject error(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static JSONObject ok(Object... kv) {
        JSONObject o = obj(kv);
        try {
            o.put("code", 0).put("msg", "");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** Logs a device in for a user; a session of the user on another device is kicked out. */
    public synchronized JSONObject login(String id, int source, String device, String token, Sink sink) {
        if (token == null || token.isEmpty()) {
            return error(40010, "token invalid");
        }
        device = device == null ? "" : device;
        String k = key(id, source);
        Session old = sessions.get(k);
        if (old != null && !old.device.equals(device)) {
            pushTo(old, obj("kind", "kicked"));
            old.sink = null;
        }
        Session s = new Session(device);
        if (old != null && old.device.equals(device)) {
            s.queue.addAll(old.sent);
            s.queue.addAll(old.queue);
        }
        s.sink = sink;
        sessions.put(k, s);
        if (!users.containsKey(k)) {
            users.put(k, obj("id", id, "source", source));
        }
        List<JSONObject> waiting = offline.remove(k);
        if (waiting != null) {
            for (JSONObject p : waiting) {
                pushTo(s, p);
            }
        }
        return ok();
    }

    public synchronized void logout(String id, int source, String device) {
        device = device == null ? "" : device;
        Session s = sessions.get(key(id, source));
        if (s != null && s.device.equals(device)) {
            sessions.remove(key(id, source));
            // what the session has not been seen to take waits for the user's next login
            s.sent.addAll(s.queue);
            for (JSONObject p : s.sent) {
                push(id, source, p);
            }
        }
    }

    /** The pushes a session has not fetched yet (for sessions without a sink); null when the user has no session. */
    public synchronized JSONArray take(String id, int source, String device) {
        JSONArray a = new JSONArray();
        Session s = sessions.get(key(id, source));
        if (s == null) {
            return null;
        }
        if (!s.device.equals(device == null ? "" : device)) {
            a.put(obj("kind", "kicked"));
            return a;
        }
        for (JSONObject p : s.queue) {
            a.put(p);
        }
        s.sent.addAll(s.queue);
        s.queue.clear();
        return a;
    }

    private void pushTo(Session s, JSONObject p) {
        if (s.sink != null) {
            s.sink.push(p);
        } else {
            s.queue.add(p);
            notifyAll();
        }
    }

    private void push(String id, int source, JSONObject p) {
        String k = key(id, source);
        Session s = sessions.get(k);
        if (s != null) {
            pushTo(s, p);
        } else {
            List<JSONObject> l = offline.get(k);
            if (l == null) {
                l = new ArrayList<>();
                offline.put(k, l);
            }
            l.add(p);
        }
    }

    /**
     * Waits up to millis for a push of the session, then takes its pushes; null when a logout or a new login of the
     * device has replaced the session meanwhile (its pushes are the new session's). A poll comes once the client has
     * kept the answer of the one before: that answer is taken.
     */
    public synchronized JSONArray await(String id, int source, String device, long millis) throws InterruptedException {
        device = device == null ? "" : device;
        Session s = sessions.get(key(id, source));
        if (s != null && s.device.equals(device)) {
            s.sent.clear();
            if (s.queue.isEmpty()) {
                wait(millis);
            }
        }
        Session now = sessions.get(key(id, source));
        return now != s && (now == null || now.device.equals(device)) ? null : take(id, source, device);
    }

    /** Handles one request of the user from/fromSource. */
    public synchronized JSONObject handle(String from, int fromSource, JSONObject req) {
        try {
            switch (req.optString("op")) {
                case "send":
                    return send(from, fromSource, req.getJSONObject("message"));
                case "users":
                    return users(req.getJSONArray("users"));
                case "set_user":
                    users.put(key(from, fromSource), obj("id", from, "source", fromSource,
                            "name", req.optString("name"), "avatar", req.optString("avatar")));
                    return ok();
                case "inbox":
                    return inbox(from, fromSource);
                case "messages":
                    return byIds(req.getJSONArray("ids"));
                case "read":
                    push(req.getString("to_id"), req.getInt("to_source"), obj("kind", "read", "id", from,
                            "source", fromSource, "msg_id", req.getLong("msg_id")));
                    return ok();
                case "notify":
                    push(req.getString("to_id"), req.getInt("to_source"), obj("kind", "command", "command", obj("name", "NOTIFY",
                            "notify_type", req.optString("notify_type"), "msg_id", req.optLong("msg_id"), "from_id", from,
                            "from_source", fromSource)));
                    return ok();
                case "evaluate":
                    return evaluate(from, fromSource, req);
                case "card_set":
                    return cardSet(from, fromSource, req);
                case "card_get":
                    return card(key(from, fromSource));
                case "card_glance":
                    return card(key(req.getString("to_id"), req.getInt("to_source")));
                case "card_request":
                    push(req.getString("to_id"), req.getInt("to_source"), obj("kind", "command", "command",
                            obj("name", "CARDREQUEST", "from_id", from, "from_source", fromSource)));
                    return ok();
                case "public_accounts":
                    return ok("accounts", new JSONArray());
                case "shops":
                    return ok("shops", new JSONArray());
                case "ai_words":
                    return ok("words", new JSONArray());
                case "pa_config":
                case "smart_card":
                case "transfer_kf":
                case "grab_order":
                case "captcha_get":
                case "captcha_check":
                    return error(40004, "not found");
                case "undo":
                    push(req.getString("to_id"), req.getInt("to_source"), obj("kind", "undo", "msg_id", req.getLong("msg_id")));
                    return ok();
                case "command":
                    return command(from, fromSource, req);
                case "online":
                    return ok("info", sessions.containsKey(key(req.getString("id"), req.getInt("source"))) ? "online" : "offline");
                case "request_friend":
                    return requestFriend(from, fromSource, req);
                case "accept_friend":
                    return ok("user", users.get(key(req.getString("id"), req.getInt("source"))));
                case "groups":
                    return myGroups(from, fromSource);
                case "group_create":
                    return createGroup(from, fromSource, req);
                default:
                    if (req.optString("op").startsWith("group_")) {
                        return groupOp(from, fromSource, req);
                    }
                    return error(40404, "unsupported: " + req.optString("op"));
            }
        } catch (JSONException e) {
            return error(40001, "json parse error");
        }
    }

    private JSONObject send(String from, int fromSource, JSONObject m) throws JSONException {
        long msgId = ids.incrementAndGet();
        long time = System.currentTimeMillis();
        m.put("msg_id", msgId).put("time", time);
        JSONObject to = m.getJSONObject("to");
        m.getJSONObject("from").put("id", from).put("source", fromSource);
        messages.add(m);
        String toId = to.getString("id");
        int toSource = to.getInt("source");
        if (toSource >= GROUP_SOURCE_MIN) {
            JSONObject g = groups.get(key(toId, toSource));
            if (g == null || member(g, from, fromSource) == null) {
                return error(42001, "not a member of the group");
            }
            JSONArray members = g.getJSONArray("members");
            for (int i = 0; i < members.length(); i++) {
                JSONObject mem = members.getJSONObject(i);
                if (!(mem.getString("id").equals(from) && mem.getInt("source") == fromSource)) {
                    push(mem.getString("id"), mem.getInt("source"), obj("kind", "message", "message", m));
                }
            }
        } else {
            push(toId, toSource, obj("kind", "message", "message", m));
        }
        // the sender's own clients get it too (one sent in the user's name by another party shows there)
        push(from, fromSource, obj("kind", "message", "message", m));
        return ok("msg_id", msgId, "time", time);
    }

    private JSONObject users(JSONArray asked) throws JSONException {
        JSONArray a = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject q = asked.getJSONObject(i);
            String k = key(q.getString("id"), q.getInt("source"));
            JSONObject known = q.getInt("source") >= GROUP_SOURCE_MIN ? groups.get(k) : users.get(k);
            if (known != null) {
                a.put(known);
            }
        }
        return ok("users", a);
    }

    /** Every message sent to the user, oldest first. */
    private JSONObject inbox(String id, int source) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject m : messages) {
            JSONObject to = m.getJSONObject("to");
            if (to.getString("id").equals(id) && to.getInt("source") == source) {
                a.put(m);
            }
        }
        return ok("messages", a);
    }

    private JSONObject byIds(JSONArray idList) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject m : messages) {
            for (int i = 0; i < idList.length(); i++) {
                if (String.valueOf(m.getLong("msg_id")).equals(idList.getString(i))) {
                    a.put(m);
                }
            }
        }
        return ok("messages", a);
    }

    private JSONObject command(String from, int fromSource, JSONObject req) throws JSONException {
        JSONObject c = req.getJSONObject("command");
        c.put("from_id", from).put("from_source", fromSource);
        String inviteCode = null;
        if ("CALL".equals(c.optString("name")) && c.optJSONObject("data") != null && !c.getJSONObject("data").has("duration")) {
            // the invitation is known by its call's room: the start answer hands the room back
            inviteCode = c.getJSONObject("data").optString("room_id");
            c.put("invite_code", inviteCode);
        }
        push(req.getString("to_id"), req.getInt("to_source"), obj("kind", "command", "command", c));
        return inviteCode == null ? ok() : ok("invite_code", inviteCode);
    }

    private JSONObject requestFriend(String from, int fromSource, JSONObject req) throws JSONException {
        JSONObject content = obj("show_type", "req_friend", "reqId", from, "reqSource", fromSource,
                "reqName", users.get(key(from, fromSource)).optString("name", from), "extra", req.optString("text"));
        JSONObject m = obj("talk_type", 6, "from", obj("id", "SYSTEM_FRIEND", "source", 1999),
                "to", obj("id", req.getString("id"), "source", req.getInt("source")), "content", content.toString());
        long msgId = ids.incrementAndGet();
        m.put("msg_id", msgId).put("time", System.currentTimeMillis());
        messages.add(m);
        push(req.getString("id"), req.getInt("source"), obj("kind", "message", "message", m));
        return ok();
    }

    private JSONObject message(long msgId) throws JSONException {
        for (JSONObject m : messages) {
            if (m.getLong("msg_id") == msgId) {
                return m;
            }
        }
        return null;
    }

    /** Writes the evaluation into the card message and hands the changed card to its sender and the evaluator. */
    private JSONObject evaluate(String from, int fromSource, JSONObject req) throws JSONException {
        JSONObject m = message(req.getLong("msg_id"));
        if (m == null) {
            return error(40004, "not found");
        }
        JSONObject content = new JSONObject(m.getString("content"));
        JSONObject result = obj("mExtra", req.optString("extra"));
        JSONObject o = req.optJSONObject("option");
        if (o != null) {
            result.put("mSelectOption", obj("mIndex", o.optInt("idx"), "mTitle", o.optString("title"), "mLevel",
                    o.optInt("level"), "mRemark", o.optString("remark"), "mLabels", o.optJSONArray("labels")));
        } else {
            JSONArray dims = new JSONArray();
            JSONArray asked = req.getJSONArray("dimensions");
            for (int i = 0; i < asked.length(); i++) {
                JSONObject d = asked.getJSONObject(i);
                dims.put(obj("mIndex", d.optInt("idx"), "mTitle", d.optString("title"), "mScore", d.optInt("score")));
            }
            result.put("mDimensions", dims).put("mRemark", req.optString("remark"));
        }
        content.put("mStatus", 1).put("mEvaluationResult", result);
        m.put("content", content.toString());
        JSONObject sender = m.getJSONObject("from");
        push(sender.getString("id"), sender.getInt("source"), obj("kind", "update", "message", m));
        push(from, fromSource, obj("kind", "update", "message", m));
        return ok();
    }

    private JSONObject card(String userKey) {
        JSONObject c = cards.get(userKey);
        return c == null ? error(40004, "not found") : ok("tel", c.optString("tel"), "wechat", c.optString("wechat"),
                "is_uptodate", true);
    }

    /** Keeps the user's card and sends it to the other party as a "provide_contactinfo_card" message. */
    private JSONObject cardSet(String from, int fromSource, JSONObject req) throws JSONException {
        cards.put(key(from, fromSource), obj("tel", req.optString("tel"), "wechat", req.optString("wechat")));
        JSONObject content = obj("show_type", "provide_contactinfo_card", "contact",
                obj("tel", req.optString("tel"), "weChat", req.optString("wechat"), "upToDate", true));
        JSONObject m = obj("talk_type", 1, "from", obj("id", from, "source", fromSource),
                "to", obj("id", req.getString("to_id"), "source", req.getInt("to_source")), "content", content.toString());
        return send(from, fromSource, m);
    }

    // ---- groups ----

    private static JSONObject member(JSONObject g, String id, int source) throws JSONException {
        JSONArray members = g.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            if (m.getString("id").equals(id) && m.getInt("source") == source) {
                return m;
            }
        }
        return null;
    }

    private JSONObject myGroups(String id, int source) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject g : groups.values()) {
            if (member(g, id, source) != null) {
                a.put(withNames(g));
            }
        }
        return ok("groups", a);
    }

    /** The group with the known names and avatars of its members. */
    private JSONObject withNames(JSONObject g) throws JSONException {
        JSONObject copy = new JSONObject(g.toString());
        JSONArray members = copy.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            JSONObject u = users.get(key(m.getString("id"), m.getInt("source")));
            if (u != null && u.has("name")) {
                m.put("name", u.optString("name")).put("avatar", u.optString("avatar"));
            }
        }
        return copy;
    }

    private void addMembers(JSONObject g, JSONArray add) throws JSONException {
        for (int i = 0; i < add.length(); i++) {
            JSONObject p = add.getJSONObject(i);
            if (member(g, p.getString("id"), p.getInt("source")) == null) {
                g.getJSONArray("members").put(obj("id", p.getString("id"), "source", p.getInt("source"), "authority", 3));
            }
        }
    }

    private JSONObject createGroup(String from, int fromSource, JSONObject req) throws JSONException {
        String id = String.valueOf(ids.incrementAndGet());
        JSONObject g = obj("id", id, "source", GROUP_SOURCE, "name", req.optString("name"), "avatar", req.optString("avatar"),
                "notice", req.optString("notice"), "auth_type", req.optInt("auth_type"), "invite_cnt", req.optInt("invite_cnt"),
                "members", new JSONArray().put(obj("id", from, "source", fromSource, "authority", 1)));
        addMembers(g, req.getJSONArray("members"));
        if (g.optString("name").isEmpty()) {
            g.put("name", groupName(g));
        }
        groups.put(key(id, GROUP_SOURCE), g);
        notifyMembers(g, from, fromSource, "你被邀请加入了群聊", false);
        return ok("group", withNames(g));
    }

    private String groupName(JSONObject g) throws JSONException {
        StringBuilder sb = new StringBuilder();
        JSONArray members = g.getJSONArray("members");
        for (int i = 0; i < members.length() && i < 3; i++) {
            JSONObject m = members.getJSONObject(i);
            JSONObject u = users.get(key(m.getString("id"), m.getInt("source")));
            sb.append(i == 0 ? "" : "、").append(u != null && u.has("name") ? u.optString("name") : m.getString("id"));
        }
        return sb.toString();
    }

    /** Tells every member but the operator the group's new state, with a notice message in its talk. */
    private void notifyMembers(JSONObject g, String from, int fromSource, String text, boolean dissolved) throws JSONException {
        JSONObject named = withNames(g);
        JSONArray members = g.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            if (m.getString("id").equals(from) && m.getInt("source") == fromSource) {
                continue;
            }
            push(m.getString("id"), m.getInt("source"), obj("kind", "group", "group", named, "dissolved", dissolved));
        }
        if (text != null && !dissolved) {
            JSONObject msg = obj("talk_type", 2, "from", obj("id", from, "source", fromSource),
                    "to", obj("id", g.getString("id"), "source", g.getInt("source")),
                    "content", obj("show_type", "operation_tip", "text", text).toString());
            long msgId = ids.incrementAndGet();
            msg.put("msg_id", msgId).put("time", System.currentTimeMillis());
            messages.add(msg);
            for (int i = 0; i < members.length(); i++) {
                JSONObject m = members.getJSONObject(i);
                if (!(m.getString("id").equals(from) && m.getInt("source") == fromSource)) {
                    push(m.getString("id"), m.getInt("source"), obj("kind", "message", "message", msg));
                }
            }
        }
    }

    private JSONObject groupOp(String from, int fromSource, JSONObject req) throws JSONException {
        String gk = key(req.getString("group_id"), req.getInt("group_source"));
        JSONObject g = groups.get(gk);
        if (g != null && req.getString("op").equals("group_apply")) {
            if (g.optInt("auth_type") == 1) {
                JSONArray members = g.getJSONArray("members");
                for (int i = 0; i < members.length(); i++) {
                    if (members.getJSONObject(i).getInt("authority") == 1) {
                        push(members.getJSONObject(i).getString("id"), members.getJSONObject(i).getInt("source"),
                                obj("kind", "command", "command", obj("name", "GROUPAPPLY", "group_id", g.getString("id"),
                                        "group_source", g.getInt("source"), "from_id", from, "from_source", fromSource,
                                        "reason", req.optString("reason"))));
                    }
                }
                return ok();
            }
            addMembers(g, new JSONArray().put(obj("id", from, "source", fromSource)));
            notifyMembers(g, from, fromSource, "新成员加入了群聊", false);
            return ok("group", withNames(g));
        }
        JSONObject self = g == null ? null : member(g, from, fromSource);
        if (self == null && g != null && req.getString("op").equals("group_accept")) {
            self = obj("authority", 3);
        }
        if (self == null) {
            return error(42002, "not a member of the group");
        }
        boolean admin = self.getInt("authority") <= 2;
        String op = req.getString("op");
        String text = null;
        boolean dissolved = false;
        JSONArray removed = new JSONArray();
        switch (op) {
            case "group_invite":
                if (g.optInt("auth_type") == 1 && !admin) {
                    return error(42003, "only the owner may invite");
                }
                addMembers(g, req.getJSONArray("members"));
                text = "新成员加入了群聊";
                break;
            case "group_remove":
            case "group_quit":
            case "group_disband": {
                if (!op.equals("group_quit") && !admin) {
                    return error(42003, "no permission");
                }
                JSONArray gone = op.equals("group_quit") ? new JSONArray().put(obj("id", from, "source", fromSource))
                        : op.equals("group_disband") ? g.getJSONArray("members") : req.getJSONArray("members");
                dissolved = op.equals("group_disband");
                JSONArray keep = new JSONArray();
                JSONArray members = g.getJSONArray("members");
                for (int i = 0; i < members.length(); i++) {
                    JSONObject m = members.getJSONObject(i);
                    boolean out = false;
                    for (int j = 0; j < gone.length(); j++) {
                        out |= gone.getJSONObject(j).getString("id").equals(m.getString("id"))
                                && gone.getJSONObject(j).getInt("source") == m.getInt("source");
                    }
                    (out ? removed : keep).put(m);
                }
                g.put("members", keep);
                text = op.equals("group_quit") ? "有成员退出了群聊" : "有成员被移出了群聊";
                break;
            }
            case "group_update":
                for (String f : new String[]{"name", "notice", "auth_type", "invite_cnt"}) {
                    if (req.has(f)) {
                        if (!admin && !f.equals("name")) {
                            return error(42003, "no permission");
                        }
                        g.put(f, req.get(f));
                        text = f.equals("name") ? "群名称已修改为" + req.get(f) : f.equals("notice") ? "群公告已更新" : null;
                    }
                }
                if (req.has("nick")) {
                    self.put("nick", req.getString("nick"));
                }
                break;
            case "group_silent": {
                if (!admin) {
                    return error(42003, "no permission");
                }
                JSONArray list = req.getJSONArray("members");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject m = member(g, list.getJSONObject(i).getString("id"), list.getJSONObject(i).getInt("source"));
                    if (m != null) {
                        m.put("forbidden", req.getInt("forbidden") == 1);
                    }
                }
                break;
            }
            case "group_transfer": {
                JSONObject to = member(g, req.getString("to_id"), req.getInt("to_source"));
                if (self.getInt("authority") != 1 || to == null) {
                    return error(42003, "no permission");
                }
                self.put("authority", 3);
                to.put("authority", 1);
                text = "群主已转让";
                break;
            }
            case "group_accept":
                addMembers(g, new JSONArray().put(obj("id", from, "source", fromSource)));
                text = "新成员加入了群聊";
                break;
            case "group_confirm":
                if (!admin) {
                    return error(42003, "no permission");
                }
                break;
            default:
                return error(40404, "unsupported: " + op);
        }
        notifyMembers(g, from, fromSource, text, dissolved);
        for (int i = 0; i < removed.length(); i++) {
            JSONObject m = removed.getJSONObject(i);
            if (!(m.getString("id").equals(from) && m.getInt("source") == fromSource)) {
                push(m.getString("id"), m.getInt("source"), obj("kind", "command", "command", obj("name", "KICKEDOUTOFGROUP",
                        "operator_name", users.containsKey(key(from, fromSource)) ? users.get(key(from, fromSource)).optString("name", from) : from,
                        "group_id", g.getString("id"), "group_source", g.getInt("source"), "dissolved", dissolved,
                        "text", dissolved ? "群聊已解散" : "你已被移出群聊")));
                push(m.getString("id"), m.getInt("source"), obj("kind", "group", "group", withNames(g), "dissolved", true));
            }
        }
        if (dissolved) {
            groups.remove(gk);
        }
        return ok("group", withNames(g), "dissolved", dissolved || member(g, from, fromSource) == null);
    }

    /** Drops everything (for a fresh in-process service). */
    synchronized void clear() {
        users.clear();
        groups.clear();
        messages.clear();
        sessions.clear();
        offline.clear();
    }

    static Iterator<String> keys(JSONObject o) {
        return o.keys();
    }
}
