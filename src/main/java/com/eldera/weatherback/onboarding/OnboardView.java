/*
 * Operations that OnboardController implements for its presenter. They cover location permission
 * and settings, weather display, navigation and leaving for home, plus access to context, strings
 * and the launch intent.
 */
package com.eldera.weatherback.onboarding;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.eldera.weatherback.base.BaseView;
import com.eldera.weatherback.common.ui.LocationSettingView;
import com.eldera.weatherback.onboarding.domain.WeatherViewModel;

public interface OnboardView extends BaseView {
    void showLocationSettings(LocationSettingView fragment);

    void hideLocationSettings();

    void showWeather(WeatherViewModel weatherViewModel);

    FragmentActivity asFragmentActivity();

    void onLocationReady();

    void stopFirstScreenAnimation();

    void clearError();

    void onLocationGranted();

    LocationSettingsFragmentContract findLocationFragment();

    void openHome();

    void setNavigationEnabled(boolean enabled);

    Context getContext();

    /**
     * Same signature as Context.getString, so an Activity satisfies it without extra code.
     */
    String getString(int resId);

    Intent getLaunchIntent();

    boolean hasLocationPermission();
}
