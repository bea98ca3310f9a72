package odin.foreground;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.charset.StandardCharsets;

import odin.client.DeviceUtils;
import odin.schema.FloatVectorRecordTable;

/**
 * One stretch of time an activity was in the foreground (from UsageStatsManager events).
 */
public class UsageRecord {
    private final String packageName;
    private final String className;
    private final long startTime;
    private final long endTime;

    public UsageRecord(String packageName, String className, long startTime, long endTime) {
        this.packageName = packageName;
        this.className = className;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public byte[] getPackageBytes() {
        return packageName.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] getClassBytes() {
        return className.getBytes(StandardCharsets.UTF_8);
    }

    public long getStartTime() {
        return startTime;
    }

    /** Stored as type 9: label "package/class", start time, and the foreground seconds as the first vector. */
    public byte[] toBytes() {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int label = DeviceUtils.getIndexOf(builder, packageName + "/" + className);
        int seconds = FloatVectorRecordTable.createFirstFloatsVector(builder, new float[]{(endTime - startTime) / 1000f});
        int offset = FloatVectorRecordTable.createTable(builder, seconds, 0, 0, 0, startTime, label);
        builder.finish(offset);
        return DeviceUtils.readBytes(builder);
    }
}
