package org.bridevo.preferences;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 跨进程的 SharedPreferences 变化回调（AIDL 接口，按 aidl 生成代码的形式手写）
 */
public interface ICrossProcessSharedPreferenceChangeListener extends IInterface {

    void onSharedPreferenceChanged(String name, String key) throws RemoteException;

    abstract class Stub extends Binder implements ICrossProcessSharedPreferenceChangeListener {
        private static final String DESCRIPTOR = "org.bridevo.preferences.ICrossProcessSharedPreferenceChangeListener";
        static final int TRANSACTION_onSharedPreferenceChanged = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICrossProcessSharedPreferenceChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICrossProcessSharedPreferenceChangeListener) {
                return (ICrossProcessSharedPreferenceChangeListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onSharedPreferenceChanged) {
                data.enforceInterface(DESCRIPTOR);
                onSharedPreferenceChanged(data.readString(), data.readString());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICrossProcessSharedPreferenceChangeListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSharedPreferenceChanged(String name, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeString(key);
                    remote.transact(TRANSACTION_onSharedPreferenceChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
