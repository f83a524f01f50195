/*
 * Pairs a Notification with its id and a TimeSource. The trigger time is not stored: each
 * getTriggerTime call asks the TimeSource again.
 */
package com.eldera.weatherback.notification.library;

import android.app.Notification;

public class NotificationItem {
    private final Notification notification;
    private final TimeSource timeSource;
    private final int id;

    public NotificationItem(Notification notification, TimeSource timeSource, int id) {
        this.notification = notification;
        this.timeSource = timeSource;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Notification getNotification() {
        return notification;
    }

    public long getTriggerTime() {
        return timeSource.getTimeMillis();
    }
}
