/*
 * Connects OnboardController's view fields to the views of an inflated layout, and disconnects
 * them again. The constructor looks up each id in source and casts it to the field's type. The
 * field label appears in the error raised when a required view is missing or has another type.
 * unbind nulls every field so the activity no longer holds the views.
 */
package com.eldera.weatherback.onboarding;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldera.weatherback.R;
import com.eldera.weatherback.onboarding.ui.CustomViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class OnboardController_ViewBinding implements Unbinder {
    private OnboardController target;

    public OnboardController_ViewBinding(OnboardController target, View source) {
        this.target = target;

        // The lookups run in order, so a missing view throws at once and leaves the later fields
        // unset.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_onboarding, "field 'viewPager'", CustomViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_onboarding, "field 'tabLayout'", SmartTabLayout.class);
        target.fabNext = Utils.findRequiredViewAsType(source, R.id.fab_onboard_next, "field 'fabNext'", FloatingActionButton.class);
        target.screensIvsContainer = Utils.findRequiredViewAsType(source, R.id.fl_tutorial_screens_iv_container, "field 'screensIvsContainer'", FrameLayout.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view_onboard, "field 'surfaceView'", GLSurfaceView.class);
        target.imageView21 = Utils.findRequiredViewAsType(source, R.id.imageView21, "field 'imageView21'", ImageView.class);
        target.ivOnboardWallpaper = Utils.findRequiredViewAsType(source, R.id.iv_onboard_wallpaper, "field 'ivOnboardWallpaper'", ImageView.class);
    }

    @Override
    public void unbind() {
        OnboardController target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
        target.fabNext = null;
        target.screensIvsContainer = null;
        target.surfaceView = null;
        target.imageView21 = null;
        target.ivOnboardWallpaper = null;
    }
}
