package org.dorravio.library.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.Map;

import org.adoto.alarm.AlarmScheduler;
import org.dorravio.library.cache.CacheManager;
import org.dorravio.library.cache2.KeyValueDao;

/**
 * 云端进程接收的广播：其他进程转来的触发（"ef"）、闹钟、属性读取计数（"evs"）
 */
public final class EventReceiver extends BroadcastReceiver {

    private final TickHandler handler;

    public EventReceiver(TickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("HUBBtFsYRzTERdlCExPmJZPfMJVS".equals(action)) {
            Serializable counts = intent.getSerializableExtra("evs");
            if (counts instanceof Map) {
                SQLiteDatabase db = CacheManager.Companion.getInstance().dbHelper.openDatabase();
                if (db != null) {
                    new KeyValueDao(db).increaseCounts((Map<String, Integer>) counts);
                }
            }
            return;
        }
        Trigger trigger = Trigger.ALARM;
        Serializable extra = intent.getSerializableExtra("ef");
        if (extra instanceof Trigger) {
            trigger = (Trigger) extra;
        } else if (!AlarmScheduler.ACTION.equals(action)) {
            trigger = Trigger.FOREGROUND;
        }
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(1, trigger));
    }
}
