package com.common.gmacs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the IM service (the real one behind the closed IM core SDK can't be had): ImService
 * on HTTP at localhost. POST /api (a JSON request of the user in the query), GET /poll (the
 * session's pushes, waiting up to 25 s), POST /upload and GET /files/ for message files.
 * The app finds it through the setting gmacs.server (system property or GMACS_SERVER).
 *   java ... ImServer [port]                                    runs the service (default 7780)
 *   java ... ImServer send FROM_ID FROM_SOURCE TO_ID TO_SOURCE TEXT   a second client sends a text
 *   java ... ImServer read USER_ID SOURCE                        prints what was sent to that user
 *   java ... ImServer user ID SOURCE NAME                        sets a user's name
 * The commands talk to the running service at gmacs.server or http://localhost:7780.
 */
public class ImServer {
    private final HttpServer http;
    private final ImService service = new ImService();
    private final File files;

    private ImServer(int port) throws IOException {
        files = Files.createTempDirectory("imserver").toFile();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/api", this::api);
        http.createContext("/poll", this::poll);
        http.createContext("/upload", this::upload);
        http.createContext("/files/", this::file);
        http.start();
    }

    /** Starts a service on a free localhost port (0) or the given one. */
    public static ImServer start(int port) throws IOException {
        return new ImServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private static Map<String, String> query(URI uri) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void reply(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private void api(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI());
            String id = q.get("id");
            int source = Integer.parseInt(q.get("source"));
            JSONObject req = new JSONObject(new String(body(ex), StandardCharsets.UTF_8));
            JSONObject res;
            if ("login".equals(req.optString("op"))) {
                res = service.login(id, source, q.get("device"), q.get("token"), null);
            } else if ("logout".equals(req.optString("op"))) {
                service.logout(id, source, q.get("device"));
                res = ImService.obj("code", 0, "msg", "");
            } else {
                res = service.handle(id, source, req);
            }
            reply(ex, 200, res.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            reply(ex, 400, ImService.obj("code", 40001, "msg", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void poll(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI());
        String id = q.get("id");
        int source = Integer.parseInt(q.get("source"));
        try {
            JSONArray a = service.await(id, source, q.get("device"), 25000);
            if (a == null) {
                reply(ex, 401, new byte[0]);
            } else {
                reply(ex, 200, a.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            reply(ex, 503, new byte[0]);
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        String name = System.nanoTime() + "_" + new File(query(ex.getRequestURI()).getOrDefault("name", "file")).getName();
        Files.write(new File(files, name).toPath(), body(ex));
        String url = "http://localhost:" + port() + "/files/" + URLEncoder.encode(name, "UTF-8");
        reply(ex, 200, ImService.obj("code", 0, "msg", "", "url", url).toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        File f = new File(files, new File(URLDecoder.decode(ex.getRequestURI().getRawPath().substring(7), "UTF-8")).getName());
        if (f.isFile()) {
            reply(ex, 200, Files.readAllBytes(f.toPath()));
        } else {
            reply(ex, 404, new byte[0]);
        }
    }

    /** A request of user id/source to the running service. */
    static JSONObject call(String server, String id, int source, JSONObject req) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/api?id=" + URLEncoder.encode(id, "UTF-8")
                + "&source=" + source).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(req.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        String server = System.getProperty("gmacs.server", System.getenv().getOrDefault("GMACS_SERVER", "http://localhost:7780"));
        if (args.length > 0 && args[0].equals("send")) {
            JSONObject m = ImService.obj("talk_type", 1, "from", ImService.obj("id", args[1], "source", Integer.parseInt(args[2])),
                    "to", ImService.obj("id", args[3], "source", Integer.parseInt(args[4])),
                    "content", ImService.obj("show_type", "text", "mMsg", args[5], "extra", "").toString());
            System.out.println(call(server, args[1], Integer.parseInt(args[2]), ImService.obj("op", "send", "message", m)));
        } else if (args.length > 0 && args[0].equals("read")) {
            JSONArray a = call(server, args[1], Integer.parseInt(args[2]), ImService.obj("op", "inbox")).getJSONArray("messages");
            for (int i = 0; i < a.length(); i++) {
                JSONObject m = a.getJSONObject(i);
                JSONObject content = new JSONObject(m.getString("content"));
                System.out.println(m.getJSONObject("from").getString("id") + ": "
                        + content.optString("mMsg", "[" + content.optString("show_type") + "]"));
            }
        } else if (args.length > 0 && args[0].equals("user")) {
            System.out.println(call(server, args[1], Integer.parseInt(args[2]), ImService.obj("op", "set_user", "name", args[3])));
        } else {
            ImServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 7780);
            System.out.println("IM service stand-in at " + s.url());
        }
    }
}
