/*
 * Turns the HTTP response into a Result holding the game list. Only an error_code of 0 with a
 * non-empty data array yields a list. Every other case, including an unreadable body or any
 * exception, yields a Result with null data.
 */
package org.cylato.recommend.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Response;

import org.eldatra.Result;
import org.f.response.BaseResponseHandler;
import org.json.JSONObject;
import org.cylato.recommend.model.GameCenterModel;

public class RecommendResponseParser extends BaseResponseHandler<List<GameCenterModel>> {

    @Override
    public Result parseResponse(Response response) {

        try {
            JSONObject jsonObject = new JSONObject(response.body().string());

            boolean success = jsonObject.getInt("error_code") == 0;
            if (success) {
                try {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<GameCenterModel>>() {
                    }.getType();
                    // data is read as a string, then parsed by Gson into GameCenterModel objects
                    // through the TypeToken.
                    List<GameCenterModel> news = gson.fromJson(jsonObject.getString("data"), type);
                    if (news != null && news.size() > 0) {
                        return new Result<>(news);
                    }
                    return new Result<>(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
        return new Result<>(null);
    }
}
