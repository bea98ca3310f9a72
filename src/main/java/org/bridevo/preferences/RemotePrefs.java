/*
 * Reads and writes named preference stores through an ICrossProcessSharedPref service that
 * CoreService supplies under the name "_shared_pref"; register installs a resolver that hands out
 * one lazily built PreferenceService for that name. Getters ask the service first, and when none
 * is found or the call throws RemoteException or SecurityException, they read the local file
 * opened by PrefsStore instead. Writers have no local fallback: they return false, or stay silent,
 * when the service cannot be reached. getAll reads the whole store from a CursorWindow the service
 * returns, unless PreferenceService.initialized is set, in which case it reads the file directly.
 */
package org.bridevo.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.CursorWindow;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bridevo.coreservice.CoreService;

public final class RemotePrefs {
    /**
     * Answers only the name "_shared_pref", returning the single local PreferenceService as the
     * binder; every other name gets null from this resolver.
     */
    private static final CoreService.BinderResolver binderResolver = new CoreService.BinderResolver() {
        @Override
        public final IBinder resolve(Context context, String name) {
            return "_shared_pref".equals(name) ? getLocalStore(context)
                    : null;
        }
    };

    /**
     * Stays null until the resolver first asks for it; after that, every resolution through this
     * class gets the same instance.
     */
    private static PreferenceService prefsStub;

    /**
     * Double-checked creation: the outer test skips the lock once the instance is built, and the
     * inner test stops two threads that both saw null from each building one.
     */
    private static final PreferenceService getLocalStore(Context context) {
        if (prefsStub == null) {
            synchronized (RemotePrefs.class) {
                if (prefsStub == null) {
                    // The instance lives on in a static field beyond any caller, so it is built on
                    // the application context when one exists.
                    Context app = context.getApplicationContext();
                    if (app == null) {
                        app = context;
                    }

                    prefsStub = new PreferenceService(app);
                }
            }
        }

        return prefsStub;
    }

    /**
     * The context argument is not used; only the resolver is handed to CoreService.
     */
    public static void register(Context context) {
        CoreService.setBinderResolver(binderResolver);
    }

    /**
     * Returns true once the service call returns, and false when no service is found or the call
     * throws RemoteException; a SecurityException is not caught here, unlike in the getters.
     */
    public static boolean putString(Context context, String preferencesName, String key, String value) {
        try {
            ICrossProcessSharedPref service = getWritableService(context);
            if (service != null) {
                service.putString(preferencesName, key, value);
                return true;
            }
        } catch (RemoteException ignore) {
        }

        return false;
    }

    public static String getString(Context context, String preferencesName, String key, String defaultValue) {
        try {
            ICrossProcessSharedPref service = getService(context);
            if (service != null) {
                return service.getString(preferencesName, key, defaultValue);
            }
        } catch (RemoteException | SecurityException ignore) {
        }

        // This fallback runs when no service is found or the remote call failed, and reads the
        // value from the file as PrefsStore opens it in this process.
        SharedPreferences prefs = PrefsStore.openPrefs(context, preferencesName);

        return prefs.getString(key, defaultValue);
    }

    @Deprecated
    public static void putBoolean(Context context, String preferencesName, String key, boolean value) {
      // Keeps the old void signature and drops the success flag from commitBoolean.
      commitBoolean(context, preferencesName, key, value);
    }

    public static boolean commitBoolean(Context context, String preferencesName, String key, boolean value) {
        try {
            ICrossProcessSharedPref service = getWritableService(context);
            if (service != null) {
                service.putBoolean(preferencesName, key, value);
                return true;
            }
        } catch (RemoteException ignore) {
        }

        return false;
    }

    public static boolean getBoolean(Context context, String preferencesName, String key, boolean defaultValue) {
        try {
            ICrossProcessSharedPref service = getService(context);
            if (service != null) {
                return service.getBoolean(preferencesName, key, defaultValue);
            }
        } catch (RemoteException | SecurityException ignore) {
        }

        SharedPreferences prefs = PrefsStore.openPrefs(context, preferencesName);

        return prefs.getBoolean(key, defaultValue);
    }

    @Deprecated
    public static void putInt(Context context, String preferencesName, String key, int value) {
      commitInt(context, preferencesName, key, value);
    }

    public static boolean commitInt(Context context, String preferencesName, String key, int value) {
        try {
            ICrossProcessSharedPref service = getWritableService(context);
            if (service != null) {
                service.putInt(preferencesName, key, value);
                return true;
            }
        } catch (RemoteException ignore) {
        }

        return false;
    }

    public static int getInt(Context context, String preferencesName, String key, int defaultValue) {
        try {
            ICrossProcessSharedPref service = getService(context);
            if (service != null) {
                return service.getInt(preferencesName, key, defaultValue);
            }
        } catch (RemoteException | SecurityException ignore) {
        }

        SharedPreferences prefs = PrefsStore.openPrefs(context, preferencesName);

        return prefs.getInt(key, defaultValue);
    }

    public static long getLong(Context context, String preferencesName, String key, long defaultValue) {
        try {
            ICrossProcessSharedPref service = getService(context);
            if (service != null) {
                return service.getLong(preferencesName, key, defaultValue);
            }
        } catch (RemoteException | SecurityException ignore) {
        }

        SharedPreferences prefs = PrefsStore.openPrefs(context, preferencesName);

        return prefs.getLong(key, defaultValue);
    }

    @Deprecated
    public static void putLong(Context context, String preferencesName, String key, long value) {
      commitLong(context, preferencesName, key, value);
    }

    public static boolean commitLong(Context context, String preferencesName, String key, long value) {
        try {
            ICrossProcessSharedPref service = getWritableService(context);
            if (service != null) {
                service.putLong(preferencesName, key, value);
                return true;
            }
        } catch (RemoteException ignore) {
        }

        return false;
    }

    /**
     * Calls getService without the retry that getWritableService adds and returns nothing, so a
     * missing service or a remote failure leaves the key in place without notice.
     */
    public static void remove(Context context, String preferencesName, String key) {
        try {
            ICrossProcessSharedPref service = getService(context);
            if (service != null) {
                service.remove(preferencesName, key);
            }
        } catch (RemoteException ignore) {
        }
    }

    public static void clear(Context context, String preferencesName) {
        try {
            ICrossProcessSharedPref service = getService(context);
            if (service != null) {
                // Fails silently in the same way as remove, but for the whole store.
                service.clear(preferencesName);
            }
        } catch (RemoteException ignore) {
        }
    }

    public static List<String> getStringList(Context context, String preferencesName, String key) {
        try {
            ICrossProcessSharedPref service = getService(context);
            if (service != null) {
                return service.getStringList(preferencesName, key);
            }
        } catch (RemoteException | SecurityException ignore) {
        }

        // The local fallback turns a missing or empty set into null, so callers cannot tell an
        // empty stored set from an absent key; the list order follows the set's iteration order.
        SharedPreferences prefs = PrefsStore.openPrefs(context, preferencesName);
        Set<String> set = prefs.getStringSet(key, null);
        if (set == null || set.isEmpty()) {
            return null;
        }

        List<String> ret = new ArrayList<>();
        ret.addAll(set);
        return ret;
    }

    @Deprecated
    public static void putStringList(Context context, String preferencesName, String key, List<String> values) {
       commitStringList(context, preferencesName, key, values);
    }

    public static boolean commitStringList(Context context, String preferencesName, String key, List<String> values) {
        try {
            ICrossProcessSharedPref service = getWritableService(context);
            if (service != null) {
                service.putStringList(preferencesName, key, values);
                return true;
            }
        } catch (RemoteException ignore) {
        }

        return false;
    }

    @Deprecated
    public static Set<String> getStringSet(Context context, String preferencesName, String key) {
        Set<String> ret = null;
        // Built on getStringList, so it shares that method's fallback and null cases; duplicates
        // in a list from the service collapse, for example [a, a, b] becomes {a, b}.
        List<String> list = getStringList(context, preferencesName, key);
        if (list != null) {
            ret = new HashSet<>();
            ret.addAll(list);
        }

        return ret;
    }

    public static boolean putStringSet(Context context, String preferencesName, String key, Set<String> value) {
        try {
            ICrossProcessSharedPref service = getWritableService(context);
            if (service != null) {
                // A null set removes the key instead of storing anything and still returns true; a
                // set is sent as a list, so {x, y} goes out as a two-element list.
                if (value != null) {
                    List<String> arr = new ArrayList<>();
                    arr.addAll(value);
                    service.putStringList(preferencesName, key, arr);
                } else {
                    service.remove(preferencesName, key);
                }
                return true;
            }
        } catch (RemoteException ignore) {
        }

        return false;
    }

    public static void putBundle(Context context, String preferencesName, Bundle values) {
        try {
            ICrossProcessSharedPref service = getService(context);
            if (service != null) {
                // No retry and no result: a RemoteException is swallowed, so a failed bulk write
                // is invisible to the caller.
                service.putBundle(preferencesName, values);
            }
        } catch (RemoteException e) {
        }
    }

    public static Map<String, ?> getAll(Context context, String preferencesName) {
        // Once PreferenceService.initialized is set, the store is read directly from this context
        // with mode 0, not through PrefsStore or the service.
        if (PreferenceService.initialized) {
            SharedPreferences prefs = context.getSharedPreferences(preferencesName, 0);

            return prefs.getAll();
        }

        ICrossProcessSharedPref service = getService(context);
        // Returns null, with no local fallback, when the service cannot be found.
        if (service == null) {
            return null;
        }

        // The service hands back the whole map as a marshalled Bundle in the first cell of the window.
        CursorWindow cursor = null;
        try {
            cursor = service.query(preferencesName);
            if (cursor != null) {
                // Only row 0, column 0 is read; a null cursor or a null blob ends in the final
                // null return.
                byte[] blob = cursor.getBlob(0, 0);
                if (blob != null) {
                    Parcel p = Parcel.obtain();
                    p.unmarshall(blob, 0, blob.length);
                    // unmarshall leaves the read position at the end of the data, so it is reset
                    // to 0 before the Bundle is read back.
                    p.setDataPosition(0);

                    Bundle bundle = Bundle.CREATOR.createFromParcel(p);
                    p.recycle();

                    // The Bundle's entries are copied one by one into a new HashMap, keeping
                    // whatever value types the Bundle unparcels.
                    Map<String, Object> ret = new HashMap<>();
                    Set<String> keys = bundle.keySet();
                    if (keys != null) {
                        for(String key : keys) {
                            Object val = bundle.get(key);
                            ret.put(key, val);
                        }

                        return ret;
                    }
                }
            }
        } catch (RemoteException e) {
        } finally {
            // The window is closed on every path, including after a RemoteException or an early
            // return.
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    // Looks the service up a second time if the first lookup gives nothing.
    private static ICrossProcessSharedPref getWritableService(Context context) {
        // Used by every put and commit writer; remove, clear and putBundle call getService
        // directly and so get only one attempt.
        ICrossProcessSharedPref service = getService(context);
        if (service == null) {
            service = getService(context);
        }

        return service;
    }

    private static ICrossProcessSharedPref getService(Context context) {
        // The factory turns the raw binder from CoreService into the interface through
        // PreferenceService.asInterface; the result is then cast, so any other IInterface type
        // would throw ClassCastException.
        return (ICrossProcessSharedPref) CoreService.getService(context,
                "_shared_pref", new CoreService.BinderFactory() {
                    @Override
                    public final IInterface asInterface(IBinder binder) {
                        return PreferenceService.asInterface(binder);
                    }
                });
    }
}
