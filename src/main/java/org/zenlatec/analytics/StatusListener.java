package org.zenlatec.analytics;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 状态采集回调：上报状态数据（ALEX_STATES）前由统计服务逐个调用
 */
public interface StatusListener extends IInterface {

	void collectStatus(Bundle bundle) throws RemoteException;
}
