/*
 * Builds the JSON body of a strategy request from device data plus the requested ad position ids.
 * It also supplies the URL, name and content type that BodyRequest asks for. The JSON is built
 * once in the constructor and written to the sink as UTF-8; getUrl picks its value from the type
 * string.
 */
package org.galvalor.stark.core.strategy;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.BufferedSink;

import org.app.request.BodyRequest;
import org.json.JSONObject;
import org.galvalor.stark.core.loader.DeviceInfo;
import org.galvalor.stark.core.ad.util.JsonUtils;

public class StrategyRequestBody extends BodyRequest {

    //*********************************************************************************************
    // Fields
    //*********************************************************************************************
    private Context context;
    private String requestId;
    private String type;
    private String adPositionIds;
    private JSONObject params;

    //*********************************************************************************************
    // Object Constructor
    //*********************************************************************************************
    public StrategyRequestBody(Context context, String requestId, String type, String... adPositionIds) {

        if (adPositionIds != null && adPositionIds.length == 0) {

        }

        this.context = context;
        this.requestId = requestId;
        this.type = type;
        // Ids become one comma-separated string, so "a" and "b" are sent as "a,b" under adpid.
        this.adPositionIds = JsonUtils.join(",", adPositionIds);
        // Built eagerly; writeBody rebuilds only when this returned null.
        params = buildParams();
    }

    @Override
    public String getUrl() {

        String url = "";

        // type must be non-null for this switch; types other than "15" and "5" give an empty
        // string.
        switch (type) {
            case "15":
                url = DeviceInfo.getAppId();
                break;
            case "5":
                url = DeviceInfo.getAppKey();
                break;
        }

        return url;
    }

    @Override
    public String getName() {
        return DeviceInfo.getSdkName();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(DeviceInfo.getContentType());
    }

    @Override
    public void writeBody(BufferedSink sink) {

        // Any exception is swallowed, leaving the sink with whatever had been written.
        try {

            JSONObject params = this.params;
            if (params == null) {
                params = buildParams();
            }

            sink.writeString(params.toString(), Util.UTF_8);

        }
        catch (Exception e) {

        }
    }

    private JSONObject buildParams() {

        JSONObject json = null;

        try {

            // If this throws, json stays null and is returned; a later failure returns a partly
            // filled object.
            json = new JSONObject(DeviceInfo.getRequestJson(context));

            // putOpt skips null values, so a null join result leaves adpid out.
            json.putOpt("adpid", this.adPositionIds);
            json.putOpt("net", DeviceInfo.getNetworkType(context));
            json.putOpt("localTime", DeviceInfo.getTimestamp());
            json.putOpt("localZone", DeviceInfo.getCacheTimeout());
            json.putOpt("requestId", requestId);
            json.putOpt("COPPA", DeviceInfo.isTestMode() ? "1" : "0");

            String fakeEIp = DeviceInfo.getBuild();
            // These two keys are added only when non-empty.
            if (!TextUtils.isEmpty(fakeEIp)) {
                json.putOpt("fakeEIp", fakeEIp);
            }

            String fakeIp = DeviceInfo.getChannel();
            if (!TextUtils.isEmpty(fakeIp)) {
                json.putOpt("fakeIp", fakeIp);
            }

            // Boolean flags are sent as the strings "1" and "0".
            json.putOpt("ad_test", DeviceInfo.isLogEnabled() ? "1" : "0");
            json.putOpt("testposid", DeviceInfo.getRegion());

        }
        catch (Exception ignored) {


        }

        return json;
    }
}
