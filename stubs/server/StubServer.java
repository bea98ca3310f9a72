package server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the product's servers (analytics, cloud sync, crash, odin, ad strategy/offers, game center, push, beacons):
 * one process on 127.0.0.1, https on 443 (certificate server.p12, SAN = the host names in ./hosts) and http on 80, both
 * going to the same {@link Router}. Runs as its own JVM, outside the Robolectric sandbox (see README.md here).
 *
 *   java -cp server-classes server.StubServer          serve. If another stub server (another build's) holds the
 *                                                      ports, lease it (keeps it alive after its own build ends) and
 *                                                      take the ports over when it ends; on exit, wait until no lease
 *                                                      is renewed any more (at most 30 min).
 *   java -cp server-classes server.StubServer --wait   wait until a stub server answers (at most 60 s)
 *
 * System properties: stub.server.data (uploads folder, default target/server-data), stub.server.files (served data,
 * default stubs/server/data), stub.server.keystore (default stubs/server/server.p12, password changeit),
 * stub.server.http.port (80), stub.server.https.port (443).
 */
public final class StubServer {

    /** Every area, once. Each adds its endpoints in its own file. */
    static final Area[] AREAS = {
            new StubHandler(),
            new CloudHandler(),
            new AnalyticsHandler(),
            new OdinHandler(),
            new StarkCoreHandler(),
            new StarkGameHandler(),
            new PushHandler(),
            new CrashHandler(),
            new GameCenterHandler(),
            new NoxHandler(),
    };

    static final int HTTP_PORT = Integer.getInteger("stub.server.http.port", 80);
    static final int HTTPS_PORT = Integer.getInteger("stub.server.https.port", 443);

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("--wait")) {
            for (int i = 0; i < 240; i++) {
                if (answers("/_stub/ping")) {
                    return;
                }
                Thread.sleep(250);
            }
            System.err.println("stub server: nothing answers on 127.0.0.1:" + HTTP_PORT);
            System.exit(1);
        }
        Store store = new Store(Paths.get(System.getProperty("stub.server.data", "target/server-data")).toAbsolutePath(),
                Paths.get(System.getProperty("stub.server.files", "stubs/server/data")).toAbsolutePath());
        Router router = new Router(store);
        for (Area area : AREAS) {
            area.routes(router);
        }
        SSLContext ssl = sslContext(System.getProperty("stub.server.keystore", "stubs/server/server.p12"));
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        String id = String.valueOf(ProcessHandle.current().pid());
        boolean told = false;
        long unreachableSince = 0;
        while (true) {
            HttpsServer https = null;
            try {
                https = HttpsServer.create(new InetSocketAddress(lo, HTTPS_PORT), 50);
                HttpServer http = HttpServer.create(new InetSocketAddress(lo, HTTP_PORT), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                for (HttpServer s : new HttpServer[]{https, http}) {
                    s.createContext("/", router);
                    s.setExecutor(Executors.newCachedThreadPool());
                    s.start();
                }
                store.log("listening on 127.0.0.1:" + HTTPS_PORT + " (https) and :" + HTTP_PORT + " (http)");
                Runtime.getRuntime().addShutdownHook(new Thread(StubServer::awaitLeases));
                return;
            } catch (BindException e) {
                if (https != null) {
                    https.stop(0);
                }
                if (answers("/_stub/lease?id=" + id)) {
                    unreachableSince = 0;
                    if (!told) {
                        store.log("another stub server is running: reused; taking over when it ends");
                        told = true;
                    }
                } else if (unreachableSince == 0) {
                    unreachableSince = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - unreachableSince > 10000) {
                    System.err.println("stub server: 127.0.0.1:" + HTTP_PORT + "/" + HTTPS_PORT + " taken by something else: " + e);
                    System.exit(1);
                }
                Thread.sleep(200);
            }
        }
    }

    /** On exit: go on serving while another build's stub server process renews its lease. */
    private static void awaitLeases() {
        long end = System.currentTimeMillis() + 30 * 60 * 1000L;
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            if (StubHandler.LEASES.values().stream().noneMatch(t -> now - t < 3000)) {
                return;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Whether a stub server answers the given /_stub/ path on the http port. */
    static boolean answers(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + HTTP_PORT + path).openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith(StubHandler.PING);
            }
        } catch (IOException e) {
            return false;
        }
    }

    private static SSLContext sslContext(String keyStore) throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
