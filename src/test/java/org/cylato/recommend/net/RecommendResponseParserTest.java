package org.cylato.recommend.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.cylato.recommend.model.GameCenterModel;
import org.eldatra.Result;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendResponseParserTest {

    private static Result parse(String body) {
        Response response = new Response.Builder()
                .request(new Request.Builder().url("https://game-center.example/v1/comSylatecLibrary/recommendation/list").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        return new RecommendResponseParser().parseResponse(response);
    }

    @Test
    public void readsTheGamesOfASuccessfulAnswer() {
        Result result = parse("{\"error_code\":0,\"data\":[{\"link\":\"https://x.example/a\",\"game\":{\"package\":\"com.a\","
                + "\"icon\":\"i\",\"image\":\"m\",\"desc\":\"d\"}},{\"game\":{\"package\":\"com.b\"}}]}");
        @SuppressWarnings("unchecked")
        List<GameCenterModel> games = (List<GameCenterModel>) result.data;
        assertEquals(2, games.size());
        assertEquals("https://x.example/a", games.get(0).getLink());
        assertEquals("com.a", games.get(0).getGame().getPackageX());
        assertEquals("d", games.get(0).getGame().getDesc());
        assertEquals("com.b", games.get(1).getGame().getPackageX());
    }

    @Test
    public void anErrorCodeOrABrokenBodyGivesNoGames() {
        assertNull(parse("{\"error_code\":404,\"error_msg\":\"unknown game\"}").data);
        assertNull(parse("{\"error_code\":0,\"data\":[]}").data);
        assertNull(parse("<html>bad gateway</html>").data);
    }
}
