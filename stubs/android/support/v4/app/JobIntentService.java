package android.support.v4.app;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the support library's android.support.v4.app.JobIntentService (not in support-v4 r7): enqueueWork
 * starts the service with the work intent, and the service hands each work intent to onHandleWork on one background
 * thread, in order, stopping itself when the work is done. Only the members the project calls.
 */
public abstract class JobIntentService extends Service {
    private static final String EXTRA_WORK = "android.support.v4.app.JobIntentService.work";
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) {
        Intent start = new Intent().setComponent(new ComponentName(context, cls));
        start.putExtra(EXTRA_WORK, work);
        context.startService(start);
    }

    protected abstract void onHandleWork(Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Intent work = intent != null ? (Intent) intent.getParcelableExtra(EXTRA_WORK) : null;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (work != null) {
                    onHandleWork(work);
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }
}
