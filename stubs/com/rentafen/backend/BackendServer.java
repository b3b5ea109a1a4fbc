package com.rentafen.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Stand-in for the app's backend (the jiazhuang/v1 API, the image upload host and the object
 * storage the WOS uploader writes to): a localhost HTTP server that answers in the app's envelope
 * {status, errorCode, msg, data, errorData} from data it holds and changes, seeded from
 * backend-data.json beside this file. Request signatures are not checked; the user is the one the
 * passport issued the request's ticket to (see user(String)).
 * ./start runs {@link #main}; tests call {@link #start(int)} for a free port (0).
 */
public final class BackendServer {
    static final String DATA_FILE = "stubs/com/rentafen/backend/backend-data.json";
    private static final String PREFIX = "/jiazhuang/v1/";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JsonObject> remarks = new HashMap<>();
    /** The brokers of the tickets asked for, and of the passport's accounts by their ids. */
    private final Map<String, JsonObject> usersByTicket = new HashMap<>();
    private final Map<String, JsonObject> brokers = new HashMap<>();
    /** Whether each broker (by bizUserId) has WeChat bound; the seeded wechatBound for one that has not changed it. */
    private final Map<String, Boolean> wechatBound = new HashMap<>();
    private final ImDemoApi imDemo;
    private int nextId = 100;

    private BackendServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        this.imDemo = new ImDemoApi(data.getAsJsonObject("organisation"));
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8070);
        System.out.println("backend stand-in on " + backend.baseUrl());
    }

    public static BackendServer start(int port) throws IOException {
        String text = new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer backend = new BackendServer(server, JsonParser.parseString(text).getAsJsonObject());
        server.createContext("/", backend::handle);
        server.start();
        backend.serveRecordings();
        backend.connectTimes();
        backend.serveBanners();
        backend.serveWechatAvatar();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            byte[] body = read(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            byte[] demo = ImDemoApi.serves(path) ? imDemo.handle(path, form(new String(body, StandardCharsets.UTF_8))) : null;
            if (demo != null) {
                send(exchange, 200, demo, "application/json; charset=utf-8");
                return;
            }
            Object reply;
            synchronized (this) {
                if (path.startsWith(PREFIX)) {
                    reply = api(path.substring(PREFIX.length()), query, body, exchange);
                } else if (path.startsWith("/wos/")) {
                    reply = storeObject(path.substring("/wos/".length()), body, exchange);
                } else if (path.equals("/v3/api/upload")) {
                    reply = upload(body, exchange);
                } else if (path.equals("/wechat/bind")) { // the bind link of the WeChat QR code, opened by the broker's phone
                    wechatBound.put(query.get("broker"), true);
                    reply = ok(new com.google.gson.JsonPrimitive(true));
                } else if (path.startsWith("/files/") && files.containsKey(path)) {
                    send(exchange, 200, files.get(path), "application/octet-stream");
                    return;
                } else {
                    reply = null;
                }
            }
            if (reply == null) {
                send(exchange, 404, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
            } else {
                send(exchange, 200, new Gson().toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8),
                        "application/json; charset=utf-8");
            }
        } catch (RuntimeException e) {
            send(exchange, 200, new Gson().toJson(error("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=utf-8");
        }
    }

    /**
     * The broker a ticket was issued to: the passport that issued it (the setting
     * "loginsdk.passport.url", its user/info) names the account, a broker of the seeded broker's
     * company and shop under the account's id, name and phone. A ticket that no passport knows, or
     * none, is the seeded broker's.
     */
    private JsonObject user(String ticket) {
        String passport = System.getProperty("loginsdk.passport.url");
        if (passport == null || ticket == null || ticket.isEmpty()) {
            return data.getAsJsonObject("user");
        }
        return usersByTicket.computeIfAbsent(ticket, t -> {
            JsonElement account;
            try (InputStream in = new URL(passport + "user/info?ticket=" + URLEncoder.encode(t, StandardCharsets.UTF_8)).openStream()) {
                account = JsonParser.parseString(new String(read(in), StandardCharsets.UTF_8)).getAsJsonObject().get("data");
            } catch (IOException e) {
                account = null;
            }
            if (account == null || !account.isJsonObject()) {
                return data.getAsJsonObject("user");
            }
            JsonObject a = account.getAsJsonObject();
            return brokers.computeIfAbsent(str(a, "userid"), id -> {
                JsonObject broker = data.getAsJsonObject("user").deepCopy();
                broker.addProperty("bizUserId", id);
                broker.addProperty("username", str(a, "username"));
                broker.addProperty("nickName", str(a, "nickname"));
                broker.addProperty("bindMobile", str(a, "mobile"));
                return broker;
            });
        });
    }

    /** The jiazhuang/v1 calls; null for a path this backend does not know. */
    private JsonElement api(String path, Map<String, String> query, byte[] body, HttpExchange exchange) {
        JsonObject json = jsonBody(body, exchange);
        // The app's NetInterceptor sends a form as a JSON object of its URL-encoded pairs.
        Map<String, String> form = isForm(exchange) ? form(new String(body, StandardCharsets.UTF_8)) : new HashMap<>();
        for (String key : json.keySet()) {
            String value = str(json, key);
            form.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    value == null ? null : URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        JsonObject user = user(exchange.getRequestHeaders().getFirst("jzAuthTicket"));
        switch (path) {
            case "user/info":
                return ok(user);
            case "user/imToken": // the token of the ticket's broker, whom the IM service learns with the organisation's people
                for (JsonElement person : data.getAsJsonObject("organisation").getAsJsonArray("users")) {
                    JsonObject p = person.getAsJsonObject();
                    imUser(str(p, "id"), p.get("source").getAsInt(), str(p, "name"), "");
                }
                imUser(user);
                return ok(new com.google.gson.JsonPrimitive("im-token-" + str(user, "bizUserId")));
            case "user/nickName":
                user.addProperty("nickName", form.get("nickName"));
                imUser(user);
                return ok(saved("昵称修改成功"));
            case "user/headImage":
                user.addProperty("fullFaceUrl", form.get("url"));
                imUser(user);
                return ok(saved("头像修改成功"));
            case "user/refreshToken": {
                JsonObject token = new JsonObject();
                token.addProperty("acces_token", UUID.randomUUID().toString());
                token.addProperty("expire", "7200");
                JsonObject reply = new JsonObject();
                reply.addProperty("code", 0);
                reply.addProperty("message", "ok");
                reply.add("data", token);
                return reply;
            }
            case "home/workdesk":
                return ok(workDesk());
            case "shop/myList":
                return ok(data.get("shops"));
            case "shop/list":
                return ok(totalPage(filter(array("shopInfos"), "name", str(json, "name")), json));
            case "shop/info":
                return one(array("shopInfos"), "id", query.get("id"));
            case "shop/getListByCity":
                return ok(data.get("shops"));
            case "staff/users":
                return ok(data.get("staff"));
            case "case/list": // style and roomNum are lists of codes, any of which a case may have
                return ok(totalPage(anyOf(anyOf(filter(filter(filter(filter(array("cases"), "title", str(json, "title")),
                        "verify", str(json, "verify")), "status", str(json, "status")), "areaType", str(json, "areaType")),
                        "style", json.get("style")), "roomNum", json.get("roomNum")), json));
            case "case/info":
                return one(array("cases"), "id", query.get("keyword"));
            case "case/typeList":
                return ok(data.get("caseTypes"));
            case "appointmentUser/list": // the list's tab (userStatus), its filters and the search's remark, remark name or order id
                return ok(page(callbacks(byStatus(filter(filter(filter(filter(filter(filter(array("appointmentUsers"),
                        "userStatus", query.get("userStatus")), "remark", query.get("remark")), "remarkName", query.get("remarkName")),
                        "orderId", query.get("orderId")), "bizUserId", query.get("bizUserId")),
                        "fromType", "1".equals(query.get("isAlliance")) ? "2" : null), query.get("userIntent")), query), query));
            case "appointmentUser/orderList":
                return ok(page(filter(array("orders"), "appointmentUserId", query.get("id")), query));
            case "appointmentUser/userInfo":
                return one(array("appointmentUsers"), "id", query.get("id"));
            // the number to call comes as userPhone, the unmasked number to copy as phone
            case "appointmentUser/getDecryptMobile":
                return phone("phone", find(array("appointmentUsers"), "id", query.get("id")));
            case "customerPool/getDecryptMobile": // by the grab's record
                return phone("phone", find(array("acked"), "manageId", query.get("id")));
            case "customerPool/getPhone":
                return phone("userPhone", find(array("acked"), "id", query.get("id")));
            case "phone/getPhone": // an order's customer, a 400 call-in or a call-back record
                return phone("userPhone", "appOrder".equals(query.get("biz")) ? find(array("appointmentUsers"), "orderId", query.get("bizId"))
                        : find(array("400".equals(query.get("biz")) ? "callIns" : "callBacks"), "id", query.get("bizId")));
            case "phone/list400":
                return ok(page(byStatus(filter(filter(filter(array("callIns"), "bizUserId", query.get("bizUserId")),
                        "remark", query.get("remark")), "remarkName", query.get("remarkName")), query.get("userIntent")), query));
            case "phone/phoneList400":
                return ok(page(filter(array("callIns"), "id", query.get("id")), query));
            case "phone/userInfo400":
                return one(array("callIns"), "id", query.get("id"));
            case "phone/recordings": // of the customer asked for (userId, userType) and, when sent, the broker's
                return ok(page(filter(filter(filter(array("recordings"), "userId", query.get("userId")),
                        "userType", query.get("userType")), "shopUserId", query.get("shopUserId")), query));
            case "phone/callBackList":
                return ok(page(filter(array("callBacks"), "connect", query.get("connect")), query));
            case "phone/callBackInfo":
                return one(array("callBacks"), "id", query.get("id"));
            case "phone/saveRemark": {
                for (JsonElement row : array("callBacks")) {
                    JsonObject callBack = row.getAsJsonObject();
                    if (Objects.equals(str(callBack, "shopId"), str(json, "shopId"))
                            && Objects.equals(str(callBack, "phoneUserId"), str(json, "phoneUserId"))) {
                        callBack.addProperty("remark", str(json, "remark"));
                    }
                }
                return ok(json.get("remark"));
            }
            case "remark/save": {
                // written on the customer the remark is of, which its list rows and the search read
                JsonObject customer = remarked(json);
                customer.addProperty("remark", str(json, "remark"));
                customer.addProperty("remarkName", str(json, "remarkName"));
                if (json.has("contactStatus")) {
                    setStatus(customer, str(json, "contactStatus"));
                }
                if (json.has("decorationInfo") && json.get("decorationInfo").isJsonObject()) {
                    customer.add("decorationTags", json.get("decorationInfo"));
                    customer.addProperty("decorationInfo", tagNames(json.getAsJsonObject("decorationInfo")));
                }
                JsonObject saved = new JsonObject();
                for (String field : new String[]{"remark", "remarkName", "contactStatus", "userIntentName", "userSubIntentName", "decorationInfo"}) {
                    saved.add(field, customer.get(field));
                }
                saved.addProperty("bizId", str(json, "bizId"));
                return ok(saved);
            }
            case "remark/info": {
                JsonObject saved = remarked(json);
                // the tag groups, the saved ones selected; a customer not yet followed up is "未联系"
                JsonObject page = data.getAsJsonObject("remarkTags").deepCopy();
                page.addProperty("remarkInfo", Objects.toString(str(saved, "remark"), ""));
                page.addProperty("remarkName", Objects.toString(str(saved, "remarkName"), ""));
                String status = Objects.toString(status(saved), "1");
                JsonObject info = saved.has("decorationTags") ? saved.getAsJsonObject("decorationTags") : new JsonObject();
                for (String group : page.keySet()) {
                    if (!page.get(group).isJsonArray()) {
                        continue;
                    }
                    for (JsonElement tag : page.getAsJsonArray(group)) {
                        JsonObject row = tag.getAsJsonObject();
                        row.addProperty("selectFlag", Objects.equals(str(row, "id"), str(info, group)));
                        for (JsonElement sub : row.has("subStatus") ? row.getAsJsonArray("subStatus") : new JsonArray()) {
                            sub.getAsJsonObject().addProperty("selectFlag", status.equals(str(sub.getAsJsonObject(), "id")));
                        }
                    }
                }
                return ok(page);
            }
            case "remark/userIntent": {
                // the broker's note after a call goes on the customer's order row, whose id comes back
                JsonElement row = find(array("appointmentUsers"), "userId", str(json, "userId"));
                if (row == null) {
                    return error("404", "客户不存在");
                }
                row.getAsJsonObject().addProperty("remark", str(json, "remark"));
                JsonObject saved = new JsonObject();
                saved.addProperty("bizId", str(row.getAsJsonObject(), "id"));
                saved.addProperty("remark", str(json, "remark"));
                saved.addProperty("contactStatus", str(json, "contactStatus"));
                return ok(saved);
            }
            case "customerPool/contact": // a chat (imStatus 1) or a call: a customer not yet contacted is followed up now
                return contact(json);
            case "im/sendImage":
                return ok(new JsonObject());
            case "im/sendCard":
                return sendCard(json);
            case "im/reportUrl": {
                JsonObject url = new JsonObject();
                url.addProperty("url", baseUrl() + "/report?id=" + form.get("id"));
                return ok(url);
            }
            case "quickReply/list":
                return ok(array("quickReplies"));
            case "quickReply/add": {
                JsonObject reply = new JsonObject();
                reply.addProperty("id", String.valueOf(nextId++));
                reply.addProperty("word", form.get("word"));
                array("quickReplies").add(reply);
                return ok(reply);
            }
            case "quickReply/edit": {
                JsonElement found = find(array("quickReplies"), "id", form.get("id"));
                if (found == null) {
                    return error("404", "快捷回复不存在");
                }
                found.getAsJsonObject().addProperty("word", form.get("word"));
                return ok(found);
            }
            case "quickReply/delete": {
                JsonElement found = find(array("quickReplies"), "id", form.get("id"));
                if (found == null) {
                    return error("404", "快捷回复不存在");
                }
                array("quickReplies").remove(found);
                return ok(found);
            }
            case "wechat/bindStatus":
                return ok(new com.google.gson.JsonPrimitive(wechatBound.getOrDefault(str(user, "bizUserId"),
                        data.get("wechatBound").getAsBoolean())));
            case "wechat/qrCode": { // a QR code of this server's bind link for the broker, served here at the broker's own address
                String broker = str(user, "bizUserId");
                String qr = "/files/wechat-bind-qr-" + broker + ".png";
                files.put(qr, qrCode(baseUrl() + "/wechat/bind?broker=" + URLEncoder.encode(broker, StandardCharsets.UTF_8)));
                return ok(new com.google.gson.JsonPrimitive(baseUrl() + qr));
            }
            case "wechat/info":
                return ok(data.get("wechatInfo"));
            case "wechat/unbind":
                wechatBound.put(str(user, "bizUserId"), false);
                return ok(new com.google.gson.JsonPrimitive(true));
            case "uploadImage/token": {
                JsonObject token = new JsonObject();
                token.addProperty("appId", "decorate");
                token.addProperty("token", UUID.randomUUID().toString());
                return ok(token);
            }
            case "uploadImage/wosTokens":
                return ok(wosTokens(json));
            case "city/getOpenCityByAlp":
                return ok(data.get("openCities"));
            case "customerPool/list": // city 0 is the app's "全部" tab
                return ok(page(filter(array("pool"), "cityId", "0".equals(query.get("cityId")) ? null : query.get("cityId")), query));
            case "customerPool/cityList":
                return ok(data.get("poolCities"));
            case "customerPool/cityByLetter":
                return ok(data.get("citiesByLetter"));
            case "customerPool/ackList": // "-1" (and cityId "") is no filter
                return ok(page(callbacks(byStatus(grabbedIn(filter(filter(filter(filter(filter(filter(array("acked"),
                        "cityId", query.get("cityId")), "stage", any(query.get("stage"))), "estimateType", any(query.get("estimateType"))),
                        "area", any(query.get("area"))), "remark", query.get("remark")), "remarkName", query.get("remarkName")),
                        query.get("cpCreateTime")), any(query.get("contactStatus"))), query), query));
            case "customerPool/ackInfo":
                return one(array("acked"), "id", query.get("id"));
            case "customerPool/ackFilterConfig":
                return ok(data.get("ackFilterConfig"));
            case "customerPool/banner":
                return ok(data.get("banner"));
            case "customerPool/ackCustomer":
                return ackCustomer(json, user);
            case "coupon/getActiveCampaign":
                return ok(shopPage("coupons", query));
            case "activity/getActiveActivity":
                return ok(shopPage("activities", query));
            case "product/getActiveProduct":
                return ok(shopPage("products", query));
            case "package/list":
                return ok(shopPage("meals", query));
            default:
                return null;
        }
    }

    /**
     * Grabbing moves the customer from the pool into the broker's own (acked) customers: grabbed now,
     * by the logged-in broker, under a new grab record (manageId), not yet contacted.
     */
    private JsonElement ackCustomer(JsonObject json, JsonObject broker) {
        String id = str(json, "id");
        JsonElement found = find(array("pool"), "id", id);
        JsonObject result = new JsonObject();
        if (found == null) {
            return error("1001", "客户已被抢走");
        }
        array("pool").remove(found);
        JsonObject customer = found.getAsJsonObject();
        customer.addProperty("acked", 1);
        customer.addProperty("ackedCompany", 1);
        customer.addProperty("createTime", new SimpleDateFormat(TIME, Locale.CHINA).format(new Date()));
        customer.addProperty("bizUserInfo", str(broker, "nickName"));
        customer.addProperty("shopUserId", str(broker, "bizUserId"));
        customer.addProperty("manageId", String.valueOf(nextId++));
        customer.addProperty("biz", "cp");
        customer.addProperty("bizId", id);
        customer.addProperty("chatId", str(customer, "userId"));
        customer.addProperty("appUserId", str(customer, "userId"));
        customer.addProperty("imStatus", 0);
        setStatus(customer, "1");
        array("acked").add(customer);
        result.addProperty("id", id);
        result.addProperty("success", true);
        // the pool row shows these: grabbed (first tier) and grabbed by the broker's company
        result.addProperty("acked", 1);
        result.addProperty("ackedCompany", 1);
        return ok(result);
    }

    /** The card goes to the receiver as a message of the sender on the IM service (GMACS_SERVER, as ./start sets it). */
    private JsonElement sendCard(JsonObject body) {
        String im = System.getProperty("gmacs.server", System.getenv("GMACS_SERVER"));
        if (im == null) {
            return error("503", "IM service not set");
        }
        JsonObject card = body.getAsJsonObject("content");
        JsonObject content = new JsonObject();
        content.addProperty("show_type", str(body, "showType"));
        content.addProperty("cardTitle", str(card, "card_title"));
        content.addProperty("cardContent", str(card, "card_content"));
        content.addProperty("cardPictureUrl", str(card, "card_picture_url"));
        content.addProperty("cardActionUrl", str(card, "card_action_url"));
        JsonObject message = new JsonObject();
        message.addProperty("talk_type", body.get("msgType").getAsInt());
        message.add("from", party(str(body, "senderId"), body.get("senderSource").getAsInt()));
        message.add("to", party(str(body, "toId"), body.get("toSource").getAsInt()));
        message.addProperty("content", content.toString());
        JsonObject request = new JsonObject();
        request.addProperty("op", "send");
        request.add("message", message);
        try {
            JsonObject reply = imApi(im, str(body, "senderId"), body.get("senderSource").getAsInt(), request);
            return reply.get("code").getAsInt() == 0 ? ok(new JsonObject()) : error(reply.get("code").getAsString(), str(reply, "msg"));
        } catch (IOException e) {
            return error("503", String.valueOf(e));
        }
    }

    /** The answer to a saved change of the broker's account: the message the app shows. */
    private static JsonObject saved(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", msg);
        return reply;
    }

    /** The IM service (GMACS_SERVER) learns the broker it is issued a token for, and their changes: name and avatar, source 37 (the app's). */
    private static void imUser(JsonObject user) {
        imUser(str(user, "bizUserId"), 37, str(user, "nickName"), Objects.toString(str(user, "fullFaceUrl"), ""));
    }

    /** The IM service learns a user's name and avatar. */
    private static void imUser(String id, int source, String name, String avatar) {
        String im = System.getProperty("gmacs.server", System.getenv("GMACS_SERVER"));
        JsonObject request = new JsonObject();
        request.addProperty("op", "set_user");
        request.addProperty("name", name);
        request.addProperty("avatar", avatar);
        try {
            imApi(im, id, source, request);
        } catch (IOException e) {
            // no IM service set or reached: it knows the user by id only
        }
    }

    /** One request to the IM service at im, as the user id/source; its JSON answer. */
    private static JsonObject imApi(String im, String id, int source, JsonObject request) throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(im + "/api?id="
                + URLEncoder.encode(id, StandardCharsets.UTF_8) + "&source=" + source).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(read(c.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject party(String id, int source) {
        JsonObject party = new JsonObject();
        party.addProperty("id", id);
        party.addProperty("source", source);
        return party;
    }

    private JsonObject wosTokens(JsonObject json) {
        JsonArray tokens = new JsonArray();
        JsonArray names = json != null && json.has("fileNameList") ? json.getAsJsonArray("fileNameList") : new JsonArray();
        for (JsonElement name : names) {
            JsonObject token = new JsonObject();
            token.addProperty("fileName", name.getAsString());
            token.addProperty("fileId", UUID.randomUUID().toString().replace("-", ""));
            token.addProperty("token", UUID.randomUUID().toString());
            token.addProperty("expireTime", System.currentTimeMillis() / 1000 + 3600);
            tokens.add(token);
        }
        JsonObject config = new JsonObject();
        config.addProperty("host", baseUrl());
        config.addProperty("appId", "decorate");
        config.addProperty("bucket", "im");
        JsonObject reply = new JsonObject();
        reply.add("tokenList", tokens);
        reply.add("config", config);
        return reply;
    }

    /** One PUT from the WOS uploader: the body is the file. */
    private JsonElement storeObject(String key, byte[] body, HttpExchange exchange) {
        if (!"PUT".equals(exchange.getRequestMethod()) || exchange.getRequestHeaders().getFirst("Authorization") == null) {
            return null;
        }
        String path = "/files/" + key;
        files.put(path, body);
        JsonObject urls = new JsonObject();
        urls.addProperty("url", baseUrl() + path);
        urls.addProperty("access_url", baseUrl() + path);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("data", urls);
        return reply;
    }

    /** The image upload: a multipart POST whose part "file" is the image. */
    private JsonElement upload(byte[] body, HttpExchange exchange) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject reply = new JsonObject();
        if (type == null || !type.contains("boundary=") || exchange.getRequestHeaders().getFirst("Authorization") == null) {
            reply.addProperty("code", "401");
            return reply;
        }
        // the part's bytes: after its head's blank line, up to the CRLF before the next boundary
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
        if (part < 0 || start < 4 || end < 0) {
            reply.addProperty("code", "400");
            return reply;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        String path = "/files/" + id;
        files.put(path, java.util.Arrays.copyOfRange(body, start, end));
        JsonObject image = new JsonObject();
        image.addProperty("imageId", id);
        image.addProperty("url", baseUrl() + path);
        reply.addProperty("code", "200");
        reply.add("data", image);
        return reply;
    }

    /** A shop's marketing items: the shop asked for, else the broker's own, with its city. */
    private JsonObject shopPage(String name, Map<String, String> query) {
        String shopId = query.get("shopId");
        if (shopId == null || shopId.isEmpty()) {
            shopId = str(data.getAsJsonObject("user"), "shopId");
        }
        JsonObject shop = Objects.requireNonNullElse(find(array("shopInfos"), "id", shopId), new JsonObject()).getAsJsonObject();
        JsonObject reply = page(filter(array(name), "shopId", shopId), query);
        reply.addProperty("cityId", str(shop, "cityId"));
        reply.addProperty("cityName", str(shop, "cityName"));
        reply.addProperty("shopId", shopId);
        reply.addProperty("shopName", str(shop, "name"));
        return reply;
    }

    /** The workbench's counts, from the customers held now: the pool, the 400 call-ins, the orders; today's as their increments. */
    private JsonObject workDesk() {
        JsonObject desk = data.getAsJsonObject("workDesk").deepCopy();
        desk.add("customerPool", sheet(module("1", "抢客池", array("pool"), "consultTime"), module("4", "已抢客户", array("acked"), "createTime")));
        desk.add("phone400", sheet(module("2", "400来电", array("callIns"), "callTime")));
        desk.add("order", sheet(module("3", "预约订单", array("orders"), "createTime")));
        return desk;
    }

    private static JsonObject sheet(JsonObject... modules) {
        JsonObject sheet = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject module : modules) {
            list.add(module);
        }
        sheet.add("total", modules[0].get("value"));
        sheet.add("module", list);
        return sheet;
    }

    private static JsonObject module(String id, String title, JsonArray rows, String timeField) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        int added = 0;
        for (JsonElement row : rows) {
            added += Objects.toString(str(row.getAsJsonObject(), timeField), "").startsWith(today) ? 1 : 0;
        }
        JsonObject module = new JsonObject();
        module.addProperty("moduleId", id);
        module.addProperty("title", title);
        module.addProperty("value", String.valueOf(rows.size()));
        module.addProperty("incrementValue", String.valueOf(added));
        module.addProperty("subTitle", "今日新增");
        return module;
    }

    /** The customer's number: the unmasked one to copy (phone) or the one to dial (userPhone). */
    private static JsonObject phone(String field, JsonElement customer) {
        if (customer == null) {
            return error("404", "客户不存在");
        }
        JsonObject phone = new JsonObject();
        phone.addProperty(field, str(customer.getAsJsonObject(), "phone"));
        return ok(phone);
    }

    /** The customer's contact: kept on it, and its follow-up status answered. */
    private JsonObject contact(JsonObject json) {
        JsonElement found = find(array("acked"), "id", str(json, "bizId"));
        if (found == null) {
            return error("404", "客户不存在");
        }
        JsonObject customer = found.getAsJsonObject();
        customer.addProperty("imStatus", json.has("imStatus") ? json.get("imStatus").getAsInt() : 0);
        if ("1".equals(Objects.toString(status(customer), "1"))) {
            setStatus(customer, "2");
        }
        JsonObject reply = new JsonObject();
        reply.add("contactStatus", customer.get("contactStatus"));
        return ok(reply);
    }

    /**
     * The customer a remark is of: an order's customer (app), a grabbed one (cp), a 400 call-in, or
     * the chat's user (im); a remark of anything else is kept on its own.
     */
    private JsonObject remarked(JsonObject json) {
        String biz = Objects.toString(str(json, "biz"), "");
        JsonElement found;
        switch (biz) {
            case "app":
                found = find(array("appointmentUsers"), "id", str(json, "bizId"));
                break;
            case "cp":
                found = find(array("acked"), "id", str(json, "bizId"));
                break;
            case "400":
                found = find(array("callIns"), "id", str(json, "bizId"));
                break;
            case "im":
                found = find(array("acked"), "userId", str(json, "chatId"));
                found = found != null ? found : find(array("appointmentUsers"), "userId", str(json, "chatId"));
                break;
            default:
                found = null;
        }
        return found != null ? found.getAsJsonObject()
                : remarks.computeIfAbsent(biz + ":" + str(json, "bizId") + ":" + str(json, "chatId"), key -> new JsonObject());
    }

    /** A customer's follow-up status (a sub-status of the remark tags): its id, and its group's and its own name. */
    private void setStatus(JsonObject customer, String id) {
        for (JsonElement group : data.getAsJsonObject("remarkTags").getAsJsonArray("intentionStatus")) {
            JsonElement sub = find(group.getAsJsonObject().getAsJsonArray("subStatus"), "id", id);
            if (sub != null) {
                customer.addProperty("contactStatus", Integer.parseInt(id));
                customer.addProperty("userIntent", Integer.parseInt(id));
                customer.addProperty("userIntentName", str(group.getAsJsonObject(), "name"));
                customer.addProperty("userSubIntentName", str(sub.getAsJsonObject(), "name"));
            }
        }
    }

    private static String status(JsonObject customer) {
        return str(customer, customer.has("contactStatus") ? "contactStatus" : "userIntent");
    }

    /** The customers in a follow-up status, or in any status of a group of them; all for an empty one. */
    private JsonArray byStatus(JsonArray customers, String wanted) {
        if (wanted == null || wanted.isEmpty()) {
            return customers;
        }
        JsonArray out = new JsonArray();
        for (JsonElement customer : customers) {
            String status = status(customer.getAsJsonObject());
            for (JsonElement group : data.getAsJsonObject("remarkTags").getAsJsonArray("intentionStatus")) {
                if (wanted.equals(status) || wanted.equals(str(group.getAsJsonObject(), "id"))
                        && find(group.getAsJsonObject().getAsJsonArray("subStatus"), "id", status) != null) {
                    out.add(customer);
                    break;
                }
            }
        }
        return out;
    }

    /** The names of the picked decoration tags, as the rows show them. */
    private String tagNames(JsonObject picked) {
        StringBuilder names = new StringBuilder();
        for (String group : picked.keySet()) {
            JsonElement tags = data.getAsJsonObject("remarkTags").get(group);
            JsonElement tag = tags != null && tags.isJsonArray() ? find(tags.getAsJsonArray(), "id", str(picked, group)) : null;
            if (tag != null) {
                names.append(names.length() == 0 ? "" : " ").append(str(tag.getAsJsonObject(), "name"));
            }
        }
        return names.toString();
    }

    /** The customers called back as often as the filter's choice: callbackNum7 (1 any, 2 none ... 6 more than 3) or callbackNum180 (0 any, 1 under 5, 2 5-10, 3 over 10). */
    private static JsonArray callbacks(JsonArray customers, Map<String, String> query) {
        int[][] week = {null, null, {0, 0}, {1, 1}, {2, 2}, {3, 3}, {4, Integer.MAX_VALUE}};
        int[][] halfYear = {null, {0, 4}, {5, 10}, {11, Integer.MAX_VALUE}};
        boolean byWeek = query.get("callbackNum7") != null;
        String choice = byWeek ? query.get("callbackNum7") : query.get("callbackNum180");
        int[][] ranges = byWeek ? week : halfYear;
        int pick = number(choice, 0);
        if (choice == null || pick < 0 || pick >= ranges.length || ranges[pick] == null) {
            return customers;
        }
        JsonArray out = new JsonArray();
        for (JsonElement customer : customers) {
            int count = number(str(customer.getAsJsonObject(), byWeek ? "callbackNum7" : "callbackNum180"), 0);
            if (count >= ranges[pick][0] && count <= ranges[pick][1]) {
                out.add(customer);
            }
        }
        return out;
    }

    /** The customers grabbed within the filter's time (cpCreateTime: 0 any, 1 a week, 2 a month, 3 1-3 months, 4 3-6 months, 5 longer). */
    private static JsonArray grabbedIn(JsonArray customers, String choice) {
        long day = 24L * 3600 * 1000;
        long[][] ages = {null, {0, 7 * day}, {0, 30 * day}, {30 * day, 90 * day}, {90 * day, 180 * day}, {180 * day, Long.MAX_VALUE}};
        int pick = number(choice, 0);
        if (pick <= 0 || pick >= ages.length) {
            return customers;
        }
        JsonArray out = new JsonArray();
        for (JsonElement customer : customers) {
            try {
                long age = System.currentTimeMillis()
                        - new SimpleDateFormat(TIME, Locale.CHINA).parse(str(customer.getAsJsonObject(), "createTime")).getTime();
                if (age >= ages[pick][0] && age < ages[pick][1]) {
                    out.add(customer);
                }
            } catch (ParseException | NullPointerException e) {
                // a customer without a grab time is in no period
            }
        }
        return out;
    }

    /** The customers with any of the listed codes in the field; all for no list. */
    private static JsonArray anyOf(JsonArray items, String field, JsonElement codes) {
        if (codes == null || !codes.isJsonArray() || codes.getAsJsonArray().size() == 0) {
            return items;
        }
        JsonArray out = new JsonArray();
        for (JsonElement item : items) {
            for (JsonElement code : codes.getAsJsonArray()) {
                if (Objects.equals(str(item.getAsJsonObject(), field), code.getAsString())) {
                    out.add(item);
                    break;
                }
            }
        }
        return out;
    }

    /** A filter value of the customer management list: "-1" is no filter. */
    private static String any(String value) {
        return "-1".equals(value) ? null : value;
    }

    /** Each seeded recording at a path of this server is a tone as long as the recording, served here. */
    private void serveRecordings() {
        for (JsonElement row : array("recordings")) {
            JsonObject recording = row.getAsJsonObject();
            String path = str(recording, "wosUrl");
            if (path != null && path.startsWith("/files/")) {
                files.put(path, tone(number(str(recording, "duration"), 1)));
                recording.addProperty("wosUrl", baseUrl() + path);
            }
        }
    }

    /** Each call-back record's and its calls' connect time (seconds) as the app shows call times: yyyy-MM-dd HH:mm:ss, China time. */
    private void connectTimes() {
        SimpleDateFormat format = new SimpleDateFormat(TIME, Locale.CHINA);
        format.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        for (JsonElement row : array("callBacks")) {
            JsonArray calls = new JsonArray();
            calls.add(row);
            calls.addAll(row.getAsJsonObject().getAsJsonArray("recordList"));
            for (JsonElement call : calls) {
                String connected = str(call.getAsJsonObject(), "connectTime");
                if (connected != null) {
                    call.getAsJsonObject().addProperty("connectTimeStr", format.format(new Date(Long.parseLong(connected) * 1000)));
                }
            }
        }
    }

    /** Each seeded banner's picture at a path of this server is a plain orange picture, served here. */
    private void serveBanners() {
        for (JsonElement row : data.getAsJsonObject("workDesk").getAsJsonArray("bannerList")) {
            JsonObject banner = row.getAsJsonObject();
            String path = str(banner, "imageUrl");
            if (path != null && path.startsWith("/files/")) {
                files.put(path, plainPicture(640, 240, 0xFF8A65));
                banner.addProperty("imageUrl", baseUrl() + path);
            }
        }
    }

    /** The seeded WeChat avatar at a path of this server is a plain green picture, served here. */
    private void serveWechatAvatar() {
        JsonObject info = data.getAsJsonObject("wechatInfo");
        String path = str(info, "headimgurl");
        if (path != null && path.startsWith("/files/")) {
            files.put(path, plainPicture(132, 132, 0x43A047));
            info.addProperty("headimgurl", baseUrl() + path);
        }
    }

    /** A PNG of one colour. */
    private static byte[] plainPicture(int width, int height, int rgb) {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.util.Arrays.fill(((java.awt.image.DataBufferInt) picture.getRaster().getDataBuffer()).getData(), rgb);
        return png(picture);
    }

    /** A PNG of the text's QR code, black on white, encoded by zxing. */
    private static byte[] qrCode(String text) {
        com.google.zxing.common.BitMatrix matrix;
        try {
            matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400);
        } catch (com.google.zxing.WriterException e) {
            throw new IllegalStateException(e);
        }
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(matrix.getWidth(), matrix.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                picture.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return png(picture);
    }

    private static byte[] png(java.awt.image.BufferedImage picture) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(picture, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** A WAV file: 440 Hz for the given seconds, 8 kHz 16-bit mono. */
    private static byte[] tone(int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return wav.array();
    }

    private JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    /** The items whose field equals the value; all of them when the value is empty. */
    private static JsonArray filter(JsonArray items, String field, String value) {
        if (value == null || value.isEmpty()) {
            return items;
        }
        JsonArray out = new JsonArray();
        for (JsonElement item : items) {
            String have = str(item.getAsJsonObject(), field);
            if (have != null && (have.equals(value) || ("name".equals(field) || "title".equals(field) || field.startsWith("remark")) && have.contains(value))) {
                out.add(item);
            }
        }
        return out;
    }

    private static JsonElement find(JsonArray items, String field, String value) {
        for (JsonElement item : items) {
            if (value != null && value.equals(str(item.getAsJsonObject(), field))) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject one(JsonArray items, String field, String value) {
        JsonElement found = find(items, field, value);
        return found == null ? error("404", "数据不存在") : ok(found);
    }

    /** {count, list} of the requested page (page from 1; pageSize or size, 20 by default). */
    private static JsonObject page(JsonArray items, Map<String, String> query) {
        int page = number(query.get("page"), 1);
        int size = number(query.containsKey("pageSize") ? query.get("pageSize") : query.get("size"), 20);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("count", items.size());
        reply.add("list", list);
        return reply;
    }

    /** {total, data} of the page that a JSON body asks for (page, size). */
    private static JsonObject totalPage(JsonArray items, JsonObject json) {
        Map<String, String> query = new HashMap<>();
        query.put("page", str(json, "page"));
        query.put("size", str(json, "size"));
        JsonObject page = page(items, query);
        JsonObject reply = new JsonObject();
        reply.addProperty("total", items.size());
        reply.add("data", page.get("list"));
        return reply;
    }

    static JsonObject ok(JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "ok");
        reply.add("data", value == null ? JsonNull.INSTANCE : value);
        return reply;
    }

    static JsonObject error(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "error");
        reply.addProperty("errorCode", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static String str(JsonObject json, String field) {
        if (json == null || !json.has(field) || json.get(field).isJsonNull()) {
            return null;
        }
        JsonElement value = json.get(field);
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
            double number = value.getAsDouble();
            return number == Math.rint(number) ? String.valueOf((long) number) : String.valueOf(number);
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isForm(HttpExchange exchange) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        return type != null && type.startsWith("application/x-www-form-urlencoded");
    }

    private static JsonObject jsonBody(byte[] body, HttpExchange exchange) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null || !type.contains("json")) {
            return new JsonObject();
        }
        JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> out = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
