/*
 * Stores analytics events and upload batches in SQLite, using an on-disk database through
 * AppDatabaseHelper or, when free storage is 10 MB or less at construction, a private in-memory
 * database. New events go into table t_e with h_u=0, and saveEventBatches groups unsent events
 * into rows of table t_s while setting their h_u to 1 so later loads skip them. Callers then
 * either call removeBatchAndEvents to delete a batch together with its events, or releaseBatch to
 * drop only the batch and reset h_u to 0 so its events are loaded again; increaseRetryCount bumps
 * a batch's counter in between. Reads ignore events older than the overdue cutoff, and
 * clearOverdueEvents deletes them. Database work sits inside try blocks, so failures come back as
 * false, -1, null or an empty result instead of exceptions.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.zenlatec.analytics.AnalyticsConfig;
import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.biz.Analytics;
import org.zenlatec.analytics.biz.AnalyticsManager;
import org.zenlatec.analytics.biz.core.domain.AppEvent;
import org.zenlatec.analytics.biz.core.domain.BatchRecord;
import org.zenlatec.analytics.biz.core.domain.EventBatch;
import org.zenlatec.analytics.util.MemoryStats;
import org.zenlatec.analytics.util.NetworkUtils;
import org.zenlatec.analytics.util.StatsPrefs;
import org.zenlatec.analytics.util.TimeUtils;
import org.common.base.codec.ByteCodec;

/**
 * Only obtainable through create(); each instance decides its storage mode once and keeps it for
 * its lifetime.
 */
public class EventStore {

    /**
     * Set only in on-disk mode; in in-memory mode it stays null and openReadable/openWritable must
     * not touch it.
     */
    private AppDatabaseHelper dbHelper;
    /**
     * Set only in in-memory mode; it is the sole connection, so every read and write of the
     * instance shares it and its contents.
     */
    private SQLiteDatabase memoryDb;

    /**
     * Chosen once in the constructor and never changed, so a later rise in free storage does not
     * move data to disk.
     */
    private boolean inMemory = false;

    private EventStore() {
        // Threshold example: with 8 MB of free storage the in-memory path is taken; with 11 MB the
        // on-disk helper is used.
        if (MemoryStats.getStorageMb() <= 10) {
            inMemory = true;
        }

        if (!inMemory) {
            dbHelper = new AppDatabaseHelper(AnalyticsManager.getContext());
        } else {
            //创建内存数据
            memoryDb = SQLiteDatabase.create(null);
            // The tables must be created by hand here because no helper runs its creation callback
            // for this database.
            memoryDb.execSQL(EventSchema.createTableSql);
            memoryDb.execSQL(BatchSchema.createTableSql);
        }
    }

    public static EventStore create() {
        return new EventStore();
    }

    /**
     * Maps one event to its t_e columns; the value and location text are UTF-8 bytes passed
     * through ByteCodec.encode, and the other fields are stored as given.
     */
    private static ContentValues toEventValues(AppEvent event) {
        ContentValues values = new ContentValues();
        values.put("e_n", event.getEventName());
        try {
            // If encoding throws, the e_v column is simply left out of the row rather than failing
            // the insert.
            values.put("e_v", ByteCodec.encode(event.getEventValue().getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            //ignore
        }
        String location_indicator = event.getLocation();
        // An empty or null location leaves the l_i column unset for the row.
        if (!TextUtils.isEmpty(location_indicator)) {
            try {
                values.put("l_i", ByteCodec.encode(location_indicator.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                //ignore
            }
        }
        values.put("e_t", event.getTime());
        values.put("m_n", event.getModuleName());
        values.put("u_t", event.getUploadType());
        values.put("n_t", event.getNetworkType());
        values.put("h_u", event.hasUsed());
        values.put("f_i", event.getFromId());
        values.put("ses_i", event.getSessionID());
        values.put("v_c", event.getVersionCode());
        values.put("v_n", event.getVersionName());
        values.put("c_i", event.getChannel());
        values.put("str_i", event.getStrategyId());
        return values;
    }

    /**
     * Builds a t_s row: g_i holds the comma-joined event ids, r_c starts at 0, a_t is the current
     * wall-clock time and u_t is the caller's upload type (0 or 1 from insertBatch).
     */
    private static ContentValues toBatchValues(List<AppEvent> list, int type) {
        ContentValues values = new ContentValues();
        values.put("g_i", joinEventIds(list));
        values.put("t_i", NetworkUtils.generateId(AnalyticsManager.getContext()));
        values.put("r_c", 0);
        values.put("a_t", System.currentTimeMillis());
        values.put("u_t", type);
        return values;
    }

    @NonNull
    private static String joinEventIds(List<AppEvent> list) {
        StringBuilder idsBuilder = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            idsBuilder.append(list.get(i).getId());
            idsBuilder.append(",");
        }
        if (size > 0) idsBuilder.deleteCharAt(idsBuilder.length() - 1);
        return idsBuilder.toString();
    }

    /**
     * Inserts events into t_e in chunks of up to 300 per transaction, then, only if every insert
     * succeeded, clears or resets StatsPrefs values depending on which event codes were seen.
     */
    public boolean insertEvents(List<AppEvent> events) {
        //存储空间不足时，不保存数据
        if (isStorageDisabled()) return false;

        boolean successful = false;

        boolean clearStoredData = false;
        boolean coldStart = false;
        boolean sessionEnd = false;
        if (events != null && events.size() > 0) {
            SQLiteDatabase db = null;
            try {
                db = openWritable();
                if (db == null) return successful;

                int opCount = 0;
                int index = 0;
                for (AppEvent event : events) {
                    index++;
                    // A new transaction opens whenever the counter is back at 0, i.e. on the first
                    // event and after each committed chunk.
                    if (opCount % 300 == 0) {
                        db.beginTransaction();
                    }
                    // These flags only record which event codes are present; the StatsPrefs calls
                    // they gate run after the loop and only on overall success.
                    if (event.getEventName() == 67293045 || event.getEventName() == 67279221) {
                        coldStart = true;
                    }
                    if (event.getEventName() == 67292789) {
                        clearStoredData = true;
                    }
                    if (event.getEventName() == 67289461) {
                        sessionEnd = true;
                    }

                    long result = db.insert("t_e", null, toEventValues(event));
                    // db.insert returns -1 on failure, so any non-positive row id counts as
                    // failure and stops the loop.
                    successful = (result > 0);
                    if (!successful) {
                        // Breaking leaves the current chunk's transaction open without a success
                        // mark, so the finally block rolls that chunk back; chunks already
                        // committed stay.
                        break;
                    }
                    opCount++;
                    // Example with 650 events: commits happen at the 300th, 600th and 650th
                    // insert, the last triggered by reaching the end of the list.
                    if (index == events.size()
                            || opCount == 300) {//insert 300 records
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        opCount = 0;
                    }
                }
            } catch (Exception e) {
                successful = false;
            } finally {
                try {
                    // Ends any transaction still open after an exception or break; since
                    // setTransactionSuccessful was not called for it, its rows are discarded.
                    if (db != null && db.inTransaction())
                        db.endTransaction();
                } catch (Exception e) {
                    //ignore
                }
            }

            if (successful) {
                if (coldStart) {
                    StatsPrefs.clearAccumulated();
                }
                if (clearStoredData) {
                    StatsPrefs.clearStored();
                }
                if (sessionEnd) {
                    StatsPrefs.resetTime();
                }
            }
        }
        return successful;
    }

    private boolean isStorageDisabled() {
        return !inMemory && MemoryStats.getStorageMb() <= 1 || inMemory && MemoryStats.getMemoryMb() <= 10;
    }

    /**
     * Turns the auto and manual event lists into up to two t_s rows within one transaction and
     * returns the id of the row matching the batch's source type, or -1.
     */
    public long saveEventBatches(EventBatch batches) {
        long autoBatchId = -1;
        //存储空间不足时，不保存数据
        if (isStorageDisabled()) return autoBatchId;

        List<AppEvent> auto = batches.getAutoEvents();
        List<AppEvent> manual = batches.getManualEvents();
        // Nothing to save when both lists are null or empty, so no transaction is opened.
        if ((auto == null || auto.size() <= 0) && (manual == null || manual.size() <= 0)) {
            return autoBatchId;
        }

        SQLiteDatabase db = null;
        try {
            db = openWritable();
            if (db == null) {
                return autoBatchId;
            }
            db.beginTransaction();
            // Upload type 0 marks the auto batch and 1 the manual one; a missing list yields -1
            // for that side.
            long autoId = auto != null && auto.size() > 0 ? insertBatch(auto, db, 0) : -1;
            long manualId = manual != null && manual.size() > 0 ? insertBatch(manual, db, 1) : -1;
            // Source type 1 selects the auto batch id, any other value the manual one; e.g. source
            // 0 with only auto events returns -1.
            autoBatchId = batches.getSourceType() == 1 ? autoId : manualId;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // ignore
        } finally {
            try {
                if (db != null && db.inTransaction())
                    db.endTransaction();
            } catch (Exception e) {
                //ignore
            }
        }
        return autoBatchId;
    }

    /**
     * Inserts one batch row and then sets h_u=1 on its events; the id is returned only when both
     * steps changed rows, otherwise -1.
     */
    private long insertBatch(List<AppEvent> events, SQLiteDatabase db, int uploadType) {
        long id = -1;
        long result = db.insert("t_s", null, toBatchValues(events, uploadType));
        if (result > 0) {
            ContentValues valuesForUpdate = new ContentValues();
            valuesForUpdate.put("h_u", 1);
            // The id list is spliced into the SQL text; it is built from numeric event ids by
            // joinEventIds.
            boolean success = db.update("t_e", valuesForUpdate, "_ID in (" + joinEventIds(events) + ")", null) > 0;
            if (success) {
                id = result;
            }
        }
        return id;
    }

    /**
     * Reads the batch row, then writes r_c+1 back; returns false when no row has that id or the
     * update changes nothing.
     */
    public boolean increaseRetryCount(long id) {
        boolean success = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openWritable();
            if (db == null) {
                return success;
            }
            // The read and update are not wrapped in a transaction, so the increment is a separate
            // read followed by a write.
            cursor = db.query("t_s", new String[]{"*"}, "_ID=?", new String[]{String.valueOf(id)}, null, null, null);
            long result = -1;
            if (cursor != null && cursor.moveToFirst()) {
                int r_c = cursor.getInt(cursor.getColumnIndex("r_c"));
                ContentValues values = new ContentValues();
                values.put("r_c", r_c + 1);
                result = db.update("t_s", values, "_ID=?", new String[]{String.valueOf(id)});
            }
            success = result > 0;
        } catch (Exception e) {
            success = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return success;
    }

    /**
     * Unlike loadLatestBatch, a missing id or an error still yields a non-null BatchRecord whose
     * fields are left at their defaults.
     */
    public BatchRecord loadBatchById(long batchId) {
        Cursor cursor = null;
        BatchRecord batch = new BatchRecord();
        try {
            SQLiteDatabase db = openReadable();
            cursor = db.query("t_s", new String[]{"*"}, "_ID=?", new String[]{String.valueOf(batchId)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                readBatch(batch, cursor);
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return batch;
    }

    /**
     * Returns the t_s row with the highest _ID, or null when the table is empty or the query
     * fails.
     */
    public BatchRecord loadLatestBatch() {
        Cursor cursor = null;
        BatchRecord batch = null;
        try {
            SQLiteDatabase db = openReadable();
            cursor = db.query("t_s", new String[]{"*"}, null, null, null, null, "_ID desc");
            if (cursor != null && cursor.moveToFirst()) {
                batch = new BatchRecord();
                readBatch(batch, cursor);
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return batch;
    }

    //删除超期数据
    public void clearOverdueEvents() {
        try {
            // The cutoff is the start of today minus the configured window, so the number of days
            // kept does not depend on the time of day the method runs.
            long overdueTime = TimeUtils.getTodayStart() - AnalyticsConfig.MAX_MILLISECOND_FOR_CLEARING_OVERDUE_EVENT.getValue();
            SQLiteDatabase db = openWritable();
            if (db != null) {
                // delete returns the number of removed rows, which is reported as overdue_count_l
                // only when at least one row was deleted.
                int overdueCounts = db.delete("t_e", "e_t<?", new String[]{String.valueOf(overdueTime)});
                if (overdueCounts > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("overdue_count_l", overdueCounts);
                    Analytics.getInstance().trackWithData(67251829, bundle);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Returns true only when a t_s row with this id was actually deleted.
     */
    public boolean deleteBatch(long id) {
        try {
            SQLiteDatabase db = openWritable();
            return db != null && db.delete("t_s", "_ID=?", new String[]{String.valueOf(id)}) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Deletes the given events and then their batch in one transaction; an empty or null event
     * list is treated as nothing to do and returns true.
     */
    public boolean removeBatchAndEvents(long batchId, List<AppEvent> events) {
        if (events == null || events.size() <= 0) return true;
        SQLiteDatabase db = null;
        try {
            db = openWritable();
            if (db == null) {
                // Each failure path logs its own error code (9, 10, 11) so the step that failed
                // can be told apart.
                Analytics.logErrorCode(9);
                return false;
            }
            db.beginTransaction();
            StringBuilder idsBuilder = new StringBuilder();
            idsBuilder.append("_ID IN (");
            int size = events.size();
            // Builds "_ID IN (5)" for one event or, for ids 5, 8, 13, "_ID IN (5,8,13)".
            if (size == 1) {
                idsBuilder.append(events.get(0).getId()).append(")");
            } else {
                for (int i = 0; i < size; i++) {
                    if (i < size - 1) {
                        idsBuilder.append(events.get(i).getId()).append(",");
                    } else {
                        idsBuilder.append(events.get(i).getId());
                    }
                }
                idsBuilder.append(")");
            }
            boolean successful = db.delete("t_e", idsBuilder.toString(), null) > 0;
            if (!successful) {
                Analytics.logErrorCode(10);
                // Returning before setTransactionSuccessful means the finally block rolls back, so
                // events are never removed while their batch row remains.
                return false;
            }
            successful = db.delete("t_s", "_ID=?", new String[]{String.valueOf(batchId)}) > 0;
            if (!successful) {
                Analytics.logErrorCode(11);
                return false;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // ignore
        } finally {
            try {
                if (db != null && db.inTransaction())
                    db.endTransaction();
            } catch (Exception e) {
                //ignore
            }
        }
        return true;
    }

    /**
     * Deletes the batch row and sets h_u back to 0 on the events it lists, so the load methods
     * pick them up again; both changes commit together or not at all.
     */
    public void releaseBatch(BatchRecord batch) {
        SQLiteDatabase db = null;
        try {
            db = openWritable();
            if (db == null) {
                return;
            }
            db.beginTransaction();
            boolean successful = db.delete("t_s", "_ID=?", new String[]{String.valueOf(batch.getId())}) > 0;
            if (!successful) {
                // An early return leaves the transaction unmarked, so the finally block undoes any
                // partial change.
                return;
            }
            ContentValues valuesForUpdate = new ContentValues();
            valuesForUpdate.put("h_u", 0);
            // The event ids are taken as stored in the batch's g_i text and spliced into the SQL.
            successful = db.update("t_e", valuesForUpdate, "_ID in (" + batch.getEventIds() + ")", null) > 0;
            if (!successful) {
                return;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // ignore
        } finally {
            try {
                if (db != null && db.inTransaction())
                    db.endTransaction();
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * On Wi-Fi every unsent event is eligible; on other networks only events whose upload type
     * equals the AUTO tracking mode's ordinal are returned.
     */
    public List<AppEvent> loadUnuploadedEvents(boolean withLimit) {
        return NetworkUtils.isWifiConnected(AnalyticsManager.getContext())
                ? loadEventsForUpload(withLimit) : loadAutoEvents(withLimit);
    }

    public List<AppEvent> loadAllUnuploadedEvents(boolean withLimit) {
        return loadEventsForUpload(withLimit);
    }

    public EventBatch loadEventBatches(String from, boolean limited) {
        return buildEventBatches(from, limited);
    }

    public EventBatch loadPendingBatches(boolean limited) {
        return loadBatches(limited);
    }

    /**
     * Returns events whose _ID appears in the comma-separated ids text, which is spliced into the
     * query; null or "" gives an empty list without touching the database.
     */
    public List<AppEvent> loadEventsByIds(String ids) {
        Cursor cursor = null;
        List<AppEvent> list = new ArrayList<>();
        if (ids != null && !"".equals(ids)) {
            try {
                SQLiteDatabase db = openReadable();
                cursor = db.query("t_e", new String[]{"*"}, "_ID in (" + ids + ")", null, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        readEvent(list, cursor);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // ignore
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Reads one t_e row into a new AppEvent and appends it to the list; columns are looked up by
     * name, so the cursor must have been queried with all columns.
     */
    private void readEvent(List<AppEvent> list, Cursor cursor) {
        AppEvent event = new AppEvent();
        event.setId(cursor.getLong(cursor.getColumnIndex("_ID")));
        event.setEventName(cursor.getInt(cursor.getColumnIndex("e_n")));
        byte[] data = cursor.getBlob(cursor.getColumnIndex("e_v"));
        if (data != null && data.length > 0) {
            // The stored e_v bytes are handed back as Base64 text without passing through
            // ByteCodec.decode, unlike the location below.
            event.setEventValue(Base64.encodeToString(data, Base64.NO_WRAP));
        }
        data = cursor.getBlob(cursor.getColumnIndex("l_i"));
        if (data != null && data.length > 0) {
            // The location goes through ByteCodec.decode and UTF-8, so it comes back as the text
            // originally stored by toEventValues.
            byte[] unzipData = ByteCodec.decode(data);
            if (unzipData != null && unzipData.length > 0) {
                try {
                    event.setLocation(new String(unzipData, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    //ignore
                }
            }
        }
        event.setTime(cursor.getLong(cursor.getColumnIndex("e_t")));
        event.setModuleName(cursor.getString(cursor.getColumnIndex("m_n")));
        event.setNetworkType(cursor.getInt(cursor.getColumnIndex("n_t")));
        event.setUploadType(cursor.getInt(cursor.getColumnIndex("u_t")));
        event.setFromId(cursor.getInt(cursor.getColumnIndex("f_i")));
        event.setUsed(cursor.getInt(cursor.getColumnIndex("h_u")));
        event.setSessionID(cursor.getString(cursor.getColumnIndex("ses_i")));
        event.setVersionCode(cursor.getInt(cursor.getColumnIndex("v_c")));
        event.setVersionName(cursor.getString(cursor.getColumnIndex("v_n")));
        event.setChannel(cursor.getString(cursor.getColumnIndex("c_i")));
        event.setStrategyId(cursor.getString(cursor.getColumnIndex("str_i")));
        list.add(event);
    }

    /**
     * Selects unsent (h_u=0) events not older than the overdue cutoff, capped at the configured
     * upload maximum when withLimit is true.
     */
    private List<AppEvent> loadEventsForUpload(boolean withLimit) {
        Cursor cursor = null;
        List<AppEvent> list = new ArrayList<>();
        try {
            long timeLine = TimeUtils.getTodayStart() - AnalyticsConfig.MAX_MILLISECOND_FOR_CLEARING_OVERDUE_EVENT.getValue();
            SQLiteDatabase db = openReadable();
            cursor = db.query("t_e", new String[]{"*"}, "e_t>=? and h_u=0", new String[]{String.valueOf(timeLine)},
                    null, null, null, withLimit ? String.valueOf(AnalyticsConfig.MAX_EVENT_COUNT_FOR_UPLOAD.getValue()) : null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    readEvent(list, cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Same filter as loadEventsForUpload, plus a match on the AUTO tracking mode's ordinal in the
     * u_t column.
     */
    private List<AppEvent> loadAutoEvents(boolean withLimit) {
        Cursor cursor = null;
        List<AppEvent> list = new ArrayList<>();
        try {
            long timeLine = TimeUtils.getTodayStart() - AnalyticsConfig.MAX_MILLISECOND_FOR_CLEARING_OVERDUE_EVENT.getValue();
            SQLiteDatabase db = openReadable();
            cursor = db.query("t_e", new String[]{"*"}, "u_t=? and e_t>=? and h_u=0", new String[]{String.valueOf(EventHub.TrackingMode.AUTO.ordinal()), String.valueOf(timeLine)},
                    null, null, null, withLimit ? String.valueOf(AnalyticsConfig.MAX_EVENT_COUNT_FOR_UPLOAD.getValue()) : null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    readEvent(list, cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private EventBatch loadBatches(boolean withLimit) {
        return buildEventBatches(null, withLimit);
    }

    /**
     * Splits eligible unsent events into two lists by module name: those whose m_n equals the
     * literal go to auto, all others to manual.
     */
    private EventBatch buildEventBatches(String from, boolean withLimit) {
        EventBatch batches = new EventBatch();
        List<AppEvent> auto = new ArrayList<>();
        List<AppEvent> manual = new ArrayList<>();

        Cursor cursor1 = null;
        Cursor cursor2 = null;
        try {
            int size = 0;
            // The from argument only sets the source type (1 for the literal, 0 otherwise), which
            // saveEventBatches later uses to pick which batch id to return.
            if ("StarkSDK".equals(from)) {
                batches.setSourceType(1);
            } else {
                batches.setSourceType(0);
            }
            SQLiteDatabase db = openReadable();
            // Each query applies the limit on its own, so with withLimit the combined count can
            // reach twice the configured maximum.
            cursor1 = db.query("t_e", new String[]{"*"}, "e_t>=? and h_u=0 and m_n=?",
                    new String[]{String.valueOf(TimeUtils.getTodayStart() - AnalyticsConfig.MAX_MILLISECOND_FOR_CLEARING_OVERDUE_EVENT.getValue()), "StarkSDK"},
                    null, null, null, withLimit ? String.valueOf(AnalyticsConfig.MAX_EVENT_COUNT_FOR_UPLOAD.getValue()) : null);
            if (cursor1 != null && cursor1.moveToFirst()) {
                do {
                    readEvent(auto, cursor1);
                } while (cursor1.moveToNext());
                // A list is attached only when its query returned rows, so EventBatch may hold
                // null for an empty side; saveEventBatches checks for that.
                batches.setAutoEvents(auto);
                size += auto.size();
            }
            cursor2 = db.query("t_e", new String[]{"*"}, "e_t>=? and h_u=0 and m_n!=?",
                    new String[]{String.valueOf(TimeUtils.getTodayStart() - AnalyticsConfig.MAX_MILLISECOND_FOR_CLEARING_OVERDUE_EVENT.getValue()), "StarkSDK"},
                    null, null, null, withLimit ? String.valueOf(AnalyticsConfig.MAX_EVENT_COUNT_FOR_UPLOAD.getValue()) : null);
            if (cursor2 != null && cursor2.moveToFirst()) {
                do {
                    readEvent(manual, cursor2);
                } while (cursor2.moveToNext());
                batches.setManualEvents(manual);
                size += manual.size();
            }
            // The total is the sum of both list sizes, e.g. 40 auto plus 12 manual gives 52.
            batches.setTotalCount(size);
        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor1 != null) {
                cursor1.close();
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        }
        return batches;
    }

    private SQLiteDatabase openReadable() {
        // In on-disk mode a failure to open propagates to the caller, which here is always inside
        // a try block.
        return !inMemory ? this.dbHelper.getReadableDatabase() : this.memoryDb;
    }

    @CheckResult
    @Nullable
    private SQLiteDatabase openWritable() {
        SQLiteDatabase sqLiteDatabase = null;
        if (!inMemory) {
            try {
                sqLiteDatabase = this.dbHelper.getWritableDatabase();
            } catch (Exception e) {
                Bundle bundle = new Bundle();
                bundle.putString("_e", e.getMessage());
                Analytics.logErrorCode(8);
            }
        } else {
            sqLiteDatabase = this.memoryDb;
        }
        return sqLiteDatabase;
    }

    /**
     * Copies one t_s row into the batch; used by both batch loaders so their field mapping stays
     * the same.
     */
    private void readBatch(BatchRecord batch, Cursor cursor) {
        batch.setId(cursor.getLong(cursor.getColumnIndex("_ID")));
        batch.setTraceId(cursor.getString(cursor.getColumnIndex("t_i")));
        batch.setEventIds(cursor.getString(cursor.getColumnIndex("g_i")));
        batch.setRetryCount(cursor.getInt(cursor.getColumnIndex("r_c")));
        batch.setAddTime(cursor.getLong(cursor.getColumnIndex("a_t")));
        batch.setUploadType(cursor.getInt(cursor.getColumnIndex("u_t")));
    }
}
