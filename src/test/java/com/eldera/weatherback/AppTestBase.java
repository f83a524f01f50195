/*
 * Base class for app tests under Robolectric. Before each test, it points the "weather_base_url"
 * preference at a local WeatherServices server so that WeatherFetcher requests reach it. After
 * each test, it tears down started activities, signs out of Firebase and restores the time zone.
 * start and comeBack drive activity lifecycles and then run queued main-looper work. idle, idleFor
 * and waitFor advance that looper, and waitFor also lets real time pass for background work.
 */
package com.eldera.weatherback;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.eldera.weatherback.common.utils.PreferencesHelper;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import weatherservice.WeatherServices;

/**
 * Runs the app under Robolectric with the weather services' stand-in on this machine, and ends
 * every activity that a test started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so one server is started on first use and shared by every later test in the same
     * JVM.
     */
    private static WeatherServices services;
    protected final Application context = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Captured when the test instance is built, before setToday can change it, and restored in
     * endActivities.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void startWeatherServices() throws IOException {
        if (services == null) services = new WeatherServices(0);
        PreferencesHelper.getDefault().edit().putString("weather_base_url", "http://127.0.0.1:" + services.getPort()).commit();
    }

    @After
    public void endActivities() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        FirebaseAuth.getInstance().signOut();
        TimeZone.setDefault(zone);
    }

    /** Makes today, local time, the given day of the week: a time zone whole days ahead of UTC. */
    protected static void setToday(int dayOfWeek) {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Example: today in UTC is a Friday (6) and Monday (2) is wanted. floorMod(2 - 6, 7) = 3,
        // so the zone is 3 days (259200000 ms) ahead and the local day becomes Monday.
        int days = Math.floorMod(dayOfWeek - Calendar.getInstance().get(Calendar.DAY_OF_WEEK), 7);
        TimeZone.setDefault(new SimpleTimeZone(days * 86400000, "Test"));
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** The activity goes to the background and comes back, as when another screen was open. */
    protected void comeBack(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) controller.pause().stop().restart().start().resume();
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idleFor(10);
            // Sleeps 10 ms of real time between checks so that other threads can make progress;
            // the deadline is 10 seconds of wall-clock time.
            LockSupport.parkNanos(10_000_000);
        }
    }
}
