/*
 * Adds a summary line and a read-only checkbox under the stars category title. The setters may run
 * before or after the view is built: they always store the value and update the widget only if it
 * exists, and onCreateView replays the stored values.
 */
package com.eldera.weatherback.home.ui.effects;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldera.weatherback.R;
import com.eldera.weatherback.home.EffectSettingsView;

/**
 * The stars effect with its settings.
 */
public class StarsEffectView extends BaseEffectView implements EffectSettingsView {

    private String summary = "";
    private boolean checked;
    private TextView summaryView;
    private CheckBox checkBox;

    public static StarsEffectView newInstance() {
        return withCategory(new StarsEffectView(), "STARS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is a LinearLayout, so this cast holds and the new widgets land below the
        // title.
        ViewGroup layout = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        summaryView = new TextView(requireContext());
        checkBox = new CheckBox(requireContext());
        checkBox.setText(R.string.wallpaper_active);
        // Disabled so that the box only reflects the state given through setChecked.
        checkBox.setEnabled(false);
        layout.addView(summaryView);
        layout.addView(checkBox);
        setSummary(summary);
        setChecked(checked);
        return layout;
    }

    @Override
    public void setSummary(String summary) {
        this.summary = summary;
        if (summaryView != null) summaryView.setText(summary);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checkBox != null) checkBox.setChecked(checked);
    }
}
