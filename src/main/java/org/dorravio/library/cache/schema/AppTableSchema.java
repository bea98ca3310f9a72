package org.dorravio.library.cache.schema;

/**
 * 应用版本表 "aa"（AppVersion）
 */
public final class AppTableSchema extends TableSchema {

    @Override
    public String getTableName() {
        return "aa";
    }

    @Override
    public String createSql() {
        return "CREATE TABLE IF NOT EXISTS aa (p TEXT, vn TEXT, vc INTEGER, d_u TEXT, d_m TEXT, d_s INTEGER, m_d TEXT,"
                + " t1 TEXT, t2 TEXT, i_u TEXT, b TEXT, a TEXT, f INTEGER, ts INTEGER, n_i_u TEXT, n_t1 TEXT, n_t2 TEXT,"
                + " a_l TEXT, a_i TEXT, s TEXT)";
    }
}
