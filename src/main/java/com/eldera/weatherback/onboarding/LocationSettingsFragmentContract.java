/*
 * Operations the onboarding screen calls on the location-settings fragment it finds by tag.
 */
package com.eldera.weatherback.onboarding;

import com.eldera.weatherback.onboarding.domain.LocationItem;

import java.util.List;

public interface LocationSettingsFragmentContract {
    void showLocations(List<LocationItem> locations);

    void setLocationLoading(boolean isLoading);

    void onCancel();
}
