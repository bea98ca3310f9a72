/*
 * Manages table a, which holds namespaced key and value rows. Values are stored as XORed UTF-8
 * blobs, namespaces go through CloudRecord.Codec.encode, and column v_c holds a usage counter.
 * upsertAll, increaseCounts and deleteAll each run in one transaction under the KeyValueDao class
 * lock and roll back when an exception escapes their loop. The read methods decode each blob with
 * KeyValue.ValueCodec.decode and fall back to null, empty results or 0 on failure. Lookups by key
 * alone match rows in any namespace, while inserts, updates and deletes of single entries match
 * key and namespace together.
 */
package org.dorravio.library.cache2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dorravio.library.cache.model.CloudRecord;
import org.dorravio.library.cache.model.KeyValue;

/**
 * <p>
 * 键值表
 * </p>
 *
 */
public final class KeyValueDao extends BaseDao {
    public static final Companion companion = new Companion();

    /**
     * Key Value 全量导入
     */
    public void upsertAll(List<KeyValue> keyValueList) {
        // An empty list returns before taking the lock or opening a transaction.
        if (keyValueList.isEmpty()) return;
        // All three writing methods lock on the same class, so their batches never interleave.
        synchronized (KeyValueDao.class) {
            try {
                SQLiteDatabase db = this.database;
                super.database.beginTransaction();
                Iterator<KeyValue> iterator = keyValueList.iterator();

                while (iterator.hasNext()) {
                    KeyValue keyValue = iterator.next();
                    String namespaceKey = keyValue.namespace;
                    String key = keyValue.key;
                    // The lookup runs inside the same transaction and sees rows inserted earlier
                    // in this batch. If the list holds the same key and namespace twice, the first
                    // is inserted, and the second updates that row only when its value differs.
                    String existing = queryValueByNamespace(namespaceKey, key);
                    // A null result means either no row or a failed read; both cases lead to an
                    // insert.
                    if (existing == null) {
                        ContentValues values = keyValue.toContentValues();
                        db.insert("a", null, values);
                    } else if (!TextUtils.equals(keyValue.value, existing)) {
                        SQLiteDatabase target = this.database;
                        ContentValues values = keyValue.toContentValues();
                        String[] selectionArgs = new String[2];
                        selectionArgs[0] = keyValue.key;
                        selectionArgs[1] = CloudRecord.Codec.encode(keyValue.namespace);

                        target.update("a", values, "k=? AND m_n=?", selectionArgs);
                    }
                }
                // Any exception before this point skips the success mark, so closeTransaction
                // rolls the whole batch back.
                super.database.setTransactionSuccessful();
            } catch (Exception e) {

            } finally {
                super.closeTransaction();
            }
        }
    }

    /**
     * 增加
     */
    public void increaseCounts(Map<String, Integer> counts) {
        // A null or empty map does nothing.
        if (counts != null && !counts.isEmpty()) {
            synchronized (KeyValueDao.class) {
                try {
                    super.database.beginTransaction();
                    Set<Map.Entry<String, Integer>> entries = counts.entrySet();
                    Iterator<Map.Entry<String, Integer>> iterator = entries.iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<String, Integer> entry = iterator.next();
                        String key = entry.getKey();
                        // A null count throws here, outside the inner try, and the outer catch
                        // then rolls back the whole batch.
                        int increment = entry.getValue().intValue();
                        Cursor cursor = null;

                        try {
                            SQLiteDatabase db = this.database;
                            // Matches by key alone and reads v_c from the first matching row,
                            // whichever namespace it belongs to.
                            cursor = db.query("a", new String[]{"v_c"}, "k=?", new String[]{key}, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                int current = cursor.getInt(0);
                                ContentValues values = new ContentValues();
                                // Adds to the stored count; a stored 3 with an increment of 2
                                // becomes 5. The update matches by key alone, so every namespace's
                                // row with that key is set to the same result. A key with no row
                                // is skipped.
                                values.put("v_c", current + increment);
                                db.update("a", values, "k=?", new String[]{key});
                            }
                        } catch (Exception e) {

                        } finally {
                            closeCursor(cursor);
                        }
                    }

                    database.setTransactionSuccessful();
                } catch (Exception e) {

                } finally {
                    super.closeTransaction();
                }
            }
        }
    }

    /**
     * 删除
     */
    public void deleteAll(List<KeyValue> keyValueList) {
        if (keyValueList.isEmpty()) return;
        synchronized (KeyValueDao.class) {
            try {
                SQLiteDatabase db = this.database;
                super.database.beginTransaction();
                Iterator<KeyValue> iterator = keyValueList.iterator();

                while (iterator.hasNext()) {
                    KeyValue keyValue = iterator.next();
                    String[] selectionArgs = new String[2];
                    selectionArgs[0] = keyValue.key;
                    selectionArgs[1] = CloudRecord.Codec.encode(keyValue.namespace);
                    // Deletes only the row in the given namespace, matched through the same
                    // namespace encoding used on insert.
                    db.delete("a", "k=? AND m_n=?", selectionArgs);
                }
                // Any exception in the loop skips this step, so none of the deletes take effect.
                database.setTransactionSuccessful();
            } catch (Exception e) {

            } finally {
                super.closeTransaction();
            }
        }

    }

    /**
     * 根据KEY获取值
     */
    @org.jetbrains.annotations.Nullable
    public String getValue(String key) {
        // Matches by key alone, so when several namespaces hold the key, the value comes from
        // whichever row the query returns first.
        Cursor cursor = null;

        try {

            SQLiteDatabase db = this.database;
            cursor = db.query("a", new String[]{"v"}, "k=?", new String[]{key}, null, null, null);
            // No row gives null, and so does any exception, including a null blob failing to
            // decode.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            byte[] blob = cursor.getBlob(0);
            return KeyValue.ValueCodec.decode(blob);
        } catch (Exception e) {
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 根据命名空间和KEY获取值
     */
    @org.jetbrains.annotations.Nullable
    private String queryValueByNamespace(String namespace, String key) {
        // Used by upsertAll to compare the stored value with the new one; null stands for both "no
        // row" and "read failed".
        Cursor cursor = null;

        try {
            SQLiteDatabase db = this.database;
            String[] selectionArgs = new String[2];
            selectionArgs[0] = key;
            selectionArgs[1] = CloudRecord.Codec.encode(namespace);
            cursor = db.query("a", new String[]{"v"}, "k=? AND m_n=?", selectionArgs, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            byte[] blob = cursor.getBlob(0);
            return KeyValue.ValueCodec.decode(blob);
        } catch (Exception e) {
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 根据NameSpace获取值
     */
    public Map<String, String> getValuesSince(String namespace, long updateTime) {
        HashMap<String, String> result = new HashMap<>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = this.database;

            // The time bound is inclusive, so a row whose ut equals updateTime is returned.
            String[] selectionArgs = new String[]{CloudRecord.Codec.encode(namespace), String.valueOf(updateTime)};

            cursor = db.query("a", new String[]{"k", "v"}, "m_n=? AND ut>=?", selectionArgs, null, null, null);


            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Map<String, String> values = result;
                    String id = cursor.getString(0);
                    byte[] blob = cursor.getBlob(1);
                    String decodeStr = KeyValue.ValueCodec.decode(blob);
                    // Keys go into a HashMap, so if a key appears more than once the later row
                    // overwrites the earlier one.
                    values.put(id, decodeStr);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * 根据计数排序取前 一百条记录
     */
    public List<KeyValue.ParcelableAttribute> getTopValues() {
        ArrayList<KeyValue.ParcelableAttribute> result = new ArrayList<>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = this.database;
            // Only rows whose counter is above zero are considered, highest first, and at most 100
            // are returned.
            cursor = db.query("a", new String[]{"k", "v"}, "v_c>0", null, null, null, "v_c DESC", "100");
            if (cursor == null || !cursor.moveToFirst()) {
                return result;
            }

            do {
                String key = cursor.getString(0);
                byte[] blob = cursor.getBlob(1);
                // The constructor decodes the blob into the attribute's value.
                KeyValue.ParcelableAttribute attribute = new KeyValue.ParcelableAttribute(key, blob);
                result.add(attribute);
            } while (cursor.moveToNext());
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * 获取记录条数
     */
    public int getCount() {
        Cursor cursor = null;

        try {
            SQLiteDatabase db = this.database;
            String[] columns = new String[]{"k"};
            // Fetches only column k for every row; the count comes from the cursor and not from a
            // COUNT query.
            cursor = db.query("a", columns, null, null, null, null, null, null);
            // moveToFirst is false only for an empty result, which is reported as 0.
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            }

            int count = cursor.getCount();
            return count;
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }

        // Reached only after an exception, so a failed query also reports 0.
        return 0;
    }


    public KeyValueDao(SQLiteDatabase database) {
        super(database);
    }


    public static final class Companion {

        private Companion() {
        }
    }
}
