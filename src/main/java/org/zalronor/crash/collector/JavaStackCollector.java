package org.zalronor.crash.collector;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.zalronor.crash.CrashCollector;

/**
 * The crash itself: the stack trace, the thread, and the app's version, ids and time.
 */
public class JavaStackCollector {

    public interface AppInfo {
        String getAppVersionName();

        String getClientId();

        String getChannelId();

        String getTimestamp();
    }

    private final Context context;
    private final AppInfo appInfo;

    public JavaStackCollector(Context context, AppInfo appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    public void collect(CrashCollector collector, Thread thread, Throwable throwable) {
        CrashCollector.CustomData data = collector.getCustomData();
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            pw.flush();
            data.putField("STACK_TRACE", sw.toString());
        }
        data.putField("pkg", context.getPackageName());
        data.putField("version", appInfo.getAppVersionName());
        data.putField("client_id", appInfo.getClientId());
        data.putField("time", appInfo.getTimestamp());
        if (thread != null) {
            data.putField("thread", thread.getName());
        }
        data.putField("channel", appInfo.getChannelId());
    }
}
