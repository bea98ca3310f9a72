/*
 * Checks six durations against a one-hour limit and returns the outcome as a ThresholdResult. Each
 * duration above the limit appends to a shared buffer. An empty buffer gives status 0, anything
 * else gives status 1, and the buffer text becomes the message.
 */
package app.beacon;

import android.text.TextUtils;

/**
 * 检查各项耗时是否超过一小时，并汇总结果
 */
public class DurationFormatter {

    public static ThresholdResult summarize(long duration1, long duration2, long duration3, long duration4, long duration5, long duration6) {
        ThresholdResult result = new ThresholdResult();
        StringBuffer buffer = new StringBuffer();
        // 3600000 ms is 60 × 60 × 1000, one hour. The comparison is strict, so a duration of
        // exactly 3600000 does not count.
        if(duration1 > 3600000L) {
            buffer.append("");
        }

        if(duration2 > 3600000L) {
            buffer.append("");
        }

        if(duration3 > 3600000L) {
            buffer.append("");
        }

        if(duration4 > 3600000L) {
            buffer.append("");
        }

        if(duration5 > 3600000L) {
            buffer.append("");
        }

        if(duration6 > 3600000L) {
            buffer.append("");
        }

        if(TextUtils.isEmpty(buffer)) {
            result.setStatus(0);
        } else {
            result.setStatus(1);
        }

        result.setMessage(buffer.toString());
        return result;
    }
}
