package com.peltevio.sdk.push.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The push database behind {@link DbProvider}: the key/value table and the received messages.
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, "push.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE keyvalue (key TEXT UNIQUE, value TEXT)");
        db.execSQL("CREATE TABLE push_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT, msg_appid TEXT,"
                + " msg_tag TEXT, msg_content TEXT, msg_servertime INTEGER, msg_delivered INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
