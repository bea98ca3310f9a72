package org.galvalor.stark.game.utils;

import java.util.Calendar;

public class TimeUtils {

    /**
     * 24 小时配额周期的结束时间: 下一个本地零点
     */
    public static long getResetTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
