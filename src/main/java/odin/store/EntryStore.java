package odin.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import odin.client.DeviceUtils;
import odin.client.Logger;
import odin.client.OdinClient;
import odin.client.OdinFacade;
import odin.foreground.UsageRecord;
import odin.schema.ArrayTable;
import odin.schema.EventTable;
import odin.schema.FloatVectorRecordTable;
import odin.schema.FloatVectorTable;
import odin.schema.IntTable;
import odin.schema.Item;
import odin.schema.LongBlockTable;
import odin.schema.LongRecordTable;
import odin.schema.MetricsTable;
import odin.schema.RecordTable;
import odin.schema.Sample;
import odin.schema.Tag;
import odin.schema.TimedRecordTable;
import odin.schema.WideRecordTable;

import org.elrotec.Constants;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public class EntryStore {

    final private OdinDbHelper dbHelper;

    public EntryStore(Context context) {
        this.dbHelper = new OdinDbHelper(context);
    }

    public List<AppRecord> loadEntries() {
        List<AppRecord> collected = new ArrayList<AppRecord>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("a", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    byte[] msg = OdinFacade.generateBytes(cursor.getBlob(cursor.getColumnIndex("d")));
                    int rowId = cursor.getInt(cursor.getColumnIndex("_ID"));
                    if (msg != null) {
                        collected.add(new AppRecord(msg, rowId));
                    }
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return collected;
    }

    public boolean deleteByIds(List<AppRecord> docs) {
        if (DeviceUtils.isRestricted()) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.delete("a", null, null);
            ContentValues values = new ContentValues();
            int total = docs.size();
            int batchSize = 80;
            if (total > batchSize) {
                int idx = 0;
                int nex = idx + batchSize;
                while (idx < nex) {
                    insertEntries(db, docs.subList(idx, nex), values);
                    idx = nex;
                    nex = nex + batchSize;
                    if (nex > total) {
                        nex = total;
                    }
                }
            } else {
                insertEntries(db, docs, values);
            }
            return true;
        } catch (Throwable t) {
            Logger.logException(t);
            return false;
        } finally {
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception ignored) {

                }
            }
        }
    }

    public boolean applyChanges(ArrayList<AppRecord> toAdd, ArrayList<AppRecord> toUpdate, ArrayList<AppRecord> toDelete) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (toDelete != null && !toDelete.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (AppRecord app : toDelete) {
                    if (builder.length() > 0) {
                        builder.append(" OR ");
                    }
                    builder.append("_ID").append(" = ").append(app.getRowId());
                }
                db.delete("a", builder.toString(), null);
            }
            if (toUpdate != null && !toUpdate.isEmpty()) {
                db.beginTransaction();
                for (AppRecord rec : toUpdate) {
                    byte[] msg = OdinFacade.generateBytes(rec.toBytes());
                    if (msg != null) {
                        values.put("d", msg);
                        values.put("t1", DeviceUtils.currentTimeSeconds());
                        db.update("a", values, "_ID = " + rec.getRowId(), null);
                        values.clear();
                    }
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
            if (toAdd != null && !toAdd.isEmpty()) {
                int total = toAdd.size();
                int batchSize = 80;
                if (total > batchSize) {
                    int idx = 0;
                    int nex = idx + batchSize;
                    while (idx < nex) {
                        db.beginTransaction();
                        for (AppRecord rec : toAdd.subList(idx, nex)) {
                            byte[] msg = OdinFacade.generateBytes(rec.toBytes());
                            if (msg != null) {
                                values.put("d", msg);
                                values.put("t1", DeviceUtils.currentTimeSeconds());
                                db.insert("a", null, values);
                                values.clear();
                            }
                        }
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        idx = nex;
                        nex = nex + batchSize;
                        if (nex > total) {
                            nex = total;
                        }
                    }
                } else {
                    db.beginTransaction();
                    for (AppRecord rec : toAdd) {
                        byte[] msg = OdinFacade.generateBytes(rec.toBytes());
                        values.put("t1", DeviceUtils.currentTimeSeconds());
                        values.put("d", msg);
                        db.insert("a", null, values);
                        values.clear();
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
            }
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        } finally {
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception ignored) {

                }
            }
        }
    }


    public boolean replaceAll(List<UsageRecord> rows) {
        if (DeviceUtils.isRestricted()) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues params = new ContentValues();
            int total = rows.size();
            int batchSize = 80;
            if (total > batchSize) {
                int idx = 0;
                int nex = idx + batchSize;
                while (idx < nex) {
                    insertItems(db, rows.subList(idx, nex), params);
                    idx = nex;
                    nex = nex + batchSize;
                    if (nex > total) {
                        nex = total;
                    }
                }
            } else {
                insertItems(db, rows, params);
            }
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        } finally {
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception ignored) {

                }
            }
        }
    }

    private void insertItems(SQLiteDatabase db, List<UsageRecord> rows, ContentValues params) {
        final int MAX_LENGTH = Constants.MAX_FIELD_LENGTH.getValue();
        OdinClient client = OdinClient.getInstance();
        db.beginTransaction();
        for (UsageRecord item : rows) {
            int packageNameLength = item.getPackageBytes().length;
            int classNameLength = item.getClassBytes().length;
            // oversized records are only reported, not stored
            if (packageNameLength > MAX_LENGTH || classNameLength > MAX_LENGTH) {
                Logger.logEvent(OdinClient.getInstance(), "a_u_t_x" + packageNameLength + "_" + classNameLength);
                continue;
            }
            if (!DeviceUtils.validateSequence(client, item, "st")) {
                byte[] chunk = OdinFacade.encodeBytes(item.toBytes());
                if (chunk != null) {
                    params.put("d", chunk);
                    params.put("t2", 9);
                    params.put("t1", DeviceUtils.currentTimeSeconds());
                    db.insert("d", null, params);
                    params.clear();
                }
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private void insertEntries(SQLiteDatabase db, List<AppRecord> entries, ContentValues params) {
        db.beginTransaction();
        for (AppRecord rec : entries) {
            byte[] msg = OdinFacade.generateBytes(rec.toBytes());
            params.put("d", msg);
            params.put("t1", DeviceUtils.currentTimeSeconds());
            db.insert("a", null, params);
            params.clear();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public boolean insertMessage(FlatBufferBuilder builder, int type) {
        if (DeviceUtils.isRestricted()) {
            return false;
        }
        try {
            byte[] message = DeviceUtils.readBytes(builder);
            byte[] msg = OdinFacade.encodeBytes(message);
            if (msg != null) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("d", msg);
                values.put("t2", type);
                values.put("t1", DeviceUtils.currentTimeSeconds());
                db.insert("d", null, values);
                return true;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    public QueryResult queryByTypes(int[] queryTypes) {
        SparseArray<ArrayList<Table>> filterMap = new SparseArray<>();
        SparseArray<HashSet<Integer>> idMap = new SparseArray<>();
        ArrayList<Integer> killList = new ArrayList<>();
        StringBuilder dynamicSelect = new StringBuilder();
        for (int tag : queryTypes) {
            if (dynamicSelect.length() > 0) {
                dynamicSelect.append(" OR ");
            }
            dynamicSelect.append("t2").append(" = ").append(tag);
        }
        Cursor cur = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cur = db.query("d", null, dynamicSelect.toString(), null, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    long tstamp = cur.getLong(cur.getColumnIndex("t1"));
                    int cls = cur.getInt(cur.getColumnIndex("t2"));
                    int rowId = cur.getInt(cur.getColumnIndex("_ID"));
                    // expired rows are collected for deletion
                    if (DeviceUtils.isExpiredByType(tstamp, cls)) {
                        killList.add(rowId);
                        continue;
                    }
                    byte[] chunk = cur.getBlob(cur.getColumnIndex("d"));
                    try {
                        byte[] raw = OdinFacade.decodeBytes(chunk);
                        if (raw == null) {
                            killList.add(rowId);
                            continue;
                        }
                        Table dataRecord;
                        switch (cls) {
                            case 1:
                                dataRecord = TimedRecordTable.getRootAs(ByteBuffer.wrap(raw));
                                break;
                            case 2:
                                dataRecord = ArrayTable.getRootAs(ByteBuffer.wrap(raw));
                                break;
                            case 3:
                                dataRecord = MetricsTable.getRootAs(ByteBuffer.wrap(raw));
                                break;
                            case 4:
                                dataRecord = LongRecordTable.getRootAs(ByteBuffer.wrap(raw));
                                break;
                            case 5:
                                dataRecord = Item.getRoot(ByteBuffer.wrap(raw));
                                break;
                            case 6:
                            case 7:
                            case 8:
                                dataRecord = RecordTable.getRootAs(ByteBuffer.wrap(raw));
                                break;
                            case 9:
                                dataRecord = FloatVectorRecordTable.getRootAs(ByteBuffer.wrap(raw));
                                break;
                            case 17:
                                dataRecord = IntTable.getRootAs(ByteBuffer.wrap(raw));
                                break;
                            case 18:
                                dataRecord = WideRecordTable.getRootAs(ByteBuffer.wrap(raw));
                                break;
                            case 20:
                                dataRecord = FloatVectorTable.getRootAs(ByteBuffer.wrap(raw));
                                break;
                            case 21:
                                dataRecord = LongBlockTable.getRootAs(ByteBuffer.wrap(raw));
                                break;
                            case 24:
                                dataRecord = Sample.getRoot(ByteBuffer.wrap(raw));
                                break;
                            case 25:
                                dataRecord = EventTable.getRootAs(ByteBuffer.wrap(raw));
                                break;
                            case 26:
                                dataRecord = Tag.getRoot(ByteBuffer.wrap(raw));
                                break;
                            default:
                                dataRecord = null;
                        }
                        if (dataRecord != null) {
                            ArrayList<Table> bucket = filterMap.get(cls);
                            if (bucket == null) {
                                bucket = new ArrayList<Table>();
                                filterMap.put(cls, bucket);
                            }
                            bucket.add(dataRecord);
                            HashSet<Integer> ids = idMap.get(cls);
                            if (ids == null) {
                                ids = new HashSet<Integer>();
                                idMap.put(cls, ids);
                            }
                            ids.add(rowId);
                        }
                    } catch (Exception uhe) {
                    }
                }
                while (cur.moveToNext());
                cur.close();
            }

        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        QueryResult res = new QueryResult(filterMap, idMap);
        if (killList.size() > 0) {
            res.setIds(killList);
        }
        return res;
    }

    public void saveItems(ArrayList<Integer> ids) {
        if (ids == null) {
            return;
        }
        int size = ids.size();
        if (size == 0) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            StringBuilder subset = new StringBuilder();
            int batch = 100;
            int idx;
            if (size > batch) {
                for (idx = 0; idx < size; idx++) {
                    if (subset.length() > 0) {
                        subset.append(" OR ");
                    }
                    subset.append("_ID").append(" = ").append(ids.get(idx).intValue());
                    if (idx % batch == 0) {
                        db.delete("d", subset.toString(), null);
                        subset.delete(0, subset.length());
                    }
                }
                if (subset.length() > 0) {
                    db.delete("d", subset.toString(), null);
                    subset.delete(0, subset.length());
                }
            } else {
                for (int id : ids) {
                    if (subset.length() > 0) {
                        subset.append(" OR ");
                    }
                    subset.append("_ID").append(" = ").append(id);
                }
                db.delete("d", subset.toString(), null);
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception ignored) {

                }
            }
        }
    }

    public static class QueryResult {
        private final SparseArray<HashSet<Integer>> idsByType;
        private SparseArray<ArrayList<Table>> itemsByType;
        private ArrayList<Integer> ids;

        QueryResult(SparseArray<ArrayList<Table>> itemsByType, SparseArray<HashSet<Integer>> idsByType) {
            this.itemsByType = itemsByType;
            this.idsByType = idsByType;

        }

        @NonNull
        public SparseArray<ArrayList<Table>> getIdsByType() {
            return itemsByType;
        }

        public SparseArray<HashSet<Integer>> getItemsByType() {
            return idsByType;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        public ArrayList getIds() {
            return ids;
        }

        public void setIds(ArrayList ids) {
            this.ids = ids;
        }
    }
}
