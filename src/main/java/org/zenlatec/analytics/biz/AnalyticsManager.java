/*
 * Keeps process-wide static state that links the app to a cross-process analytics service, which
 * CoreService finds by name. init must run first: it installs the binder resolver and referral
 * forwarding and sets installed. install checks installed, validates the module class, stores the
 * context and calls connect, retrying once after 2 seconds on failure. connect hands over
 * listeners queued while no service was reachable, records the module class name, sends a startup
 * bundle and starts activity tracking. The metric, upload, recording and session accessors look up
 * the service on every call and return fixed fallbacks when it is absent or the call throws.
 */
package org.zenlatec.analytics.biz;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;

import app.analytics.ThreadPools;
import app.errors.AnalyticsException;
import app.report.ReportSender;
import app.startup.Reporter;

import bolts.Continuation;
import bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.zenlatec.analytics.AnalyticsConfig;
import org.zenlatec.analytics.AnalyticsModule;
import org.zenlatec.analytics.EventHub;
import org.velraria.ProcessName;
import org.dorravio.api.prop.PropertyRegistry;
import org.eldatra.MetricsListener;
import org.eldatra.Requester;
import org.eldatra.RequestMetrics;
import org.bridevo.coreservice.CoreService;

public class AnalyticsManager {
    private static boolean initialized = false; // install 只执行一次，connect 可能被多次调用
    private static volatile boolean installed = false; // init 是否已注册 binder 解析器
    /**
     * Set by init on every call and by install from getApplicationContext; getContext returns it,
     * so it is null until init runs.
     */
    private static Context appContext;
    // 应用的主模块类
    private static Class<? extends AnalyticsModule> moduleClass;
    // 服务未连接时暂存的监听器，连接后再注册
    private static List<EventHub.EventListener> pendingListeners = new ArrayList<>();
    // 请求统计监听只注册一次
    private static final AtomicBoolean metricsListenerAdded = new AtomicBoolean(false);

    /**
     * A null context gives null without calling CoreService; otherwise it asks CoreService for the
     * service named "xAlex", wraps its binder with RemoteAnalyticsStub.asInterface and casts the
     * result.
     */
    @CheckResult @Nullable
    public static CrossProcessApi getService(Context context) {
        return context != null
                ? (CrossProcessApi) CoreService.getService(context, "xAlex", new CoreService.BinderFactory<CrossProcessApi>() {
            @Override public CrossProcessApi asInterface(IBinder iBinder) {
                return RemoteAnalyticsStub.asInterface(iBinder);
            }
        }) : null;
    }

    /** 仅注册一次 binder 解析器和 referral 监听，并保存 context */
    public static void init(Application application) {
        // Only the first call registers the resolver and the referral listener; later calls just
        // refresh appContext.
        if (!installed) {
            CoreService.setBinderResolver(new CoreService.BinderResolver() {
                @Override public IBinder resolve(Context context, String name) {
                    // The resolver gives a new RemoteAnalyticsStub only for the same name
                    // getService asks for, and null for any other name.
                    if ("xAlex".equals(name)) {
                        return new RemoteAnalyticsStub();
                    }
                    return null;
                }
            });
            installed = true;
            PropertyRegistry.setReferralListener(new PropertyRegistry.ReferralListener() {
                @Override public void onReferralEvent(String entryName, int eventCode, Bundle extras) {
                    // Referral events go to the tracker for the module named by entryName; raw
                    // referral params go to the default tracker's countEvent.
                    EventHub.forModule(entryName).trackWithData(eventCode, extras);
                }
                @Override public void onReferralParams(String params) {
                    EventHub.getDefault().countEvent(params);
                }
            });
        }
        appContext = application;
    }

    /** 仅执行一次：校验主模块类，保存 context 并连接服务 */
    public static void install(final Application app, Class<? extends AnalyticsModule> moduleClazz) {
        if (!installed) { // 必须先调用 init
            throw new AnalyticsException("fail,Please first in the Application.attachBaseContext call " + "Alex.install() method");
        }
        // The class lock makes the validation block run once even with concurrent callers. A
        // repeat call returns here, so Reporter.start and connect are skipped as well.
        synchronized (AnalyticsManager.class) {
            if (initialized) {
                return;
            }
            if (moduleClazz != null) { // 主模块类必须能通过反射实例化
                try {
                    Class<?> cls = Class.forName(moduleClazz.getName());
                    // Building one instance up front makes a class without an accessible no-arg
                    // constructor fail here, as a RuntimeException.
                    cls.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("Must be a public static class。");
                }
            }
            Context appContext = app.getApplicationContext();
            // If getApplicationContext returns null, the context stored by init is kept.
            if (appContext!=null) {
                AnalyticsManager.appContext = appContext;
            }
            initialized = true;
        }

        Reporter.start(app);
        // This is assigned after initialized is set and outside the lock, which is why
        // connectIfReady also checks moduleClass for null.
        AnalyticsManager.moduleClass = moduleClazz;
        if (!connect(app, moduleClazz)) {
            Task.delay(2000).continueWith(new Continuation<Void, Void>() { // 连接失败时 2 秒后重试一次
                @Override public Void then(Task<Void> task) {
                    // The result of the retry is ignored, so a second failure is not retried from
                    // here.
                    connect(app, moduleClazz);
                    return null;
                }
            }, ThreadPools.defaultExecutor);
        }
    }

    /**
     * Reconnects with the stored context and module class, but only after install has passed its
     * guarded block. It does nothing while either value is null, and it casts the context to
     * Application because connect needs one.
     */
    static void connectIfReady() {
        synchronized (AnalyticsManager.class) {
            if (!initialized) {
                return;
            }
        }

        Context ctx = appContext;
        Class<? extends AnalyticsModule> cls = moduleClass;
        if (ctx != null && cls != null) {
            Application app = (Application) ctx.getApplicationContext();
            connect(app, cls);
        }
    }

    // 注册请求统计监听，连接服务后补注册暂存的监听器并登记主模块类，返回是否连接成功
    private static boolean connect(Application app, Class<? extends AnalyticsModule> moduleClazz) {
        // The compare-and-set stops repeated connect calls, from the retry or connectIfReady, from
        // adding the request metrics listener more than once.
        if (metricsListenerAdded.compareAndSet(false, true)) {
        Requester.addListener(new MetricsListener() {
            @Override
            public void onMetrics(RequestMetrics metrics) {
                // Forwards the timing and size fields of each reported request unchanged, with the
                // error turned into a string by concatenation.
                Analytics.reportRequest(
                        metrics.getTag(),
                        metrics.getUrl(),
                        metrics.getTotalSize(),
                        metrics.getConnectTime(),
                        metrics.getLodId(),
                        metrics.getSessionId(),
                        metrics.getRequestTime(),
                        metrics.getSendTime(),
                        metrics.getResponseTime(),
                        metrics.getTotalTime(),
                        metrics.getQueueTime(),
                        metrics.getTotalElapsed(),
                        metrics.getNetworkType(),
                        metrics.getDnsTime(),
                        "" + metrics.getError());
            }
        });
        }

        CrossProcessApi service = getService(app);
        boolean success = false;
        if (service != null) {
            // Listeners queued while the service was unreachable are registered now, and the queue
            // is emptied under the same lock dispatchListener uses.
            synchronized (pendingListeners) {
                for (EventHub.EventListener listener : pendingListeners) {
                    dispatchListener(listener);
                }
                pendingListeners.clear();
            }

            try {
                // A null moduleClazz throws here and is caught, so connect returns false.
                // reportStartup only queues work, so a later remote failure does not change
                // success.
                service.recordEvent(moduleClazz.getName());
                reportStartup();
                success = true;
            } catch (Exception e) {
            }

            if (success) {
                // Activity tracking starts only after the module class name has been recorded.
                ActivityLifecycleTracker.register(app);
            }
        }
        return success;
    }

    // 服务可用时直接注册，否则暂存到连接成功后
    public static void dispatchListener(EventHub.EventListener listener) {
        // Uses the stored context, so before init the service is null and the listener is queued.
        // A registration that throws is dropped, not queued.
        Context ctx = getContext();
        CrossProcessApi service = getService(ctx);
        if (service != null) {
            try {
                service.registerListener(listener);
            } catch (Exception e) {
            }
        } else {
            synchronized (pendingListeners) {
                // contains compares with equals, so a listener that is already waiting is not
                // queued twice.
                if (pendingListeners.contains(listener)) {
                    return;
                }
                pendingListeners.add(listener);
            }
        }
    }

    public static Context getContext() {
        return appContext;
    }

    // 上报进程名
    private static void reportStartup() {
        Bundle data = new Bundle();
        // Code 4 goes under the same key reportCode fills, together with the current process name.
        data.putInt("a_bg_" + "cad" + "_key", 4);
        data.putString("pro_s_" + "n", ProcessName.getProcessName());
        sendBundle(data);
    }

    /**
     * Sends only the given code under that key, asynchronously through sendBundle.
     */
    static void reportCode(int code) {
        Bundle data = new Bundle();
        data.putInt("a_bg_" + "cad" + "_key", code);
        sendBundle(data);
    }

    // 在线程池中把 bundle 交给远程服务
    static void sendBundle(final Bundle data) {
        // The service is looked up on the worker thread when the task runs. If it is missing, or
        // the call throws RemoteException or SecurityException, the bundle is dropped.
        ThreadPools.defaultExecutor.execute(new Runnable() {
            @Override public void run() {
                try {
                    CrossProcessApi api = getService(AnalyticsManager.getContext());
                    if (api != null) {
                        api.sendBundle(data);
                    }
                } catch (RemoteException | SecurityException ignored) {
                    // Ignore.
                }
            }
        });
    }

    /*
     * 获取指标值，服务不可用时返回指标默认值
     * @param {AnalyticsConfig} metric 指标类型
     * @return {long}
     */
    public static long getMetricValue(AnalyticsConfig metric) {
        try {
            CrossProcessApi api = getService(AnalyticsManager.getContext());
            if (api != null) {
                // The enum ordinal is the index sent across processes, so reordering
                // AnalyticsConfig constants changes which value is read. A null context, a missing
                // service or a RemoteException gives the metric's default value.
                return api.getTimeAt(metric.ordinal());
            }
        } catch (RemoteException ignored) {
        }
        return metric.getDefaultValue();
    }

    public static boolean getMetricFlag(AnalyticsConfig metric) {
        try {
            CrossProcessApi api = getService(AnalyticsManager.getContext());
            if (null != api) {
                // Same ordinal rule as getMetricValue; the fallback is the metric's default flag.
                return api.hasFeature(metric.ordinal());
            }
        } catch (RemoteException ignored) {
        }
        return metric.getDefaultFlag();
    }

    /** 是否未设置主模块类 */
    public static boolean hasNoModule() {
        // True before install stores the class, or when install was given null.
        return moduleClass == null;
    }

    public static void loadModule(Context ctx, String name) throws IllegalAccessException, InstantiationException {
        // Creates a new module instance on each call, and throws NullPointerException if no module
        // class was stored.
        ReportSender.report(ctx, name, moduleClass.newInstance());
    }

    public static boolean isUploadEnabled() {
        try {
            CrossProcessApi service = getService(AnalyticsManager.getContext());
            if (service != null) {
                // Reports true whenever the service is missing or any exception occurs.
                return service.isActive();
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    public static void setUploadEnabled(boolean disabled) {
        try {
            CrossProcessApi service = getService(AnalyticsManager.getContext());
            if (service != null) {
                // Passes the argument unchanged to setDebug; without a service nothing happens.
                service.setDebug(disabled);
            }
        } catch (Exception ignored) {
        }
    }

    public static boolean isRecording() {
        try {
            CrossProcessApi service = getService(AnalyticsManager.getContext());
            if (service != null) {
                // Like isUploadEnabled, it defaults to true when the service is unavailable or
                // throws.
                return service.isConnected();
            }
        } catch (Exception ignored) {

        }
        return true;
    }


    public static void setRecording(boolean recording) {
        try {
            CrossProcessApi service = getService(AnalyticsManager.getContext());
            if (service != null) {
                // Forwards to setForeground and does nothing without a service.
                service.setForeground(recording);
            }
        } catch (Exception ignored) {
        }
    }

    public static long getSessionTime() {
        try {
            CrossProcessApi service = getService(AnalyticsManager.getContext());
            if (null != service) {
                // Returns 0 when no service is reachable or the call throws.
                return service.getSessionId();
            }
        }catch (Exception ignored){}
        return 0L;
    }

    public static AnalyticsModule newModule() {
        AnalyticsModule ret = null;
        try {
            // A new instance on each call. Reflection failures are printed and give null, and a
            // null moduleClass throws NullPointerException.
            ret = moduleClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
