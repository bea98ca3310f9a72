package org.bridevo.coreservice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 跨进程的 Binder 中心：主进程中由各模块注册 BinderResolver，按名字给出 IBinder；
 * 其他进程经由本 ContentProvider（authority 为 包名 + ".coreservice"）的 call() 取得同一个 IBinder。
 */
public class CoreService extends ContentProvider {

    public interface BinderResolver {
        IBinder resolve(Context context, String name);
    }

    public interface BinderFactory<T extends IInterface> {
        T asInterface(IBinder binder);
    }

    private static final String METHOD_GET_BINDER = "getBinder";
    private static final String KEY_BINDER = "binder";

    private static final List<BinderResolver> resolvers = new CopyOnWriteArrayList<>();
    private static volatile Context appContext;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static void setBinderResolver(BinderResolver resolver) {
        if (resolver != null && !resolvers.contains(resolver)) {
            resolvers.add(resolver);
        }
    }

    private static IBinder resolveLocal(Context context, String name) {
        for (BinderResolver resolver : resolvers) {
            IBinder binder = resolver.resolve(context, name);
            if (binder != null) {
                return binder;
            }
        }
        return null;
    }

    public static <T extends IInterface> T getService(Context context, String name, BinderFactory<T> factory) {
        IBinder binder = null;
        try {
            Uri uri = Uri.parse("content://" + context.getPackageName() + ".coreservice");
            Bundle result = context.getContentResolver().call(uri, METHOD_GET_BINDER, name, null);
            if (result != null) {
                binder = result.getBinder(KEY_BINDER);
            }
        } catch (Exception e) {
        }
        if (binder == null) {
            binder = resolveLocal(context, name);
        }
        return binder != null ? factory.asInterface(binder) : null;
    }

    @Override
    public boolean onCreate() {
        if (appContext == null && getContext() != null) {
            init(getContext());
        }
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!METHOD_GET_BINDER.equals(method)) {
            return null;
        }
        IBinder binder = resolveLocal(getContext(), arg);
        if (binder == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putBinder(KEY_BINDER, binder);
        return bundle;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
