package mediareport;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the media SDK's quality-report server (com.zenvelor.report), on localhost: POST
 * /report/{recorder,editor,transcode} and their /error paths take one JSON report each, which it
 * keeps for reading; a body that is no JSON object, another path or method is refused. The SDK is
 * pointed at it with the system property zenvelor.report.host. ./start runs {@link #main}; tests
 * call {@link #start(int)}.
 */
public final class ReportStandIn {
    private static final List<String> PATHS = Arrays.asList("/report/recorder", "/report/editor",
            "/report/transcode", "/report/recorder/error", "/report/editor/error", "/report/transcode/error");

    private final HttpServer server;
    private final List<String[]> reports = new ArrayList<>();

    private ReportStandIn(HttpServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        ReportStandIn reports = start(args.length > 0 ? Integer.parseInt(args[0]) : 18095);
        System.out.println("media report stand-in on " + reports.baseUrl());
    }

    public static ReportStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ReportStandIn standIn = new ReportStandIn(server);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The bodies of the reports taken on path, oldest first. */
    public synchronized List<String> reports(String path) {
        List<String> bodies = new ArrayList<>();
        for (String[] report : reports) {
            if (report[0].equals(path)) {
                bodies.add(report[1]);
            }
        }
        return bodies;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
        }
        String text = body.toString("UTF-8");
        int code = 200;
        if (!"POST".equals(exchange.getRequestMethod()) || !PATHS.contains(path)) {
            code = 404;
        } else {
            try {
                new JSONObject(text);
                synchronized (this) {
                    reports.add(new String[]{path, text});
                }
            } catch (JSONException e) {
                code = 400;
            }
        }
        byte[] reply = ("{\"code\":" + (code == 200 ? 0 : code) + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
