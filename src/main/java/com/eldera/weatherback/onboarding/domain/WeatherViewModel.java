/*
 * Turns a place name and a list of weather results into display strings, using only the first
 * result.
 */
package com.eldera.weatherback.onboarding.domain;

import com.eldera.weatherback.domain.weather.WeatherResult;

import java.util.List;
import java.util.Locale;

/**
 * The weather shown for a place: its first result.
 */
public class WeatherViewModel {

    private final String locationName;
    private final String temperature;
    private final String condition;

    public WeatherViewModel(String locationName, List<WeatherResult> results) {
        this.locationName = locationName;
        // Rounds to whole degrees with the US locale, so 21.6 becomes "22°C". results must not be
        // empty, or get(0) throws.
        this.temperature = String.format(Locale.US, "%.0f°C", results.get(0).getTemperature());
        this.condition = results.get(0).getCondition();
    }

    public String getTemperature() {
        return temperature;
    }

    public String getCondition() {
        return condition;
    }

    @Override
    public String toString() {
        // For example: "Berlin: 22°C, Clear".
        return locationName + ": " + temperature + ", " + condition;
    }
}
