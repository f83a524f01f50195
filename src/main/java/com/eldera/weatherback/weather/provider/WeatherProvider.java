/*
 * Contract for fetching weather for a location and prediction type, with a callback for the merged
 * results. The nested factory returns a MultiFetcherWeatherProvider, whose constructor is
 * package-private.
 */
package com.eldera.weatherback.weather.provider;

import com.eldera.weatherback.domain.weather.WeatherResult;
import com.eldera.weatherback.location.WeatherLocation;

import java.util.List;

public interface WeatherProvider {
    void fetchWeather(String fetchers, String prediction, WeatherLocation location, Callback callback);

    interface Callback {
        void onWeatherReceived(List<WeatherResult> daysResults);
    }

    class WeatherProviderFactory {
        public static WeatherProvider create() {
            return new MultiFetcherWeatherProvider();
        }
    }
}
