package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Game center: the endpoints of this area, in the format the client code parses.
 * Hosts: game-center.example.
 * POST /v1/&lt;gameId&gt;/recommendation/list, body {"clientId": "..."} (stored): answers {"error_code":0,"data":[games]}
 * with the list held in data/gamecenter/&lt;gameId&gt;.json; an unknown game id gets error_code 404, a request without a
 * clientId error_code 400 (org.cylato.recommend.net.RecommendResponseParser reads error_code and data).
 * GET /img/&lt;name&gt; serves the list's icons and banners from data/gamecenter/img/.
 */
final class GameCenterHandler implements Area {
    private static final Pattern CLIENT_ID = Pattern.compile("\"clientId\"\\s*:\\s*\"([^\"]+)\"");
    private static final Pattern GAME_ID = Pattern.compile("[A-Za-z0-9]+");

    @Override
    public void routes(Router router) {
        router.add("POST", "game-center.example", "/v1/*/recommendation/list", x -> {
            String body = x.bodyText();
            x.save(".json", body);
            String gameId = x.path().split("/")[2];
            Matcher m = CLIENT_ID.matcher(body);
            if (!m.find()) {
                x.replyJson("{\"error_code\":400,\"error_msg\":\"clientId required\"}");
                return;
            }
            byte[] list = GAME_ID.matcher(gameId).matches() ? read(x, "gamecenter/" + gameId + ".json") : null;
            if (list == null) {
                x.replyJson("{\"error_code\":404,\"error_msg\":\"unknown game " + gameId + "\"}");
                return;
            }
            x.replyJson("{\"error_code\":0,\"error_msg\":\"\",\"data\":" + new String(list, StandardCharsets.UTF_8) + "}");
        });
        router.add("GET", "game-center.example", "/img/*", x -> {
            String name = x.path().substring("/img/".length());
            byte[] image = name.matches("[a-z0-9_]+\\.png") ? read(x, "gamecenter/img/" + name) : null;
            if (image == null) {
                x.reply(404, "text/plain", "not found");
            } else {
                x.reply(200, "image/png", image);
            }
        });
    }

    private static byte[] read(Exchange x, String name) {
        try {
            return x.data(name);
        } catch (IOException e) {
            return null;
        }
    }
}
