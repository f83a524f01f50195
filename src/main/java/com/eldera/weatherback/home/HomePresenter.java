/*
 * Drives the home screen on each resume. Until onboarding_finished is set, it only requests the
 * onboarding permission, once per presenter. After that it sets up the views once, then on every
 * resume refreshes the effects panel from preferences and fetches weather for the saved location.
 * Clicks and interval choices arrive as bus events, and the handlers push a fresh ViewState built
 * from the pro flag and the interval summary. The awaitingWeather flag lets dispose, or a result
 * that has already arrived, cause later weather to be dropped.
 */
package com.eldera.weatherback.home;

import android.content.Context;
import android.net.Uri;

import com.eldera.weatherback.R;
import com.eldera.weatherback.base.BasePresenter;
import com.eldera.weatherback.common.utils.BillingUtils;
import com.eldera.weatherback.common.utils.PreferencesHelper;
import com.eldera.weatherback.domain.weather.WeatherResult;
import com.eldera.weatherback.home.ui.HomeEffectsView;
import com.eldera.weatherback.home.ui.HomePreviewView;
import com.eldera.weatherback.home.ui.effects.BaseEffectView;
import com.eldera.weatherback.home.ui.effects.StarsEffectView;
import com.eldera.weatherback.location.WeatherLocation;
import com.eldera.weatherback.onboarding.domain.WeatherViewModel;
import com.eldera.weatherback.settings.EffectsInterval;
import com.eldera.weatherback.settings.ui.ListSettingView;
import com.eldera.weatherback.weather.provider.WeatherProvider;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Drives the home screen: onboarding until finished once, then the panel, the preview and the weather.
 */
public class HomePresenter extends BasePresenter<HomeView> {

    /**
     * Each presenter gets its own provider from the factory.
     */
    private final WeatherProvider weatherProvider = WeatherProvider.WeatherProviderFactory.create();
    // The provider holds its callback weakly, so the presenter keeps it.
    private final WeatherProvider.Callback weatherCallback = this::onWeatherReceived;
    /**
     * Set once. It guards initViews, and onPermissionsResult and onPlayStoreResult do nothing
     * until it is set.
     */
    private boolean viewsInitialized;
    /**
     * Every resume re-checks onboarding, so this stops a second permission request from the same
     * presenter.
     */
    private boolean onboardingRequested;
    /**
     * True from the start of a fetch until the first result arrives or dispose runs.
     */
    private boolean awaitingWeather;
    /**
     * The last location loaded; onWeatherReceived takes the place name from it.
     */
    private WeatherLocation location;

    @Override
    protected boolean usesEventBus() {
        // Opting in makes attachView register this presenter, which is the only way the @Subscribe
        // handlers below receive events.
        return true;
    }

    public void onViewResumed() {
        HomeView view = getView();
        Context context = view.getContext();
        // While onboarding is unfinished, the method returns before touching any panel view.
        if (!PreferencesHelper.getUserPreferences(context).getBoolean("onboarding_finished", false)) {
            if (!onboardingRequested) {
                onboardingRequested = true;
                // The cast requires the view's activity to be a HomeController.
                HomePermissions.requestOnboardingPermission((HomeController) view.getActivity());
            }
            return;
        }
        if (!viewsInitialized) {
            viewsInitialized = true;
            view.initViews(createViewState());
            // The prompt dialog is told whether the launch intent carries open_after_tutorial,
            // defaulting to false.
            view.showPromptDialog(view.getLaunchIntent().getBooleanExtra("open_after_tutorial", false));
        }
        EffectsView effectsView = view.getEffectsView();
        // Settings, a kept background or a cancelled pick may have changed since the last resume.
        effectsView.setViewState(createViewState());
        // Preview stays off until onImagePicked has stored a background URI.
        effectsView.setPreviewEnabled(PreferencesHelper.getUserPreferences(context).contains("background_uri"));
        // Re-enables the category selection that onControlClick turns off while a background
        // permission request runs.
        effectsView.setSelectable(true);
        // An inactive wallpaper dims the effect area; render sets its alpha to 0.5.
        effectsView.setEffectsEnabled(view.isWallpaperActive());
        location = WeatherLocation.load(context);
        // Without a saved location no fetch starts and the loading state is left as it was.
        if (location != null) {
            effectsView.setLocationName(location.getName());
            effectsView.setLoading(true);
            awaitingWeather = true;
            // A second resume while a fetch is still pending starts another fetch. The single flag
            // means the first result to arrive is shown and any later one is dropped.
            weatherProvider.fetchWeather("all", "current_weather", location, weatherCallback);
        }
    }

    private void onWeatherReceived(List<WeatherResult> results) {
        // Drops results that come after dispose, after the first result, or after the view has
        // detached.
        if (!awaitingWeather || getView() == null) return;
        awaitingWeather = false;
        getView().getEffectsView().setLoading(false);
        // An empty result list only clears the spinner and leaves the last shown weather in place.
        if (!results.isEmpty()) getView().getEffectsView().showWeather(new WeatherViewModel(location.getName(), results));
    }

    public void onSalesDialogRequested() {
        getView().showSalesDialog();
    }

    public void onPermissionsResult(boolean granted) {
        // Before the views are initialized the result is ignored; after that, selection is
        // re-enabled whether or not the permission was granted.
        if (!viewsInitialized) return;
        if (!granted) {
            getView().showMessage(getView().getString(R.string.permission_denied));
        }
        getView().getEffectsView().setSelectable(true);
    }

    /**
     * The pro version may have been bought in the store.
     */
    public void onPlayStoreResult() {
        // A fresh ViewState re-reads the pro flag, so the pro button hides once the flag is set.
        if (viewsInitialized) getView().getEffectsView().setViewState(createViewState());
    }

    public void onImagePicked(boolean success, Uri imageUri, String message) {
        // On success imageUri must not be null. On either outcome, selection is re-enabled
        // afterwards.
        if (success) {
            PreferencesHelper.getUserPreferences(getView().getContext()).edit().putString("background_uri", imageUri.toString()).apply();
            // The preview is reset so that it shows the newly stored image.
            getView().getPreviewView().reset();
            getView().getEffectsView().setPreviewEnabled(true);
        } else {
            getView().showMessage(message);
        }
        getView().getEffectsView().setSelectable(true);
    }

    /**
     * Drops the weather that is still on its way.
     */
    public void dispose() {
        // The provider's callback may still fire, but onWeatherReceived ignores it once this flag
        // is false.
        awaitingWeather = false;
    }

    @Subscribe
    public void onCategoryClick(HomeEffectsView.CategoryClickEvent event) {
        String category = event.getCategory();
        // "STARS" gets a StarsEffectView; any other label gets a generic effect view for that
        // category.
        BaseEffectView effect = category.equals("STARS") ? StarsEffectView.newInstance() : BaseEffectView.newInstance(category);
        getView().showEffect(effect);
        // The animating label shows only for the stars effect.
        getView().getEffectsView().setAnimating(effect instanceof StarsEffectView);
        // The settings row is filled only when the new effect also implements EffectSettingsView.
        if (effect instanceof EffectSettingsView) {
            getView().getEffectSettingsView().setSummary(EffectsInterval.getSummary(getView().getContext()));
            getView().getEffectSettingsView().setChecked(getView().isWallpaperActive());
        }
    }

    @Subscribe
    public void onControlClick(HomeEffectsView.ControlClickEvent event) {
        HomeView view = getView();
        int control = event.getControlId();
        // Matched against the view id that HomeEffectsView put in the event; an id not listed here
        // does nothing.
        if (control == R.id.btn_home_background) {
            // Selection stays off until onPermissionsResult or onImagePicked turns it back on.
            view.getEffectsView().setSelectable(false);
            view.requestPermissions();
        } else if (control == R.id.btn_home_interval) {
            view.showIntervalPicker(EffectsInterval.getOptions(view.getContext()), EffectsInterval.getValue(view.getContext()));
        } else if (control == R.id.btn_home_points) {
            view.openUnlockEffects();
        } else if (control == R.id.btn_home_settings) {
            view.openSettings();
        } else if (control == R.id.btn_home_pro) {
            view.openPlayStore();
        }
    }

    @Subscribe
    public void onPreviewClick(HomePreviewView.ClickEvent event) {
        getView().toggleEffectsVisibility();
    }

    @Subscribe
    public void onIntervalSelected(ListSettingView.OptionSelectedEvent event) {
        // Every activity's list setting posts the same event type, so events whose host is not
        // this screen's activity are ignored.
        if (event.getHost() != getView().getActivity()) return;
        EffectsInterval.setValue(getView().getContext(), event.getValue());
        getView().dismissListSetting();
        // A fresh ViewState carries the new interval summary to the interval button.
        getView().getEffectsView().setViewState(createViewState());
        // The effect settings summary is refreshed only while the selected effect's name is STARS.
        if (getView().getSelectedEffectName().equals("STARS")) {
            getView().getEffectSettingsView().setSummary(EffectsInterval.getSummary(getView().getContext()));
        }
    }

    /**
     * Builds a new state on each call from current preferences, so it reflects a purchase or an
     * interval change made since the last call.
     */
    private HomeEffectsView.ViewState createViewState() {
        Context context = getView().getContext();
        return new HomeEffectsView.ViewState(BillingUtils.isPro(context), EffectsInterval.getSummary(context));
    }
}
