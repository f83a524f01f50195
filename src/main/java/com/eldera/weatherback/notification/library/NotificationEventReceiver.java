/*
 * Receives the alarm broadcast and posts the Notification carried in its extras under the id it
 * also carries. Posting is normally gated by the billing check. The id 555 also initializes and
 * loads ads, and posts the notification again without that check.
 */
package com.eldera.weatherback.notification.library;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.eldera.weatherback.ads.AdManager;
import com.eldera.weatherback.common.utils.BillingUtils;
import com.eldera.weatherback.common.utils.PreferencesHelper;

import java.util.Random;
import timber.log.Timber;

public class NotificationEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Timber.tag applies only to the next log call, which is why the tag is set again before
        // the later Timber.d.
        Timber.tag("NotifReceiver");
        Timber.d("onReceive() called");

        if (null != intent.getParcelableExtra("Notification")) {
            // A missing id extra falls back to a random int, so such notifications most likely get
            // their own slot instead of replacing one another.
            int notifID = intent.getIntExtra("NOTIF_ID", new Random().nextInt());
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = intent.getParcelableExtra("Notification");

            Timber.tag("NotifReceiver");
            Timber.d("notifID == %s", notifID);

            if (BillingUtils.isNotificationAllowed(context)) {
                notificationManager.notify(notifID, notification);
            }

            // For 555 the AdManager is initialized before load is called, and the notification is
            // posted here even when the billing check above refused it.
            if (notifID == 555) {
                AdManager adManager = new AdManager(context, PreferencesHelper.getUserPreferences(context));
                adManager.initialize();
                adManager.load(context);
                notificationManager.notify(notifID, notification);
            }

        } else {
            Log.e("NotificationReceiver", "No notification parse to the receiver");
        }
    }
}
