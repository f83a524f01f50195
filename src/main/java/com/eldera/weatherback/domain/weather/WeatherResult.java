package com.eldera.weatherback.domain.weather;

/**
 * One day's weather, or the current weather, as one service reported it.
 */
public class WeatherResult {

    private final String service;
    private final long time;
    private final double temperature;
    private final String condition;

    public WeatherResult(String service, long time, double temperature, String condition) {
        this.service = service;
        this.time = time;
        this.temperature = temperature;
        this.condition = condition;
    }

    public String getService() {
        return service;
    }

    public long getTime() {
        return time;
    }

    public double getTemperature() {
        return temperature;
    }

    public String getCondition() {
        return condition;
    }
}
