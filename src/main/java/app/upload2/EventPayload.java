package app.upload2;

import com.google.flatbuffers.FlatBufferBuilder;

import app.upload.wire.MetricsTable;
import app.upload.wire.SingleIntVectorTable;
import org.zenlatec.analytics.biz.core.domain.AppEvent;

import java.util.List;

/**
 * Serializes one module's events into a flatbuffer. getName returns the module name, which is also
 * the preference key that SerializablePayload reads.
 */
public class EventPayload extends SerializablePayload {

    private List<AppEvent> events;
    private String moduleName;

    public EventPayload(String moduleName, List<AppEvent> events) {
        this.events = events;
        this.moduleName = moduleName;
    }

    @Override
    public final String getName() {
        return this.moduleName;
    }

    @Override
    protected void encodeInto(FlatBufferBuilder encoder) {
        // With a null list nothing is written and finish is never called, so toBytes gets an empty
        // buffer.
        if (this.events != null) {
            int length = this.events.size();
            int[] metricArray = new int[length];
            for (int i = 0; i < length; i++) {
                AppEvent ce = this.events.get(i);
                int eventName = ce.getEventName();
                long time = ce.getTime();
                byte networkType = (byte) ce.getNetworkType();
                int priority = ce.getFromId();
                String sessionId = ce.getSessionID();
                int versionCode = ce.getVersionCode();
                String versionName = ce.getVersionName();
                String channelId = ce.getChannel();
                String modIfy = ce.getModuleName();
                String strategyId = ce.getStrategyId();

                // All strings are created before createMetrics because flatbuffers cannot build a
                // string while a table is open. The event name is sent as its decimal text.
                int n3 = encoder.createString(ce.getEventValue());
                int n4 = encoder.createString(String.valueOf(eventName));
                int n5 = encoder.createString(sessionId);
                int n7 = encoder.createString(versionName);
                int n8 = encoder.createString(channelId);
                int n9 = encoder.createString(modIfy);
                int n10 = encoder.createString(strategyId);
                int metric = MetricsTable.createMetrics(encoder, n4,  n3,time, networkType, priority, n5, versionCode,n7,n8,n9,n10);
                metricArray[i] = metric;
            }
            // The vector keeps metricArray in list order.
            int allMetrics = SingleIntVectorTable.createIntVector(encoder, metricArray);
            int container = SingleIntVectorTable.createSingle(encoder, allMetrics);
            encoder.finish(container);
        }
    }
}
