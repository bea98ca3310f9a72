/*
 * Reads and writes string pairs in table 0 of the push content provider through a ContentResolver,
 * with every failure turned into a null or false result.
 */
package com.peltevio.sdk.push.support;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.peltevio.sdk.push.data.DbProvider;

/**
 * Key-Value Store backed by the push content provider
 */
public class KeyValueStore {

	public static int defaultErrorCode = -1;

	public static String getValue(Context ctx, String key) {
		try {
			ContentResolver cr = ctx.getContentResolver();

			Uri uri = DbProvider.getUriForTable(ctx, 0);

			// Matches rows whose key column equals the given key and reads the value column of the
			// first match; no match yields null.
			Cursor cursor = cr.query(uri, null, "key= ?", new String[] { key }, null);

			String value = null;
			if (cursor == null) {
				return value;
			}

			if (cursor.moveToFirst()) {
				int ci = cursor
						.getColumnIndex("value");
				value = cursor.getString(ci);
			}

			cursor.close();

			return value;
		} catch (Throwable e) {
		}
		return null;
	}

	public static boolean putValue(Context ctx, String key, String value) {
		try {
			ContentValues values = new ContentValues();
			values.put("key", key);
			values.put("value", value);
			ContentResolver cr = ctx.getContentResolver();
			Uri uri = DbProvider.getUriForTable(ctx, 0);
			// Success is judged only by the insert returning a row Uri; GcmRegistry writes null
			// values through this same call to clear its entries.
			Uri row = cr.insert(uri, values);
			if (row != null) {
				return true;
			}
		} catch (Throwable e) {
		}
		return false;
	}

}
