/*
 * Sets an effects panel's view state, location name, boolean flags and the WeatherViewModel it
 * shows. HomeController hands out its HomeEffectsView fragment as this type.
 */
package com.eldera.weatherback.home;

import com.eldera.weatherback.home.ui.HomeEffectsView;
import com.eldera.weatherback.onboarding.domain.WeatherViewModel;

public interface EffectsView {

    void setViewState(HomeEffectsView.ViewState viewState);

    void setLocationName(String locationName);

    void setEffectsEnabled(boolean enabled);

    void setSelectable(boolean selectable);

    void setPreviewEnabled(boolean enabled);

    void setAnimating(boolean periodicUpdateNeeded);

    void setLoading(boolean loading);

    void showWeather(WeatherViewModel weatherViewModel);
}
