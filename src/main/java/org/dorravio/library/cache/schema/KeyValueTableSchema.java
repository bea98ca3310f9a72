package org.dorravio.library.cache.schema;

/**
 * 属性表 "a"（KeyValue）
 */
public final class KeyValueTableSchema extends TableSchema {

    @Override
    public String getTableName() {
        return "a";
    }

    @Override
    public String createSql() {
        return "CREATE TABLE IF NOT EXISTS a (k TEXT, v BLOB, a INTEGER, ut INTEGER, m_n TEXT, v_c INTEGER DEFAULT 0)";
    }
}
