/*
 * Sends this device's registration id to the server's broadcast/binddevice endpoint as a
 * gzip-encoded JSON body. The public constructor supplies the app id from local storage, provider
 * "gcm" and platform "android". The private constructor stores these values and copies the
 * registration id and provider into the extras bundle.
 */
package com.peltevio.sdk.push.request;

import android.content.Context;

import com.peltevio.sdk.push.PushSdkProp;
import com.peltevio.sdk.push.PushUtil;
import com.peltevio.sdk.push.callback.ListenerHolder.ErrorListener;
import com.peltevio.sdk.push.callback.ResultData;
import com.peltevio.sdk.push.callback.SuccessListener;
import com.peltevio.sdk.push.util.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BindDeviceRequest extends TimedRequest {
    private String registrationId = null;
    private int appId = 0;
    private String provider = null;
    private String clientId = null;
    private String platform = null;
    private BindDeviceRequest(Context context, String clientId, String registrationId, int appId, String provider, String platform, String url, SuccessListener<ResultData> listener, ErrorListener errorListener) {
        super(context, 1, url, listener, errorListener);
        this.registrationId = registrationId;
        this.appId = appId;
        this.clientId = clientId;
        this.provider = provider;
        this.platform = platform;
        // Placed in extras so that anyone holding the request can read, through getExtras, which
        // id and provider it carried.
        getExtras().putString("status_key_conn", this.registrationId);
        getExtras().putString("status_key_sp", this.provider);
    }

    @Override
    protected String getEncoding() {
        // Overrides the shared static default from TimedRequest, so this request is always
        // gzip-compressed.
        return "gzip";
    }

    public BindDeviceRequest(Context context, String clientId, String registrationId, SuccessListener<ResultData> listener, ErrorListener errorListener) {
        this(context, clientId, registrationId, PushUtil.AppIdHolder.getAppIdFromLocalStore(context), "gcm", "android", PushSdkProp.getInstance(context).getServerUrl() + "broadcast/binddevice", listener, errorListener);
    }

    @Override
    public byte[] buildPayload() {
        JSONObject json = new JSONObject();
        try {
            json.put("registrationId", this.registrationId);
            json.put("appId", String.valueOf(this.appId));
            json.put("sp", this.provider);
            json.put("platform", this.platform);
            json.putOpt("clientId", this.clientId);
            json.put("timestamp", getTimestamp());
            json.put("ext", RequestParams.buildQueryString(this.context));
        } catch (JSONException e) {
        }
        String strJson = json.toString();
        byte[] byteJson = null;
        try {
            byteJson = strJson.getBytes(getCharset());
        } catch (Exception e2) {
        }
        // If the JSON cannot be turned into bytes, an empty object is sent instead of a null body.
        if (byteJson == null) {
            return "{}".getBytes();
        }
        return byteJson;
    }
}
