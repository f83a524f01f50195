/*
 * Copies the items a NotificationSource supplies at construction. scheduleAll sets an alarm for
 * each item and then hands the same list to the listener, if one was given.
 */
package com.eldera.weatherback.notification.library;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NotificationScheduler {
    private final AlarmScheduler alarmScheduler;
    private List<NotificationItem> pendingNotifications;
    private ScheduleListener listener;

    public NotificationScheduler(Context context, NotificationSource source, ScheduleListener listener) {
        pendingNotifications = new ArrayList<>(source.getNotifications(context));
        alarmScheduler = new AlarmScheduler(context);
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Only clears the alarm. The item stays in the pending list, so a later scheduleAll sets its
     * alarm again.
     */
    public void cancelNotification(NotificationItem item) {
        alarmScheduler.cancel(item);
    }

    public void scheduleAll() {
        for (NotificationItem item : pendingNotifications) {
            alarmScheduler.schedule(item);
        }

        if (listener != null) {
            // The listener receives the internal list itself, not a copy.
            listener.onScheduled(pendingNotifications);
        }
    }

    public interface ScheduleListener {
        void onScheduled(List<NotificationItem> pending);
    }
}
