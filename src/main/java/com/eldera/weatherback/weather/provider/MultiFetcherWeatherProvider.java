/*
 * Fans one weather request out to background fetch tasks, chosen by the prediction type, and
 * merges their results. Each task reports through a WeatherFetchedEvent on the event bus. The
 * handler matches each event to a submitted fetcher and counts it off. When none remain, it hands
 * the merged list to the callback on the main thread or posts a WeatherResultsEvent, then
 * unregisters. The request and the handler both synchronize on this object, so events wait until
 * every task of a request is counted and listed.
 */
package com.eldera.weatherback.weather.provider;

import com.eldera.weatherback.core.executor.ThreadExecutors;
import com.eldera.weatherback.core.util.AppEventBus;
import com.eldera.weatherback.domain.weather.WeatherResult;
import com.eldera.weatherback.location.WeatherLocation;
import com.eldera.weatherback.weather.WeatherFetchedEvent;
import com.eldera.weatherback.weather.WeatherFetcher;
import com.eldera.weatherback.weather.WeatherResultsEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import timber.log.Timber;

public class MultiFetcherWeatherProvider implements WeatherProvider {
    private final Executor executor = ThreadExecutors.background();
    /**
     * One list per successful task, in the order the events arrived.
     */
    private final List<List<WeatherResult>> results = new ArrayList<>();
    /**
     * Held weakly so a pending request does not keep the caller alive.
     */
    private WeakReference<WeatherProvider.Callback> callbackRef;
    /**
     * Counts tasks submitted but not yet reported; a request finishes when this falls back to
     * zero.
     */
    private volatile int pendingTasks;
    /** The fetcher of each task not yet reported; others' events are skipped. */
    private final List<WeatherFetcher> fetchers = new ArrayList<>();

    MultiFetcherWeatherProvider() {
    }

    @Override
    public void fetchWeather(String fetchers, String prediction, WeatherLocation location, WeatherProvider.Callback callback) {
        // A null callback leaves callbackRef null, which selects the bus event when the results
        // are ready.
        this.callbackRef = callback != null ? new WeakReference<>(callback) : null;
        fetchFromProviders(fetchers, prediction, location);
    }

    public synchronized void fetchFromProviders(String fetchers, String prediction, WeatherLocation location) {
        if (location == null) {
            Timber.tag("WeatherProvider");
            Timber.e("Requesting weather results on a null provided location");
            return;
        }

        Timber.tag("MyWeatherProvider");
        Timber.d("Requesting weather fetch event: Fetchers: %s ,Prediction: %s,Location: %s,%s", fetchers, prediction, location.getLatitude(), location.getLongitude());
        // Registers only when not already registered, so overlapping requests share one
        // subscription until the count reaches zero.
        if (!AppEventBus.isRegistered(this)) AppEventBus.register(this);

        // A null prediction makes this switch throw a NullPointerException. An unknown value
        // submits nothing, so no result is delivered for it.
        switch (prediction) {
            case "current_forecast_weather":
                // Only the first fetcher the factory returns for each source name is used.
                WeatherFetcher forecastIoFetcher = WeatherFetcher.Factory.create("ForecastIO", location).get(0);

                WeatherFetcher worldWeatherFetcher = WeatherFetcher.Factory.create("World Weather Online", location).get(0);

                WeatherFetcher openWeatherFetcher = WeatherFetcher.Factory.create("Open Weather Map", location).get(0);

                // Open Weather Map gets two tasks here, forecast and current. It is therefore
                // listed twice in fetchers, and each of its events removes one entry.
                pendingTasks += 4;// number of requests

                submit(forecastIoFetcher, forecastIoFetcher.forecastTask());
                submit(worldWeatherFetcher, worldWeatherFetcher.forecastTask());
                submit(openWeatherFetcher, openWeatherFetcher.forecastTask());

                submit(openWeatherFetcher, openWeatherFetcher.currentWeatherTask());

                break;
            case "forecast_weather":
                WeatherFetcher forecastIoFetcher1 = WeatherFetcher.Factory.create("ForecastIO", location).get(0);

                WeatherFetcher worldWeatherFetcher1 = WeatherFetcher.Factory.create("World Weather Online", location).get(0);

                WeatherFetcher openWeatherFetcher1 = WeatherFetcher.Factory.create("Open Weather Map", location).get(0);

                pendingTasks += 3;// number of requests

                submit(forecastIoFetcher1, forecastIoFetcher1.forecastTask());
                submit(worldWeatherFetcher1, worldWeatherFetcher1.forecastTask());
                submit(openWeatherFetcher1, openWeatherFetcher1.forecastTask());

                break;
            case "current_weather":
                // The count is raised before the task is submitted, as in the other cases.
                pendingTasks += 1;// number of requests

                WeatherFetcher openWeatherFetcher2 = WeatherFetcher.Factory.create("Open Weather Map", location).get(0);

                submit(openWeatherFetcher2, openWeatherFetcher2.currentWeatherTask());

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onWeatherFetchFromAnyFetcher(WeatherFetchedEvent event) {
        // List.remove drops one matching entry and returns false for a fetcher that is not listed.
        // Events from unrelated fetchers, or from tasks already counted, therefore change nothing.
        if (!fetchers.remove(event.getFetcher())) return;
        this.pendingTasks--;
        Timber.tag("MyWeatherProvider");
        Timber.d("Weather forecast fetched though bus, tasks remaining=%s", this.pendingTasks);

        List<WeatherResult> weather = event.getResult();// utilize the weather if the result is valid
        // A failed or empty result still counts as finished, so one failing source does not hold
        // up the rest. With three tasks and one empty result, the third event merges the other two
        // lists.
        if (weather == null || weather.isEmpty()) {
            Timber.e("Weather fetcher failed to get weather.");
        } else {
            this.results.add(weather);
        }

        if (this.pendingTasks == 0) {// when no tasks pending, fetcher finished
            List<WeatherResult> allWeather = new ArrayList<>();
            for (List<WeatherResult> categorizedResult : this.results) {
                allWeather.addAll(categorizedResult);
            }

            if (this.callbackRef != null) {
                WeatherProvider.Callback callback = this.callbackRef.get();
                if (callback != null) {
                    // allWeather is a fresh list, so clearing results below does not touch what
                    // the callback receives.
                    ThreadExecutors.mainThread().execute(() -> callback.onWeatherReceived(allWeather));
                    this.callbackRef.clear();
                    this.callbackRef = null;
                }
            } else {
                // Reached when fetchWeather was given a null callback.
                AppEventBus.post(new WeatherResultsEvent(allWeather));
            }

            this.results.clear();
            // Ends the subscription; the next request registers again.
            AppEventBus.unregister(this);
        }
    }

    private void submit(WeatherFetcher fetcher, Runnable task) {
        // The fetcher is listed before its task starts, so the task's event finds it in the list.
        fetchers.add(fetcher);
        executor.execute(task);
    }
}
