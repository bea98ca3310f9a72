/*
 * Defines the version 1 schema of the stark_common database: two tables, each with an
 * autoincrement id and one unique non-null text key. onUpgrade just reruns onCreate. The
 * if-not-exists clauses turn that into a no-op for tables already present, so existing tables keep
 * their columns.
 */
package org.galvalor.stark.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StarkDbHelper extends SQLiteOpenHelper {

  private static String emptyValue = "";

  public StarkDbHelper(Context context) {
    super(context, "stark_common", null, 1);
  }

  @Override public void onCreate(SQLiteDatabase db) {
    // Any SQL error is swallowed here, so a failed create leaves the table absent and raises
    // nothing to the caller.
    try {
      db.execSQL("CREATE TABLE if not exists STK_O_E(" +
          "id INTEGER PRIMARY KEY AUTOINCREMENT," +
          "o_id TEXT UNIQUE NOT NULL," +
          "o_l TEXT," +
          "o_d TEXT ," +
          "o_iu TEXT ," +
          "o_bu TEXT ," +
          "o_s TEXT NOT NULL," +
          "o_t TEXT NOT NULL," +
          "o_c TEXT " +
          ")");

      db.execSQL("CREATE TABLE if not exists STK_T_U_R(" +
          "id INTEGER PRIMARY KEY AUTOINCREMENT," +
          "t_u TEXT UNIQUE NOT NULL," +
          "t_u_r_c INTEGER DEFAULT 0," +
          "t_u_f_t TEXT NOT NULL," +
          "t_u_r_t TEXT NOT NULL" +
          ")");
    } catch (Exception ignored) {
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    onCreate(db);
  }
}
