/*
 * These tests read the alarms recorded by Robolectric's alarm manager shadow, pick them out by the
 * request code of their PendingIntent, and unwrap the Notification stored as an extra in each
 * alarm's intent. Alarms 1555 and 1556 are expected to exist before any test schedules anything.
 * fireAll hands each alarm's intent straight to NotificationEventReceiver, as the alarm firing
 * would.
 */
package com.eldera.weatherback.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.eldera.weatherback.AppTestBase;
import com.eldera.weatherback.common.utils.BillingUtils;
import com.eldera.weatherback.home.HomeController;
import com.eldera.weatherback.notification.library.NotificationEventReceiver;
import com.eldera.weatherback.notification.library.NotificationItem;
import com.eldera.weatherback.notification.library.NotificationScheduler;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.Collections;

public class NotificationsTest extends AppTestBase {

    private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    /**
     * Follows the alarm's PendingIntent to its saved intent and takes the Notification extra. It
     * returns the intent behind that notification's contentIntent, which is what a tap on it would
     * open.
     */
    private static Intent opened(ScheduledAlarm alarm) {
        Notification notification = shadowOf(alarm.operation).getSavedIntent().getParcelableExtra("Notification");
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * findFirst().get() throws NoSuchElementException when no alarm has that request code.
     */
    private ScheduledAlarm alarm(int requestCode) {
        return alarms.getScheduledAlarms().stream().filter(a -> shadowOf(a.operation).getRequestCode() == requestCode).findFirst().get();
    }

    private void fireAll() {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            new NotificationEventReceiver().onReceive(context, shadowOf(alarm.operation).getSavedIntent());
        }
    }

    @Test
    public void theStartSchedulesTheSaleAndThePointsNotificationsThatOpenHome() {
        ScheduledAlarm sale = alarm(1555);
        ScheduledAlarm points = alarm(1556);
        assertEquals(HomeController.class.getName(), opened(sale).getComponent().getClassName());
        assertEquals("intent_extra_sales_dialog", opened(sale).getStringExtra("intent_extra_sales_dialog"));
        assertEquals("intent_extra_show_points_screen", opened(points).getStringExtra("intent_extra_show_points_screen"));

        // With today set to Wednesday, rescheduling places the sale alarm on a Saturday at hour
        // 18.
        setToday(Calendar.WEDNESDAY);
        new NotificationScheduler(context, new AppNotificationSource(), null).scheduleAll();
        Calendar saleTime = Calendar.getInstance();
        saleTime.setTimeInMillis(alarm(1555).triggerAtTime);
        assertEquals(Calendar.SATURDAY, saleTime.get(Calendar.DAY_OF_WEEK));
        assertEquals(18, saleTime.get(Calendar.HOUR_OF_DAY));
        Notification fresh = new Notification();
        // A source with one item of id 555 replaces the Notification in the existing 1555 alarm,
        // checked by identity. The alarm request code is therefore the item id plus 1000: 555
        // gives 1555.
        new NotificationScheduler(context, c -> Collections.singletonList(new NotificationItem(fresh, () -> 0, 555)), null).scheduleAll();
        assertSame(fresh, shadowOf(alarm(1555).operation).getSavedIntent().getParcelableExtra("Notification"));
    }

    @Test
    public void theAlarmPostsItsNotificationAndForProOnlyTheSale() {
        fireAll();
        // Both alarms post their notification.
        assertEquals(2, shadowOf(notifications).size());
        notifications.cancelAll();
        // With pro active, firing again posts only 555 and not 556.
        BillingUtils.activateProVersion(context, done -> { });
        fireAll();
        assertNotNull(shadowOf(notifications).getNotification(555));
        assertNull(shadowOf(notifications).getNotification(556));
        // An intent without the Notification extra posts nothing, so the count stays 1.
        new NotificationEventReceiver().onReceive(context, new Intent());
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void aCancelledItemsAlarmIsGone() {
        AppNotificationSource source = new AppNotificationSource();
        // Cancelling the first item from AppNotificationSource removes alarm 1555 and leaves only
        // 1556.
        new NotificationScheduler(context, source, null).cancelNotification(source.getNotifications(context).get(0));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(1556, shadowOf(alarms.getScheduledAlarms().get(0).operation).getRequestCode());
    }
}
