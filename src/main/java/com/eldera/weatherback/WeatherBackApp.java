/*
 * Sets up process-wide state once, before any screen runs: debug logging, the application context,
 * and the notification schedule built from the app's notification source.
 */
package com.eldera.weatherback;

import android.app.Application;

import com.eldera.weatherback.common.utils.PreferencesHelper;
import com.eldera.weatherback.domain.AppDomain;
import com.eldera.weatherback.notification.AppNotificationSource;
import com.eldera.weatherback.notification.library.NotificationScheduler;

import timber.log.Timber;

/**
 * The start: logging, the app context, and the notifications.
 */
public class WeatherBackApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        // Must run before any PreferencesHelper.getDefault call, because that call reads the
        // context stored here.
        PreferencesHelper.init(this);
        AppDomain.init(this);
        new NotificationScheduler(this, new AppNotificationSource(), null).scheduleAll();
    }
}
