/*
 * Adds state-change events to EventRecorder. Each one is recorded under the fixed id 67248245 with
 * special code 0, carrying the name, the from state and the to state in name_s, from_state_s and
 * to_state_s.
 */
package org.zenlatec.analytics.biz.event.module;

import android.annotation.SuppressLint;
import android.os.Bundle;

import org.zenlatec.analytics.biz.event.EventRecorder;

@SuppressLint("LongLogTag")
public abstract class StateEvent extends EventRecorder {

    public StateEvent(String name, int type, boolean immediate, boolean persist) {
        super(name, type, immediate, persist);
    }

    /**
     * 以 0/1 作为前后状态上报状态变化事件
     * @param {string} name 名称
     * @param mFlagOne  0/1
     * @param mFlagTwo 0/1
     */
    public void trackFlag(String name, boolean mFlagOne, boolean mFlagTwo) {
        // Goes through trackFlagWithData and sendFlags to sendState. For example,
        // trackFlag("wifi", true, false) records from_state_s "1" and to_state_s "0".
        trackFlagWithData(name, mFlagOne, mFlagTwo, null);
    }

    /*
     * 上报状态变化事件
     * @param {string} name
     * @param {string} mState 原状态
     * @param {string} mState2 新状态
     */
    public void trackState(String name, String mState, String mState2) {
        // Builds the same three entries as sendState, but in a fresh Bundle.
        final String eventName = name;
        Bundle extra = new Bundle();
        extra.putString("name_s", eventName);
        extra.putString("from_state_s", mState);
        extra.putString("to_state_s", mState2);
        record(67248245, extra, 0);
    }

    private void trackFlagWithData(String name, boolean mFlagOne, boolean mFlagTwo, Bundle mBundle) {
        int first = mFlagOne ? 1 : 0;
        int second = mFlagTwo ? 1 : 0;
        // A null bundle is replaced so that sendState always has one to fill.
        if (null == mBundle) {
            mBundle = new Bundle();
        }
        sendFlags(name, first, second, mBundle);
    }

    private void sendState(String name, String mState, String mState2, Bundle extra) {
        if (extra == null) {
            extra = new Bundle();
        }
        // Writes into the given bundle and overwrites any values already under these three keys.
        extra.putString("name_s", name);
        extra.putString("from_state_s", mState);
        extra.putString("to_state_s", mState2);
        record(67248245, extra, 0);
    }

    private void sendFlags(String method, int first, int second, Bundle data) {
        sendState(method, String.valueOf(first), String.valueOf(second), data);
    }
}
