/*
 * Hosts the onboarding pager and acts as the view for OnboardPresenter. It wires the pages, tabs
 * and next button, and forwards page and permission events to the presenter. It also carries out
 * the presenter's requests, such as showing weather, toggling navigation and opening home.
 * Location flows from onLocationGranted through LocationPermissionHelper back to onLocationReady,
 * which may add a location-settings fragment under the tag "LocationSettingView". Whether
 * navigation is enabled lives in the pager's swipe flag, which both swiping and the next button
 * obey.
 */
package com.eldera.weatherback.onboarding;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.eldera.weatherback.R;
import com.eldera.weatherback.base.BaseActivity;
import com.eldera.weatherback.base.BaseView;
import com.eldera.weatherback.common.ui.LocationSettingView;
import com.eldera.weatherback.core.util.LocationUtils;
import com.eldera.weatherback.core.util.WallpaperUtils;
import com.eldera.weatherback.home.HomeController;
import com.eldera.weatherback.onboarding.domain.WeatherViewModel;
import com.eldera.weatherback.onboarding.ui.CustomViewPager;
import com.eldera.weatherback.onboarding.ui.Screen1View;
import com.eldera.weatherback.presentation.LifecyclePresenter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import timber.log.Timber;

public class OnboardController extends BaseActivity implements OnboardView {

    @BindView(R.id.pager_onboarding)
    protected CustomViewPager viewPager;
    @BindView(R.id.tab_layout_onboarding)
    protected SmartTabLayout tabLayout;

    @BindView(R.id.fab_onboard_next)
    protected FloatingActionButton fabNext;

    @BindView(R.id.fl_tutorial_screens_iv_container)
    protected FrameLayout screensIvsContainer;

    @BindView(R.id.surface_view_onboard)
    protected GLSurfaceView surfaceView;

    @BindView(R.id.imageView21)
    protected ImageView imageView21;

    @BindView(R.id.iv_onboard_wallpaper)
    protected ImageView ivOnboardWallpaper;
    private FragmentPagerItemAdapter pagerAdapter;
    private LifecyclePresenter presenter;

    @Override
    protected void applyStatusBarStyle() {
        super.applyStatusBarStyle();

        // The page indexes used below, 0 for the first screen and 2 for the weather page, depend
        // on the order in which this factory builds the pages.
        pagerAdapter = OnboardAdapterFactory.create(this);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setSwipeEnabled(true);
        tabLayout.setViewPager(viewPager);
        fabNext.setOnClickListener(this::onFabClick);

        // Higher elevation draws on top: the pager, tabs, button and screens container sit above
        // imageView21, and imageView21 sits above the surface view.
        BaseActivity.applyElevation(6f, tabLayout, fabNext, viewPager, screensIvsContainer);

        BaseActivity.applyElevation(5f, imageView21);

        BaseActivity.applyElevation(4f, surfaceView);
        WallpaperUtils.loadInto(this, ivOnboardWallpaper);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the page getWeatherDisplay casts to WeatherDisplay. Landing on it by
                // swipe tells the presenter the weather page was reached.
                if (position == 2) {
                    ((OnboardPresenter) getPresenter()).onWeatherPageReached();
                }
            }
        });
    }

    @Override
    public void hideLocationSettings() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // This tag must match the one showLocationSettingsFragment adds the fragment under and the
        // one findLocationFragment looks up.
        ft.remove(getSupportFragmentManager().findFragmentByTag("LocationSettingView"));
        ft.commit();
    }

    @Override
    public void setNavigationEnabled(boolean enabled) {
        if (enabled) {
            enableNavigation();
        } else {
            disableNavigation();
        }
    }

    @Override
    public void openHome() {
        Intent intent = new Intent(this, HomeController.class);
        intent.putExtra("open_after_tutorial", true);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // finish removes onboarding from the back stack, so pressing back on the home screen does
        // not return here.
        finish();
    }

    /**
     * Dims the next button and stops swiping. advancePage checks the same swipe flag, so the
     * button stops working too. A NullPointerException, as when unbind has nulled the views, is
     * logged instead of thrown.
     */
    private void disableNavigation() {
        try {
            fabNext.setAlpha(0.5f);
            viewPager.setSwipeEnabled(false);
        } catch (NullPointerException ex) {
            Timber.tag(OnboardController.class.getSimpleName());
            Timber.e(ex);
        }
    }

    public WeatherDisplay getWeatherDisplay() {
        // Casts page 2 directly. A page there that is not a WeatherDisplay would throw a
        // ClassCastException.
        return (WeatherDisplay) pagerAdapter.getPage(2);
    }

    private void updateFirstPageState(int locationPermissionStatus) {
        // Only PERMISSION_GRANTED counts as enabled; any other grant result reports false to the
        // presenter.
        boolean isEnabled = locationPermissionStatus == PackageManager.PERMISSION_GRANTED;
        ((OnboardPresenter) getPresenter()).onLocationPermissionResult(isEnabled);
    }

    @Override
    public void stopFirstScreenAnimation() {
        // Clears the user-visible hint on page 0. A NullPointerException here is logged instead of
        // propagating.
        try {
            ((Screen1View) pagerAdapter.getPage(0)).setUserVisibleHint(false);
        } catch (NullPointerException ex) {
            Timber.tag(OnboardController.class.getSimpleName());
            Timber.e(ex);
        }
    }

    /**
     * Mirrors disableNavigation: it restores full alpha and swiping, which also makes the next
     * button work again.
     */
    private void enableNavigation() {
        try {
            fabNext.setAlpha(1.0f);
            viewPager.setSwipeEnabled(true);
        } catch (NullPointerException ex) {
            Timber.tag(OnboardController.class.getSimpleName());
            Timber.e(ex);
        }
    }

    private void onFabClick(View v) {
        advancePage();
    }

    @Override
    public void showLocationSettings(final LocationSettingView locationSetting) {
        // Posting defers the fragment transaction to a later pass of the message queue instead of
        // running it inside the caller.
        post(new Runnable() {
            @Override
            public void run() {
                showLocationSettingsFragment(locationSetting);
            }
        });
    }

    @Override
    public void showWeather(final WeatherViewModel weatherViewModel) {
        // Binds the weather 200 ms later rather than at once. bindWeather reads page 2 only when
        // the delay ends.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                bindWeather(weatherViewModel);
            }
        }, 200);
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    @Override
    protected OnboardPresenter createPresenter() {
        return new OnboardPresenter();
    }

    @Override
    protected BaseView getController() {
        return this.getOnboardView();
    }

    @Override
    public void onLocationGranted() {
        // Waits 800 ms before asking for the permission. The request then either reports
        // onLocationReady at once or goes through the system dialog and
        // onRequestPermissionsResult.
        postDelayed(this::requestLocationPermission, 800);
    }

    public void onPermissionDenied() {
        Timber.d("WbLocation permission denied");
    }

    public void onPermissionDeniedForever() {
        Timber.d("WbLocation permission denied FOREVER!!");
    }

    @Override
    public void onLocationReady() {
        // When LocationUtils.start returns false, the location-settings fragment is shown. When it
        // returns true, the screen is left as it is.
        if (!LocationUtils.start(this)) showLocationSettings(LocationSettingView.newInstance());
    }

    @Override
    public LocationSettingsFragmentContract findLocationFragment() {
        // Returns null when no fragment with that tag is attached. A fragment under the tag that
        // does not implement the contract would fail the cast.
        return (LocationSettingsFragmentContract) getSupportFragmentManager().findFragmentByTag("LocationSettingView");
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the base class runs onDestroy. Pause and resume, by
        // contrast, are forwarded after the base call.
        if (this.presenter != null) {
            this.presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.presenter != null) {
            this.presenter.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper handles routing by request code first. updateFirstPageState then reports the
        // first result whatever the request code was.
        LocationPermissionHelper.handleRequestResult(this, requestCode, grantResults);
        Timber.d("WbLocation permission given, unknown reply.");
        // grantResults is empty when the permission request was cancelled
        if (grantResults.length > 0) {
            updateFirstPageState(grantResults[0]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.presenter != null) {
            this.presenter.resume();
        }
    }

    @Override
    public boolean hasLocationPermission() {
        // Checks the same single permission that LocationPermissionHelper requests.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void bindWeather(WeatherViewModel weatherViewModel) {
        getWeatherDisplay().display(weatherViewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_onboard_controller;
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    private void requestLocationPermission() {
        LocationPermissionHelper.requestPermission(this);
    }

    private void showLocationSettingsFragment(LocationSettingView locationSetting) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Added with a tag but no container id, so the fragment is not placed into a view of this
        // layout. The tag is what the later lookup and removal rely on.
        fragmentTransaction.add(locationSetting, "LocationSettingView");
        // commitAllowingStateLoss lets the add go through even after the activity state was saved.
        // The cost is that the change is not restored with that saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Moves one page forward, or at the end hands off to onFinishClicked. Returns early when
     * the pager's swipe is disabled.
     */
    private void advancePage() {
        // This is the same flag disableNavigation clears, so a disabled screen ignores the next
        // button.
        if (!this.viewPager.isSwipeEnabled()) {
            return;
        }
        int pos = this.viewPager.getCurrentItem();
        if (pos < pagerAdapter.getCount() - 1) {
            this.viewPager.setCurrentItem(++pos);
            // With 4 pages, moving from page 1 to page 2 hits count minus 2 and tells the
            // presenter the weather page is reached. A click on the last page goes to
            // onFinishClicked instead.
            if (pos == pagerAdapter.getCount() - 2) {
                ((OnboardPresenter) getPresenter()).onWeatherPageReached();
            }
        } else {
            ((OnboardPresenter) getPresenter()).onFinishClicked();
        }
    }

    @Override
    public void clearError() {
    }

    @Override
    public FragmentActivity asFragmentActivity() {
        return this;
    }

    /**
     * A subclass can override this to give getController a different view.
     */
    protected OnboardView getOnboardView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
