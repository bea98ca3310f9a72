/*
 * Opens and creates the cache database, which is named by the caller and sits at schema version 2,
 * using the context from CloudFacade. Table creation and upgrades are handed to the given
 * TableSchema list, in list order. openDatabase logs a marker on every call, and returns null
 * instead of throwing when the database cannot be opened.
 */
package org.dorravio.library.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import org.dorravio.library.cache.schema.TableSchema;
import org.dorravio.library.storage.ReportUtils;
import org.dorravio.api.CloudFacade;

/**
 * <p>
 * 数据库助手,注意是否多线程
 * </p>
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private final List<TableSchema> migrations;

    public DatabaseHelper(List<? extends TableSchema> migrations, String dbName) {
        // Version 2 is what SQLiteOpenHelper compares against the stored version; raising it makes
        // existing databases go through onUpgrade.
        super(CloudFacade.getContext(), dbName, null, 2);
        this.migrations = (List<TableSchema>) migrations;
    }

    public static final class Companion {

        private Companion() {
        }
    }

    /**
     * Callers treat the null result as "no database" and fall back to empty results.
     */
    public final SQLiteDatabase openDatabase() {
        SQLiteDatabase database;
        ReportUtils.logMessage("dwq");

        try {
            database = this.getWritableDatabase();
        } catch (Exception e) {
            String message = e.getMessage();
            // The exception message is appended to the log marker; it may be null, which then
            // prints as "null".
            ReportUtils.logMessage("dwe_" + message);
            database = null;
        }

        return database;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Any exception ends the loop, so schemas after a failing one create nothing, and onCreate
        // still returns normally.
        try {
            if (migrations != null) {
                for (TableSchema schema : migrations) {
                    db.execSQL(schema.createSql());
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each schema receives the same old and new version numbers and decides for itself what to
        // change.
        for (TableSchema migration : migrations) {
            migration.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
