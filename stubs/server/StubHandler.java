package server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's own endpoints, on any host (tests use http://127.0.0.1/...):
 * GET /_stub/ping                      "stub-server" and the uploads folder (used to wait for the server)
 * GET /_stub/lease?id=&lt;id&gt;             the same, and keeps this server alive while another build's server process
 *                                      (which found the ports taken) renews it; see {@link StubServer}
 * GET /_stub/last/&lt;host&gt;/&lt;path&gt;   the last upload stored for that host and path (404 if none)
 * GET /_stub/list/&lt;host&gt;/&lt;path&gt;   the names of the uploads stored for it, oldest first
 */
final class StubHandler implements Area {
    static final String PING = "stub-server";
    /** Lease holder id -> time of its last renewal. */
    static final Map<String, Long> LEASES = new ConcurrentHashMap<>();

    @Override
    public void routes(Router router) {
        router.add("GET", null, "/_stub/ping", x -> x.reply(200, "text/plain", PING + " " + x.store().uploads()));
        router.add("GET", null, "/_stub/lease", x -> {
            LEASES.put(x.param("id"), System.currentTimeMillis());
            x.reply(200, "text/plain", PING + " " + x.store().uploads());
        });
        router.add("GET", null, "/_stub/last/**", x -> {
            List<Path> files = stored(x, "/_stub/last/");
            if (files.isEmpty()) {
                x.reply(404, "text/plain", "nothing stored");
            } else {
                x.reply(200, "application/octet-stream", Files.readAllBytes(files.get(files.size() - 1)));
            }
        });
        router.add("GET", null, "/_stub/list/**", x -> {
            StringBuilder sb = new StringBuilder();
            for (Path p : stored(x, "/_stub/list/")) {
                sb.append(p.getFileName()).append('\n');
            }
            x.reply(200, "text/plain", sb.toString());
        });
    }

    private static List<Path> stored(Exchange x, String prefix) throws IOException {
        String rest = x.path().substring(prefix.length());
        int slash = rest.indexOf('/');
        return x.store().stored(slash < 0 ? rest : rest.substring(0, slash), slash < 0 ? "" : rest.substring(slash));
    }
}
