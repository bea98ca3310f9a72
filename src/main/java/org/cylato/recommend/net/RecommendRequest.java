/*
 * Describes the recommendation call as a JSON body request. The body carries only the client id,
 * and the URL embeds an id built from the package name. getUrl turns each dot-separated segment
 * into a camel-case piece, splits the last segment further on underscores, and puts the result
 * into the configured path.
 */
package org.cylato.recommend.net;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.BufferedSink;

import org.app.request.BodyRequest;
import org.json.JSONObject;
import org.cylato.recommend.config.ApiConfig;

public class RecommendRequest extends BodyRequest {
    private String packageName;
    private String clientId;
    /**
     * Rebuilt on every getUrl call, so repeated calls give the same URL.
     */
    private StringBuffer urlBuilder;


    /**
     * {
     * "clientId": ""
     * }
     */
    public RecommendRequest(String packageName, String clientId) {
        this.packageName = packageName;
        this.clientId = clientId;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/json");
    }

    @Override
    public void writeBody(BufferedSink sink) {
        try {
            JSONObject json = new JSONObject();
            json.put("clientId", clientId);

            sink.writeString(json.toString(), Util.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getUrl() {
        // 將套件名各段轉為駝峰式拼接成gameid
        urlBuilder = new StringBuffer();
        // Every segment needs at least one character, since substring(0, 1) is taken from each.
        // For com.my.cool_game: com stays lowercase, my becomes My, and cool_game splits into Cool
        // and Game, giving comMyCoolGame.
        String[] splits = packageName.split("\\.");
        for (int i = 0; i < splits.length; i++) {
            if (i == 0) {
                // The first segment is lowercased entirely, so a one-segment name gives just that
                // word in lowercase.
                String firstWorld = splits[0].substring(0, 1).toLowerCase() + splits[0].substring(1).toLowerCase();
                urlBuilder.append(firstWorld);
            } else if (i == (splits.length - 1)) {
                if (splits[(splits.length - 1)].contains("_")) {
                    //以_分段後逐段做拼接
                    String[] testSplit = splits[(splits.length - 1)].split("_");
                    for (int k = 0; k < testSplit.length; k++) {
                        urlBuilder.append(testSplit[k].substring(0, 1).toUpperCase() + testSplit[k].substring(1).toLowerCase());
                    }
                } else {
                    urlBuilder.append(splits[(splits.length - 1)].substring(0, 1).toUpperCase() + splits[(splits.length - 1)].substring(1).toLowerCase());
                }
            } else {
                urlBuilder.append(splits[i].substring(0, 1).toUpperCase() + splits[i].substring(1).toLowerCase());
            }
        }
        return ApiConfig.baseUrl + ApiConfig.recommendPath.replace("[gameid]", urlBuilder.toString());
    }
}
