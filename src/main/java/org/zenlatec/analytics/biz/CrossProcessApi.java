package org.zenlatec.analytics.biz;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import org.zenlatec.analytics.StatusListener;

/**
 * 统计服务接口（CoreService 中名为 "xAlex" 的 binder），各进程通过它把事件交给统计服务所在进程
 */
public interface CrossProcessApi extends IInterface {

	/** 登记主模块类并启动统计服务 */
	void recordEvent(String moduleClassName) throws RemoteException;

	void recordEventEx(String moduleName, int eventId, Bundle bundle, int fromId, int uploadType, long timestamp,
			boolean encrypt, boolean secondaryProperties) throws RemoteException;

	void recordEventDeferred(String moduleName, int eventId, Bundle bundle, int fromId, int uploadType, long timestamp,
			boolean encrypt, boolean secondaryProperties) throws RemoteException;

	void registerListener(StatusListener listener) throws RemoteException;

	void sendBundle(Bundle bundle) throws RemoteException;

	int queryCount(int count, int pid) throws RemoteException;

	long getTimeAt(int config) throws RemoteException;

	boolean hasFeature(int config) throws RemoteException;

	boolean isActive() throws RemoteException;

	void setDebug(boolean enabled) throws RemoteException;

	boolean isConnected() throws RemoteException;

	void setForeground(boolean flag) throws RemoteException;

	long getSessionId() throws RemoteException;

	void removeKey(String eventName) throws RemoteException;
}
