package org.velraria;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ZoneOffsetUtils {

    /**
     * 当前时区相对UTC的偏移
     */
    public static long getZoneOffset(TimeUnit unit) {
        long offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        return unit.convert(offset, TimeUnit.MILLISECONDS);
    }
}
