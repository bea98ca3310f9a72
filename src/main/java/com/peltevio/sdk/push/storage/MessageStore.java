package com.peltevio.sdk.push.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltevio.sdk.push.PushManager;
import com.peltevio.sdk.push.callback.SimpleCallback;
import com.peltevio.sdk.push.data.DbProvider;
import com.peltevio.sdk.push.gcm.PushGatewayService;
import com.peltevio.sdk.push.model.PushMessage;
import com.peltevio.sdk.push.request.ReceiveRequest;
import com.peltevio.sdk.push.support.KeyValueStore;
import com.peltevio.sdk.push.util.HttpSender;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The received messages, in {@link DbProvider}'s push_messages table, and their fetch from the push server.
 */
public class MessageStore {

	private static Uri table(Context context) {
		return DbProvider.getUriForTable(context, 1);
	}

	public static void saveMessages(Context context, List<PushMessage> messages) {
		for (PushMessage msg : messages) {
			ContentValues cv = new ContentValues();
			cv.put("msg_id", msg.id);
			cv.put("msg_appid", msg.appId);
			cv.put("msg_tag", msg.tag);
			cv.put("msg_content", msg.getContent());
			if (msg.servertime > 0) {
				cv.put("msg_servertime", msg.servertime);
			}
			cv.put("msg_delivered", msg.delivered ? 1 : 0);
			context.getContentResolver().insert(table(context), cv);
		}
	}

	public static boolean hasMessage(Context context, String id) {
		Cursor cursor = context.getContentResolver().query(table(context), new String[]{"msg_id"}, "msg_id = ?", new String[]{id}, null);
		if (cursor == null) {
			return false;
		}
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	// messages not yet handed to their handler, oldest first
	public static List<PushMessage> getPendingMessages(Context context) {
		List<PushMessage> list = new ArrayList<PushMessage>();
		Cursor cursor = context.getContentResolver().query(table(context), new String[]{"msg_content", "msg_servertime"},
				"msg_delivered = 0", null, "msg_servertime ASC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					try {
						list.add(PushMessage.fromJson(new JSONObject(cursor.getString(0)), false, cursor.getLong(1)));
					} catch (Exception e) {
					}
				}
			} finally {
				cursor.close();
			}
		}
		return list;
	}

	public static void markDelivered(Context context, PushMessage msg) {
		ContentValues cv = new ContentValues();
		cv.put("msg_delivered", 1);
		context.getContentResolver().update(table(context), cv, "msg_id = ?", new String[]{msg.id});
		msg.delivered = true;
	}

	public static int countMessages(Context context) {
		Cursor cursor = context.getContentResolver().query(table(context), new String[]{"msg_id"}, "msg_delivered = 0", null, null);
		if (cursor == null) {
			return 0;
		}
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	// drops the listed messages, or all of them when ids is null
	public static void removeMessages(Context context, List<String> ids) {
		if (ids == null) {
			context.getContentResolver().delete(table(context), null, null);
		} else {
			for (String id : ids) {
				context.getContentResolver().delete(table(context), "msg_id = ?", new String[]{id});
			}
		}
	}

	// asks the server for the messages since the last server time; they go to PushGatewayService as a payload
	public static void fetchMessages(final Context context) {
		long lastTime = 0;
		String stored = KeyValueStore.getValue(context, "push_server_time");
		if (!TextUtils.isEmpty(stored)) {
			lastTime = Long.parseLong(stored);
		}
		SimpleCallback callback = new SimpleCallback(context) {
			@Override
			public void handleSuccess(int code, String message, JSONObject json, Bundle data) {
				if (code == 0 && json.optJSONObject("data") != null) {
					PushGatewayService.sendPushPayload(context, json.toString());
				}
			}

			@Override
			public void handleError(Exception error) {
			}
		};
		HttpSender.enqueueRequest(new ReceiveRequest(context, PushManager.getInstance().getConfig().getClientId(), lastTime, null,
				callback.getSuccessListener(), callback.getErrorListener()));
	}
}
