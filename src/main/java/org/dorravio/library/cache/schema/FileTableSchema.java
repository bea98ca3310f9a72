package org.dorravio.library.cache.schema;

/**
 * 文件表 "f"（CachedFile）
 */
public final class FileTableSchema extends TableSchema {

    @Override
    public String getTableName() {
        return "f";
    }

    @Override
    public String createSql() {
        return "CREATE TABLE IF NOT EXISTS f (f_n TEXT PRIMARY KEY, f_f_n TEXT, fs INTEGER, st INTEGER, d_u TEXT, d_m TEXT,"
                + " d_s INTEGER, m_d TEXT, a TEXT)";
    }
}
