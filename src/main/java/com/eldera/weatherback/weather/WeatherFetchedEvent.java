package com.eldera.weatherback.weather;

import com.eldera.weatherback.domain.weather.WeatherResult;

import java.util.List;

/**
 * Posted by each fetcher task when it ends; the result is null when the fetch failed.
 */
public class WeatherFetchedEvent {

    private final List<WeatherResult> result;

    public WeatherFetchedEvent(List<WeatherResult> result) {
        this.result = result;
    }

    public List<WeatherResult> getResult() {
        return result;
    }
}
