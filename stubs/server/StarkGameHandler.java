package server;

/**
 * Ad SDK game layer: strategy (stark_config_url.prop may point it elsewhere) (issue 9): the endpoints of this area, in the format the client code parses.
 * Hosts: adserver.example (/api/policy/getAd, /api/offer/getAd).
 * Add routes below, e.g. router.add("POST", "host.example", "/v1/x", x -> { x.save(".json", x.bodyText()); x.replyJson("{...}"); });
 * served data goes under stubs/server/data/stark/.
 */
final class StarkGameHandler implements Area {

    @Override
    public void routes(Router router) {
    }
}
