/*
 * Robolectric tests drive the home activity, HomeController, through its fragments and the views
 * inside the panel fragment tagged HomeEffectsView. They check the activities it starts, the
 * toasts it shows and the values it writes to user preferences. Most tests go through home(),
 * which marks onboarding as finished before starting the activity, so the onboarding redirect is
 * skipped; the onboarding test starts the activity directly to see that redirect. Several tests
 * change state elsewhere, call comeBack(home), and then check again what the panel shows.
 */
package com.eldera.weatherback.home;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.eldera.weatherback.AppTestBase;
import com.eldera.weatherback.R;
import com.eldera.weatherback.common.utils.BillingUtils;
import com.eldera.weatherback.common.utils.PreferencesHelper;
import com.eldera.weatherback.home.ui.PromptDialogFragment;
import com.eldera.weatherback.home.ui.effects.StarsEffectView;
import com.eldera.weatherback.location.WeatherLocation;
import com.eldera.weatherback.onboarding.OnboardController;
import com.eldera.weatherback.settings.SettingsController;
import com.eldera.weatherback.unlock_effects.UnlockEffectsController;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {


    /**
     * Writes onboarding_finished as true with commit(), which writes synchronously, so the value
     * is stored before the activity reads it. Without it, the onboarding test shows home asking
     * for a permission and moving on to onboarding. Each call starts a new activity.
     */
    private HomeController home(Intent intent) {
        PreferencesHelper.getUserPreferences(context).edit().putBoolean("onboarding_finished", true).commit();
        return start(HomeController.class, intent);
    }

    /**
     * Returns null when no fragment with that tag is attached, which the sale tests use to assert
     * that a dialog was not shown.
     */
    private static Fragment fragment(HomeController home, String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * requireView throws if the HomeEffectsView fragment has no view yet, so this only works once
     * the activity has created its fragments.
     */
    private static View panel(HomeController home, int id) {
        return fragment(home, "HomeEffectsView").requireView().findViewById(id);
    }

    /**
     * After the click it calls idleFor(400), so work the click queues with a delay has run before
     * the caller asserts.
     */
    private static void click(HomeController home, int id) {
        panel(home, id).performClick();
        idleFor(400);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports the next activity
     * started since the previous call. The chained calls throw a NullPointerException if nothing
     * was started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Performs a click on the list item at position in the newest AlertDialog, as a user tap
     * would, then idles so the dialog's listener has run.
     */
    static void chooseInLatestDialog(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, 0);
        idle();
    }

    /**
     * The start, and the README's start command: the launcher that the manifest declares.
     */
    @Test
    public void launcherStartsHomeWithPreviewAndPanel() throws Exception {
        // The launch intent comes from the package manager, so the test follows whichever activity
        // the manifest marks as launcher instead of naming HomeController.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PreferencesHelper.getUserPreferences(context).edit().putBoolean("onboarding_finished", true).commit();
        // Class.forName with asSubclass turns the launcher's class name into an Activity class.
        // The cast to HomeController fails if the launcher is some other activity.
        HomeController home = (HomeController) start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        assertNotNull(fragment(home, "HomePreviewView"));
        assertNotNull(fragment(home, "HomeEffectsView"));
    }

    @Test
    public void onboardingOpensUntilFinishedOnceThenThePromptFollowsTheTutorial() {
        // Started without the onboarding_finished flag, home is expected to ask for a permission
        // first, with request code 3.
        HomeController first = start(HomeController.class, new Intent());
        assertEquals(3, shadowOf(first).getLastRequestedPermission().requestCode);
        // Even a denial leads on to onboarding, and home finishes itself.
        first.onRequestPermissionsResult(3, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(OnboardController.class.getName(), started(first));
        assertTrue(first.isFinishing());

        // With the flag set and open_after_tutorial true, a PromptDialogFragment is expected among
        // the attached fragments. It is found by type, not by tag.
        HomeController afterTutorial = home(new Intent().putExtra("open_after_tutorial", true));
        assertTrue(afterTutorial.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PromptDialogFragment));
    }

    /**
     * Clicks the seventh child (index 6) of the category row. It returns the effects panel's child
     * fragment tagged STARS, or null if that category shows something else.
     */
    private static Fragment chooseStars(HomeController home) {
        View category = ((ViewGroup) panel(home, R.id.ll_home_categories)).getChildAt(6);
        // performClick does not check the enabled state, so the category is asserted to be
        // selectable first.
        assertTrue(category.isEnabled());
        category.performClick();
        idle();
        return fragment(home, "HomeEffectsView").getChildFragmentManager().findFragmentByTag("STARS");
    }

    @Test
    public void choosingStarsShowsItsViewWithTheIntervalSummary() {
        HomeController home = home(new Intent());
        Fragment stars = chooseStars(home);
        assertTrue(stars instanceof StarsEffectView);
        // The summary is read from the second child of the stars view's root, so a change in that
        // layout's child order breaks this line. "Every hour" is what shows when no interval has
        // been chosen in the test.
        assertEquals("Every hour", ((TextView) ((ViewGroup) stars.requireView()).getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, panel(home, R.id.tv_home_animating).getVisibility());
    }

    @Test
    public void tappingThePreviewHidesAndShowsThePanel() {
        HomeController home = home(new Intent());
        View preview = fragment(home, "HomePreviewView").requireView();
        // The first tap hides the effects fragment and shows the preview hint. The second tap
        // brings the panel back, so the preview toggles it.
        preview.performClick();
        idle();
        assertTrue(fragment(home, "HomeEffectsView").isHidden());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.tv_home_preview_hint).getVisibility());
        preview.performClick();
        idle();
        assertTrue(fragment(home, "HomeEffectsView").isVisible());
    }

    /**
     * Opens the picker through the background button and checks that it was started with
     * ACTION_GET_CONTENT. It then hands the given result straight to onActivityResult, as if the
     * picker had returned.
     */
    private static void pick(HomeController home, int resultCode, Intent result) {
        click(home, R.id.btn_home_background);
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The request code is taken from the recorded start, so the test does not depend on its
        // value.
        home.onActivityResult(pick.requestCode, resultCode, result);
        idle();
    }

    @Test
    public void onlyAPickedJpegBecomesTheBackground() {
        // The provider only answers getType. Paths ending in .jpg report image/jpeg and all others
        // report image/png, so a.jpg passes the JPEG check and b.png fails it.
        ContentProvider pictures = new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }

            public String getType(Uri uri) {
                return uri.getPath().endsWith(".jpg") ? "image/jpeg" : "image/png";
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "pictures";
        pictures.attachInfo(context, info);
        ShadowContentResolver.registerProviderInternal("pictures", pictures);
        // Storage permission is granted before start, so the background button goes straight to
        // the picker instead of asking first.
        shadowOf(context).grantPermissions(WRITE_EXTERNAL_STORAGE);
        HomeController home = home(new Intent());

        // A PNG and a result without data are each rejected with their own toast, and both leave
        // background_uri unset.
        pick(home, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/b.png")));
        assertEquals("The image could not be used: only JPEG images are supported", ShadowToast.getTextOfLatestToast());
        pick(home, Activity.RESULT_OK, new Intent());
        assertEquals("No image was picked", ShadowToast.getTextOfLatestToast());
        assertNull(PreferencesHelper.getUserPreferences(context).getString("background_uri", null));

        // Only the JPEG is stored, as its URI string, and it changes the button label.
        pick(home, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/a.jpg")));
        assertEquals("content://pictures/a.jpg", PreferencesHelper.getUserPreferences(context).getString("background_uri", null));
        assertEquals("Background: own image", ((TextView) panel(home, R.id.btn_home_background)).getText().toString());

        // A cancelled pick keeps the earlier image. After comeBack the stars category still opens,
        // and a newly started home reads the saved URI and shows the same label.
        pick(home, Activity.RESULT_CANCELED, null);
        comeBack(home);
        assertTrue(chooseStars(home) instanceof StarsEffectView);
        assertEquals("Background: own image", ((TextView) panel(home(new Intent()), R.id.btn_home_background)).getText().toString());
    }

    @Test
    public void aDeniedStoragePermissionIsToldAndNothingIsPicked() {
        HomeController home = home(new Intent());
        // A granted result for request code 1 is fed in and idled for 300. The last permission
        // request recorded is expected to use code 0.
        home.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idleFor(300);
        assertEquals(0, shadowOf(home).getLastRequestedPermission().requestCode);
        // Without storage permission, the background button asks again with code 0 instead of
        // opening the picker.
        click(home, R.id.btn_home_background);
        assertEquals(0, shadowOf(home).getLastRequestedPermission().requestCode);
        // This removes any recorded start-for-result, so the final null check only sees a picker
        // opened after the denial.
        shadowOf(home).getNextStartedActivityForResult();
        // A denial for code 0 shows the permission_denied string as a toast, and no picker is
        // opened.
        home.onRequestPermissionsResult(0, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(context.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void theIntervalChosenOnHomeOrInSettingsIsSavedAndSummarised() {
        HomeController home = home(new Intent());
        click(home, R.id.btn_home_interval);
        // Position 0 of the interval list gives "Every 15 minutes", and no fragment tagged
        // ListSetting remains afterwards.
        chooseInLatestDialog(0);
        assertNull(fragment(home, "ListSetting"));
        assertEquals("Every 15 minutes", ((TextView) panel(home, R.id.btn_home_interval)).getText().toString());

        // Settings writes the same value. Position 2 gives "Every 3 hours", and home shows it
        // after comeBack, so both screens read one stored setting.
        SettingsController settings = start(SettingsController.class, new Intent());
        settings.findViewById(R.id.ll_settings_interval).performClick();
        idle();
        chooseInLatestDialog(2);
        assertEquals("Every 3 hours", ((TextView) settings.findViewById(R.id.tv_settings_interval_summary)).getText().toString());
        comeBack(home);
        assertEquals("Every 3 hours", ((TextView) panel(home, R.id.btn_home_interval)).getText().toString());
    }

    @Test
    public void controlsOpenSettingsPointsAndTheStoreWhoseResultReReadsPro() {
        HomeController home = home(new Intent());
        click(home, R.id.btn_home_settings);
        assertEquals(SettingsController.class.getName(), started(home));
        click(home, R.id.btn_home_points);
        assertEquals(UnlockEffectsController.class.getName(), started(home));
        click(home, R.id.btn_home_pro);
        // The pro button starts an activity for result with request code 422 and a market: URI.
        IntentForResult store = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(422, store.requestCode);
        assertEquals("market", store.intent.getData().getScheme());

        // Pro is activated directly, with an empty callback. A cancelled 422 result must still
        // make home re-read the pro state and hide the button, so the result code does not decide
        // this.
        BillingUtils.activateProVersion(context, done -> { });
        home.onActivityResult(422, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, panel(home, R.id.btn_home_pro).getVisibility());
    }

    @Test
    public void launchExtrasOpenTheSaleOrThePointsScreenAndOtherValuesNothing() {
        // Each extra must carry its own key as its value. The sales dialog opens on launch, and
        // the points screen opens from onNewIntent.
        HomeController sale = home(new Intent().putExtra("intent_extra_sales_dialog", "intent_extra_sales_dialog"));
        assertNotNull(fragment(sale, "SalesDialogFragment"));
        sale.onNewIntent(new Intent().putExtra("intent_extra_show_points_screen", "intent_extra_show_points_screen"));
        assertEquals(UnlockEffectsController.class.getName(), started(sale));

        // Any other value, here "yes", opens neither.
        HomeController other = home(new Intent().putExtra("intent_extra_sales_dialog", "yes").putExtra("intent_extra_show_points_screen", "yes"));
        assertNull(fragment(other, "SalesDialogFragment"));
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void thePanelShowsTheSavedPlaceAndItsWeather() {
        // Home reads the saved location. The weather text is filled after start, so the test polls
        // for it with waitFor.
        new WeatherLocation(48.14, 11.58, "Munich").save(context);
        HomeController home = home(new Intent());
        TextView weather = (TextView) panel(home, R.id.tv_home_weather);
        waitFor(() -> weather.getText().length() > 0);
        assertEquals("Munich", ((TextView) panel(home, R.id.tv_home_location)).getText().toString());
        assertEquals(View.GONE, panel(home, R.id.pb_home_loading).getVisibility());
        // Changing weather_base_url before comeBack makes home load from the new base URL. The
        // test then only waits for the loading indicator to be gone, so the load must hide it when
        // it ends.
        PreferencesHelper.getDefault().edit().putString("weather_base_url", "http://127.0.0.1:1").commit();
        comeBack(home);
        waitFor(() -> panel(home, R.id.pb_home_loading).getVisibility() == View.GONE);
    }
}
