/*
 * SQLite helper for the "StarkStrategy" database at schema version 5, which holds the single
 * UnitStrategy table. A version change in either direction drops and recreates that table, so
 * stored rows are lost. One instance is shared, built from the application context.
 */
package org.galvalor.stark.core.strategy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StrategyDbHelper extends SQLiteOpenHelper {
    private static String defaultValue = "";

    private static StrategyDbHelper instance;

    private StrategyDbHelper(Context context) {
        super(context, "StarkStrategy", null, 5);
    }

    public static StrategyDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (StrategyDbHelper.class) {
                if (instance == null) {
                    // The application context keeps the shared helper from holding on to a
                    // shorter-lived context.
                    instance = new StrategyDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The table is dropped first so onCreate also works as a reset when onUpgrade calls
            // it.
            db.execSQL("DROP TABLE IF EXISTS UnitStrategy");
            // id autoincrements, and adPositionId, sessionId and createdTimeInMS are required.
            // Queries must use the column names exactly as spelled here, including
            // impressionTacking and noFillingTacking. If this statement fails, the exception is
            // swallowed and the table does not exist.
            db.execSQL("CREATE TABLE if not exists UnitStrategy"
                    + "("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "adPositionId TEXT NOT NULL,"
                    + "adId TEXT,"
                    + "sessionId TEXT NOT NULL,"
                    + "echelonLevel INTEGER,"
                    + "indexInEchelon INTEGER,"
                    + "createdTimeInMS INTEGER NOT NULL,"
                    + "offerCreatedTimeInMS INTEGER DEFAULT 0,"
                    + "resCode TEXT,"
                    + "resMsg TEXT,"
                    + "interval INTEGER DEFAULT 0,"
                    + "expiredTime INTEGER,"
                    + "sourceType TEXT,"
                    + "classData TEXT,"
                    + "className TEXT,"
                    + "clickTracking TEXT,"
                    + "impressionTacking TEXT,"
                    + "noFillingTacking TEXT,"
                    + "downloadUrl TEXT,"
                    + "clickUrl TEXT,"
                    + "deepLink TEXT,"
                    + "pkgName TEXT,"
                    + "contentType TEXT,"
                    + "adType TEXT,"
                    + "bucketId TEXT,"
                    + "res TEXT"

                    + ")");
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade rebuilds the table, discarding existing strategies.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Delegating avoids SQLiteOpenHelper's default downgrade, which throws, and rebuilds the
        // table instead.
        onUpgrade(db, oldVersion, newVersion);
    }
}
