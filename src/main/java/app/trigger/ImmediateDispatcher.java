/*
 * Public entry that passes a bundle and dispatcher straight to the inherited protected dispatch
 * method.
 */
package app.trigger;

import app.analytics.EventDispatcher;
import app.report2.ReportDispatcher;

import android.os.Bundle;

/**
 * 立即发送数据
 */
public class ImmediateDispatcher extends ReportDispatcher {

    public void dispatchNow(Bundle bundle, EventDispatcher eventDispatcher) {
        dispatch(bundle, eventDispatcher);
    }
}
