package com.eldera.weatherback.weather.provider;

import static org.junit.Assert.*;

import com.eldera.weatherback.AppTestBase;
import com.eldera.weatherback.core.util.AppEventBus;
import com.eldera.weatherback.domain.weather.WeatherResult;
import com.eldera.weatherback.location.WeatherLocation;
import com.eldera.weatherback.weather.WeatherResultsEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class WeatherProviderTest extends AppTestBase {

    private static final WeatherLocation TOKYO = new WeatherLocation(35.7, 139.7, "Tokyo");
    private final List<List<WeatherResult>> received = new ArrayList<>();

    private int fetch(String prediction, WeatherLocation location) {
        received.clear();
        WeatherProvider.Callback callback = received::add;
        WeatherProvider.WeatherProviderFactory.create().fetchWeather("all", prediction, location, callback);
        waitFor(() -> !received.isEmpty());
        return received.get(0).size();
    }

    @Test
    public void eachPredictionMergesTheAnswersOfItsTasks() {
        assertEquals(1, fetch("current_weather", TOKYO));
        assertEquals(9, fetch("forecast_weather", TOKYO));
        assertEquals(10, fetch("current_forecast_weather", TOKYO));
    }

    @Subscribe
    public void onResults(WeatherResultsEvent event) {
        received.add(event.getResults());
    }

    @Test
    public void withoutCallbackTheResultsArePostedAndNoPlaceFetchesNothing() {
        AppEventBus.register(this);
        WeatherProvider.WeatherProviderFactory.create().fetchWeather("all", "current_weather", TOKYO, null);
        waitFor(() -> !received.isEmpty());
        AppEventBus.unregister(this);

        received.clear();
        WeatherProvider.WeatherProviderFactory.create().fetchWeather("all", "current_weather", null, received::add);
        idleFor(500);
        assertTrue(received.isEmpty());
    }
}
