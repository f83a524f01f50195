/*
 * Lists the calls a presenter can make on the home activity: accessors for its context, launch
 * intent, child views and selected effect, plus commands for setup, permissions, dialogs and
 * navigation. HomeController implements every method.
 */
package com.eldera.weatherback.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldera.weatherback.base.BaseView;
import com.eldera.weatherback.home.ui.HomeEffectsView;
import com.eldera.weatherback.home.ui.effects.BaseEffectView;
import com.eldera.weatherback.home.ui.effects.StarsEffectView;
import com.eldera.weatherback.settings.ui.custom.ListSettingOptionViewModel;

import java.util.ArrayList;

public interface HomeView extends BaseView {

    Context getContext();
    /**
     * Its signature matches Context.getString, so HomeController meets it through inheritance
     * without a method of its own.
     */
    String getString(int resId);
    Activity getActivity();
    Intent getLaunchIntent();
    EffectsView getEffectsView();
    PreviewView getPreviewView();
    EffectSettingsView getEffectSettingsView();
    StarsEffectView getStarsEffectView();
    String getSelectedEffectName();
    boolean isWallpaperActive();
    void initViews(HomeEffectsView.ViewState viewState);
    void requestPermissions();
    void showPromptDialog(boolean showPrompt);
    void toggleEffectsVisibility();
    void dismissListSetting();
    void updateEffectsVisibility();
    void openUnlockEffects();
    void showSalesDialog();
    void showEffect(BaseEffectView effect);
    void showIntervalPicker(ArrayList<ListSettingOptionViewModel> entries, String entryValue);
    void openPlayStore();
    void openSettings();
}
