/*
 * A fragment for the home effects panel. It builds one icon per effect category and wires the five
 * control buttons, and each click posts an event on the app bus. Every setter stores its value in
 * a field and calls render, which writes all the fields to the views. Values set before the view
 * exists appear when onViewCreated renders; nothing is drawn until a ViewState is present.
 */
package com.eldera.weatherback.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eldera.weatherback.R;
import com.eldera.weatherback.core.util.AppEventBus;
import com.eldera.weatherback.home.EffectsView;
import com.eldera.weatherback.home.domain.EffectCategories;
import com.eldera.weatherback.home.domain.EffectCategory;
import com.eldera.weatherback.home.ui.effects.BaseEffectView;
import com.eldera.weatherback.onboarding.domain.WeatherViewModel;

/**
 * The effects panel. Its setters keep the state and show it once the view exists; clicks go out as events.
 */
public class HomeEffectsView extends Fragment implements EffectsView {

    /**
     * Each id must exist in the layout; a click posts the clicked view's id, which
     * HomePresenter.onControlClick compares against these ids.
     */
    private static final int[] CONTROLS = {R.id.btn_home_background, R.id.btn_home_interval, R.id.btn_home_points, R.id.btn_home_settings, R.id.btn_home_pro};

    /**
     * Null until newInstance or setViewState supplies one; render draws nothing while it is null.
     */
    private ViewState viewState;
    /**
     * Starts empty, so the location label is blank until a name is set.
     */
    private String locationName = "";
    private WeatherViewModel weather;
    private boolean selectable;
    /**
     * Starts true, so the effect area is shown at full opacity until told otherwise.
     */
    private boolean effectsEnabled = true;
    private boolean previewEnabled;
    private boolean animating;
    private boolean loading;

    public static HomeEffectsView newInstance(ViewState viewState, boolean selectable) {
        HomeEffectsView view = new HomeEffectsView();
        // Fields are set directly rather than through fragment arguments, so a fragment the system
        // recreates starts with no ViewState and shows nothing until setViewState is called.
        view.viewState = viewState;
        view.selectable = selectable;
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_home_effects, container, false);
        LinearLayout categories = root.findViewById(R.id.ll_home_categories);
        // Icons follow the order of getCategories. The label serves both as the content
        // description and as the category string in the click event, which the presenter compares
        // with "STARS".
        for (EffectCategory category : EffectCategories.getCategories()) {
            ImageView icon = (ImageView) inflater.inflate(R.layout.view_home_category, categories, false);
            icon.setImageResource(category.getIconResId());
            icon.setContentDescription(category.getLabel());
            icon.setOnClickListener(v -> AppEventBus.post(new CategoryClickEvent(category.getLabel())));
            categories.addView(icon);
        }
        for (int id : CONTROLS) {
            // v.getId gives the id of the view that was actually clicked.
            root.findViewById(id).setOnClickListener(v -> AppEventBus.post(new ControlClickEvent(v.getId())));
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Draws the state that setters stored before the view existed.
        render();
    }

    private void render() {
        View root = getView();
        // Setters called before the view is created, or after it is destroyed, only store their
        // values.
        if (root == null || viewState == null) return;
        ((TextView) root.findViewById(R.id.tv_home_location)).setText(locationName);
        ((TextView) root.findViewById(R.id.tv_home_weather)).setText(weather == null ? "" : weather.getTemperature() + ", " + weather.getCondition());
        root.findViewById(R.id.pb_home_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.tv_home_animating).setVisibility(animating ? View.VISIBLE : View.GONE);
        // A disabled effect area stays visible at half opacity.
        root.findViewById(R.id.fl_home_effect).setAlpha(effectsEnabled ? 1f : 0.5f);
        // Pro users do not see the pro button.
        root.findViewById(R.id.btn_home_pro).setVisibility(viewState.pro ? View.GONE : View.VISIBLE);
        ((TextView) root.findViewById(R.id.btn_home_interval)).setText(viewState.intervalSummary);
        ((TextView) root.findViewById(R.id.btn_home_background)).setText(previewEnabled ? R.string.background_own_image : R.string.background_wallpaper);
        ViewGroup categories = root.findViewById(R.id.ll_home_categories);
        for (int i = 0; i < categories.getChildCount(); i++) {
            // When not selectable, every category icon is disabled and dimmed to 0.4.
            categories.getChildAt(i).setEnabled(selectable);
            categories.getChildAt(i).setAlpha(selectable ? 1f : 0.4f);
        }
    }

    public String getContainerName() {
        // Returns the resource entry name of the effect container's id.
        return getResources().getResourceEntryName(R.id.fl_home_effect);
    }

    public void showEffectView(BaseEffectView effect) {
        // Replaces any effect already shown, tagged with its category; commit runs the swap
        // asynchronously.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_home_effect, effect, effect.getCategory()).commit();
    }

    @Override
    public void setViewState(ViewState viewState) {
        this.viewState = viewState;
        render();
    }

    @Override
    public void setLocationName(String locationName) {
        this.locationName = locationName;
        render();
    }

    @Override
    public void setEffectsEnabled(boolean enabled) {
        this.effectsEnabled = enabled;
        render();
    }

    @Override
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        render();
    }

    @Override
    public void setPreviewEnabled(boolean enabled) {
        this.previewEnabled = enabled;
        render();
    }

    @Override
    public void setAnimating(boolean periodicUpdateNeeded) {
        this.animating = periodicUpdateNeeded;
        render();
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        render();
    }

    @Override
    public void showWeather(WeatherViewModel weatherViewModel) {
        this.weather = weatherViewModel;
        render();
    }

    /**
     * An immutable pair of the pro flag and the interval summary; the presenter builds a fresh one
     * for each change.
     */
    public static class ViewState {
        final boolean pro;
        final String intervalSummary;

        public ViewState(boolean pro, String intervalSummary) {
            this.pro = pro;
            this.intervalSummary = intervalSummary;
        }
    }

    /**
     * Carries the label of the category icon that was tapped.
     */
    public static class CategoryClickEvent {
        private final String category;

        CategoryClickEvent(String category) {
            this.category = category;
        }

        public String getCategory() {
            return category;
        }
    }

    /**
     * Carries the id of the control button that was clicked.
     */
    public static class ControlClickEvent {
        private final int controlId;

        ControlClickEvent(int controlId) {
            this.controlId = controlId;
        }

        public int getControlId() {
            return controlId;
        }
    }
}
