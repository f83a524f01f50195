/*
 * Tutorial page that shows its text resource, plus the weather text once display receives a model.
 * The model is stored first, so a display call made before the view exists takes effect when
 * onCreateView runs.
 */
package com.eldera.weatherback.onboarding.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eldera.weatherback.onboarding.WeatherDisplay;
import com.eldera.weatherback.onboarding.domain.WeatherViewModel;

/**
 * One tutorial page: its text, and the weather once it is given one.
 */
public class TutorialPageView extends Fragment implements WeatherDisplay {

    private WeatherViewModel weather;
    private TextView textView;

    /**
     * Builds the pager's arguments for a page; display reads the text resource ID back on every
     * call.
     */
    public static Bundle arguments(int textRes) {
        Bundle args = new Bundle();
        args.putInt("text", textRes);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(requireContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(22);
        textView.setTextColor(Color.WHITE);
        display(weather);
        return textView;
    }

    @Override
    public void display(WeatherViewModel weatherViewModel) {
        weather = weatherViewModel;
        if (textView == null) return;
        String text = getString(requireArguments().getInt("text"));
        // With weather, the page text is followed by a blank line and the model's toString.
        // Passing null returns to the page text alone.
        textView.setText(weather == null ? text : text + "\n\n" + weather);
    }
}
