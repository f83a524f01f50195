/*
 * A search result with a name and coordinates. toLocation turns it into a WeatherLocation, and
 * toString returns only the name.
 */
package com.eldera.weatherback.onboarding.domain;

import com.eldera.weatherback.location.WeatherLocation;

/**
 * One place that a location search found.
 */
public class LocationItem {

    private final String name;
    private final double latitude;
    private final double longitude;

    public LocationItem(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The argument order differs from this constructor: WeatherLocation takes the coordinates
     * first.
     */
    public WeatherLocation toLocation() {
        return new WeatherLocation(latitude, longitude, name);
    }

    @Override
    public String toString() {
        return name;
    }
}
