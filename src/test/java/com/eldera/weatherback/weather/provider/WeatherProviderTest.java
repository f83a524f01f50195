/*
 * Checks WeatherProvider end to end by asking the factory's provider for weather and waiting until
 * a list of results arrives. The list comes either through a callback or, when the callback is
 * null, as a WeatherResultsEvent on the app event bus, which onResults receives. Both paths write
 * into the shared received list. The asserted counts are how many WeatherResult items each
 * prediction kind yields. A base URL on an unusable port must still produce an answer, as an empty
 * list.
 */
package com.eldera.weatherback.weather.provider;

import static org.junit.Assert.*;

import com.eldera.weatherback.AppTestBase;
import com.eldera.weatherback.common.utils.PreferencesHelper;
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

    /**
     * Gives the size of the first list delivered after the request; clearing first matters because
     * the bus handler and earlier callbacks write into the same list.
     */
    private int fetch(String prediction, WeatherLocation location) {
        received.clear();
        WeatherProvider.Callback callback = received::add;
        WeatherProvider.WeatherProviderFactory.create().fetchWeather("all", prediction, location, callback);
        waitFor(() -> !received.isEmpty());
        return received.get(0).size();
    }

    @Test
    public void eachPredictionMergesTheAnswersOfItsTasks() {
        // The forecast request gets its own list and is left running while fetch does a current
        // request, so the two run at once and each must still get only its own answer.
        List<List<WeatherResult>> forecast = new ArrayList<>();
        WeatherProvider.Callback callback = forecast::add;
        WeatherProvider.WeatherProviderFactory.create().fetchWeather("all", "forecast_weather", TOKYO, callback);
        assertEquals(1, fetch("current_weather", TOKYO));
        waitFor(() -> !forecast.isEmpty());
        assertEquals(9, forecast.get(0).size());
        // 10 is the 1 current result plus the 9 forecast results, so the combined prediction
        // merges the answers of both kinds.
        assertEquals(10, fetch("current_forecast_weather", TOKYO));
        // Port 1 on the local host is meant to refuse the request, so the test expects a callback
        // with an empty list rather than no callback at all.
        PreferencesHelper.getDefault().edit().putString("weather_base_url", "http://127.0.0.1:1").commit();
        assertEquals(0, fetch("current_weather", TOKYO));
    }

    @Subscribe
    public void onResults(WeatherResultsEvent event) {
        received.add(event.getResults());
    }

    @Test
    public void withoutCallbackTheResultsArePostedAndNoPlaceFetchesNothing() {
        // Registering lets onResults collect the event posted when no callback is given;
        // unregistering afterwards keeps later requests from feeding received through the bus.
        AppEventBus.register(this);
        WeatherProvider.WeatherProviderFactory.create().fetchWeather("all", "current_weather", TOKYO, null);
        waitFor(() -> !received.isEmpty());
        AppEventBus.unregister(this);

        received.clear();
        // With no place, nothing may arrive, neither through the callback nor on the bus, within
        // the 500 ms idle wait.
        WeatherProvider.WeatherProviderFactory.create().fetchWeather("all", "current_weather", null, received::add);
        idleFor(500);
        assertTrue(received.isEmpty());
    }
}
