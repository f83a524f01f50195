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
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
