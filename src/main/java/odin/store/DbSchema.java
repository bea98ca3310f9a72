package odin.store;

import java.util.Locale;

public interface DbSchema {
    String createDataTableSql = String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %1$s (%2$s INTEGER PRIMARY KEY AUTOINCREMENT, %3$s BLOB, %4$s INTEGER, %5$s INTEGER);", "d", "_ID", "d", "t1", "t2");
    String createAuxTableSql = String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %1$s (%2$s INTEGER PRIMARY KEY AUTOINCREMENT, %3$s BLOB, %4$s INTEGER);", "a", "_ID", "d", "t1");
    String dropDataTableSql = String.format(Locale.US, "DROP TABLE IF EXISTS %1$s", "d");
    String dropAuxTableSql = String.format(Locale.US, "DROP TABLE IF EXISTS %1$s", "a");
}
