package server;

/**
 * Cloud config sync, privacy (issue 5): the endpoints of this area, in the format the client code parses.
 * Hosts: analytics-update.sdk.example, analytics-update.sdk-vendor.example (/v6/{c,f}/u), analytics-pri-api.sdk.example, analytics-pri-api.sdk-vendor.example.
 * Add routes below, e.g. router.add("POST", "host.example", "/v1/x", x -> { x.save(".json", x.bodyText()); x.replyJson("{...}"); });
 * served data goes under stubs/server/data/cloud/.
 */
final class CloudHandler implements Area {

    @Override
    public void routes(Router router) {
    }
}
