package rtc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the RTC meeting and signalling servers, on localhost, for runs and tests. One
 * port serves HTTP and the RTM channel's WebSocket:
 * - POST /meeting/create (role "0" opens a room, role "1" joins one), /meeting/operate (actions
 *   0 audio-accept, 1 accept, 2 transmit, 3 cancel, 4 refuse, 5 hang up, 6 busy, 7 to audio,
 *   8 to video), /meeting/command/{room}: each is relayed to the room's other party as a signal
 *   request on its channel;
 * - GET /websocket: the RTM channel (init, pushed batches {"messages":[...]}); POST
 *   /rtm/message/send and /rtm/message/ack;
 * - POST /report/data and /report/process: call-quality reports, kept for reading (and the RTC
 *   kit's /report/rtc/biz and /report/rtc/timing);
 * - POST /rtc/{pre_join|token/update|user/get|wos_conf/get|sdk_log_wos_url}: the RTC kit's server
 *   (channel members and their tokens);
 * - GET /peer/{ring|accept|refuse|cancel|hangup}?room=ID: the stand-in plays the other party;
 *   invite() opens a room as a caller for a call to the app.
 * - POST /vr/call/{accept|refuse|busy|cancel|hangup} and /vr/order/{info|grab|giveup}: the VR chat
 *   server; an accept or grab answers the room's page, an order offered by order() can be grabbed
 *   once.
 * - POST /wrtc/join2/{room} (and /wrtc/join/{room}), GET /wrtc/ws: the WebRTC room server of the
 *   meetings created with channel source 1 (channelSource(1), or main's second argument): the join
 *   answers the session's parameters, the channel carries offers and answers between the parties
 *   (a party the stand-in plays answers an offer), the parties' actions operate the meeting and
 *   its signals go out on that channel.
 * Rooms, channels and reports live in memory. The app reaches it through the system properties
 * "wsrtc.host" and "wvr.api.host" (http://127.0.0.1:port).
 */
public final class RtcStandIn {

    static final class Room {
        final String id;
        final String callerId;
        final boolean video;
        /** True when the stand-in plays the caller (invite) and the app answers. */
        boolean playedCaller;
        /** The media engine the room runs on (1: the WebRTC room server's channel). */
        int channelSource = 2;
        /** The caller's offer on the WebRTC room server, for a callee that joins after it. */
        JSONObject offer;
        String calleeId;
        String state = "inviting";

        Room(String id, String callerId, boolean video) {
            this.id = id;
            this.callerId = callerId;
            this.video = video;
        }
    }

    private final ServerSocket serverSocket;
    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    /** Open channel sockets by compose uid ("appId_roomId_userId"). */
    private final Map<String, OutputStream> channels = new ConcurrentHashMap<>();
    /** Open WebRTC room server sockets by "roomId_userId". */
    private final Map<String, OutputStream> wrtcChannels = new ConcurrentHashMap<>();
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final List<String> operations = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Map<String, Integer> vrOrders = new ConcurrentHashMap<>();
    /** The RTC kit's channels: each member's current token. */
    private final Map<String, Map<String, String>> rtcChannels = new ConcurrentHashMap<>();
    /** The media engine new meetings run on: 2 the RTM channel with the RTC kit, 1 the WebRTC room server. */
    private volatile int channelSource = 2;

    private RtcStandIn(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> serve(socket), "rtc-stand-in").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "rtc-stand-in-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the stand-in on the given port (0: a free one). */
    public static RtcStandIn start(int port) throws IOException {
        return new RtcStandIn(port);
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    /** Sets the media engine of the meetings created from now on (1 or 2). */
    public void channelSource(int source) {
        channelSource = source;
    }

    public List<String> reports() {
        return reports;
    }

    /** Operations received, as "roomId:action:userId". */
    public List<String> operations() {
        return operations;
    }

    public String roomState(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? null : room.state;
    }

    public String lastRoomId() {
        return "room" + ids.get();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        RtcStandIn server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18093);
        if (args.length > 1) {
            server.channelSource(Integer.parseInt(args[1]));
        }
        System.out.println("RTC stand-in on " + server.baseUrl());
        // The accept thread is a daemon (tests run the stand-in in their JVM): the process serves until it is ended.
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- the other party

    /** Plays a caller: opens a room for a call to the app, as its meeting create would. */
    public String invite(String callerId, boolean video) {
        String roomId = "room" + ids.incrementAndGet();
        Room room = new Room(roomId, callerId, video);
        room.playedCaller = true;
        rooms.put(roomId, room);
        return roomId;
    }

    /** Plays the other party of the room: ring, accept, refuse, cancel or hang up. */
    public boolean peer(String roomId, String action) throws JSONException {
        Room room = rooms.get(roomId);
        if (room == null) {
            return false;
        }
        switch (action) {
            case "ring":
                room.state = "ringing";
                return true;
            case "accept":
                room.state = "connected";
                if (room.channelSource == 1) {
                    // on the room server the callee rings once it has answered the caller's offer;
                    // its final answer follows that first one
                    if (room.offer == null) {
                        return false;
                    }
                    sendWrtc(room.id, room.callerId, new JSONObject().put("type", "answer").put("sdp", SDP));
                }
                return signal(room, room.callerId, "fulled", acceptedCode(room), "");
            case "refuse":
                room.state = "closed";
                return signal(room, room.callerId, "bye", 202, "");
            case "cancel":
                room.state = "closed";
                return signal(room, room.calleeId, "bye", 201, "");
            case "hangup":
                room.state = "closed";
                return room.playedCaller ? signal(room, room.calleeId, "bye", 203, "")
                        : signal(room, room.callerId, "bye", 204, "");
            default:
                return false;
        }
    }

    /** An accept's "fulled" code: 102 video; audio 101, or 104 (audio only) on the WebRTC room server. */
    private static int acceptedCode(Room room) {
        return room.video ? 102 : room.channelSource == 1 ? 104 : 101;
    }

    private boolean signal(Room room, String toUser, String type, int code, String body) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("request", "signal");
        request.put("type", type);
        request.put("msgcode", code);
        request.put("room_id", room.id);
        request.put("body", body);
        return push(room.id, toUser, request.toString());
    }

    private boolean push(String roomId, String userId, String body) throws JSONException {
        OutputStream wrtc = wrtcChannels.get(roomId + "_" + userId);
        if (wrtc != null) {
            // the WebRTC room server's form: the signal as the channel message's "msg"
            JSONObject request = new JSONObject(body);
            JSONObject msg = new JSONObject().put("type", request.optString("type"))
                    .put("msgcode", request.optInt("msgcode")).put("addon", request.optString("body"))
                    .put("content", request.optString("body"));
            return sendWrtc(roomId, userId, msg);
        }
        for (Map.Entry<String, OutputStream> channel : channels.entrySet()) {
            if (channel.getKey().endsWith("_" + roomId + "_" + userId)) {
                JSONObject message = new JSONObject();
                message.put("msg_id", "m" + ids.incrementAndGet());
                message.put("event_id", 1);
                message.put("sender_id", "server");
                message.put("body", body);
                JSONObject batch = new JSONObject().put("messages", new JSONArray().put(message));
                try {
                    sendFrame(channel.getValue(), batch.toString());
                    return true;
                } catch (IOException e) {
                    channels.remove(channel.getKey());
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- VR chat

    /** Offers a VR order (status 1) that the app may grab once. */
    public void order(String orderId) {
        vrOrders.put(orderId, 1);
    }

    private String vr(String action, JSONObject params) throws JSONException {
        String roomId = params.optString("room_id");
        operations.add("vr:" + action + ":" + roomId + ":" + params.optString("user_id"));
        JSONObject reply = new JSONObject().put("code", 0).put("msg", "");
        if (action.equals("call/accept") || action.equals("order/grab")) {
            if (action.equals("order/grab")) {
                Integer status = vrOrders.get(params.optString("order_id"));
                if (status == null || status != 1) {
                    return reply.put("code", 4001).put("msg", "order gone").toString();
                }
                vrOrders.put(params.optString("order_id"), 2);
                roomId = "vr" + ids.incrementAndGet();
            }
            reply.put("data", new JSONObject().put("room_id", roomId)
                    .put("lannetec_url", "http://127.0.0.1:" + port() + "/vr/page?room=" + roomId).toString());
        } else if (action.equals("order/info")) {
            String orderId = params.optString("order_id");
            reply.put("data", new JSONObject().put("order_id", orderId).put("status", vrOrders.getOrDefault(orderId, 0)).toString());
        }
        return reply.toString();
    }

    // ---------------------------------------------------------------- RTC kit

    /**
     * The RTC kit's server: pre-join puts a user in a channel's media room and gives a token, the
     * token is refreshed, a member is looked up, and a call's SDK log gets a place to upload to.
     */
    private String rtcKit(String action, JSONObject params) throws JSONException {
        String channelId = params.optString("channel_id");
        String userId = params.optString("user_id", params.optString("channel_uid"));
        Map<String, String> members = rtcChannels.computeIfAbsent(channelId, id -> new ConcurrentHashMap<>());
        operations.add("rtc:" + action + ":" + channelId + ":" + userId);
        JSONObject reply = new JSONObject().put("code", 0).put("msg", "").put("channelId", channelId).put("userId", userId);
        if (action.equals("pre_join")) {
            String token = "rtc-" + ids.incrementAndGet();
            members.put(userId, token);
            return reply.put("sdkAppId", 1400000001).put("roomId", Math.abs(channelId.hashCode() % 100000000))
                    .put("userSig", "sig-" + userId).put("rtcToken", token).put("streamId", channelId + "_" + userId).toString();
        }
        if (!members.containsKey(userId) || !action.equals("user/get") && !members.get(userId).equals(params.optString("rtc_token"))) {
            return reply.put("code", 401).put("msg", "not in the channel").toString();
        }
        if (action.equals("token/update")) {
            members.put(userId, "rtc-" + ids.incrementAndGet());
            reply.put("rtcToken", members.get(userId));
        } else if (action.equals("user/get")) {
            reply.put("channelUid", userId);
        } else if (action.equals("wos_conf/get")) {
            reply.put("wosAppId", "rtc").put("bucket", "sdklog").put("token", members.get(userId))
                    .put("fileId", channelId + "_" + userId + ".log").put("uploadHost", baseUrl());
        } else if (action.equals("sdk_log_wos_url")) {
            reply.put("wosUrl", params.optString("wos_url"));
        }
        return reply.toString();
    }

    // ---------------------------------------------------------------- meetings

    private String createMeeting(JSONObject params) throws JSONException {
        String userId = params.optString("userid");
        String roomId = params.optString("room_id");
        Room room;
        if ("1".equals(params.optString("role")) && rooms.containsKey(roomId)) {
            room = rooms.get(roomId);
            room.calleeId = userId;
        } else {
            roomId = "room" + ids.incrementAndGet();
            String ext = params.optString("roomExt");
            room = new Room(roomId, userId, ext.contains("video"));
            room.channelSource = channelSource;
            rooms.put(roomId, room);
        }
        JSONObject data = new JSONObject().put("roomId", room.id).put("rtcToken", "token-" + room.id)
                .put("channelSource", room.channelSource);
        return new JSONObject().put("code", 0).put("message", "").put("data", data).toString();
    }

    private String operateMeeting(JSONObject params) throws JSONException {
        String roomId = params.optString("room_id");
        String userId = params.optString("userid");
        String action = params.optString("action");
        operations.add(roomId + ":" + action + ":" + userId);
        Room room = rooms.get(roomId);
        if (room == null) {
            return new JSONObject().put("code", 404).put("message", "no such room").toString();
        }
        boolean fromCaller = userId.equals(room.callerId);
        String other = fromCaller ? room.calleeId : room.callerId;
        switch (action) {
            case "0":
                room.state = "connected";
                signal(room, other, "fulled", 104, "");
                signal(room, userId, "fulled", 104, "");
                break;
            case "1":
                room.state = "connected";
                signal(room, other, "fulled", acceptedCode(room), "");
                signal(room, userId, "fulled", acceptedCode(room), "");
                break;
            case "2":
                signal(room, other, "transmit", 0, params.optString("msg"));
                break;
            case "3":
                room.state = "closed";
                signal(room, other, "bye", 201, "");
                break;
            case "4":
                room.state = "closed";
                signal(room, other, "bye", 202, "");
                break;
            case "5":
                room.state = "closed";
                signal(room, other, "bye", fromCaller ? 203 : 204, "");
                break;
            case "6":
                room.state = "closed";
                signal(room, room.callerId, "bye", 208, "");
                break;
            case "7":
                signal(room, other, "audio", 0, "");
                break;
            case "8":
                signal(room, other, "video", 0, "");
                break;
            default:
                return new JSONObject().put("code", 400).put("message", "unknown action").toString();
        }
        return new JSONObject().put("code", 0).put("message", "").toString();
    }

    // ---------------------------------------------------------------- HTTP and WebSocket

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                socket.close();
                return;
            }
            Map<String, String> headers = new HashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            String target = parts[1];
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            Map<String, String> query = parseQuery(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
            if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                channel(socket, in, out, headers.get("sec-websocket-key"), path.startsWith("/wrtc/"));
                return;
            }
            int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
            byte[] body = in.readNBytes(length);
            String text = new String(body, StandardCharsets.UTF_8);
            String answer = route(path, query, text, headers);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                    + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(bytes);
            out.flush();
            socket.close();
        } catch (Exception e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private String route(String path, Map<String, String> query, String body, Map<String, String> headers) throws Exception {
        if (path.equals("/meeting/create")) {
            return createMeeting(new JSONObject(body));
        } else if (path.equals("/meeting/operate")) {
            return operateMeeting(new JSONObject(body));
        } else if (path.startsWith("/meeting/command/")) {
            Map<String, String> form = parseQuery(body);
            JSONObject params = new JSONObject().put("room_id", path.substring("/meeting/command/".length()))
                    .put("action", "208".equals(form.get("code")) ? "6" : form.get("code")).put("userid", "");
            return operateMeeting(params);
        } else if (path.startsWith("/wrtc/join")) {
            return wrtcJoin(path.substring(path.lastIndexOf('/') + 1), body);
        } else if (path.startsWith("/wrtc/leave/")) {
            return new JSONObject().put("result", "SUCCESS").toString();
        } else if (path.startsWith("/rtm/message/")) {
            String plain = "app1.0".equals(headers.get("encode-type")) ? decrypt(body) : body;
            JSONObject json = new JSONObject(plain);
            if (path.endsWith("/send")) {
                push(json.optString("channel_id"), json.optString("receiver_id"), json.optString("body"));
            }
            return encrypt(new JSONObject().put("code", 0).toString());
        } else if (path.startsWith("/rtc/")) {
            // The kit's JSON body carries URL-encoded names and values.
            JSONObject encoded = new JSONObject(body);
            JSONObject params = new JSONObject();
            for (java.util.Iterator<String> names = encoded.keys(); names.hasNext(); ) {
                String name = names.next();
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(encoded.getString(name), "UTF-8"));
            }
            return rtcKit(path.substring("/rtc/".length()), params);
        } else if (path.startsWith("/report/")) {
            reports.add(path + " " + body);
            return new JSONObject().put("code", 0).toString();
        } else if (path.startsWith("/vr/")) {
            return vr(path.substring("/vr/".length()), body.startsWith("{") ? new JSONObject(body) : new JSONObject(parseQuery(body)));
        } else if (path.startsWith("/peer/")) {
            boolean done = peer(query.getOrDefault("room", lastRoomId()), path.substring("/peer/".length()));
            return new JSONObject().put("code", done ? 0 : 404).toString();
        }
        return new JSONObject().put("code", 404).put("message", "unknown path " + path).toString();
    }

    private void channel(Socket socket, InputStream in, OutputStream out, String key, boolean wrtc) throws Exception {
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        String composeUid = null;
        try {
            while (true) {
                int b0 = in.read();
                if (b0 < 0) {
                    break;
                }
                int opcode = b0 & 0x0f;
                int b1 = in.read();
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = (in.read() << 8) | in.read();
                } else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) {
                        len = (len << 8) | in.read();
                    }
                }
                byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
                byte[] payload = in.readNBytes((int) len);
                for (int i = 0; mask != null && i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 8) {
                    synchronized (out) {
                        out.write(new byte[]{(byte) 0x88, 0});
                    }
                    break;
                } else if (opcode == 1) {
                    JSONObject json = new JSONObject(new String(payload, StandardCharsets.UTF_8));
                    if (wrtc && "register".equals(json.optString("cmd"))) {
                        composeUid = json.optString("roomid") + "_" + json.optString("clientid");
                        wrtcChannels.put(composeUid, out);
                    } else if (wrtc && "send".equals(json.optString("cmd")) && composeUid != null) {
                        int cut = composeUid.indexOf('_');
                        wrtcMessage(composeUid.substring(0, cut), composeUid.substring(cut + 1), new JSONObject(json.getString("msg")));
                    } else if ("init".equals(json.optString("type"))) {
                        composeUid = json.optString("compose_uid");
                        channels.put(composeUid, out);
                    }
                }
            }
        } finally {
            if (composeUid != null) {
                (wrtc ? wrtcChannels : channels).remove(composeUid);
            }
            socket.close();
        }
    }

    // ---------------------------------------------------------------- the WebRTC room server

    /** A placeholder session description: the stand-in carries no media. */
    private static final String SDP = "v=0\r\ns=-\r\n";

    /** Joins a meeting's room: the join message names the user; the answer is the session's parameters. */
    private String wrtcJoin(String roomId, String body) throws JSONException {
        Room room = rooms.get(roomId);
        JSONObject message;
        try {
            message = new JSONObject(body);
        } catch (JSONException e) {
            return new JSONObject().put("result", "INVALID_MESSAGE").toString();
        }
        if (room == null) {
            return new JSONObject().put("result", "ROOM_NOT_FOUND").toString();
        }
        String userId = message.optString("userid");
        boolean initiator = userId.equals(room.callerId);
        JSONArray messages = new JSONArray();
        if (!initiator) {
            room.calleeId = userId;
            if (room.offer != null) {
                messages.put(room.offer);
            } else if (room.playedCaller) {
                messages.put(new JSONObject().put("type", "offer").put("sdp", SDP));
            }
        }
        JSONObject params = new JSONObject().put("is_initiator", initiator).put("room_id", roomId)
                .put("client_id", userId).put("token", "token-" + roomId)
                .put("wss_url", baseUrl().replaceFirst("^http", "ws") + "/wrtc/ws").put("messages", messages);
        return new JSONObject().put("result", "SUCCESS").put("params", params).toString();
    }

    /** A party's message on the room server: session descriptions go to the other party, actions operate the meeting. */
    private void wrtcMessage(String roomId, String userId, JSONObject msg) throws Exception {
        Room room = rooms.get(roomId);
        if (room == null) {
            return;
        }
        String type = msg.optString("type");
        String other = userId.equals(room.callerId) ? room.calleeId : room.callerId;
        String action = null;
        switch (type) {
            case "offer":
            case "answer":
            case "candidate":
            case "remove-candidates":
                if (other != null && wrtcChannels.containsKey(roomId + "_" + other)) {
                    sendWrtc(roomId, other, msg);
                } else if (type.equals("offer")) {
                    // the other party is not on the channel yet: it finds the offer when it joins,
                    // and a party the stand-in plays answers it as it rings
                    room.offer = msg;
                    sendWrtc(roomId, userId, new JSONObject().put("type", "answer").put("sdp", SDP).put("isfirstanswer", 1));
                }
                return;
            case "audio-accept":
                action = "0";
                break;
            case "accept":
                action = "1";
                break;
            case "cancel":
                action = "3";
                break;
            case "refuse":
                action = "4";
                break;
            case "bye":
                action = "5";
                break;
            case "busy":
                action = "6";
                break;
            default:
                return;
        }
        operateMeeting(new JSONObject().put("room_id", roomId).put("userid", userId).put("action", action));
    }

    private boolean sendWrtc(String roomId, String userId, JSONObject msg) throws JSONException {
        OutputStream out = wrtcChannels.get(roomId + "_" + userId);
        if (out == null) {
            return false;
        }
        try {
            sendFrame(out, new JSONObject().put("msg", msg.toString()).toString());
            return true;
        } catch (IOException e) {
            wrtcChannels.remove(roomId + "_" + userId);
            return false;
        }
    }

    private static void sendFrame(OutputStream out, String text) throws IOException {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x81);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xff);
        }
        frame.write(payload);
        synchronized (out) {
            out.write(frame.toByteArray());
            out.flush();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                return line.toString().replace("\r", "");
            }
            line.append((char) c);
        }
        return line.length() == 0 ? null : line.toString();
    }

    private static Map<String, String> parseQuery(String query) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** The channel's "app1.0" body encoding (see com.dortefen.wrtm.util.AesUtils). */
    private static Cipher cipher(int mode) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("app1.0".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(digest, 0, 16, "AES"), new IvParameterSpec(digest, 16, 16));
        return cipher;
    }

    private static String encrypt(String text) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String decrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
