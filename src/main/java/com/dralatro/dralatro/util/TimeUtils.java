package com.dralatro.dralatro.util;

import java.util.Calendar;

public class TimeUtils {

    private static final long TEN_MINUTES = 10 * 60 * 1000;

    /**
     * The time ten minutes after the given timestamp, in milliseconds.
     */
    public static long getTimerTenMinutes(long timestamp) {
        return timestamp + TEN_MINUTES;
    }

    public static long getCurrentCalendarTimestamp() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * True once ten minutes have passed since the timestamp.
     */
    public static boolean isSessionExpired(long timestamp) {
        return getCurrentCalendarTimestamp() >= getTimerTenMinutes(timestamp);
    }
}
