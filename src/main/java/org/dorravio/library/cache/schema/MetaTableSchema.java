package org.dorravio.library.cache.schema;

/**
 * 命名空间元数据表 "m"（CloudRecord）
 */
public final class MetaTableSchema extends TableSchema {

    @Override
    public String getTableName() {
        return "m";
    }

    @Override
    public String createSql() {
        return "CREATE TABLE IF NOT EXISTS m (m_n TEXT PRIMARY KEY, c3 INTEGER, d TEXT, l_s_t INTEGER, m_i INTEGER)";
    }
}
