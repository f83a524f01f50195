package com.eldera.weatherback.weather;

import com.eldera.weatherback.domain.weather.WeatherResult;

import java.util.List;

/**
 * The merged results of one fetch that was given no callback.
 */
public class WeatherResultsEvent {

    private final List<WeatherResult> results;

    public WeatherResultsEvent(List<WeatherResult> results) {
        this.results = results;
    }

    public List<WeatherResult> getResults() {
        return results;
    }
}
