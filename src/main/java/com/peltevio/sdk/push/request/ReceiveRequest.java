/*
 * Sends a list of message strings, together with the client id, the app id and a timestamp given
 * by the caller, to the server's broadcast/receive endpoint as a gzip-encoded JSON body. The
 * constructor collects these values and buildPayload writes them as JSON.
 */
package com.peltevio.sdk.push.request;

import android.content.Context;

import com.peltevio.sdk.push.PushSdkProp;
import com.peltevio.sdk.push.PushUtil;
import com.peltevio.sdk.push.callback.ListenerHolder.ErrorListener;
import com.peltevio.sdk.push.callback.ResultData;
import com.peltevio.sdk.push.callback.SuccessListener;
import com.peltevio.sdk.push.util.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveRequest extends TimedRequest {
    private int appId = 0;
    private String clientId = null;
    private List<String> messages;
    /**
     * Given by the caller, unlike BindDeviceRequest, which uses the getTimestamp value fixed on
     * first use.
     */
    private long timestamp2 = 0;

    @Override
    protected String getEncoding() {
        return "gzip";
    }

    @Override
    public byte[] buildPayload() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("appId", String.valueOf(this.appId));
            json.putOpt("platform", "android");
            json.putOpt("clientId", this.clientId);
            // A null or empty list leaves out the messages key instead of sending an empty array.
            if (this.messages != null && this.messages.size() > 0) {
                JSONArray array = new JSONArray();
                for (String message : this.messages) {
                    array.put(message);
                }
                json.put("messages", array);
            }
            json.put("timestamp", this.timestamp2);
            json.put("ext", RequestParams.buildQueryString(this.context));
        } catch (JSONException e) {
        }
        byte[] byteJson = null;
        try {
            byteJson = json.toString().getBytes(getCharset());
        } catch (Exception e2) {
        }
        // Falls back to an empty object when the JSON cannot be turned into bytes.
        if (byteJson == null) {
            return "{}".getBytes();
        }
        return byteJson;
    }

    public ReceiveRequest(Context context, String clientId, long timestamp, List<String> messages, SuccessListener<ResultData> listener, ErrorListener errorListener) {
        super(context, 1, PushSdkProp.getInstance(context).getServerUrl() + "broadcast/receive", listener, errorListener);
        this.clientId = clientId;
        // The app id is read from local storage once, at construction.
        this.appId = PushUtil.AppIdHolder.getAppIdFromLocalStore(context);
        this.timestamp2 = timestamp;
        this.messages = messages;
    }
}
