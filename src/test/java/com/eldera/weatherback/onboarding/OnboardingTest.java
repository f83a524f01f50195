/*
 * These tests walk the onboarding activity's pager with its next button. They cover three cases: a
 * location taken from the last known GPS fix, a place chosen through the LocationSettingView
 * search, and a denied location permission. Private fields are read with ReflectionHelpers: the
 * pager adapter to reach tutorial pages, a page's animator, and the presenter's Geocoder, whose
 * shadow supplies search results. The first and last tests end with the next button opening
 * HomeController.
 */
package com.eldera.weatherback.onboarding;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldera.weatherback.AppTestBase;
import com.eldera.weatherback.R;
import com.eldera.weatherback.common.ui.LocationSettingView;
import com.eldera.weatherback.home.HomeController;
import com.eldera.weatherback.location.WeatherLocation;
import com.eldera.weatherback.onboarding.ui.TutorialPageView;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

public class OnboardingTest extends AppTestBase {


    /**
     * Idles for 800 after start, so that work the activity queues has run by the time the test
     * reads state. For example, the location from the last known fix is already saved.
     */
    private OnboardController onboard() {
        OnboardController onboard = start(OnboardController.class, new Intent());
        idleFor(800);
        return onboard;
    }


    /**
     * The cast fails if the page at that index is not a TutorialPageView.
     */
    private static TutorialPageView page(OnboardController onboard, int index) {
        return (TutorialPageView) ReflectionHelpers.<FragmentPagerItemAdapter>getField(onboard, "pagerAdapter").getPage(index);
    }

    /**
     * Expects the page's root view itself to be a TextView.
     */
    private static String text(OnboardController onboard, int index) {
        return ((TextView) page(onboard, index).requireView()).getText().toString();
    }

    /**
     * The clicks are made back to back, with a single idle at the end.
     */
    private static void next(OnboardController onboard, int times) {
        for (int i = 0; i < times; i++) onboard.fabNext.performClick();
        idle();
    }

    @Test
    public void grantedLocationShowsItsWeatherOnThePagesThenOpensHome() throws Exception {
        // A 2×2 bitmap is set as wallpaper, so the wallpaper image view has a drawable at the end
        // of the flow.
        shadowOf(context).grantPermissions(ACCESS_FINE_LOCATION, "android.permission.SET_WALLPAPER");
        WallpaperManager.getInstance(context).setBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(52.52);
        last.setLongitude(13.40);
        // The last known fix at 52.52, 13.40 is expected to be saved as a location named by its
        // coordinates with two decimals.
        shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        OnboardController onboard = onboard();
        assertEquals("52.52, 13.40", WeatherLocation.load(context).getName());
        assertEquals(Color.WHITE, ((TextView) page(onboard, 1).requireView()).getCurrentTextColor());
        // Making page 0 visible starts its animator, and stopFirstScreenAnimation must stop it.
        page(onboard, 0).setUserVisibleHint(true);
        Animator animation = ReflectionHelpers.getField(page(onboard, 0), "animator");
        assertTrue(animation.isStarted());
        onboard.stopFirstScreenAnimation();
        assertFalse(animation.isStarted());

        // Two clicks reach page 2. Its text is awaited until it shows the location's name followed
        // by a colon, and swiping is enabled again by then.
        next(onboard, 2);
        waitFor(() -> text(onboard, 2).contains("52.52, 13.40: "));
        assertTrue(onboard.viewPager.isSwipeEnabled());
        // Two more clicks leave onboarding for home with open_after_tutorial set.
        next(onboard, 2);
        Intent home = shadowOf(onboard).getNextStartedActivity();
        assertEquals(HomeController.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("open_after_tutorial", false));
        assertNotNull(onboard.ivOnboardWallpaper.getDrawable());
    }

    /**
     * Expects a location request with code 4 and answers it with a denial. It returns the
     * LocationSettingView fragment that the denial brings up.
     */
    private LocationSettingView deny(OnboardController onboard) {
        assertEquals(4, shadowOf(onboard).getLastRequestedPermission().requestCode);
        onboard.onRequestPermissionsResult(4, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        return (LocationSettingView) onboard.getSupportFragmentManager().findFragmentByTag("LocationSettingView");
    }

    private static void search(LocationSettingView setting, String name) {
        ((EditText) setting.requireView().findViewById(R.id.et_location_search)).setText(name);
        setting.requireView().findViewById(R.id.btn_location_search).performClick();
    }

    @Test
    public void noKnownLocationLetsTheUserFindAPlaceWhoseWeatherThePageWaitsFor() {
        // Location is granted but no last fix is set, so the search view is expected to show
        // anyway.
        shadowOf(context).grantPermissions(ACCESS_FINE_LOCATION);
        Address berlin = new Address(Locale.US);
        berlin.setFeatureName("Berlin");
        berlin.setLatitude(52.5);
        berlin.setLongitude(13.4);
        OnboardController onboard = onboard();
        // The Geocoder is taken from the presenter's private field, and its shadow is given Berlin
        // as the address list it returns.
        shadowOf(ReflectionHelpers.<Geocoder>getField(onboard.getPresenter(), "geocoder")).setFromLocation(Collections.singletonList(berlin));
        LocationSettingView setting = (LocationSettingView) onboard.getSupportFragmentManager().findFragmentByTag("LocationSettingView");

        search(setting, "Berlin");
        ListView list = setting.requireView().findViewById(R.id.lv_locations);
        // Search results arrive later, so the test polls until the list has an adapter.
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        // Right after two clicks, without idling, swiping is off while the page's weather is
        // pending. After idling, the search view is gone and Berlin is saved. Swiping comes back
        // once page 2 shows Berlin's weather.
        onboard.fabNext.performClick();
        onboard.fabNext.performClick();
        assertFalse(onboard.viewPager.isSwipeEnabled());
        idle();
        assertNull(onboard.getSupportFragmentManager().findFragmentByTag("LocationSettingView"));
        assertEquals("Berlin", WeatherLocation.load(context).getName());
        waitFor(() -> onboard.viewPager.isSwipeEnabled() && text(onboard, 2).contains("Berlin: "));
    }

    @Test
    public void deniedOnceSearchWithNoResultIsToldAndCancelHides() {
        // Here the location permission is never granted.
        OnboardController onboard = onboard();
        LocationSettingView setting = deny(onboard);
        search(setting, "Nowhere");
        // A search that finds nothing shows the no_location_found toast.
        waitFor(() -> context.getString(R.string.no_location_found).equals(ShadowToast.getTextOfLatestToast()));
        setting.requireView().findViewById(R.id.btn_location_cancel).performClick();
        idle();
        assertNull(onboard.getSupportFragmentManager().findFragmentByTag("LocationSettingView"));
        // Four clicks still reach home even though no location was chosen.
        next(onboard, 4);
        assertEquals(HomeController.class.getName(), shadowOf(onboard).getNextStartedActivity().getComponent().getClassName());
    }
}
