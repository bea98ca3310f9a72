/*
 * Serves as the base class of the DAOs: it holds the database they all work on and provides two
 * cleanup helpers. closeTransaction ends an open transaction, and because it does not mark success
 * the transaction is rolled back unless the caller already did. closeCursor closes a cursor
 * without letting an exception escape.
 */
package org.dorravio.library.cache2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import org.apache.commons.io.IOUtils;

/**
 * <p>
 * 数据表访问工具基类
 * </p>
 */
public abstract class BaseDao {
    public final SQLiteDatabase database;
    public static final BaseDao.Companion companion = new BaseDao.Companion();

    /**
     * Checks inTransaction first, because endTransaction with no open transaction would throw.
     */
    public final void closeTransaction() {
        try {
            if (this.database.inTransaction()) {
                this.database.endTransaction();
            }
        } catch (Exception e) {

        }

    }

    public BaseDao(SQLiteDatabase database) {
        this.database = database;
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor == null) return;
        // On API 16 and later Cursor implements Closeable, so IOUtils.closeQuietly can take it;
        // earlier versions close it directly.
        if (Build.VERSION.SDK_INT >= 16) {
            IOUtils.closeQuietly(cursor);
        } else {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }

    }

    public static final class Companion {
        private Companion() {
        }
    }
}
