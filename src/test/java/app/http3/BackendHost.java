package app.http3;

import com.rentafen.backend.BackendServer;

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
}
