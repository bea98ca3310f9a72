/*
 * Typed get, set, remove and clear helpers over one named preference store, each delegating to
 * RemotePrefs. Every call passes the shared StarkCore.context, so each method depends on that
 * static field being populated. Values of different types share the same key space within the
 * store.
 */
package org.galvalor.stark.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.bridevo.preferences.RemotePrefs;
import org.galvalor.stark.core.StarkCore;

public class StarkSharedpref {
    /**
     * All callers share this single store name, so keys must be unique across every user of this
     * class.
     */
    private static final String NAME = "stark_common_sp";

    public static void setString(@NonNull String key, @NonNull String value) {
        RemotePrefs.putString(StarkCore.context, NAME, key, value);
    }

    @Nullable
    public static String getString(String key, String defValue) {
        return RemotePrefs.getString(StarkCore.context, NAME, key, defValue);
    }

    public static void setBoolean(@NonNull String key, boolean value) {
        RemotePrefs.putBoolean(StarkCore.context, NAME, key, value);
    }

    public static boolean getBoolean(@NonNull String key, boolean defValue) {
        return RemotePrefs.getBoolean(StarkCore.context, NAME, key, defValue);
    }

    public static void setInt(@NonNull String key, int value) {
        RemotePrefs.putInt(StarkCore.context, NAME, key, value);
    }

    /**
     * Unlike getBoolean and getLong, getString and getInt leave the key parameter unannotated.
     */
    public static int getInt(String key, int defValue) {
        return RemotePrefs.getInt(StarkCore.context, NAME, key, defValue);
    }

    public static long getLong(@NonNull String key, long defValue) {
        return RemotePrefs.getLong(StarkCore.context, NAME, key, defValue);
    }

    public static void setLong(@NonNull String key, long value) {
        RemotePrefs.putLong(StarkCore.context, NAME, key, value);
    }

    public static void remove(@NonNull String key) {
        RemotePrefs.remove(StarkCore.context, NAME, key);
    }

    /**
     * Removes every key in the store at once, including keys written by unrelated callers of this
     * class.
     */
    public static void clear() {
        RemotePrefs.clear(StarkCore.context, NAME);
    }

}
