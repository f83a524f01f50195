/*
 * Coordinates onboarding between its view, the event bus and a weather provider. A place arrives
 * either as a WeatherLocation event or from the search dialog, whose query is geocoded away from
 * the main thread. fetchWeather records the place and starts a request. The answer and the page
 * flag can meet in either order. If the answer comes after the weather page is reached, it shows
 * at once. If the page comes first, it shows any stored weather or disables navigation until the
 * answer comes.
 */
package com.eldera.weatherback.onboarding;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import com.eldera.weatherback.R;
import com.eldera.weatherback.base.BasePresenter;
import com.eldera.weatherback.common.ui.LocationSettingView;
import com.eldera.weatherback.common.utils.PreferencesHelper;
import com.eldera.weatherback.core.executor.ThreadExecutors;
import com.eldera.weatherback.domain.weather.WeatherResult;
import com.eldera.weatherback.location.WeatherLocation;
import com.eldera.weatherback.onboarding.domain.LocationItem;
import com.eldera.weatherback.onboarding.domain.WeatherViewModel;
import com.eldera.weatherback.weather.provider.WeatherProvider;

import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import timber.log.Timber;

/**
 * Drives onboarding: the user's place and its weather, which the weather page waits for.
 */
public class OnboardPresenter extends BasePresenter<OnboardView> {

    private final WeatherProvider weatherProvider = WeatherProvider.WeatherProviderFactory.create();
    // The provider holds its callback weakly, so the presenter keeps it.
    private final WeatherProvider.Callback weatherCallback = this::onWeatherReceived;
    /**
     * Place of the latest request; its name labels the weather when the answer arrives.
     */
    private WeatherLocation location;
    private WeatherViewModel weather;
    /**
     * Set once the weather page is reached; decides whether an incoming answer is shown at once.
     */
    private boolean weatherPageReached;
    /**
     * True from the start of a request until its answer; lets onWeatherPageReached tell a pending
     * fetch from no fetch at all.
     */
    private boolean awaitingWeather;
    private Geocoder geocoder;

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public void onStart() {
        geocoder = new Geocoder(getView().getContext());
        getView().onLocationGranted();
    }

    @Subscribe
    public void onLocationFound(WeatherLocation location) {
        fetchWeather(location);
    }

    private void fetchWeather(WeatherLocation location) {
        this.location = location;
        awaitingWeather = true;
        weatherProvider.fetchWeather("all", "current_weather", location, weatherCallback);
    }

    private void onWeatherReceived(List<WeatherResult> results) {
        // The answer may come after the view is gone; in that case nothing is updated.
        if (getView() == null) return;
        awaitingWeather = false;
        // An empty answer keeps the previous weather and spares WeatherViewModel a missing first
        // result. A page that is waiting still gets navigation back, possibly with null weather.
        if (!results.isEmpty()) weather = new WeatherViewModel(location.getName(), results);
        if (weatherPageReached) showWeather();
    }

    private void showWeather() {
        getView().showWeather(weather);
        getView().setNavigationEnabled(true);
    }

    public void onWeatherPageReached() {
        weatherPageReached = true;
        getView().stopFirstScreenAnimation();
        // There are three cases: weather already here is shown, a request in flight disables
        // navigation, and with neither, navigation is left as it is.
        if (weather != null) {
            showWeather();
        } else if (awaitingWeather) {
            // Next waits only for a place's weather that is on its way.
            getView().setNavigationEnabled(false);
        }
    }

    public void onLocationPermissionResult(boolean granted) {
        // A refused permission falls back to the manual place search.
        if (!granted) getView().showLocationSettings(LocationSettingView.newInstance());
    }

    @Subscribe
    public void onLocationSearch(LocationSettingView.SearchEvent event) {
        LocationSettingsFragmentContract fragment = getView().findLocationFragment();
        fragment.setLocationLoading(true);
        Consumer<List<Address>> found = addresses -> {
            List<LocationItem> items = new ArrayList<>();
            for (Address address : addresses) {
                // An address without a feature name is listed under the typed query.
                String name = address.getFeatureName() != null ? address.getFeatureName() : event.getQuery();
                items.add(new LocationItem(name, address.getLatitude(), address.getLongitude()));
            }
            // The lookup can answer away from the main thread, so the list is posted to it before
            // any view is touched.
            ThreadExecutors.mainThread().execute(() -> onLocationsFound(fragment, items));
        };
        if (Build.VERSION.SDK_INT >= 33) {
            // The blocking lookup is deprecated from API 33 on.
            geocoder.getFromLocationName(event.getQuery(), 5, found::accept);
            return;
        }
        ThreadExecutors.background().execute(() -> {
            try {
                found.accept(geocoder.getFromLocationName(event.getQuery(), 5));
            } catch (IOException e) {
                Timber.e(e);
                // A failed lookup counts as no match, which leads to the no-location message.
                found.accept(new ArrayList<>());
            }
        });
    }

    private void onLocationsFound(LocationSettingsFragmentContract fragment, List<LocationItem> items) {
        if (getView() == null) return;
        fragment.setLocationLoading(false);
        fragment.showLocations(items);
        if (items.isEmpty()) getView().showMessage(getView().getString(R.string.no_location_found));
    }

    @Subscribe
    public void onLocationChosen(LocationSettingView.LocationChosenEvent event) {
        getView().hideLocationSettings();
        WeatherLocation chosen = event.getLocation().toLocation();
        // Saved before fetching so that the chosen place outlasts onboarding.
        chosen.save(getView().getContext());
        fetchWeather(chosen);
    }

    @Subscribe
    public void onLocationSettingsCancelled(LocationSettingView.CancelEvent event) {
        getView().hideLocationSettings();
        // Cancelling gives up on a place, so navigation comes back without any weather.
        getView().setNavigationEnabled(true);
    }

    public void onFinishClicked() {
        PreferencesHelper.getUserPreferences(getView().getContext()).edit().putBoolean("onboarding_finished", true).apply();
        getView().openHome();
    }
}
