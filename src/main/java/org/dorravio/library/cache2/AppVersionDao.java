/*
 * Reads and replaces the whole contents of table aa. replaceAll clears the table and inserts every
 * given version inside one transaction under the class lock, so readers never see a half-written
 * set once it commits. loadAll reads every row back into AppVersion objects through the cursor
 * constructor, whose column names match the ones written here.
 */
package org.dorravio.library.cache2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dorravio.library.cache.model.AppVersion;

public final class AppVersionDao extends BaseDao {
    private final static String TAG = AppVersionDao.class.getSimpleName();
    public static final Companion companion = new Companion();

    /**
     * 本地全量替换
     */
    public void replaceAll(List<AppVersion> appVersions) {
        // The class lock serialises concurrent replaceAll calls from any instance.
        synchronized (AppVersionDao.class) {
            try {
                long start = System.currentTimeMillis();
                SQLiteDatabase db = this.database;
                super.database.beginTransaction();
                // Deleting every row first makes this a full replacement; with an empty list, the
                // commit leaves the table empty.
                db.delete("aa", null, null);
                Iterator<AppVersion> iterator = appVersions.iterator();

                while (iterator.hasNext()) {
                    AppVersion version = iterator.next();
                    SQLiteDatabase target = this.database;
                    ContentValues values = new ContentValues();
                    values.put("p", version.packageName);
                    values.put("vn", version.versionName);
                    values.put("vc", version.versionCode);
                    values.put("d_u", version.downloadUrl);
                    values.put("d_m", version.downloadMd5);
                    values.put("d_s", version.downloadSize);
                    values.put("m_d", version.md5);
                    values.put("t1", version.title);
                    values.put("t2", version.subtitle);
                    values.put("i_u", version.iconUrl);
                    values.put("b", version.description);
                    values.put("a", version.changelog);
                    values.put("f", version.flags);
                    values.put("ts", version.timestamp);
                    values.put("n_i_u", version.nextIconUrl);
                    values.put("n_t1", version.nextTitle);
                    values.put("n_t2", version.nextSubtitle);
                    values.put("a_l", version.linkUrl);
                    values.put("a_i", version.linkIcon);
                    values.put("s", version.extra);
                    target.insert("aa", null, values);
                }

                // Reached only when every insert finished without throwing. Otherwise the
                // transaction ends unmarked and is rolled back, so the delete is undone too. For
                // example, if the second of two inserts throws, the table keeps its previous rows.
                super.database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                // Runs even after a caught exception, so the transaction is always ended.
                super.closeTransaction();
            }
        }
    }

    /**
     * 获取全部
     */
    public List<AppVersion> loadAll() {
        // Returns an empty list for an empty table. If a row fails to convert, it returns the rows
        // read up to that point.
        ArrayList<AppVersion> result = new ArrayList<>();
        SQLiteDatabase db = this.database;
        Cursor cursor = null;

        try {
            cursor = db.query("aa", null, null, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return result;
            }

            do {
                AppVersion version = new AppVersion(cursor);
                result.add(version);
            } while (cursor.moveToNext());

        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    public AppVersionDao(SQLiteDatabase database) {
        super(database);
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
