package org.dorravio.library.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 云端线程的消息处理：what=1，obj 为 Trigger
 */
public final class TickHandler extends Handler {

    public TickHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.obj instanceof Trigger) {
            JobScheduler.runTasks((Trigger) msg.obj);
        }
    }
}
