package server;

/**
 * Ad SDK core: offers (issue 8): the endpoints of this area, in the format the client code parses.
 * Hosts: api.example (/v1/offer/{check,upload}); tracking URLs the strategy hands out.
 * Add routes below, e.g. router.add("POST", "host.example", "/v1/x", x -> { x.save(".json", x.bodyText()); x.replyJson("{...}"); });
 * served data goes under stubs/server/data/stark/.
 */
final class StarkCoreHandler implements Area {

    @Override
    public void routes(Router router) {
    }
}
