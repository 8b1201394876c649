package id.helios.demomobilitysuite;

import android.app.enterprise.EnterpriseDeviceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import id.helios.demomobilitysuite.fcm_controller.MyFirebaseMessagingService;

/** The host's part in the tests: the Knox service, FCM pushes and a local server. */
final class TestDevice {
    private TestDevice() {
    }

    /** Registers a fresh Knox stand-in as the device's "enterprise_policy" service. */
    static EnterpriseDeviceManager registerKnox() {
        EnterpriseDeviceManager edm = new EnterpriseDeviceManager(RuntimeEnvironment.getApplication());
        ((ShadowContextImpl) Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext()))
                .setSystemService("enterprise_policy", edm);
        return edm;
    }

    /** Delivers a push as FCM does; image and yammer may be null. */
    static void push(String tag, String message, String image, String yammer) {
        // setupService creates the service and runs its onCreate anew for every push, so no
        // service instance carries over between pushes.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("server")
                .addData("tag", tag).addData("message", message).addData("image", image).addData("yammer", yammer).build());
    }

    static void push(String tag, String message) {
        push(tag, message, null, null);
    }

    /** A server on this machine: serves bodies at paths and keeps what is POSTed to /location. */
    static final class LocalServer implements AutoCloseable {
        final BlockingQueue<String> posted = new LinkedBlockingQueue<>();
        private final HttpServer server;

        LocalServer(int port) throws IOException {
            // Port 0 takes a free port from the system, and a backlog of 0 takes the system
            // default.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/location", exchange -> {
                posted.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                // A length of -1 means the response has no body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            server.start();
        }

        /**
         * Contexts can be added while the server runs, but serving the same path twice throws
         * IllegalArgumentException.
         */
        String serve(String path, byte[] body) {
            server.createContext(path, exchange -> {
                // An empty body gives a length of 0, which HttpServer treats as chunked encoding
                // rather than as no body.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            // The bound port is read back, so a server created with port 0 yields the port that
            // was actually chosen.
            return "http://localhost:" + server.getAddress().getPort() + path;
        }

        @Override
        public void close() {
            // Stops at once, without waiting for open exchanges to finish.
            server.stop(0);
        }
    }
}
