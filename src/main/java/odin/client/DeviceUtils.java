package odin.client;

import com.google.flatbuffers.FlatBufferBuilder;

import odin.foreground.UsageRecord;

public final class DeviceUtils {
    private static final long DAY = 24 * 60 * 60;

    private DeviceUtils() {
    }

    public static int getIndexOf(FlatBufferBuilder builder, String value) {
        return value == null ? 0 : builder.createString(value);
    }

    public static byte[] readBytes(FlatBufferBuilder builder) {
        return builder.sizedByteArray();
    }

    public static byte toByte(boolean value) {
        return (byte) (value ? 1 : 0);
    }

    /** Nothing is stored while no server config is registered: it could never be sent. */
    public static boolean isRestricted() {
        return OdinClient.getInstance().getServerConfig() == null;
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** Usage records (type 9) are kept a week, every other record a month. */
    public static boolean isExpiredByType(long timeSeconds, int type) {
        long keep = type == 9 ? 7 * DAY : 30 * DAY;
        return currentTimeSeconds() - timeSeconds > keep;
    }

    /** True when the record does not start after the last one stored under key (already stored); else remembers it. */
    public static boolean validateSequence(OdinClient client, UsageRecord record, String key) {
        long last = client.getPrefs().getLong(key, 0);
        if (record.getStartTime() <= last) {
            return true;
        }
        client.getPrefs().edit().putLong(key, record.getStartTime()).apply();
        return false;
    }
}
