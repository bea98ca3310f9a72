package org.bridevo.preferences;

import android.database.CursorWindow;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * 跨进程的 SharedPreferences 服务（AIDL 接口，按 aidl 生成代码的形式手写）
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public interface ICrossProcessSharedPref extends IInterface {

    CursorWindow query(String name) throws RemoteException;

    String getString(String name, String key, String defValue) throws RemoteException;

    List<String> getStringList(String name, String key) throws RemoteException;

    int getInt(String name, String key, int defValue) throws RemoteException;

    long getLong(String name, String key, long defValue) throws RemoteException;

    float getFloat(String name, String key, float defValue) throws RemoteException;

    boolean getBoolean(String name, String key, boolean defValue) throws RemoteException;

    void putString(String name, String key, String value) throws RemoteException;

    void putInt(String name, String key, int value) throws RemoteException;

    void putLong(String name, String key, long value) throws RemoteException;

    void putFloat(String name, String key, float value) throws RemoteException;

    void putBoolean(String name, String key, boolean value) throws RemoteException;

    void putStringList(String name, String key, List<String> value) throws RemoteException;

    void remove(String name, String key) throws RemoteException;

    void putMap(String name, Map values) throws RemoteException;

    void putBundle(String name, Bundle bundle) throws RemoteException;

    void clear(String name) throws RemoteException;

    boolean contains(String name, String key) throws RemoteException;

    void registerListener(String name, String key, ICrossProcessSharedPreferenceChangeListener callback) throws RemoteException;

    void registerGlobalListener(String name, ICrossProcessSharedPreferenceChangeListener callback) throws RemoteException;

    void unregisterListener(String name, String key, ICrossProcessSharedPreferenceChangeListener callback) throws RemoteException;

    void unregisterGlobalListener(String name, ICrossProcessSharedPreferenceChangeListener callback) throws RemoteException;


    abstract class Stub extends Binder implements ICrossProcessSharedPref {
        private static final String DESCRIPTOR = "org.bridevo.preferences.ICrossProcessSharedPref";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICrossProcessSharedPref asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICrossProcessSharedPref) {
                return (ICrossProcessSharedPref) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code - IBinder.FIRST_CALL_TRANSACTION) {
                case 0: {
                    data.enforceInterface(DESCRIPTOR);
                    CursorWindow result = query(data.readString());
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE); } else { reply.writeInt(0); }
                    return true;
                }
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getString(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> result = getStringList(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getInt(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getLong(data.readString(), data.readString(), data.readLong());
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    float result = getFloat(data.readString(), data.readString(), data.readFloat());
                    reply.writeNoException();
                    reply.writeFloat(result);
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = getBoolean(data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    putString(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    putInt(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    putLong(data.readString(), data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    putFloat(data.readString(), data.readString(), data.readFloat());
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    putBoolean(data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    putStringList(data.readString(), data.readString(), data.createStringArrayList());
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    remove(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    putMap(data.readString(), data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                }
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    putBundle(data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    clear(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = contains(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    registerListener(data.readString(), data.readString(), ICrossProcessSharedPreferenceChangeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    registerGlobalListener(data.readString(), ICrossProcessSharedPreferenceChangeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterListener(data.readString(), data.readString(), ICrossProcessSharedPreferenceChangeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 21: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterGlobalListener(data.readString(), ICrossProcessSharedPreferenceChangeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICrossProcessSharedPref {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public CursorWindow query(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 0, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? CursorWindow.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getString(String name, String key, String defValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeString(defValue);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getStringList(String name, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getInt(String name, String key, int defValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeInt(defValue);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getLong(String name, String key, long defValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeLong(defValue);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 4, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float getFloat(String name, String key, float defValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeFloat(defValue);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 5, data, reply, 0);
                    reply.readException();
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getBoolean(String name, String key, boolean defValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeInt(defValue ? 1 : 0);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 6, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putString(String name, String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeString(value);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putInt(String name, String key, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeInt(value);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putLong(String name, String key, long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeLong(value);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putFloat(String name, String key, float value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeFloat(value);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putBoolean(String name, String key, boolean value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeInt(value ? 1 : 0);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putStringList(String name, String key, List<String> value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeStringList(value);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void remove(String name, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putMap(String name, Map values) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeMap(values);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 14, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putBundle(String name, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    if (bundle != null) { data.writeInt(1); bundle.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clear(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 16, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean contains(String name, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 17, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(String name, String key, ICrossProcessSharedPreferenceChangeListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 18, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerGlobalListener(String name, ICrossProcessSharedPreferenceChangeListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 19, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterListener(String name, String key, ICrossProcessSharedPreferenceChangeListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 20, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterGlobalListener(String name, ICrossProcessSharedPreferenceChangeListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + 21, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
