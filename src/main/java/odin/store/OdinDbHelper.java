package odin.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OdinDbHelper extends SQLiteOpenHelper {

    public OdinDbHelper(Context context) {
        super(context, "odin.db", null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbSchema.createDataTableSql);
        db.execSQL(DbSchema.createAuxTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            db.execSQL(DbSchema.dropDataTableSql);
            db.execSQL(DbSchema.dropAuxTableSql);
        }
        onCreate(db);
    }


}
