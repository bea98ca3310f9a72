package org.dorravio.library.cache.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * 云端数据库中一张表的建表语句与升级处理
 */
public abstract class TableSchema {

    public abstract String getTableName();

    public abstract String createSql();

    /**
     * 升级时重建（云端数据可重新同步）
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
        db.execSQL(createSql());
    }
}
