package server;

/**
 * Nox update offers: the endpoints of this area, in the format the client code parses.
 * Hosts: none known yet (add to ./hosts).
 * Add routes below, e.g. router.add("POST", "host.example", "/v1/x", x -> { x.save(".json", x.bodyText()); x.replyJson("{...}"); });
 * served data goes under stubs/server/data/nox/.
 */
final class NoxHandler implements Area {

    @Override
    public void routes(Router router) {
    }
}
