package com.eldera.weatherback.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.eldera.weatherback.location.WeatherLocation;

import java.util.Locale;

import timber.log.Timber;

public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * Takes the newest last known location of any provider, saves it and posts it as a
     * WeatherLocation; false when no provider knows one. Call it only with the location permission granted.
     */
    @SuppressLint("MissingPermission")
    public static boolean start(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        if (best == null) {
            Timber.e("No last known location");
            return false;
        }
        WeatherLocation location = new WeatherLocation(best.getLatitude(), best.getLongitude(),
                String.format(Locale.US, "%.2f, %.2f", best.getLatitude(), best.getLongitude()));
        location.save(activity);
        AppEventBus.post(location);
        return true;
    }
}
