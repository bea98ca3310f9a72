package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes a request by host name and path to an endpoint. A host of null matches any host. In a path pattern "*" matches
 * one segment and a trailing "**" the rest, e.g. "/v1/*&#47;recommendation/list", "/data/**". The first match wins, in
 * the order routes were added.
 */
public final class Router implements HttpHandler {

    public interface Endpoint {
        void handle(Exchange x) throws IOException;
    }

    private static final class Route {
        final String host;
        final String method;
        final String[] path;
        final Endpoint endpoint;

        Route(String host, String method, String path, Endpoint endpoint) {
            this.host = host;
            this.method = method;
            this.path = path.split("/", -1);
            this.endpoint = endpoint;
        }

        boolean matches(Exchange x) {
            if (host != null && !host.equalsIgnoreCase(x.host())) {
                return false;
            }
            if (method != null && !method.equals(x.method())) {
                return false;
            }
            String[] p = x.path().split("/", -1);
            for (int i = 0; i < path.length; i++) {
                if (path[i].equals("**")) {
                    return true;
                }
                if (i >= p.length || !(path[i].equals("*") || path[i].equals(p[i]))) {
                    return false;
                }
            }
            return p.length == path.length;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    /** Any method. */
    public void add(String host, String path, Endpoint endpoint) {
        routes.add(new Route(host, null, path, endpoint));
    }

    /** Only the given method ("GET", "POST", ...). */
    public void add(String method, String host, String path, Endpoint endpoint) {
        routes.add(new Route(host, method, path, endpoint));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Exchange x = new Exchange(ex, store);
        try {
            for (Route r : routes) {
                if (r.matches(x)) {
                    r.endpoint.handle(x);
                    break;
                }
            }
            if (!x.replied()) {
                x.reply(404, "text/plain", "no endpoint for " + x.host() + x.path());
            }
        } catch (Throwable t) {
            store.log("error on " + x.host() + x.path() + ": " + t);
            if (!x.replied()) {
                x.reply(500, "text/plain", String.valueOf(t));
            }
        } finally {
            store.log(x.method() + " " + x.scheme() + "://" + x.host() + ex.getRequestURI() + " -> " + x.status());
            ex.close();
        }
    }
}
