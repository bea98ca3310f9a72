/*
 * Stores and reads per-URL tracking records in the SQLite table STK_T_U_R, where column t_u holds
 * the URL and three more columns hold retry count, first time and type. Companion.getInstance
 * builds one shared instance from the application context, and all callers use it. Each public
 * method gets its database from the DbManager singleton and asks DbManager to close it in a
 * finally block, so every call opens and releases the database on its own. Exceptions are caught
 * and logged only when logEnabled is true, and callers then get 0, a partial map or null.
 */
package org.galvalor.stark.core.h.tracking;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.galvalor.stark.core.database.DbManager;
import org.galvalor.stark.core.tracking.TrackingEntry;
import org.galvalor.stark.core.tracking.TrackingManager;

@SuppressLint("StaticFieldLeak")
public final class TrackingDao {
    private static TrackingDao instance;
    public static final Companion Companion = new Companion(null);
    private boolean logEnabled;
    private Context context;
    private final String tag;

    private TrackingDao(Context c) {
        context = c;
        tag = "TrackingDao";
    }

    /**
     * The marker argument is ignored and construction goes straight to the private constructor.
     */
    public TrackingDao(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    public static final void setInstance(TrackingDao dao) {
        instance = dao;
    }

    public static final TrackingDao peekInstance() {
        return instance;
    }

    /**
     * Runs in every finally block, after any cursor is closed, so the database is released on
     * success and on error alike.
     */
    private void releaseDatabase() {
        DbManager.getInstance(context).closeDatabase();
    }

    /**
     * These column keys must match the ones the two readers use, or stored values would never be
     * read back.
     */
    private ContentValues toContentValues(TrackingEntry entry) {

        ContentValues v = new ContentValues();

        v.put("t_u", entry.getUrl());
        v.put("t_u_r_c", entry.getRetryCount());
        v.put("t_u_f_t", entry.getTimestamp());
        v.put("t_u_r_t", entry.getType());


        return v;
    }

    /**
     * Deletes every row whose t_u equals the URL; 0 is returned on both the normal and the error
     * path.
     */
    public final long deleteTrackRecord(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        try {
            DbManager.getInstance(context).openWritableDatabase().delete("STK_T_U_R", "t_u=?", new String[]{url});
        } catch (Exception e) {
            if (logEnabled) {
                Log.e(tag, "#deleteTrackRecord: Error " + e);
            }
            return 0L;
        } finally {
            releaseDatabase();
        }
        return 0L;
    }

    /**
     * Upserts by URL. When a row exists only the retry count is written and the changed-row count
     * is returned, for example 1 for one match. With no match the full entry is inserted and its
     * row id is returned as an int, or -1 if insert fails. An exception before the update leaves
     * 0.
     */
    public final int updateTrackRecord(TrackingEntry entry) {
        Intrinsics.checkParameterIsNotNull(entry, "entry");
        SQLiteDatabase database;
        int rowId = 0;

        try {
            database = DbManager.getInstance(context).openWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("t_u_r_c", entry.getRetryCount());

            rowId = database.update("STK_T_U_R", values, "t_u=?", new String[]{entry.getUrl()});

            if (rowId != 0) {
                return rowId;
            }

            // no existing row for this url, so a new record is inserted
            rowId = (int) database.insert("STK_T_U_R", null, toContentValues(entry));

        } catch (Exception e) {
            if (logEnabled) {
                Log.e(tag, "#updateTrackRecord: Error " + e);
            }
        } finally {
            releaseDatabase();
        }

        return rowId;
    }

    /**
     * Two rows with the same URL leave only the one read last in the map, and an exception
     * mid-scan still returns the rows read so far.
     */
    public final HashMap<String, TrackingEntry> getTrackRecords() {
        HashMap<String, TrackingEntry> map = new HashMap<>();

        Cursor c = null;
        try {
            c = DbManager.getInstance(context).openReadableDatabase().query("STK_T_U_R",
                    new String[]{"t_u", "t_u_r_c", "t_u_f_t", "t_u_r_t"}, null, null, null, null, null);
            while (c.moveToNext()) {
                String url = c.getString(c.getColumnIndex("t_u"));
                int retryCount = c.getInt(c.getColumnIndex("t_u_r_c"));
                long firstTime = c.getLong(c.getColumnIndex("t_u_f_t"));
                String type = c.getString(c.getColumnIndex("t_u_r_t"));
                TrackingEntry entry = new TrackingEntry(url, type, firstTime);
                entry.setRetryCount(retryCount);
                map.put(url, entry);
            }
        } catch (Exception e) {
            if (logEnabled) {
                Log.e(tag, "#getTrackRecord: Error " + e);
            }
        } finally {
            if (c != null) {
                c.close();
            }
            releaseDatabase();
        }

        return map;
    }

    /**
     * Builds an entry from the first matching row only, and returns null on no match or on an
     * exception.
     */
    public final TrackingEntry getTrackRecord(String s) {
        TrackingEntry entry = null;
        Intrinsics.checkParameterIsNotNull(s, "url");

        Cursor c = null;
        try {
            c = DbManager.getInstance(context).openReadableDatabase().query("STK_T_U_R",
                    new String[]{"t_u", "t_u_r_c", "t_u_f_t", "t_u_r_t"}, "t_u = ?",
                    new String[]{s}, null, null, null);
            // This early return still runs the finally block, so a miss releases the cursor and
            // database too.
            if (!c.moveToNext()) {
                return entry;
            }
            String trackingUrl = c.getString(c.getColumnIndex("t_u"));
            int retryCount = c.getInt(c.getColumnIndex("t_u_r_c"));
            long firstTime = c.getLong(c.getColumnIndex("t_u_f_t"));
            String type = c.getString(c.getColumnIndex("t_u_r_t"));

            entry = new TrackingEntry(trackingUrl, type, firstTime);
            entry.setRetryCount(retryCount);

        } catch (Exception e) {
            if (logEnabled) {
                Log.e(tag, "#getTrackRecord: Error " + e);
            }
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            releaseDatabase();
        }

        return entry;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The check outside the lock skips locking once the instance exists. The second check
         * inside the lock on TrackingManager's class stops two threads that both saw null from
         * building two instances.
         */
        public final TrackingDao getInstance(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            if (peekInstance() == null) {
                synchronized (Reflection.getOrCreateKotlinClass(TrackingManager.class)) {
                    if (peekInstance() == null) {
                        // The singleton stores the application context rather than the caller's,
                        // so it keeps no Activity alive.
                        Context applicationContext = context.getApplicationContext();
                        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
                        setInstance(new TrackingDao(applicationContext));
                    }
                }
            }
            TrackingDao instance = peekInstance();
            if (instance == null) {
                Intrinsics.throwNpe();
            }
            return instance;
        }
    }
}
