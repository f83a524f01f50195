/*
 * Each fetcher holds a service name and a location, and hands out Runnables that request either
 * the forecast or the current weather over HTTP. The request goes to base URL/service/kind, with
 * latitude, longitude and today's date in the query. The answer is a JSON array, and each element
 * becomes a WeatherResult. After an I/O or JSON failure the WeatherFetchedEvent is still posted,
 * with null results.
 */
package com.eldera.weatherback.weather;

import com.eldera.weatherback.common.utils.PreferencesHelper;
import com.eldera.weatherback.core.util.AppEventBus;
import com.eldera.weatherback.domain.weather.WeatherResult;
import com.eldera.weatherback.location.WeatherLocation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Fetches one weather service's answer; its base URL is the "weather_base_url" setting.
 */
public class WeatherFetcher {

    private final String service;
    private final WeatherLocation location;

    /**
     * Private, so instances come only from Factory.create.
     */
    private WeatherFetcher(String service, WeatherLocation location) {
        this.service = service;
        this.location = location;
    }

    public Runnable forecastTask() {
        return () -> fetch("forecast");
    }

    public Runnable currentWeatherTask() {
        return () -> fetch("current");
    }

    private void fetch(String kind) {
        List<WeatherResult> results = null;
        try {
            String baseUrl = PreferencesHelper.getDefault().getString("weather_base_url", "http://localhost:8765");
            // The service name is URL-encoded as a path segment, so a space becomes "+". The date
            // is formatted in the default time zone, so the day sent follows the local calendar.
            URL url = new URL(String.format(Locale.US, "%s/%s/%s?lat=%s&lon=%s&date=%s", baseUrl, URLEncoder.encode(service, "UTF-8"), kind,
                    location.getLatitude(), location.getLongitude(), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads the whole body into memory in 4096-byte chunks before parsing it.
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                JSONArray days = new JSONArray(body.toString("UTF-8"));
                results = new ArrayList<>();
                for (int i = 0; i < days.length(); i++) {
                    // Each element needs a numeric "temp" and a string "condition".
                    JSONObject day = days.getJSONObject(i);
                    results.add(new WeatherResult(day.getDouble("temp"), day.getString("condition")));
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            Timber.e(e);
        }
        // Posted on whichever thread ran the task, once per run. Listeners can match the event to
        // this fetcher through getFetcher.
        AppEventBus.post(new WeatherFetchedEvent(this, results));
    }

    public static class Factory {
        public static List<WeatherFetcher> create(String service, WeatherLocation location) {
            return Collections.singletonList(new WeatherFetcher(service, location));
        }
    }
}
