/*
 * Builds the earn panel in code: a reward line, then a button and a countdown text for each earn
 * method. Each view is found later by tag, either the method name or the name plus "_countdown".
 * Button clicks and view creation are posted as events. The EarnMethodsView methods are the way
 * back in, called with the same method names to disable a button, fill its countdown and enable it
 * again. They may run only while the view exists, because each one goes through requireView.
 */
package com.eldera.weatherback.unlock_effects;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eldera.weatherback.R;
import com.eldera.weatherback.core.util.AppEventBus;

/**
 * The ways to earn points, each with its countdown to when it can be used again.
 */
public class EarnPointsView extends Fragment implements EarnMethodsView {

    private static final String[] METHODS = {"tap_earn_method", "share_earn_method", "invite_earn_method", "survey_earn_method"};
    /**
     * Parallel to METHODS: the label at index i belongs to the method at index i, so both arrays
     * must keep the same order and length.
     */
    private static final int[] LABELS = {R.string.earn_tap, R.string.earn_share, R.string.earn_invite, R.string.earn_survey};

    public static EarnPointsView newInstance() {
        return new EarnPointsView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView reward = new TextView(requireContext());
        reward.setTag("reward");
        layout.addView(reward);
        for (int i = 0; i < METHODS.length; i++) {
            String method = METHODS[i];
            Button button = new Button(requireContext());
            button.setTag(method);
            button.setText(LABELS[i]);
            button.setOnClickListener(v -> AppEventBus.post(new EarnMethodClickEvent(method)));
            TextView countdown = new TextView(requireContext());
            countdown.setTag(method + "_countdown");
            layout.addView(button);
            layout.addView(countdown);
        }
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Posted once the views exist, so a listener can fill the countdowns and the reward text
        // without looking up tags that are not there yet.
        AppEventBus.post(new LoadedEvent());
    }

    @Override
    public void markEarnMethodDone(String earnMethod) {
        requireView().findViewWithTag(earnMethod).setEnabled(false);
    }

    @Override
    public void setCountdownText(String earnMethod, String text) {
        ((TextView) requireView().findViewWithTag(earnMethod + "_countdown")).setText(text);
    }

    /**
     * Empties the countdown and enables the button again, which undoes markEarnMethodDone for that
     * method.
     */
    @Override
    public void clearCountdown(String earnMethod) {
        setCountdownText(earnMethod, "");
        requireView().findViewWithTag(earnMethod).setEnabled(true);
    }

    @Override
    public void setRewardText(String text) {
        ((TextView) requireView().findViewWithTag("reward")).setText(getString(R.string.tap_reward, text));
    }

    public static class LoadedEvent {
    }

    public static class EarnMethodClickEvent {
        private final String earnMethod;

        EarnMethodClickEvent(String earnMethod) {
            this.earnMethod = earnMethod;
        }

        public String getEarnMethod() {
            return earnMethod;
        }
    }
}
