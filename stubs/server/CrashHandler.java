package server;

/**
 * Crash upload (issue 11): the endpoints of this area, in the format the client code parses.
 * Hosts: c1.sdk.example, c1.sdk-vendor.example.
 * Add routes below, e.g. router.add("POST", "host.example", "/v1/x", x -> { x.save(".json", x.bodyText()); x.replyJson("{...}"); });
 * served data goes under stubs/server/data/crash/.
 */
final class CrashHandler implements Area {

    @Override
    public void routes(Router router) {
    }
}
