/*
 * Exposes two SQLite tables through a content provider: a key/value table whose rows are mirrored
 * in an in-memory map, and a push message table. onCreate opens the helper and registers both
 * paths under the app-specific authority, mapping "keyvalue" to code 0 and "push_messages" to code
 * 1. Every other method switches on that code and returns null or -1 for anything unmatched.
 * Key/value reads are answered from the map, which is filled from the table on first use and is
 * changed along with each key/value insert and delete while holding the map's lock. Inserting a
 * push message also removes older messages by server time.
 */
package com.peltevio.sdk.push.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.peltevio.sdk.push.PushSdkProp;

import java.util.HashMap;

public class DbProvider extends ContentProvider {
    private SQLiteOpenHelper dbHelper = null;
    /**
     * Mirror of the keyvalue table from key to value. An empty map counts as not loaded, so
     * loadCache refills it whenever it is empty. Every read and write of the map in this class
     * happens while synchronized on the map.
     */
    private HashMap<String, String> cache = new HashMap();
    /**
     * Static, so one matcher is shared by every provider instance in the process. It is built with
     * -1 as the root code, so the bare authority and any unregistered path both reach the default
     * branches.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(-1);

    public boolean onCreate() {
        this.dbHelper = new DbHelper(getContext());
        // The authority is the package name plus ".push.db", for example com.example.app.push.db,
        // which gives each host app its own provider.
        String authority = getAuthority(getContext());
        uriMatcher.addURI(authority, "keyvalue", 0);
        uriMatcher.addURI(authority, "push_messages", 1);
        return true;
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".push.db";
    }

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context));
    }

    public static Uri getUriForTable(Context context, int tableId) {
        Uri uri = getContentUri(context);
        switch (tableId) {
            case 0:
                return Uri.withAppendedPath(uri, "keyvalue");
            case 1:
                return Uri.withAppendedPath(uri, "push_messages");
            default:
                return uri;
        }
    }

    /**
     * For code 0, params[0] is taken as the key, and the result is a one-row cursor with a single
     * "value" column, holding null when the key is absent. The columns and selection are ignored
     * for that code. With no params, an unknown Uri or any exception, the result is null.
     */
    public Cursor query(Uri uri, String[] columns, String selection, String[] params, String sortOrder) {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            switch (uriMatcher.match(uri)) {
                case 0:
                    try {
                        synchronized (this.cache) {
                            loadCache(this.dbHelper.getWritableDatabase(), uri);
                            if (params != null && params.length >= 1) {
                                MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
                                cursor.addRow(new Object[]{this.cache.get(params[0])});
                                return cursor;
                            }
                        }
                    } catch (Exception e) {
                    }
                    return null;
                case 1:
                    // Message queries go straight to the table with the caller's projection,
                    // selection and sort order.
                    return db.query("push_messages", columns, selection, params, null, null, sortOrder);
                default:
                    return null;
            }
        } catch (Exception e2) {
            return null;
        }
    }

    // Fills the in-memory key/value cache from the table when it is empty
    private void loadCache(SQLiteDatabase db, Uri uri) {
        // Because emptiness means unloaded, a keyvalue table with no rows is queried again on
        // every call.
        if (this.cache.isEmpty()) {
            Cursor cursor = db.query("keyvalue", null, null, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // Rows go into the map under their key column. An error while reading
                            // stops the fill and keeps the rows already copied.
                            this.cache.put(cursor.getString(cursor.getColumnIndex("key")), cursor.getString(cursor.getColumnIndex("value")));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Both tables report item MIME types, and unmatched Uris give null.
     */
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 0:
                return "vnd.android.cursor.item/vnd.keyvalue";
            case 1:
                return "vnd.android.cursor.item/vnd.pushmessage";
            default:
                return null;
        }
    }

    public Uri insert(Uri uri, ContentValues cv) {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            switch (uriMatcher.match(uri)) {
                case 0:
                    long rowId = -1;
                    // A missing key becomes the string "null" through String.valueOf, while a
                    // missing value stays null.
                    String key = String.valueOf(cv.get("key"));
                    Object objVal = cv.get("value");
                    String value = objVal == null ? null : String.valueOf(objVal);
                    synchronized (this.cache) {
                        if (this.cache.isEmpty()) {
                            loadCache(db, uri);
                        }
                        this.cache.put(key, value);
                        rowId = db.replaceOrThrow("keyvalue", null, cv);
                    }
                    // The returned Uri has the row id appended, for example .../keyvalue/12. A
                    // negative row id gives null.
                    return rowId >= 0 ? Uri.withAppendedPath(getUriForTable(getContext(), 0), String.valueOf(rowId)) : null;
                case 1:
                    Long minServerTime = null;
                    // With no server time given, one is made just above the current maximum. On an
                    // empty table max() is SQL NULL and is read as 0, so the new time is 1. A
                    // maximum of 500 gives 501. If no cursor comes back, the starting 1 becomes 2.
                    if (cv.get("msg_servertime") == null) {
                        minServerTime = Long.valueOf(1);
                        Cursor cursor = db.rawQuery("select max(msg_servertime) from push_messages", null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                minServerTime = Long.valueOf(cursor.getLong(0));
                            }
                            cursor.close();
                        }
                        minServerTime = Long.valueOf(minServerTime.longValue() + 1);
                        cv.put("msg_servertime", minServerTime);
                    } else {
                        minServerTime = cv.getAsLong("msg_servertime");
                    }
                    // Drop messages older than the configured number of days
                    int expireDays = PushSdkProp.getInstance(getContext()).getMessageExpireDays();
                    // Pruning runs only when the time is above 1 and the expiry is non-zero, so a
                    // first generated time of 1 never prunes. The cutoff is the time minus
                    // expireDays*86400. With 7 days and a time of 1,000,000, the cutoff is
                    // 395,200, and older rows are deleted before the new row goes in.
                    if (!(minServerTime == null || minServerTime.longValue() <= 1 || expireDays == 0)) {
                        delete(getUriForTable(getContext(), 1), "msg_servertime < ?", new String[]{String.valueOf(minServerTime.longValue() - ((long) (((expireDays * 24) * 60) * 60)))});
                    }
                    // cv now always holds msg_servertime, either given by the caller or generated
                    // above, so the new row is stored with it.
                    long rowId2 = db.insert("push_messages", null, cv);
                    return rowId2 >= 0 ? Uri.withAppendedPath(getUriForTable(getContext(), 1), String.valueOf(rowId2)) : null;
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the number of deleted rows, or -1 for an unmatched Uri or any exception.
     */
    public int delete(Uri uri, String where, String[] params) {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            switch (uriMatcher.match(uri)) {
                case 0:
                    int deleted;
                    synchronized (this.cache) {
                        // With no params the whole map is cleared while the table delete still
                        // uses the where clause, so the map is reloaded from the table on the next
                        // read.
                        if (params == null || params.length < 1) {
                            this.cache.clear();
                            deleted = db.delete("keyvalue", where, params);
                        } else {
                            // params[0] is taken as the key to remove from the map. The loadCache
                            // call that follows refills the map from the table only if this
                            // removal left it empty.
                            this.cache.remove(params[0]);
                            deleted = db.delete("keyvalue", where, params);
                            loadCache(db, uri);
                        }
                    }
                    return deleted;
                case 1:
                    return db.delete("push_messages", where, params);
                default:
                    return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Writes go straight to either table using the caller's where clause. Returns -1 for unmatched
     * Uris or any exception.
     */
    public int update(Uri uri, ContentValues values, String where, String[] params) {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            switch (uriMatcher.match(uri)) {
                case 0:
                    return db.update("keyvalue", values, where, params);
                case 1:
                    return db.update("push_messages", values, where, params);
                default:
                    return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }
}
