/*
 * Immutable place with coordinates and a name, stored as three strings in the user preferences.
 * load and save pair up through the keys location_latitude, location_longitude and location_name.
 */
package com.eldera.weatherback.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldera.weatherback.common.utils.PreferencesHelper;

/**
 * A place to fetch the weather for; the chosen one is kept in the user preferences.
 */
public class WeatherLocation {

    private final double latitude;
    private final double longitude;
    private final String name;

    public WeatherLocation(double latitude, double longitude, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }

    public static WeatherLocation load(Context context) {
        SharedPreferences preferences = PreferencesHelper.getUserPreferences(context);
        // The name key marks a saved place; without it, load returns null and callers must handle
        // that.
        if (!preferences.contains("location_name")) return null;
        // Coordinates are stored as strings and parsed back, so 52.52 is saved as "52.52". A
        // missing coordinate reads as 0.
        return new WeatherLocation(Double.parseDouble(preferences.getString("location_latitude", "0")),
                Double.parseDouble(preferences.getString("location_longitude", "0")),
                preferences.getString("location_name", ""));
    }

    public void save(Context context) {
        // apply updates the in-memory values at once, so a load right after this sees them.
        PreferencesHelper.getUserPreferences(context).edit()
                .putString("location_latitude", String.valueOf(latitude))
                .putString("location_longitude", String.valueOf(longitude))
                .putString("location_name", name)
                .apply();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }
}
