/*
 * Supplies two scheduled notifications, and each reopens HomeController with a marker extra. One
 * is a sale notice timed for the evening of the next sale day; the other is a points reminder
 * timed from the next reset. Each item pairs a built Notification with a TimeSource and its ID. On
 * Android 8 and later the channel is registered first, so that the builders' channel ID exists.
 */
package com.eldera.weatherback.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.eldera.weatherback.R;
import com.eldera.weatherback.common.utils.BillingUtils;
import com.eldera.weatherback.common.utils.CountdownClock;
import com.eldera.weatherback.home.HomeController;
import com.eldera.weatherback.notification.library.NotificationItem;
import com.eldera.weatherback.notification.library.NotificationSource;
import com.eldera.weatherback.notification.library.TimeSource;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The app's notifications: the sale (ID 555) and the points, each opening home with its extra.
 */
public class AppNotificationSource implements NotificationSource {

    @Override
    public List<NotificationItem> getNotifications(Context context) {
        // Channels exist only from API 26 on, and creating a channel that already exists does not
        // fail, so this is repeated on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("weatherback", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return Arrays.asList(
                item(context, 555, "intent_extra_sales_dialog", R.string.notification_sales, AppNotificationSource::getNextSaleEvening),
                // Tomorrow at 10:00, local time.
                item(context, 556, "intent_extra_show_points_screen", R.string.notification_points, () -> CountdownClock.getNextResetTime() + 10 * 3600000L));
    }

    /**
     * 18:00 local time of the next day, from tomorrow on, on which a sale runs.
     */
    private static long getNextSaleEvening() {
        Calendar day = Calendar.getInstance();
        // The search starts from the next reset and moves one day at a time. For example, if the
        // reset falls on a Monday and only Friday is a sale day, the loop adds four days.
        day.setTimeInMillis(CountdownClock.getNextResetTime());
        while (!BillingUtils.isSaleDay(day.get(Calendar.DAY_OF_WEEK))) day.add(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 18);
        return day.getTimeInMillis();
    }

    private static NotificationItem item(Context context, int id, String extra, int textRes, TimeSource time) {
        // The extra's key also serves as its value.
        Intent intent = new Intent(context, HomeController.class).putExtra(extra, extra);
        // Using the notification ID as the PendingIntent request code keeps the two intents apart.
        // Intent matching ignores extras, so with a shared code FLAG_UPDATE_CURRENT would let one
        // overwrite the other's extra.
        Notification notification = new NotificationCompat.Builder(context, "weatherback")
                .setSmallIcon(R.drawable.ic_icon_sun)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(textRes))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        return new NotificationItem(notification, time, id);
    }
}
