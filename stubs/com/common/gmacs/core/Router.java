package com.common.gmacs.core;

import android.text.TextUtils;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.WithAttachment;
import com.common.gmacs.msg.data.IMAudioMsg;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.msg.data.IMVideoMsg;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.server.ImService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in part of the IM core SDK (closed SDK com.common.gmacs): the link of the clients to the
 * IM service. The service's address is the setting "gmacs.server" (system property, or the
 * environment variable GMACS_SERVER), e.g. http://localhost:7780 for stubs' ImServer; without
 * it, the clients share an in-process ImService. Replies and pushes are handled off the main
 * thread; the managers post their callbacks to the main thread.
 */
final class Router {
    static final int ERROR_NETWORK = Gmacs.Error.ERROR_NETWORK.getErrorCode();
    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> daemon(r, "gmacs-io"));
    /** Each client's sent messages, and the pushes it takes, in their order (its one connection carries them one after another). */
    private static final Map<WChatClient, ExecutorService> SEND = new ConcurrentHashMap<>();
    private static final Map<WChatClient, ExecutorService> RECEIVE = new ConcurrentHashMap<>();

    private static ExecutorService queue(Map<WChatClient, ExecutorService> queues, WChatClient client) {
        return queues.computeIfAbsent(client,
                c -> new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> daemon(r, "gmacs-queue")));
    }
    /** Logins and logouts, in their order. */
    private static final ExecutorService SESSION = Executors.newSingleThreadExecutor(r -> daemon(r, "gmacs-session"));
    /** client -> the session (its own object) that may poll for it; a newer login replaces it. */
    private static final Map<WChatClient, Object> polling = new ConcurrentHashMap<>();
    private static ImService local;

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    interface Reply {
        void done(int code, String msg, JSONObject data);
    }

    private Router() {
    }

    static String server() {
        String s = System.getProperty("gmacs.server");
        if (TextUtils.isEmpty(s)) {
            s = System.getenv("GMACS_SERVER");
        }
        return TextUtils.isEmpty(s) ? null : s;
    }

    static synchronized ImService local() {
        if (local == null) {
            local = new ImService();
        }
        return local;
    }

    static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v == null ? JSONObject.NULL : v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- messages on the wire ----

    static JSONObject toJson(Message m) {
        JSONObject o = json("talk_type", m.mTalkType, "uuid", m.mUUID, "refer", m.getRefer(),
                "from", json("id", m.mSenderInfo.mUserId, "source", m.mSenderInfo.mUserSource, "device", m.mSenderInfo.mDeviceId),
                "to", json("id", m.mReceiverInfo.mUserId, "source", m.mReceiverInfo.mUserSource),
                "content", wire(m.getMsgContent()));
        ShopParams shop = m.getTalkShopParams();
        if (shop != null) {
            put(o, "shop_id", shop.getShopId());
            put(o, "shop_source", shop.getShopSource());
        }
        if (m.atInfoArray != null) {
            JSONArray a = new JSONArray();
            for (Message.AtInfo at : m.atInfoArray) {
                a.put(json("id", at.userId, "source", at.userSource, "start", at.startPosition, "end", at.endPosition));
            }
            put(o, "at", a);
        }
        return o;
    }

    /** The content as the other side gets it: its URLs, not the paths of files on this device (this device's store keeps them). */
    private static String wire(IMMessage content) {
        IMMessage c = content.copy();
        if (c instanceof IMImageMsg) {
            ((IMImageMsg) c).mLocalUrl = null;
        } else if (c instanceof IMVideoMsg) {
            ((IMVideoMsg) c).mLocalUrl = null;
            ((IMVideoMsg) c).mThumbnailLocalUrl = null;
        } else if (c instanceof IMAudioMsg) {
            ((IMAudioMsg) c).mLocalUrl = null;
        }
        return c.encode();
    }

    static Message toMessage(JSONObject o) {
        Message m = new Message();
        m.mMsgId = o.optLong("msg_id");
        m.mMsgUpdateTime = o.optLong("time");
        m.mTalkType = o.optInt("talk_type", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
        m.mUUID = o.isNull("uuid") ? null : o.optString("uuid");
        m.setRefer(o.isNull("refer") ? null : o.optString("refer"));
        JSONObject from = o.optJSONObject("from");
        JSONObject to = o.optJSONObject("to");
        m.mSenderInfo = new Message.MessageUserInfo(from.optString("id"), from.optInt("source"));
        m.mSenderInfo.mDeviceId = from.isNull("device") ? null : from.optString("device");
        m.mReceiverInfo = new Message.MessageUserInfo(to.optString("id"), to.optInt("source"));
        if (o.has("shop_id") && !o.isNull("shop_id")) {
            m.setTalkShopParams(new ShopParams(o.optString("shop_id"), o.optInt("shop_source")));
        }
        JSONArray at = o.optJSONArray("at");
        if (at != null) {
            m.atInfoArray = Store.decodeAtInfo(at.toString());
        }
        m.setMsgContent(IMMessage.decode(o.optString("content")));
        return m;
    }

    // ---- requests ----

    /** Sends a request of the client's user; reply (may be null) gets the answer. */
    static void request(final WChatClient client, final JSONObject req, final Reply reply) {
        request(client, req, reply, IO);
    }

    private static void request(final WChatClient client, final JSONObject req, final Reply reply, ExecutorService queue) {
        if (!client.loggedIn) {
            if (reply != null) {
                WChatClient.post(() -> reply.done(Gmacs.Error.ERROR_NOT_LOGGED_IN.getErrorCode(),
                        Gmacs.Error.ERROR_NOT_LOGGED_IN.getErrorMessage(), null));
            }
            return;
        }
        final String userId = client.userId;
        final int source = client.source;
        queue.execute(() -> {
            JSONObject res;
            try {
                res = call(userId, source, client.deviceId, client.imToken, req);
            } catch (IOException | JSONException e) {
                res = json("code", ERROR_NETWORK, "msg", Gmacs.Error.ERROR_NETWORK.getErrorMessage());
            }
            final JSONObject r = res;
            if (reply != null) {
                WChatClient.post(() -> reply.done(r.optInt("code"), r.optString("msg"), r));
            }
        });
    }

    private static JSONObject call(String userId, int source, String device, String token, JSONObject req)
            throws IOException, JSONException {
        String server = server();
        if (server == null) {
            return new JSONObject(local().handle(userId, source, new JSONObject(req.toString())).toString());
        }
        String q = "?id=" + enc(userId) + "&source=" + source + "&device=" + enc(device) + "&token=" + enc(token);
        return new JSONObject(new String(http(server + "/api" + q, req.toString().getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8));
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    /** GETs (body null) or POSTs url; a file: URL (a file of the in-process service) is read. */
    static byte[] http(String url, byte[] body) throws IOException {
        URLConnection c = new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(40000);
        if (body != null) {
            c.setDoOutput(true);
            ((HttpURLConnection) c).setRequestMethod("POST");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getInputStream()) {
            return readAll(in);
        } finally {
            if (c instanceof HttpURLConnection) {
                ((HttpURLConnection) c).disconnect();
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(WChatClient client, Message m, Reply reply) {
        request(client, json("op", "send", "message", toJson(m)), reply, queue(SEND, client));
    }

    /**
     * Whether the content's file goes up before the message: a file on this device, or a video not
     * yet on the IM service, whose upload fails when its file is gone.
     */
    static boolean needsUpload(IMMessage content) {
        return content instanceof WithAttachment && (new File(((WithAttachment) content).getLocalPath()).isFile()
                || content instanceof IMVideoMsg && ((IMVideoMsg) content).getNetworkPath() == null);
    }

    /**
     * Puts the content's file on the IM service, and a video's cover on this device with it; the
     * reply's "url" is where others fetch the file, its "thumbnail_url" the cover.
     */
    static void upload(final WChatClient client, final Message m, final Reply reply) {
        final WithAttachment a = (WithAttachment) m.getMsgContent();
        IO.execute(() -> {
            JSONObject r;
            try {
                r = store(a.getLocalPath());
                String cover = a instanceof IMVideoMsg ? ((IMVideoMsg) a).getThumbnailLocalUrl() : null;
                if (cover != null && new File(cover).isFile() && r.optInt("code") == 0) {
                    put(r, "thumbnail_url", store(cover).optString("url"));
                }
                a.setSendProgress(100);
                if (a.getUploadListener() != null) {
                    a.getUploadListener().onUploading(m);
                }
            } catch (IOException | JSONException e) {
                r = json("code", ERROR_NETWORK, "msg", Gmacs.Error.ERROR_NETWORK.getErrorMessage());
            }
            final JSONObject res = r;
            WChatClient.post(() -> reply.done(res.optInt("code"), res.optString("msg"), res));
        });
    }

    /** Puts one file on the IM service; the answer's "url" is where it is served. */
    private static JSONObject store(String path) throws IOException, JSONException {
        byte[] data;
        try (InputStream in = new FileInputStream(path)) {
            data = readAll(in);
        }
        if (server() == null) {
            return json("code", 0, "msg", "", "url", new File(path).toURI().toString());
        }
        return new JSONObject(new String(http(server() + "/upload?name=" + enc(new File(path).getName()), data), StandardCharsets.UTF_8));
    }

    /** Asks the file at url, answering cb on the main thread: 0 when it answers. */
    static void check(WChatClient client, final String url, final ClientManager.CallBack cb) {
        IO.execute(() -> {
            int code = 0;
            String msg = "";
            try {
                http(url, null);
            } catch (IOException e) {
                code = ERROR_NETWORK;
                msg = e.getMessage();
            }
            final int c = code;
            final String m = msg;
            WChatClient.post(() -> {
                if (cb != null) {
                    cb.done(c, m);
                }
            });
        });
    }

    /** Tells the other party of a talk the last message id this user has seen there. */
    static void ackShow(WChatClient client, String otherId, int otherSource, long msgId) {
        if (otherSource < Gmacs.GROUP_SOURCE_MIN) {
            request(client, json("op", "read", "to_id", otherId, "to_source", otherSource, "msg_id", msgId), null);
        }
    }

    // ---- the session ----

    /** Logs the client in on the IM service and starts taking its pushes. */
    static void connect(final WChatClient client) {
        final String userId = client.userId;
        final int source = client.source;
        final String device = client.deviceId;
        final String token = client.imToken;
        final Object session = new Object();
        polling.put(client, session);
        SESSION.execute(() -> {
            String server = server();
            JSONObject res;
            try {
                if (server == null) {
                    res = local().login(userId, source, device, token, push -> queue(RECEIVE, client).execute(() -> dispatch(client, userId, source, push)));
                } else {
                    res = call(userId, source, device, token, json("op", "login"));
                }
            } catch (IOException | JSONException e) {
                res = json("code", ERROR_NETWORK);
            }
            if (!client.isSelf(userId, source) || polling.get(client) != session) {
                return;
            }
            int code = res.optInt("code");
            if (code == 40010) {
                client.getClientManager().setConnectStatus(ClientManager.CONNECT_STATUS_DISCONNECTED);
                client.getClientManager().onTokenInvalid(res.optString("msg"));
                return;
            }
            if (code != 0) {
                client.getClientManager().setConnectStatus(ClientManager.CONNECT_STATUS_DISCONNECTED);
                return;
            }
            client.getClientManager().setConnectStatus(ClientManager.CONNECT_STATUS_CONNECTED);
            if (server != null) {
                IO.execute(() -> poll(client, session, userId, source, device, token));
            }
        });
    }

    private static void poll(WChatClient client, Object session, String userId, int source, String device, String token) {
        try {
            String q = "?id=" + enc(userId) + "&source=" + source + "&device=" + enc(device) + "&token=" + enc(token);
            while (client.isSelf(userId, source) && polling.get(client) == session) {
                try {
                    JSONArray a = new JSONArray(new String(http(server() + "/poll" + q, null), StandardCharsets.UTF_8));
                    if (polling.get(client) != session) {
                        break;
                    }
                    client.getClientManager().setConnectStatus(ClientManager.CONNECT_STATUS_CONNECTED);
                    for (int i = 0; i < a.length(); i++) {
                        dispatch(client, userId, source, a.getJSONObject(i));
                    }
                } catch (IOException | JSONException e) {
                    // the service is gone or has lost the session: log in again after a pause
                    if (polling.get(client) != session) {
                        break;
                    }
                    client.getClientManager().setConnectStatus(ClientManager.CONNECT_STATUS_CONNECTING);
                    Thread.sleep(2000);
                    if (polling.get(client) != session) {
                        break;
                    }
                    try {
                        call(userId, source, device, token, json("op", "login"));
                    } catch (IOException | JSONException again) {
                        // still away; the next poll tries again
                    }
                }
            }
        } catch (IOException | InterruptedException ignored) {
            // the session ends
        }
    }

    static void disconnect(WChatClient client) {
        polling.remove(client);
        final String userId = client.userId;
        final int source = client.source;
        final String device = client.deviceId;
        final String token = client.imToken;
        SESSION.execute(() -> {
            try {
                if (server() == null) {
                    local().logout(userId, source, device);
                } else {
                    call(userId, source, device, token, json("op", "logout"));
                }
            } catch (IOException | JSONException ignored) {
                // the service is away; the session ends there with its next login
            }
        });
    }

    /** Asks the service again for what is waiting (after a push notice). */
    static void sync(WChatClient client) {
        // pushes come through the session; nothing is held back on this side
    }

    private static void dispatch(WChatClient client, String userId, int source, JSONObject push) {
        if (!client.isSelf(userId, source) || client.store == null) {
            return;
        }
        switch (push.optString("kind")) {
            case "message": {
                Message m = toMessage(push.optJSONObject("message"));
                List<Message> list = new ArrayList<>();
                list.add(m);
                client.getMessageManager(m.getTalkShopParams()).onReceived(list);
                break;
            }
            case "command":
                client.getCommandManager().onCommand(push.optJSONObject("command"));
                break;
            case "group":
                client.getGroupManager().onGroupChanged(push);
                break;
            case "read": {
                String key = Store.talkKey(push.optString("id"), push.optInt("source"), null);
                client.getRecentTalkManager().onOtherShowed(key, push.optLong("msg_id"));
                break;
            }
            case "update": {
                Message changed = toMessage(push.optJSONObject("message"));
                client.getMessageManager(changed.getTalkShopParams()).onUpdate(changed);
                break;
            }
            case "undo": {
                Message m = client.store.messageByMsgId(push.optLong("msg_id"));
                if (m != null) {
                    client.getMessageManager(m.getTalkShopParams()).onUndo(m, "对方撤回了一条消息");
                }
                break;
            }
            case "kicked":
                polling.remove(client);
                client.getClientManager().setConnectStatus(ClientManager.CONNECT_STATUS_KICKED);
                break;
            default:
                break;
        }
    }
}
