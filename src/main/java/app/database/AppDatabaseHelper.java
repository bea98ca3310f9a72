package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 事件库：事件表 t_e 与上传批次表 t_s
 */
class AppDatabaseHelper extends SQLiteOpenHelper {

	AppDatabaseHelper(Context context) {
		super(context, "alex.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(EventSchema.createTableSql);
		db.execSQL(BatchSchema.createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
