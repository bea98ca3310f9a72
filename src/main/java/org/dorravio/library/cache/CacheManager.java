/*
 * Gives the rest of the program one entry point to the local cache database. Each call opens the
 * writable database through dbHelper and wraps it in a new DAO for that call. When the database
 * cannot be opened, callers get an empty list, null, 0 or a silent no-op. A single shared manager
 * is kept in a static field; Companion.getInstance creates it on first use, while the static
 * getInstance returns the field as it stands.
 */
package org.dorravio.library.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.dorravio.library.cache2.AppVersionDao;
import org.dorravio.library.cache2.BaseDao;
import org.dorravio.library.cache2.FileRecordDao;
import org.dorravio.library.cache2.KeyValueDao;
import org.dorravio.library.cache.model.AppVersion;
import org.dorravio.library.cache.model.CachedFile;
import org.dorravio.library.cache.schema.TableSchema;

public final class CacheManager {
    public final ArrayList<TableSchema> migrations = new ArrayList<>();
    /**
     * Must be assigned before any instance method runs, since every method dereferences it without
     * a null check.
     */
    public DatabaseHelper dbHelper;
    /**
     * The shared manager, written only through setInstance.
     */
    private static CacheManager instance;

    public final List<AppVersion> getAppVersions() {
        DatabaseHelper helper = this.dbHelper;
        SQLiteDatabase db = helper.openDatabase();
        if (db == null) {
            return new ArrayList<>();
        }

        AppVersionDao dao = new AppVersionDao(db);
        return dao.loadAll();
    }

    public final String getValue(String key) {
        DatabaseHelper helper = this.dbHelper;
        SQLiteDatabase db = helper.openDatabase();
        if (db == null) {
            return null;
        }

        KeyValueDao dao = new KeyValueDao(db);
        return dao.getValue(key);
    }

    public final void saveFile(CachedFile file) {
        DatabaseHelper helper = this.dbHelper;
        SQLiteDatabase db = helper.openDatabase();
        if (db != null) {
            FileRecordDao dao = new FileRecordDao(db);
            dao.save(file);
        }
    }

    /**
     * Marks the listed files by setting column st on their rows in table f; it does not remove the
     * rows.
     */
    public final void deleteFiles(ArrayList<CachedFile> files) {
        DatabaseHelper helper = this.dbHelper;
        SQLiteDatabase db = helper.openDatabase();
        if (db != null) {
            BaseDao dao = new FileRecordDao(db);
            try {
                // Holds the FileRecordDao class lock, so the update is serialised with any other
                // code that locks on that class.
                synchronized (FileRecordDao.class) {
                    // 将这些文件的状态置为 64
                    ContentValues values = new ContentValues();
                    values.put("st", 64);
                    // Builds one placeholder per file; for three files the clause becomes "f_n in
                    // (?,?,?)", with the three names passed as arguments instead of placed in the
                    // SQL text.
                    StringBuilder selection = new StringBuilder("f_n in (");
                    int size = files.size();
                    for (int i = 0; i < size; i++) {
                        if (i > 0) {
                            selection.append(",");
                        }
                        selection.append("?");
                    }
                    selection.append(")");
                    // Names are collected in list order, so argument i always matches placeholder
                    // i.
                    ArrayList<String> names = new ArrayList<>();
                    for (CachedFile file : files) {
                        names.add(file.fileName);
                    }
                    String[] selectionArgs = new String[names.size()];
                    int length = selectionArgs.length;
                    for (int i = 0; i < length; i++) {
                        selectionArgs[i] = names.get(i);
                    }
                    // Any exception from building or running the update is swallowed here, so the
                    // caller gets no sign of failure.
                    dao.database.update("f", values, selection.toString(), selectionArgs);
                }
            } catch (Exception e) {
            }
        }
    }

    public final int getCount() {
        DatabaseHelper helper = this.dbHelper;
        SQLiteDatabase db = helper.openDatabase();
        if (db == null) {
            return 0;
        }

        KeyValueDao dao = new KeyValueDao(db);
        return dao.getCount();
    }

    public static final class Companion {

        /**
         * Creates and stores a manager the first time none is set, then returns the stored one.
         */
        public static CacheManager getInstance() {
            if (CacheManager.getInstance() == null) {
                setInstance(new CacheManager());
            }

            return CacheManager.getInstance();
        }
    }

    public static void setInstance(CacheManager manager) {
        instance = manager;
    }

    /**
     * Returns the field as it is, which is null until setInstance or Companion.getInstance has
     * run.
     */
    public static CacheManager getInstance() {
        return instance;
    }
}
