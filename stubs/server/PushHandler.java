package server;

/**
 * Push (issue 10): the endpoints of this area, in the format the client code parses.
 * Hosts: the host of PushSdkProp's server url (+ broadcast/binddevice, broadcast/receive); add it to ./hosts.
 * Add routes below, e.g. router.add("POST", "host.example", "/v1/x", x -> { x.save(".json", x.bodyText()); x.replyJson("{...}"); });
 * served data goes under stubs/server/data/push/.
 */
final class PushHandler implements Area {

    @Override
    public void routes(Router router) {
    }
}
