/*
 * Runs an activity that hosts a preview fragment and an effects fragment and implements HomeView,
 * so callers can drive both fragments and the navigation through that interface. createPresenter
 * builds a HomePresenter, and the code casts getPresenter() to that type whenever it forwards
 * resume, pause, destroy, permission results and activity results. Storage permission checks go to
 * HomePermissions, which calls back into openImagePicker, scheduleWallpaperPermission or
 * launchOnboarding. Intents carrying the sales-dialog or points-screen extras request the sales
 * dialog or open the unlock screen, both on creation and when a new intent arrives.
 */
package com.eldera.weatherback.home;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.eldera.weatherback.R;
import com.eldera.weatherback.base.BaseActivity;
import com.eldera.weatherback.base.BaseView;
import com.eldera.weatherback.common.utils.PlayStoreLauncher;
import com.eldera.weatherback.home.ui.HomeEffectsView;
import com.eldera.weatherback.home.ui.HomePreviewView;
import com.eldera.weatherback.home.ui.PromptDialogFragment;
import com.eldera.weatherback.home.ui.effects.BaseEffectView;
import com.eldera.weatherback.home.ui.effects.StarsEffectView;
import com.eldera.weatherback.onboarding.OnboardController;
import com.eldera.weatherback.sales.SalesDialogFragment;
import com.eldera.weatherback.settings.SettingsController;
import com.eldera.weatherback.settings.ui.ListSettingView;
import com.eldera.weatherback.settings.ui.custom.ListSettingOptionViewModel;
import com.eldera.weatherback.unlock_effects.UnlockEffectsController;

import j.b.a.c;
import j.b.a.d;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import timber.log.Timber;

public class HomeController extends BaseActivity implements HomeView {

    /**
     * Both fragments stay null until initViews creates them, so toggleEffectsVisibility,
     * showEffect and the view getters need initViews to have run first.
     */
    private HomePreviewView previewView;
    private HomeEffectsView effectsView;
    /**
     * Last effect passed to showEffect. While it is null, getSelectedEffectName falls back to
     * "SUN" and both effect-view getters return null.
     */
    private BaseEffectView selectedEffect;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_controller;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    @Override
    protected boolean shouldShowBackButton() {
        return false;
    }

    @Override
    protected void applyStatusBarStyle() {
        super.applyStatusBarStyle();

        // Lets vector drawables be used inside other drawable resources, such as selectors, on
        // older platform versions; it runs after the base status bar styling.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public boolean isWallpaperActive() {
        WallpaperInfo info = WallpaperManager.getInstance(this).getWallpaperInfo();
        // getWallpaperInfo returns null when the current wallpaper is not a live wallpaper, so a
        // static image gives false. The result is true only when the live wallpaper belongs to
        // this app's own package.
        return ((info != null) && (info.getPackageName().equals(getPackageName())));
    }

    @Override
    public void toggleEffectsVisibility() {
        // Each call flips the fragment between shown and hidden with a fade, and keeps
        // previewView's effects-hidden flag equal to the new state.
        if (effectsView.isHidden()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.show(effectsView);
            fragmentTransaction.commit();

            previewView.setEffectsHidden(false);
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.hide(effectsView);
            fragmentTransaction.commit();

            previewView.setEffectsHidden(true);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Intent getLaunchIntent() {
        // Returns the intent that created the activity; onNewIntent does not call setIntent, so
        // extras from later intents never appear here.
        return getIntent();
    }

    @Override
    public EffectsView getEffectsView() {
        return effectsView;
    }

    @Override
    public PreviewView getPreviewView() {
        return previewView;
    }

    @Override
    public EffectSettingsView getEffectSettingsView() {
        // Callers may use this only while the selected effect implements EffectSettingsView; any
        // other type makes the cast throw ClassCastException, and a null selection returns null.
        return (EffectSettingsView) selectedEffect;
    }

    @Override
    public StarsEffectView getStarsEffectView() {
        // Same rule as above: the selected effect must be a StarsEffectView or null, or the cast
        // throws.
        return (StarsEffectView) selectedEffect;
    }

    @Override
    public void showPromptDialog(boolean showPrompt) {
        // false does nothing; each true call creates and shows a new dialog under an empty tag.
        if (showPrompt) {
            PromptDialogFragment promptDialogFragment = new PromptDialogFragment();
            promptDialogFragment.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void dismissListSetting() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tag must stay equal to the "ListSetting" tag that showIntervalPicker adds the
        // fragment under.
        fragmentTransaction.remove(getSupportFragmentManager().findFragmentByTag("ListSetting"));
        fragmentTransaction.commit();
    }

    private void requestWallpaperPermission() {
        HomePermissions.requestWallpaperPermission(this);
    }

    @Override
    public void requestPermissions() {
        // Same action as the private requestWallpaperPermission. HomePermissions calls
        // openImagePicker at once when the storage permission is held, and otherwise asks for it
        // with request code 0.
        HomePermissions.requestWallpaperPermission(this);
    }

    @Override
    public void openPlayStore() {
        // The launch runs 100 ms later through postDelayed, so this call returns before the launch
        // starts.
        postDelayed(this::launchPlayStore, 100L);
    }

    @Override
    public void initViews(HomeEffectsView.ViewState viewState) {
        previewView = HomePreviewView.newInstance();
        effectsView = HomeEffectsView.newInstance(viewState, true);

        // Both fragments go into the same container in one transaction, preview first, each tagged
        // with its class name.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_home_controller, previewView, "HomePreviewView");
        fragmentTransaction.add(R.id.fl_home_controller, effectsView, "HomeEffectsView");
        fragmentTransaction.commit();
    }

    @Override
    public void showEffect(BaseEffectView effect) {
        // Stored before display, so the getters and getSelectedEffectName already see the new
        // effect when showEffectView runs.
        this.selectedEffect = effect;

        Timber.d("Request to show effect view category: %s", effect.getCategory());
        Timber.d("Replacing requested effect view in container: %s", effectsView.getContainerName());

        effectsView.showEffectView(effect);
    }

    @Override
    public String getSelectedEffectName() {
        // "SUN" is one of the labels EffectCategories builds.
        return selectedEffect != null ? selectedEffect.getCategory() : "SUN";
    }

    @Override
    public void updateEffectsVisibility() {
        if(effectsView != null && effectsView.isAdded() && effectsView.isVisible()) {
        }
    }

    public void openImagePicker() {
        // The "image/jpeg" string passed here is the same one the result callback in
        // onActivityResult compares against.
        j.b.a.b builder = d.h(this);
        builder.f("image/jpeg");
        builder.a();
    }

    /**
     * Same as launchOnboarding. HomePermissions calls it when the onboarding permission request is
     * denied, so onboarding opens whether or not permission is granted.
     */
    public void openOnboarding() {
        launchOnboarding();
    }

    public void scheduleWallpaperPermission() {
        // Waits 300 ms before checking again. HomePermissions reaches this once the image
        // permission is confirmed, so that path ends in openImagePicker or in a request with code
        // 0.
        postDelayed(this::requestWallpaperPermission, 300L);
    }

    @Override
    public void showSalesDialog() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Added by tag only, with no container id, so no layout view holds the fragment.
        fragmentTransaction.add(SalesDialogFragment.newInstance(), "SalesDialogFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void openSettings() {
        startActivity(new Intent(this, SettingsController.class));
        // Replaces the default activity transition with a platform fade; it has to follow
        // startActivity to apply to that launch.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void openUnlockEffects() {
        startActivity(new Intent(this, UnlockEffectsController.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void launchOnboarding() {
        startActivity(new Intent(this, OnboardController.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // finish removes this activity, so backing out of onboarding does not return here.
        finish();
    }

    @Override
    protected BaseView getController() {
        self();
        return this;
    }

    protected HomeController self() {
        return this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // HomePermissions sees every request code first. The presenter then gets one flag built
        // only from the first result, and an empty result array, as after an interrupted request,
        // gives false.
        HomePermissions.handlePermissionResult(this, requestCode, grantResults);
        ((HomePresenter) getPresenter()).onPermissionsResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void showIntervalPicker(ArrayList<ListSettingOptionViewModel> entries, String entryValue) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The "ListSetting" tag is the one dismissListSetting later looks up to remove this
        // fragment.
        fragmentTransaction.add(ListSettingView.newInstance(getString(R.string.choose_effects_interval), entries, entryValue), "ListSetting");
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent != null) {
            // An extra counts only when its value equals its own key. For example,
            // intent_extra_sales_dialog set to "intent_extra_sales_dialog" requests the sales
            // dialog, while any other value, or no extra, does nothing.
            if (intent.getStringExtra("intent_extra_sales_dialog") != null && intent.getStringExtra("intent_extra_sales_dialog").equals("intent_extra_sales_dialog")) {
                ((HomePresenter) getPresenter()).onSalesDialogRequested();
            }
            // The two checks are independent, so an intent carrying both extras requests the sales
            // dialog and also opens the unlock screen.
            if (intent.getStringExtra("intent_extra_show_points_screen") != null && intent.getStringExtra("intent_extra_show_points_screen").equals("intent_extra_show_points_screen")) {
                openUnlockEffects();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Repeats the onCreate checks on the newly delivered intent, which getIntent would not
        // return.
        if (intent.getStringExtra("intent_extra_sales_dialog") != null && intent.getStringExtra("intent_extra_sales_dialog").equals("intent_extra_sales_dialog")) {
            ((HomePresenter) getPresenter()).onSalesDialogRequested();
        }

        if (intent.getStringExtra("intent_extra_show_points_screen") != null && intent.getStringExtra("intent_extra_show_points_screen").equals("intent_extra_show_points_screen")) {
            openUnlockEffects();
        }
    }

    @Override
    protected void onPause() {
        // Both onPause and onDestroy call dispose, so a pause followed by destruction disposes the
        // presenter twice.
        super.onPause();
        ((HomePresenter) getPresenter()).dispose();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, after super, and pairs with the dispose done in onPause.
        super.onResume();
        ((HomePresenter) getPresenter()).onViewResumed();
    }

    /**
     * Forwards results of request 422 to the presenter and dispatches image picker results.
     *
     * @param requestCode request id to check
     * @param resultCode  activity result received after param request id call
     * @param intent      data coming from the called activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // 422 is the code launchPlayStore passes to PlayStoreLauncher.launch; keep the two
        // equal. Every result, whatever its code, is still handed to the picker handler below.
        if(requestCode == 422) {
            ((HomePresenter) getPresenter()).onPlayStoreResult();
        }

        // Every result reaches this handler, including code 422. Only b and d of the callback call
        // onImagePicked; a and c have empty bodies.
        d.d(this, requestCode, resultCode, intent, new j.b.a.a() {
                    /**
                     * Called with the picked image; only JPEG images are accepted.
                     */
                    @Override
                    public void b(c photos, int source, Uri photoUri) {
                        // Any value from e.b other than exactly "image/jpeg", including null, is
                        // reported as a failure with a formatted message. A match passes an empty
                        // message.
                        if (!TextUtils.equals(j.b.a.e.b(HomeController.this, photoUri), "image/jpeg")) {
                            // The second string resource fills the format specifier in the first;
                            // Locale.US fixes how the output is formatted.
                            String toastMessage = String.format(Locale.US, HomeController.this.getString(R.string.toast_image_pick_failed), HomeController.this.getString(R.string.toast_image_pick_failed_wrong_format));
                            ((HomePresenter) getPresenter()).onImagePicked(false, photoUri, toastMessage);
                        } else {
                            ((HomePresenter) getPresenter()).onImagePicked(true, photoUri, "");
                        }
                    }

                    /**
                     * Called when picking fails.
                     *
                     * @param description error description.
                     */
                    @Override
                    public void d(c photos, int source, String description) {
                        ((HomePresenter) getPresenter()).onImagePicked(false, null, description);
                    }

                    @Override
                    public void a(int source, List<Uri> photos) {

                    }

                    @Override
                    public void c(c photos, int source) {

                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        ((HomePresenter) getPresenter()).dispose();
        // Disposes before super.onDestroy, as a second call after the one already made in onPause.
        super.onDestroy();
    }

    private void launchPlayStore() {
        PlayStoreLauncher.launch(this, 422);
    }
}
