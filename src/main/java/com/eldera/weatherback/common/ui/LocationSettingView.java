/*
 * A dialog that lets the user search places by name. Instead of calling a listener, its search
 * button, cancel button and result list post SearchEvent, CancelEvent or LocationChosenEvent on
 * the app event bus. A subscriber answers through showLocations and setLocationLoading.
 */
package com.eldera.weatherback.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.eldera.weatherback.R;
import com.eldera.weatherback.core.util.AppEventBus;
import com.eldera.weatherback.onboarding.LocationSettingsFragmentContract;
import com.eldera.weatherback.onboarding.domain.LocationItem;

import java.util.List;

/**
 * Picks the user's place by name: a search, its results and cancel go out as events.
 */
public class LocationSettingView extends DialogFragment implements LocationSettingsFragmentContract {

    public static LocationSettingView newInstance() {
        return new LocationSettingView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_location_setting, container, false);
        EditText query = root.findViewById(R.id.et_location_search);
        // The text is read when the button is clicked, so the event carries whatever is typed at
        // that moment; an empty field gives an empty query.
        root.findViewById(R.id.btn_location_search).setOnClickListener(v -> AppEventBus.post(new SearchEvent(query.getText().toString())));
        // The cancel button only posts the event; this code does not dismiss the dialog itself.
        root.findViewById(R.id.btn_location_cancel).setOnClickListener(v -> onCancel());
        ((ListView) root.findViewById(R.id.lv_locations)).setOnItemClickListener((parent, view, position, id) ->
                AppEventBus.post(new LocationChosenEvent((LocationItem) parent.getItemAtPosition(position))));
        return root;
    }

    /**
     * Replaces the adapter on each call, and each row shows its item's toString. requireView
     * throws if the dialog has no view yet or no longer has one.
     */
    @Override
    public void showLocations(List<LocationItem> locations) {
        ((ListView) requireView().findViewById(R.id.lv_locations)).setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, locations));
    }

    @Override
    public void setLocationLoading(boolean isLoading) {
        // GONE removes the progress bar from the layout rather than only hiding it.
        requireView().findViewById(R.id.pb_location).setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCancel() {
        AppEventBus.post(new CancelEvent());
    }

    /**
     * Carries the raw, untrimmed text of the search field.
     */
    public static class SearchEvent {
        private final String query;

        SearchEvent(String query) {
            this.query = query;
        }

        public String getQuery() {
            return query;
        }
    }

    /**
     * Carries the list item the user tapped, cast back from the adapter that showLocations filled
     * with LocationItems.
     */
    public static class LocationChosenEvent {
        private final LocationItem location;

        LocationChosenEvent(LocationItem location) {
            this.location = location;
        }

        public LocationItem getLocation() {
            return location;
        }
    }

    /**
     * Carries no data; its type alone is the signal.
     */
    public static class CancelEvent {
    }
}
