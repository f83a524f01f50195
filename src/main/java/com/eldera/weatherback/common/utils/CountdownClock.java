package com.eldera.weatherback.common.utils;

import java.util.Calendar;

public final class CountdownClock {

    private CountdownClock() {
    }

    /**
     * The next local midnight, when daily earn methods reset, in epoch milliseconds.
     */
    public static long getNextResetTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
