/*
 * These tests cover the points and unlock screen. They sign in through FirebaseAuth and seed
 * per-user preference keys built from the uid: points, taps, tap and share expiry, and shared
 * providers. They then check the effect lists, the points shown, which earning methods are
 * enabled, and the toasts and dialogs. Rows are reached by adapter position, and earning methods
 * by view tag. Billing outcomes come from BillingClient.setTestPurchase, and setToday fixes the
 * weekday, which changes what the pro button offers.
 */
package com.eldera.weatherback.unlock_effects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.eldera.weatherback.AppTestBase;
import com.eldera.weatherback.R;
import com.eldera.weatherback.common.utils.BillingUtils;
import com.eldera.weatherback.common.utils.PreferencesHelper;
import com.eldera.weatherback.core.util.AppEventBus;
import com.eldera.weatherback.domain.AppDomain;
import com.eldera.weatherback.home.domain.WbEffectViewModel;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class UnlockEffectsTest extends AppTestBase {

    /**
     * Product id passed to BillingClient.setTestPurchase, so the next purchase flow reports it as
     * bought.
     */
    private static final String PRO = "eldera_weatherback_in_app_pro_version_sale";

    /**
     * Signs in with a Google credential built from a fixed token and returns the uid, which
     * prefixes the per-user preference keys. getCurrentUser must already be set when the sign-in
     * call returns, or getUid throws.
     */
    private String signIn() {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token", null));
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private UnlockEffectsController open() {
        return start(UnlockEffectsController.class, new Intent());
    }

    /**
     * The cast fails if the effects screen is some other view type.
     */
    private static UnlockEffectsView screen(UnlockEffectsController unlock) {
        return (UnlockEffectsView) unlock.getEffectsScreen();
    }

    private static View screen(UnlockEffectsController unlock, int id) {
        return screen(unlock).requireView().findViewById(id);
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that have not been laid out, so this
     * only reaches visible rows.
     */
    private static View item(UnlockEffectsController unlock, int position, int id) {
        return ((RecyclerView) screen(unlock, R.id.rv_unlock_general)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String points(UnlockEffectsController unlock) {
        return ((TextView) unlock.findViewById(R.id.pv_unlock_points)).getText().toString();
    }

    private static View method(UnlockEffectsController unlock, String method) {
        return ((EarnPointsView) unlock.getEffectsScreen().getEarnMethodsView()).requireView().findViewWithTag(method);
    }

    private static void earn(UnlockEffectsController unlock, String method) {
        method(unlock, method).performClick();
        idle();
    }

    /**
     * Returns the newest dialog, even one opened by an earlier click. The redeem test uses this to
     * check that a click opened no new dialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Row 1 of the general list is general2, which costs 30 points.
     */
    private static void clickEffect(UnlockEffectsController unlock) {
        item(unlock, 1, R.id.iv_effect_unlock).performClick();
        idle();
    }

    @Test
    public void opensTheThreeListsAndAsksASignedOutUserToJoin() {
        setToday(Calendar.WEDNESDAY);
        UnlockEffectsController unlock = open();
        RecyclerView general = (RecyclerView) screen(unlock, R.id.rv_unlock_general);
        List<String> keys = new ArrayList<>();
        // The effect ids are read from the adapter's private effects field so their order can be
        // checked.
        for (WbEffectViewModel effect : ReflectionHelpers.<List<WbEffectViewModel>>getField(general.getAdapter(), "effects")) keys.add(effect.getEffectId());
        assertEquals(Arrays.asList("general1", "general2", "rain1", "rain3", "rain2", "fog2"), keys);
        assertEquals(2, ((RecyclerView) screen(unlock, R.id.rv_unlock_night)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) screen(unlock, R.id.rv_unlock_thunder)).getAdapter().getItemCount());
        // Row 0, general1, is expected to be unlocked already.
        assertEquals(View.VISIBLE, item(unlock, 0, R.id.iv_effect_unlock_done).getVisibility());
        assertEquals("30", ((TextView) item(unlock, 1, R.id.points_effect_unlock)).getText().toString());
        // A signed-out user sees a JoinWithGoogleView child.
        assertNotNull(screen(unlock).getChildFragmentManager().findFragmentByTag("JoinWithGoogleView"));

        screen(unlock, R.id.btn_unlock_pro).performClick();
        assertTrue(shadowOf(unlock).getNextStartedActivity().getData().toString().startsWith("market://"));
    }

    @Test
    public void joiningWithGoogleSignsInOrTellsWhyNot() {
        UnlockEffectsController unlock = open();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, joining fails with a toast before any sign-in starts. The saved
        // NetworkInfo is restored afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View join = screen(unlock).getChildFragmentManager().findFragmentByTag("JoinWithGoogleView").requireView();
        join.performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        join.performClick();
        IntentForResult signIn = shadowOf(unlock).getNextStartedActivityForResult();
        // A cancelled result gives "Sign-in failed". An OK result with an id_token extra signs in,
        // shows 0 points for the new user and enables tapping.
        unlock.onActivityResult(signIn.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast());
        unlock.onActivityResult(signIn.requestCode, Activity.RESULT_OK, new Intent().putExtra("id_token", "token"));
        idle();
        assertEquals("Signed in", ShadowToast.getTextOfLatestToast());
        assertEquals("0", points(unlock));
        assertTrue(method(unlock, "tap_earn_method").isEnabled());
    }

    @Test
    public void earningByTapSurveyShareAndInvite() {
        signIn();
        UnlockEffectsController unlock = open();
        // Signed in before the screen opens, the user is expected to see 20 points, while joining
        // from the screen showed 0.
        assertEquals("20", points(unlock));
        // A tap adds 2 points (20 to 22), then disables tapping and shows a countdown.
        earn(unlock, "tap_earn_method");
        assertEquals("22", points(unlock));
        assertFalse(method(unlock, "tap_earn_method").isEnabled());
        assertTrue(((TextView) method(unlock, "tap_earn_method_countdown")).getText().toString().startsWith("Come back in "));
        // The survey adds 5 points, bringing the total to 27.
        earn(unlock, "survey_earn_method");
        assertEquals("Survey complete: 5 points added!", ShadowToast.getTextOfLatestToast());

        earn(unlock, "share_earn_method");
        // The first share target starts a for-result intent for package com.facebook.katana. An OK
        // result brings the total to 33, so the share added 6 (27 + 6).
        dialog().getListView().performItemClick(null, 0, 0);
        IntentForResult share = shadowOf(unlock).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana", share.intent.getPackage());
        unlock.onActivityResult(share.requestCode, Activity.RESULT_OK, null);
        idle();
        assertEquals("33", points(unlock));
        // After one share, the target list has 2 entries.
        earn(unlock, "share_earn_method");
        assertEquals(2, dialog().getListView().getCount());
        dialog().getListView().performItemClick(null, 0, 0);
        // A cancelled share result shows the "Sharing did not complete" toast.
        unlock.onActivityResult(share.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("Sharing did not complete", ShadowToast.getTextOfLatestToast());

        earn(unlock, "invite_earn_method");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(unlock).getNextStartedActivity().getAction());
    }

    @Test
    public void redeemingNeedsTheFullPriceThenUnlocksForGood() {
        String user = signIn();
        UnlockEffectsController unlock = open();
        clickEffect(unlock);
        // At 0 points, clicking general2 is refused. 30 points is exactly its price, and the
        // positive button spends it down to 0 and marks the row done.
        assertEquals("Not enough points for this effect", ShadowToast.getTextOfLatestToast());
        PreferencesHelper.getDefault().edit().putLong(user + "_points", 30).commit();
        clickEffect(unlock);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Effect unlocked!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", points(unlock));
        assertEquals(View.VISIBLE, item(unlock, 1, R.id.iv_effect_unlock_done).getVisibility());
        // Clicking the unlocked row opens no new dialog: the latest dialog stays the same.
        AlertDialog redeemed = dialog();
        clickEffect(unlock);
        assertEquals(redeemed, dialog());
        // The unlock and the spent points persist, both in the repository and on a freshly opened
        // screen.
        assertFalse(AppDomain.getEffectsRepository().getEffect("general2").isLocked());
        assertEquals("0", points(open()));
    }

    @Test
    public void storedTapsAndSharesMarkTheirMethodsDone() {
        String user = signIn();
        // Stored state alone decides the methods. 10 taps disable tapping, and all three providers
        // in shared_providers disable sharing.
        PreferencesHelper.getDefault().edit().putLong(user + "_points", 0).putLong(user + "_taps", 10)
                .putStringSet(user + "_shared_providers", new HashSet<>(Arrays.asList("share_facebook", "share_twitter", "share_google"))).commit();
        UnlockEffectsController unlock = open();
        assertFalse(method(unlock, "tap_earn_method").isEnabled());
        assertFalse(method(unlock, "share_earn_method").isEnabled());

        // With 3 taps, tapping stays disabled because the tap expiration is a minute ahead. An
        // empty provider set with a share expiration of 1, long past, enables sharing again.
        PreferencesHelper.getDefault().edit().putLong(user + "_taps", 3).putLong(user + "_tap_expiration", System.currentTimeMillis() + 60000)
                .putStringSet(user + "_shared_providers", new HashSet<>()).putLong(user + "_share_expiration", 1).commit();
        unlock = open();
        assertFalse(method(unlock, "tap_earn_method").isEnabled());
        assertTrue(method(unlock, "share_earn_method").isEnabled());
    }

    @Test
    public void onASaleDayAPaidPurchaseOfThePriceActivatesPro() {
        setToday(Calendar.SATURDAY);
        UnlockEffectsController unlock = open();
        TextView getPro = (TextView) screen(unlock, R.id.btn_unlock_pro);
        // On a Saturday the button shows a price. A click before any test purchase is set does not
        // make the user pro.
        assertEquals("Get pro for $4.99", getPro.getText().toString());
        getPro.performClick();
        idle();
        assertFalse(BillingUtils.isPro(context));
        // What a tap posts before billing has answered.
        AppEventBus.post(new UnlockEffectsView.GetProClickEvent());
        idle();
        // Once the sale product is set as purchased, a click activates pro, which also unlocks
        // ice1.
        BillingClient.setTestPurchase(PRO);
        getPro.performClick();
        idle();
        assertTrue(BillingUtils.isPro(context));
        assertFalse(AppDomain.getEffectsRepository().getEffect("ice1").isLocked());
    }
}
