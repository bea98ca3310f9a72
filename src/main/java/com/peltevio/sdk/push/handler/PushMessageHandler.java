/*
 * Turns a push payload into stored messages and notifies the listener once per batch. The payload
 * is either a bare JSON array of messages or an object whose "data" holds "lasttime" and
 * "messages". In the object form, lasttime is saved as the push server time and passed to every
 * parsed message; in the array form it stays 0. The constructor only keeps its inputs, and
 * parseMessages does all the work.
 */
package com.peltevio.sdk.push.handler;

import android.content.Context;
import android.os.Bundle;

import com.peltevio.sdk.push.gcm.PushEventDispatcher;
import com.peltevio.sdk.push.model.PushMessage;
import com.peltevio.sdk.push.storage.MessageStore;
import com.peltevio.sdk.push.support.KeyValueStore;
import com.peltevio.sdk.push.util.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushMessageHandler {
    private Context context;
    private JSONArray messages;
    private PushEventDispatcher listener;
    private String payload;

    public PushMessageHandler(Context context, String message, PushEventDispatcher listener) {
        this.context = context;
        this.listener = listener;
        this.payload = message;
    }

    /**
     * Any failure outside a single message, such as a missing "data" object or a null payload,
     * ends parsing silently with nothing saved.
     */
    public void parseMessages() {
        try {
            long servertime = 0;
            if (isJsonArray(payload)) {
                messages = new JSONArray(payload);
            } else {
                JSONObject obj = new JSONObject(payload).optJSONObject("data");
                servertime = obj.optLong("lasttime");
                messages = obj.optJSONArray("messages");
                KeyValueStore.putValue(context, "push_server_time", String.valueOf(servertime));
            }
            if (messages != null) {
                int length = messages.length();
                List<PushMessage> values = new ArrayList();
                for (int current = 0; current < length; current++) {
                    try {
                        PushMessage msg = PushMessage.fromJson((JSONObject) messages.get(current), false, servertime);
                        // A message is kept only if it is not already stored and it yields a
                        // payload. A parse error in one message logs a failure event and moves on
                        // to the next message.
                        if (!PushMessage.isStored(context, msg) && msg.getPayload(context) != null) {
                            values.add(msg);
                            Bundle bundle = new Bundle();
                            bundle.putString("push_message_key", msg.getContent());
                            EventDispatcher.logEvent(context, String.valueOf(msg.appId), "push_message_pares_sucess", bundle, msg.tag);
                            String.valueOf(1);
                        }
                    } catch (Exception e) {
                        EventDispatcher.logEvent(context, "-1", "push_message_pares_fail", null, null);
                    }
                }
                // Accepted messages are saved together, and the listener is called only when at
                // least one new message was found.
                if (values.size() > 0) {
                    MessageStore.saveMessages(context, values);
                    listener.onReceiveMessage();
                }
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Tests only the first and last characters, so leading or trailing whitespace makes the test
     * false and sends the text to the object branch.
     */
    private boolean isJsonArray(String message) {
        return message.startsWith("[") && message.endsWith("]");
    }
}
