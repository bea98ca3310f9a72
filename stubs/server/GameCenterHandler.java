package server;

/**
 * Game center (issue 12): the endpoints of this area, in the format the client code parses.
 * Hosts: game-center.example (POST /v1/<gameId>/recommendation/list).
 * Add routes below, e.g. router.add("POST", "host.example", "/v1/x", x -> { x.save(".json", x.bodyText()); x.replyJson("{...}"); });
 * served data goes under stubs/server/data/gamecenter/.
 */
final class GameCenterHandler implements Area {

    @Override
    public void routes(Router router) {
    }
}
