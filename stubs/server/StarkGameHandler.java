package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ad SDK game layer: strategy (stark_config_url.prop may point it elsewhere): the endpoints of this area, in the format the client code parses.
 * Hosts: adserver.example (/api/policy/getAd, /api/offer/getAd) is answered by StarkCoreHandler; the same
 * two paths on 127.0.0.1, where the app's stark_config_url.prop points the strategy (assets), are answered here alike:
 * the JSON body (StrategyRequestBody) names the positions in "adpid", each gets its waterfall from
 * data/stark/strategy/<position>.json, an unknown one resCode 3001 (position not exists). The game's positions are
 * 1001 (reward video), 1002 (interstitial), 1003 (reward video of an AdColony zone the network does not know: no fill),
 * 1004 (standby interstitial), as the manifest's game.*.ad.position meta-data name them.
 */
final class StarkGameHandler implements Area {
    private static final Pattern ADPID = Pattern.compile("\"adpid\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern REQUEST_ID = Pattern.compile("\"requestId\"\\s*:\\s*\"([^\"]*)\"");

    @Override
    public void routes(Router router) {
        router.add("POST", "127.0.0.1", "/api/policy/getAd", StarkGameHandler::strategy);
        router.add("POST", "127.0.0.1", "/api/offer/getAd", StarkGameHandler::strategy);
    }

    private static void strategy(Exchange x) throws IOException {
        String body = x.bodyText();
        x.save(".json", body);
        StringBuilder data = new StringBuilder("{\"requestId\":\"").append(find(REQUEST_ID, body)).append('"');
        for (String position : find(ADPID, body).split(",")) {
            if (position.isEmpty() || !position.matches("[A-Za-z0-9_.-]+")) {
                continue;
            }
            String pool = "{\"resCode\":\"3001\",\"resMsg\":\"position not exists\"}";
            if (Files.isRegularFile(x.store().dataFile("stark/strategy/" + position + ".json"))) {
                pool = new String(x.data("stark/strategy/" + position + ".json"), StandardCharsets.UTF_8).trim();
            }
            data.append(",\"").append(position).append("\":").append(pool);
        }
        data.append('}');
        x.replyJson("{\"result\":1,\"code\":0,\"msg\":\"\",\"logId\":\"" + System.nanoTime() + "\",\"data\":" + data + "}");
    }

    private static String find(Pattern pattern, String text) {
        Matcher m = pattern.matcher(text);
        return m.find() ? m.group(1) : "";
    }
}
