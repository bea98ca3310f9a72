package server;

import java.util.Map;
import java.util.TreeMap;

/**
 * Analytics (issue 6): the endpoints of this area, in the format the client code parses.
 * Hosts: analytics-statistics.sdk-vendor.example (/v4/r/w), analytics-track.sdk-vendor.example (/v4/s/w),
 * data-contrast.subcdn.com (/data/contrast, app.report.MetricsSender's beacon).
 * Add routes below; served data goes under stubs/server/data/analytics/.
 */
final class AnalyticsHandler implements Area {

    @Override
    public void routes(Router router) {
        // MetricsSender: GET with the query p, v, c, o, a, t, s, r; stored as name=value lines; the client reads no body
        router.add("GET", "data-contrast.subcdn.com", "/data/contrast", x -> {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : new TreeMap<>(x.params()).entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
            }
            x.save(".txt", sb.toString());
            x.reply(200, "text/plain", "");
        });
    }
}
