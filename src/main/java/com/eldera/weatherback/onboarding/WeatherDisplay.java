/*
 * Implemented by the onboarding page that shows a WeatherViewModel; OnboardController casts page 2
 * to this type.
 */
package com.eldera.weatherback.onboarding;

import com.eldera.weatherback.onboarding.domain.WeatherViewModel;

public interface WeatherDisplay {
    void display(WeatherViewModel weatherViewModel);
}
