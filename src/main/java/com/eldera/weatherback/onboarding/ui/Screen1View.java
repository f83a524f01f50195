/*
 * Tutorial page whose whole view fades between full and 40% opacity, 1.2 s in each direction,
 * forever. The pager's visibility hint starts and cancels the fade.
 */
package com.eldera.weatherback.onboarding.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;

/**
 * The first tutorial page; its text pulses while the page is visible.
 */
public class Screen1View extends TutorialPageView {

    private ObjectAnimator animator;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Starts as soon as the view is created, whatever its visibility; later hints toggle it.
        animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.4f);
        animator.setDuration(1200);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists, when there is no animator yet.
        if (animator == null) return;
        if (isVisibleToUser) {
            animator.start();
        } else {
            animator.cancel();
        }
    }
}
