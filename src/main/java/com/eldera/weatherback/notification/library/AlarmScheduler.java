/*
 * Turns each NotificationItem into a wake-up alarm whose broadcast reaches
 * NotificationEventReceiver with the item's notification and id as extras. schedule and cancel
 * both build their PendingIntent through the same helper. That way a cancel finds the alarm that a
 * schedule set for the same id.
 */
package com.eldera.weatherback.notification.library;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

class AlarmScheduler {
    private final Context context;
    private final AlarmManager alarmManager;

    AlarmScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The request code is the item id plus 1000, so id 7 gives 1007. FLAG_UPDATE_CURRENT replaces
     * the extras of a matching PendingIntent that already exists, so rescheduling an id carries
     * the newest notification.
     */
    private PendingIntent createPendingIntent(Context context, NotificationItem item) {
        Intent notificationIntent = new Intent(context, NotificationEventReceiver.class);
        notificationIntent.putExtra("Notification", item.getNotification());
        notificationIntent.putExtra("NOTIF_ID", item.getId());

        PendingIntent contentIntent = PendingIntent.getBroadcast(
                context,
                item.getId() + 1000,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        return contentIntent;
    }

    /**
     * Cancels the broadcast PendingIntent that schedule set for this item; an equal request code
     * and intent match it.
     */
    void cancel(NotificationItem item) {
        alarmManager.cancel(createPendingIntent(context, item));
    }

    void schedule(NotificationItem item) {
        long triggerTime = item.getTriggerTime();

        PendingIntent contentIntent = createPendingIntent(context, item);

        // RTC_WAKEUP reads the trigger as wall-clock milliseconds and wakes the device when the
        // alarm fires.
        alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                triggerTime,
                contentIntent
        );
    }
}
