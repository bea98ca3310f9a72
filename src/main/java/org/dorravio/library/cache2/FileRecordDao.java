package org.dorravio.library.cache2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.dorravio.library.cache.model.CachedFile;

/**
 * <p>
 * 文件表
 * </p>
 */
public final class FileRecordDao extends BaseDao {

    /**
     * 保存（按文件名覆盖）
     */
    public void save(CachedFile file) {
        synchronized (FileRecordDao.class) {
            try {
                database.insertWithOnConflict("f", null, file.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 尚未下载完成（状态不是 64）的文件
     */
    public List<CachedFile> loadActive() {
        ArrayList<CachedFile> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("f", null, "st<>64", null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                result.add(new CachedFile(cursor));
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * 已下载完成的文件名（最多一百个）
     */
    public List<String> topNames() {
        ArrayList<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("f", new String[]{"f_n"}, "st=64", null, null, null, "f_n", "100");
            while (cursor != null && cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    public FileRecordDao(SQLiteDatabase database) {
        super(database);
    }
}
