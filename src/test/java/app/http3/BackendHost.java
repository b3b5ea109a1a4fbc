package app.http3;

import com.rentafen.backend.BackendServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

/** For tests: runs the backend stand-in and points the app's HTTP client at it through the host setting. */
public final class BackendHost {

    private BackendHost() {
    }

    public static BackendServer start() throws java.io.IOException {
        BackendServer backend = BackendServer.start(0);
        System.setProperty(HttpManager.HOST_PROPERTY, backend.baseUrl());
        HttpManager.clearServiceCache();
        return backend;
    }

    public static void stop(BackendServer backend) {
        System.clearProperty(HttpManager.HOST_PROPERTY);
        HttpManager.clearServiceCache();
        backend.stop();
    }

    /** A server of the test's own that answers each request with the JSON that reply gives for its address. */
    public static HttpServer serve(Function<URI, String> reply) throws java.io.IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.apply(exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(HttpManager.HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        HttpManager.clearServiceCache();
        return server;
    }

    public static void stop(HttpServer server) {
        System.clearProperty(HttpManager.HOST_PROPERTY);
        HttpManager.clearServiceCache();
        server.stop(0);
    }
}
