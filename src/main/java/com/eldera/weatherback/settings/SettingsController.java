/*
 * Shows the effects interval setting. A row click adds a ListSettingView dialog, tagged
 * "ListSetting" and filled from EffectsInterval, and the nested presenter listens on the event bus
 * for the choice. On a choice the presenter saves the value, removes the dialog by that tag and
 * refreshes the summary text. The tag links the add in applyStatusBarStyle to the removal in
 * onIntervalSelected, so both must keep the same string.
 */
package com.eldera.weatherback.settings;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.eldera.weatherback.R;
import com.eldera.weatherback.base.BaseActivity;
import com.eldera.weatherback.base.BasePresenter;
import com.eldera.weatherback.base.BaseView;
import com.eldera.weatherback.settings.ui.ListSettingView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Settings: the effects interval, chosen through ListSettingView.
 */
public class SettingsController extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_settings_controller;
    }

    @Override
    protected Toolbar getToolbar() {
        return findViewById(R.id.toolbar_settings);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.settings);
    }

    @Override
    protected void applyStatusBarStyle() {
        // The options and the current value are read at click time, so the dialog checks whatever
        // value is saved at that moment.
        findViewById(R.id.ll_settings_interval).setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .add(ListSettingView.newInstance(getString(R.string.choose_effects_interval), EffectsInterval.getOptions(this), EffectsInterval.getValue(this)), "ListSetting")
                .commit());
        showSummary();
    }

    private void showSummary() {
        ((TextView) findViewById(R.id.tv_settings_interval_summary)).setText(EffectsInterval.getSummary(this));
    }

    @Override
    protected BasePresenter createPresenter() {
        return new SettingsPresenter();
    }

    @Override
    protected BaseView getController() {
        return this;
    }

    public static class SettingsPresenter extends BasePresenter<SettingsController> {
        @Override
        protected boolean usesEventBus() {
            return true;
        }

        @Subscribe
        public void onIntervalSelected(ListSettingView.OptionSelectedEvent event) {
            SettingsController view = getView();
            // Events from dialogs hosted by other activities are ignored, so only a choice posted
            // from this activity's dialog is saved.
            if (event.getHost() != view) return;
            EffectsInterval.setValue(view, event.getValue());
            view.getSupportFragmentManager().beginTransaction().remove(view.getSupportFragmentManager().findFragmentByTag("ListSetting")).commit();
            view.showSummary();
        }
    }
}
