/*
 * Reads and sets the pro flag in the user preferences, and holds the weekend sale rule and an
 * effect id derived from a key.
 */
package com.eldera.weatherback.common.utils;

import android.content.Context;

import java.util.Calendar;
import java.util.function.Consumer;

/**
 * Pro state and sales rules.
 */
public final class BillingUtils {

    private BillingUtils() {
    }

    /**
     * The id is String.hashCode, so equal keys always give equal ids, but two different keys can
     * share one.
     */
    public static int toEffectId(String key) {
        return key.hashCode();
    }

    public static boolean isPro(Context context) {
        return PreferencesHelper.getUserPreferences(context).getBoolean("pro_version", false);
    }

    public static void activateProVersion(Context context, Consumer<Boolean> callback) {
        // commit writes synchronously, and the callback gets true only if the flag was written.
        callback.accept(PreferencesHelper.getUserPreferences(context).edit().putBoolean("pro_version", true).commit());
    }

    /**
     * Sales run at the weekend.
     */
    public static boolean isSaleDay(int dayOfWeek) {
        // dayOfWeek is a Calendar day constant, e.g. from calendar.get(Calendar.DAY_OF_WEEK).
        return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
    }

    /**
     * Pro users get no notifications.
     */
    public static boolean isNotificationAllowed(Context context) {
        return !isPro(context);
    }
}
