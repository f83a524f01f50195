package com.eldera.weatherback.weather;

import com.eldera.weatherback.domain.weather.WeatherResult;

import java.util.List;

/**
 * Posted by each fetcher task when it ends; the result is null when the fetch failed.
 */
public class WeatherFetchedEvent {

    private final WeatherFetcher fetcher;
    private final List<WeatherResult> result;

    public WeatherFetchedEvent(WeatherFetcher fetcher, List<WeatherResult> result) {
        this.fetcher = fetcher;
        this.result = result;
    }

    public WeatherFetcher getFetcher() {
        return fetcher;
    }

    public List<WeatherResult> getResult() {
        return result;
    }
}
