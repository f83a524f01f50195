/*
 * Supplies the items that NotificationScheduler copies and schedules when it is built.
 */
package com.eldera.weatherback.notification.library;

import android.content.Context;

import java.util.List;

public interface NotificationSource {
    List<NotificationItem> getNotifications(Context context);
}
