package com.eldera.weatherback.domain.weather;

/**
 * One day's weather, or the current weather, as a service reported it.
 */
public class WeatherResult {

    private final double temperature;
    private final String condition;

    public WeatherResult(double temperature, String condition) {
        this.temperature = temperature;
        this.condition = condition;
    }

    public double getTemperature() {
        return temperature;
    }

    public String getCondition() {
        return condition;
    }
}
