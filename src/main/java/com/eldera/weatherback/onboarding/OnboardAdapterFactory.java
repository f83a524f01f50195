/*
 * Builds the onboarding pager adapter with four untitled pages: a Screen1View first, then three
 * plain TutorialPageView pages. Each page gets its text resource through
 * TutorialPageView.arguments.
 */
package com.eldera.weatherback.onboarding;

import androidx.appcompat.app.AppCompatActivity;

import com.eldera.weatherback.R;
import com.eldera.weatherback.onboarding.ui.Screen1View;
import com.eldera.weatherback.onboarding.ui.TutorialPageView;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * The four tutorial pages; the third shows the weather.
 */
final class OnboardAdapterFactory {

    /**
     * Not instantiable; callers use the static create.
     */
    private OnboardAdapterFactory() {
    }

    static FragmentPagerItemAdapter create(AppCompatActivity activity) {
        // Pages are given as classes plus argument bundles so the pager can rebuild them itself.
        // The order of the add calls is the order of the pages.
        return new FragmentPagerItemAdapter(activity.getSupportFragmentManager(), FragmentPagerItems.with(activity)
                .add("", Screen1View.class, TutorialPageView.arguments(R.string.tutorial_welcome))
                .add("", TutorialPageView.class, TutorialPageView.arguments(R.string.tutorial_effects))
                .add("", TutorialPageView.class, TutorialPageView.arguments(R.string.tutorial_weather))
                .add("", TutorialPageView.class, TutorialPageView.arguments(R.string.tutorial_finish))
                .create());
    }
}
