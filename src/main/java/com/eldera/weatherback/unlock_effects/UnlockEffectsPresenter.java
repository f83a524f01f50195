/*
 * Drives the unlock-effects screen. It loads effects from the repository into three groups (night,
 * general, thunder/ice), tracks the user's points through PointsManager, and reacts to event-bus
 * events for earning points, unlocking effects, sharing, Google sign-in and the pro purchase.
 * onStart must run first, because it creates the PointsManager that the points handlers use; for a
 * signed-in user it also grants the first-login bonus and starts observing points. The tap and
 * share earn methods are limited by an expiration set to the next reset time: while that time lies
 * ahead, the method is marked done and a once-per-second countdown runs on the shared handler
 * until onDestroy removes it. Billing is set up only on sale days, through BillingFlow callbacks
 * that fill in the product price and click handler.
 */
package com.eldera.weatherback.unlock_effects;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.eldera.weatherback.R;
import com.eldera.weatherback.ads.AdManager;
import com.eldera.weatherback.base.BaseActivity;
import com.eldera.weatherback.base.BasePresenter;
import com.eldera.weatherback.billing.BillingErrors;
import com.eldera.weatherback.billing.BillingFlow;
import com.eldera.weatherback.billing.BillingFlow.BillingFlowBuilder;
import com.eldera.weatherback.common.utils.BillingUtils;
import com.eldera.weatherback.common.utils.CountdownClock;
import com.eldera.weatherback.common.utils.NetworkUtils;
import com.eldera.weatherback.common.utils.PlayStoreLauncher;
import com.eldera.weatherback.common.utils.PreferencesHelper;
import com.eldera.weatherback.common.utils.ShareRewards;
import com.eldera.weatherback.domain.AppDomain;
import com.eldera.weatherback.domain.EffectsRepository;
import com.eldera.weatherback.points.repository.PointsConfig;
import com.eldera.weatherback.points.repository.PointsManager;
import com.eldera.weatherback.points.repository.PointsStore;
import com.eldera.weatherback.points_system.earn_methods.ShareException;
import com.eldera.weatherback.unlock_effects.redeem.RedeemDialogView.RedeemEvent;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import com.eldera.weatherback.home.domain.WbEffectViewModel;
import timber.log.Timber;

public class UnlockEffectsPresenter extends BasePresenter<UnlockEffectsPresenterView> {

    /**
     * The three Runnables are kept as fields because Handler.removeCallbacks matches by instance;
     * a fresh method reference each time would not reliably match, and ticks could stack up.
     */
    private final Handler handler = BaseActivity.mainHandler;
    private final Runnable tapCountdown = this::startTapCountdown;
    private final Runnable watchAdCountdown = this::startWatchAdCountdown;
    private final Runnable shareCountdown = this::startShareCountdown;
    /**
     * Created in onStart; any handler that uses it before onStart has run would hit null.
     */
    private PointsManager pointsManager;
    private EffectsRepository effectsRepository = AppDomain.getEffectsRepository();
    private FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    /**
     * Null unless a billing flow was built (on a sale day, in setupBillingFlow or onGetProClick),
     * which is why onDestroy checks it before release.
     */
    private BillingFlow billingFlow;
    private AdManager adManager;

    UnlockEffectsPresenter() {
    }

    private void onGoogleSignInResult(int signInStatusCode, Task<AuthResult> authTask) {
        // The UID is read from FirebaseAuth after the task completes, so a successful task with no
        // current user still counts as a failure in handleLoginResult.
        handleLoginResult(authTask.isSuccessful(), signInStatusCode, firebaseAuth.getCurrentUser() != null ? firebaseAuth.getCurrentUser().getUid() : null);
    }

    private void onSkuPurchaseUpdate(int resultCode, List<Purchase> purchases) {
        // 0 is the Play Billing OK response code; any other code or a null list is ignored. Only
        // the sale SKU activates pro and enables pro effects in the repository.
        if (resultCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals("eldera_weatherback_in_app_pro_version_sale")) {
                    BillingUtils.activateProVersion(getView().getContext(), this::onProPurchased);
                    AppDomain.getEffectsRepository().enableProVersion();
                }
            }
        }
    }

    private void handleLoginResult(boolean isSuccessful, int signInStatusCode, String firebaseUserID) {
        // On success the user id must be set before checkUserExists, since the points manager
        // works against that user; the earn-points panel then replaces the join panel.
        if (isSuccessful && firebaseUserID != null) {
            Timber.tag("UnlockEffectsPresenter");
            Timber.d("Dispatching user login");
            getView().showMessage(getView().getString(R.string.login_successful));
            pointsManager.setUserId(firebaseUserID);
            pointsManager.checkUserExists(this::onUserExistsChecked);
            getView().getEffectsScreen().showEarnPoints(EarnPointsView.newInstance());
        } else {
            getView().showMessage(getView().getString(R.string.login_failed));
            Timber.e(new Exception("Google login failed with statusCode:" + signInStatusCode));
        }
    }

    private void setupBillingFlow() {
        // Billing connects only on sale days, judged from today's day of week; on other days
        // billingFlow stays null and no price is shown.
        if (BillingUtils.isSaleDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK))) {
            final BillingFlowBuilder builder = BillingFlow.newBuilder(getView().getActivity(), this::onSkuPurchaseUpdate);
            builder.setConnectionListener(this::onBillingSetupFinished);

            billingFlow = builder.build();
        }
    }

    /**
     * Connection callback: on success it queries the sale SKU's details, and on failure it shows a
     * message mapped from the response code.
     */
    private void onBillingSetupFinished(boolean ready, int responseCode) {
        if (ready) {
            final List<String> skuList = Collections.singletonList("eldera_weatherback_in_app_pro_version_sale");

            Timber.tag("SalesButton");
            Timber.d("Successfuly connected.");
            Timber.tag("SalesButton");
            Timber.d("Querying for sku details...");

            billingFlow.querySkuDetails(skuList, this::onSkuDetailsLoaded);
        } else {
            getView().showMessage(BillingErrors.toMessage(responseCode));
            Timber.e(new Exception("Billing client failed to connect"));
        }
    }

    /**
     * For each returned SKU that matches the sale product, shows its store-formatted price and
     * wires the product button to start that purchase.
     */
    private void onSkuDetailsLoaded(int resultCode, List<SkuDetails> list) {
        if (resultCode == 0) {
            Timber.tag("SalesButton");
            Timber.d("Successful query, details size = %s", list.size());
            for (SkuDetails details : list) {
                Timber.tag("SalesButton");
                Timber.d("details sku = %s, price = %s", details.getSku(), details.getPrice());
                if (details.getSku().equals("eldera_weatherback_in_app_pro_version_sale")) {
                    getView().getEffectsScreen().setProductPrice(details.getPrice());
                    getView().getEffectsScreen().setProductClickListener(this::onProSaleClick);
                }
            }
        }
    }

    private void onProSaleClick(View view) {
        billingFlow.launchPurchase("eldera_weatherback_in_app_pro_version_sale");
    }

    private void onProPurchaseClick(View view) {
        billingFlow.launchPurchase("eldera_weatherback_in_app_pro_version_sale");
    }

    private void onProPurchased(boolean result) {
        getView().showMessage("Successful pro version purchase!");
    }

    /**
     * Same steps as onBillingSetupFinished, but details go to onPurchaseSkuDetails; this is the
     * connection listener for the flow built in onGetProClick.
     */
    private void onProBillingSetup(boolean ready, int responseCode) {
        if (ready) {
            final List<String> skuList = Collections.singletonList("eldera_weatherback_in_app_pro_version_sale");

            billingFlow.querySkuDetails(skuList, this::onPurchaseSkuDetails);
        } else {
            getView().showMessage(BillingErrors.toMessage(responseCode));
            Timber.e(new Exception("Billing client failed to connect"));
        }
    }

    private void onPurchaseSkuDetails(int resultCode, List<SkuDetails> list) {
        if (resultCode == 0) {
            for (SkuDetails details : list) {
                if (details.getSku().equals("eldera_weatherback_in_app_pro_version_sale")) {
                    getView().getEffectsScreen().setProductPrice(details.getPrice());
                    getView().getEffectsScreen().setProductClickListener(this::onProPurchaseClick);
                }
            }
        }
    }

    /**
     * Existing users get 3 login points and are marked rewarded. A new user is created first, and
     * onUserCreated then loads points state and pushes fresh lists. The value must be a non-null
     * Boolean, since it is cast and unboxed.
     */
    private void onUserExistsChecked(Object userExists) {
        if ((Boolean) userExists) {
            pointsManager.addPoints(3L, true, this::onLoginPointsAdded);
            pointsManager.markLoginRewarded();
        } else {
            pointsManager.createUser(this::onUserCreated);
        }
    }

    private void onLoginPointsAdded(Object updatedTotalPoints) {
        getView().setPointsText(String.valueOf(updatedTotalPoints));
        // The 3 shown here matches the points added in onUserExistsChecked, so the two must change
        // together.
        getView().showMessage(String.format(getView().getString(R.string.points_added), 3L));
    }

    private void onUserCreated(Object created) {
        subscribePointsState();
        pushViewState();
    }

    private void openInvite() {
        getView().openInviteScreen();
    }

    private void startSurveyReward() {
        // The survey reward defaults to 5 points when the survey_points preference is missing; the
        // amount is captured so the toast shows the same value that was added.
        final long points = PreferencesHelper.getDefault().getLong("survey_points", 5);
        pointsManager.addPoints(points, true, value -> onSurveyCompleted(points, value));
    }

    private void onSurveyCompleted(long surveyPoints, Object updatedPointsTotal) {
        Toast.makeText(getView().getContext(), getView().getContext().getString(R.string.survey_successful_complete, surveyPoints), Toast.LENGTH_LONG).show();
        getView().setPointsText(String.valueOf(updatedPointsTotal));
    }

    /**
     * Formats milliseconds as hours:minutes:seconds. For example, 3,725,000 ms gives 1 h, then 62
     * % 60 = 2 min, then 3725 - 62*60 = 5 s, so "01:02:05". Hours are not wrapped, so 100 h prints
     * "100".
     */
    private String formatDuration(long forHowLong) {
        return String.format(Locale.ENGLISH, "%s:%s:%s",
                padTwoDigits(TimeUnit.MILLISECONDS.toHours(forHowLong)),
                padTwoDigits(TimeUnit.MILLISECONDS.toMinutes(forHowLong) % TimeUnit.HOURS.toMinutes(1)),
                padTwoDigits(TimeUnit.MILLISECONDS.toSeconds(forHowLong) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(forHowLong)))
        );
    }

    /**
     * Left-pads one-digit values only: 7 becomes "07", while 12 and 123 are unchanged; a negative
     * value such as -5 is two characters long and stays "-5".
     */
    private static String padTwoDigits(long numberToPad) {
        String stringToPad = numberToPad + "";
        if (stringToPad.length() == 1) {
            stringToPad = "0" + stringToPad;
        }
        return stringToPad;
    }

    /**
     * Self-rescheduling tick. It stops once the view is gone, drops any pending tick so that
     * repeated calls keep a single loop, then reposts itself after 1000 ms.
     */
    private void startShareCountdown() {
        if (getView() == null) {
            return;
        }

        handler.removeCallbacks(shareCountdown);
        // While the earn methods view is absent the text update is skipped, but the tick keeps
        // running, so the countdown appears once that view exists.
        if (getView().getEffectsScreen().getEarnMethodsView() != null) {
            long timeLeft = CountdownClock.getNextResetTime() - System.currentTimeMillis();

            final String formattedStr = String.format(getView().getString(R.string.come_back_in), formatDuration(timeLeft));
            getView().getEffectsScreen().getEarnMethodsView().setCountdownText("share_earn_method", formattedStr);
        }
        handler.postDelayed(shareCountdown, 1000);
    }

    /**
     * Same loop as startShareCountdown but for the tap method; it calls getEarnMethodsView()
     * without a null check, so that view must exist while the loop ticks.
     */
    private void startTapCountdown() {
        if (getView() == null) {
            return;
        }

        handler.removeCallbacks(tapCountdown);
        long timeLeft = CountdownClock.getNextResetTime() - System.currentTimeMillis();

        final String formattedStr = String.format(getView().getString(R.string.come_back_in), formatDuration(timeLeft));
        getView().getEffectsScreen().getEarnMethodsView().setCountdownText("tap_earn_method", formattedStr);
        handler.postDelayed(tapCountdown, 1000);
    }

    /**
     * Same per-second loop for the watch-ad method, with the same requirement that the earn
     * methods view exists.
     */
    private void startWatchAdCountdown() {
        if (getView() == null) {
            return;
        }

        handler.removeCallbacks(watchAdCountdown);
        long timeLeft = CountdownClock.getNextResetTime() - System.currentTimeMillis();

        final String formattedStr = String.format(getView().getString(R.string.come_back_in), formatDuration(timeLeft));
        getView().getEffectsScreen().getEarnMethodsView().setCountdownText("watch_ad_earn_method", formattedStr);
        handler.postDelayed(watchAdCountdown, 1000);
    }

    /**
     * At 10 or more taps the tap method is done, its reward text is twice the tap count (10 taps
     * show "20"), and the tap expiration moves to the next reset. Below 10 taps, the stored
     * expiration decides the state.
     */
    private void onTapCountLoaded(Object totalTaps) {
        Timber.tag("UnlockEffectsPresenter");
        Timber.d("Total taps = %s", totalTaps);
        if ((Long) totalTaps >= 10) {
            getView().getEffectsScreen().getEarnMethodsView().markEarnMethodDone("tap_earn_method");
            final Long groupRewardPoints = 2 * ((Long) totalTaps);
            getView().getEffectsScreen().getEarnMethodsView().setRewardText(String.valueOf(groupRewardPoints));
            pointsManager.setTapExpiration(CountdownClock.getNextResetTime());
        } else {
            pointsManager.getTapExpiration(exp -> onTapTimerLoaded((Long) totalTaps, exp));
        }
    }

    /**
     * If the stored expiration has passed, the countdown is cleared and the method stays available
     * with reward text of 2 × taps (4 taps show "8"); otherwise the method is marked done and the
     * countdown runs.
     */
    private void onTapTimerLoaded(Long totalTaps, Object exp) {
        long lastExpTime = (Long) exp;
        if (Calendar.getInstance().getTimeInMillis() > lastExpTime) {
            getView().getEffectsScreen().getEarnMethodsView().clearCountdown("tap_earn_method");
            final Long groupRewardPoints = 2 * totalTaps;
            getView().getEffectsScreen().getEarnMethodsView().setRewardText(String.valueOf(groupRewardPoints));
        } else {
            startTapCountdown();
            getView().getEffectsScreen().getEarnMethodsView().markEarnMethodDone("tap_earn_method");
        }
    }

    private void onRedeemPointsLoaded(Object updatedPointsBalance) {
        getView().setPointsText(String.valueOf(updatedPointsBalance));
    }

    /**
     * Three or more shared providers mark the share method done without a countdown; with fewer,
     * the share expiration decides the state.
     */
    private void onShareCountLoaded(Object savedSharedProviders) {
        HashSet<String> sharedProviders = (HashSet<String>) savedSharedProviders;
        if (sharedProviders.size() >= 3) {
            getView().getEffectsScreen().getEarnMethodsView().markEarnMethodDone("share_earn_method");
        } else {
            pointsManager.getShareExpiration(this::onShareTimerLoaded);
        }
    }

    /**
     * Once the expiration has passed, the share method is available. Before it, the countdown text
     * is cleared, the method is marked done and the per-second countdown restarts.
     */
    private void onShareTimerLoaded(Object exp) {
        long lastExpTime = (Long) exp;
        if (Calendar.getInstance().getTimeInMillis() > lastExpTime) {
            getView().getEffectsScreen().getEarnMethodsView().clearCountdown("share_earn_method");
        } else {
            getView().getEffectsScreen().getEarnMethodsView().clearCountdown("share_earn_method");
            getView().getEffectsScreen().getEarnMethodsView().markEarnMethodDone("share_earn_method");
            startShareCountdown();
        }
    }

    /**
     * Unlike the other points callbacks, this observer registered in onStart checks for a detached
     * view before updating the text.
     */
    private void onPointsLoaded(Object updatedPointsBalance) {
        if (getView() != null) {
            getView().setPointsText(String.valueOf(updatedPointsBalance));
        }
    }

    /**
     * The lock state is read from the repository, not from the clicked view model, so an effect
     * unlocked since the list was built is ignored. The price still comes from the view model.
     */
    private void onEffectClicked(WbEffectViewModel effectViewModel) {
        final String actualEffectId = effectViewModel.getEffectId();
        final Long effectPrice = effectViewModel.getPrice();

        if (!effectsRepository.getEffect(actualEffectId).isLocked()) {
            return;
        }

        pointsManager.getPoints(points -> onEffectBalanceChecked(effectPrice, effectViewModel, points));
    }

    /**
     * Maps an effect group to the model list that shows it, e.g. "COLD" and "ICE" go to
     * models_thunder_ice. Unknown groups give "", which getEffectsForModel turns into an empty
     * list.
     */
    private String resolveModelName(String resourceId) {
        switch (resourceId) {
            case "FOG":
                return "models_rainfog";
            case "MODERATE RAIN":
            case "GENERAL":
                return "models_rainfog";
            case "ICE":
            case "COLD":
                return "models_thunder_ice";
            case "STARS":
                return "models_night";
            case "THUNDER":
                return "models_thunder_ice";
            default:
                return "";
        }
    }

    private List<WbEffectViewModel> getEffectsForModel(String modelName) {
        switch (modelName) {
            case "models_thunder_ice":
                return getThunderEffects();
            case "models_rainfog":
                return getGeneralEffects();
            case "models_night":
                return getNightEffects();
            default:
                return new ArrayList<>();
        }
    }

    /**
     * Compares the balance with the price: with 25 points and a price of 30 the user sees
     * not-enough-credit, while an equal balance opens the redeem confirmation.
     */
    private void onEffectBalanceChecked(Long effectPrice, WbEffectViewModel wbEffectViewModel, Object points) {
        if ((Long) points < effectPrice) {
            getView().showMessage(getView().getString(R.string.not_enough_credit));
        } else {
            getView().showRedeemConfirm(wbEffectViewModel);
        }
    }

    /**
     * Rebuilds all three lists from the repository, in the same night, general, thunder order that
     * onStart uses.
     */
    private void pushViewState() {
        UnlockEffectsView.ViewState viewState = new UnlockEffectsView.ViewState(getNightEffects(),
                getGeneralEffects(),
                getThunderEffects());
        getView().getEffectsScreen().showViewState(viewState);
    }

    /**
     * Requests the balance, tap count and shared providers; their callbacks set the points text
     * and the tap and share earn-method states.
     */
    private void subscribePointsState() {
        Timber.tag("UnlockEffectsPresenter");
        Timber.d("Configuring user points state");

        if (getView() == null) {
            return;
        }

        pointsManager.getPoints(this::showTotalPoints);
        pointsManager.getTotalTaps(this::onTapCountLoaded);
        pointsManager.getSharedProviders(this::onShareCountLoaded);
    }

    /**
     * Returns null for an unrecognised provider name.
     */
    private ShareRewards.ShareProvider createShareProvider(String shareProvider) {
        switch (shareProvider) {
            case "share_facebook":
                return new ShareRewards.FacebookShare();
            case "share_google":
                return new ShareRewards.GoogleShare();
            case "share_twitter":
                return new ShareRewards.TwitterShare();
            default:
                return null;
        }
    }

    private void showTotalPoints(Object points) {
        getView().setPointsText(String.valueOf(points));
    }

    /**
     * The order is THUNDER, then COLD, then ICE, the same groups that resolveModelName sends to
     * models_thunder_ice.
     */
    private List<WbEffectViewModel> getThunderEffects() {
        List<WbEffectViewModel> thunderEffectViews = WbEffectViewModel.fromDomainList(effectsRepository.getEffectsByGroup("THUNDER"));
        thunderEffectViews.addAll(WbEffectViewModel.fromDomainList(effectsRepository.getEffectsByGroup("COLD")));
        thunderEffectViews.addAll(WbEffectViewModel.fromDomainList(effectsRepository.getEffectsByGroup("ICE")));
        return thunderEffectViews;
    }

    private List<WbEffectViewModel> getNightEffects() {
        return WbEffectViewModel.fromDomainList(effectsRepository.getEffectsByGroup("STARS"));
    }

    private List<WbEffectViewModel> getGeneralEffects() {
        final List<WbEffectViewModel> generalEffects = WbEffectViewModel.fromDomainList(effectsRepository.getEffectsByGroup("GENERAL"));
        // Copied into a new list so the swap reorders only this copy. The swap exchanges the last
        // two rain effects and needs at least two, since Collections.swap throws
        // IndexOutOfBoundsException otherwise.
        final List rainEffects = new ArrayList<>(effectsRepository.getEffectsByGroup("MODERATE RAIN"));
        Collections.swap(rainEffects, rainEffects.size() - 1, rainEffects.size() - 2);
        generalEffects.addAll(WbEffectViewModel.fromDomainList(rainEffects));

        // The fog2 effect is appended last; it is looked up by id rather than by group.
        generalEffects.add(WbEffectViewModel.fromDomain(effectsRepository.getEffect("fog2")));
        return generalEffects;
    }

    /**
     * Loads the shared providers first so the share dialog can offer only the networks not yet
     * used.
     */
    private void onShareEarn() {
        pointsManager.getSharedProviders(this::onSharedProvidersLoaded);
    }

    private void onTapEarn() {
        // The message is shown before the tap is registered; the 2 shown here must match the
        // amount added in onTapRewardReady.
        getView().showMessage(String.format(getView().getString(R.string.points_added), 2));

        pointsManager.registerTap(this::onTapRewardReady);
    }

    /**
     * Runs after the tap is stored; the callback value is not used, and a fixed 2 points are
     * added.
     */
    private void onTapRewardReady(Object points) {
        pointsManager.addPoints(2, false, this::onTapRewardGranted);
    }

    /**
     * Once the points are granted, the method is marked done, the countdown starts, and the
     * expiration is stored at the next reset so that a later load of the tap state finds it
     * active.
     */
    private void onTapRewardGranted(Object updatedPointsTotal) {
        getView().setPointsText(String.valueOf(updatedPointsTotal));
        getView().getEffectsScreen().getEarnMethodsView().markEarnMethodDone("tap_earn_method");
        startTapCountdown();

        pointsManager.setTapExpiration(CountdownClock.getNextResetTime());
    }

    private void onSharedProvidersLoaded(Object obj) {
        final HashSet<String> sharedProviders = (HashSet<String>) obj;
        // The flag for each provider is true when that provider is absent from the set, e.g. after
        // a Facebook share only Twitter and Google are offered.
        final ShareDialogView shareDialogView = ShareDialogView.newInstance(!sharedProviders.contains("share_facebook"),
                !sharedProviders.contains("share_twitter"),
                !sharedProviders.contains("share_google"));
        getView().showShareDialog(shareDialogView);
    }

    @Override
    public void onDestroy() {
        this.effectsRepository = null;
        if (billingFlow != null) {
            billingFlow.release();
        }
        handler.removeCallbacks(tapCountdown);
        handler.removeCallbacks(watchAdCountdown);
        handler.removeCallbacks(shareCountdown);
    }

    @Subscribe
    public void onEarnMethodClick(EarnPointsView.EarnMethodClickEvent earnMethodClickEvent) {
        // Every earn method needs a connection; unknown method ids fall through and are ignored.
        if (!NetworkUtils.isConnected(getView().getContext())) {
            getView().showMessage(getView().getString(R.string.no_internet_connection));
            return;
        }

        switch (earnMethodClickEvent.getEarnMethod()) {
            case "tap_earn_method":
                onTapEarn();
                break;
            case "share_earn_method":
                onShareEarn();
                break;
            case "invite_earn_method":
                openInvite();
                break;
            case "survey_earn_method":
                startSurveyReward();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onShareProviderClick(ShareDialogView.ProviderClickEvent shareClickEvent) {
        // Hides the dialog, then starts sharing with the chosen provider; an unknown provider only
        // hides it.
        getView().hideShareDialog();
        switch (shareClickEvent.getProvider()) {
            case "share_facebook":
                getView().shareViaFacebook();
                break;
            case "share_twitter":
                getView().shareViaTwitter();
                break;
            case "share_google":
                getView().shareViaGoogle();
                break;
            default:
                break;
        }
    }

    /**
     * On success, 6 points are announced and added, the provider is recorded (three recorded
     * providers finish the share method), the expiration moves to the next reset and the countdown
     * starts. On failure, the error text is logged and shown.
     */
    public void onShareResult(String providerName, boolean success, String shareError) {
        if (success) {
            getView().showMessage(String.format(getView().getString(R.string.points_added), 6));

            pointsManager.addSharedProvider(providerName);
            pointsManager.addPoints(6, false, this::onSharePointsAdded);
            pointsManager.setShareExpiration(CountdownClock.getNextResetTime());

            startShareCountdown();
            getView().getEffectsScreen().getEarnMethodsView().markEarnMethodDone("share_earn_method");

            final ShareRewards.ShareProvider shareProvider = createShareProvider(providerName);
            ShareRewards.logShare(shareProvider);
        } else {
            Timber.e(new ShareException(shareError));
            getView().showMessage(shareError);
        }
    }

    private void onSharePointsAdded(Object updatedTotalPoints) {
        getView().setPointsText(String.valueOf(updatedTotalPoints));
    }

    @Subscribe
    public void onEffectClick(UnlockEffectsView.EffectClickEvent effectClickEvent) {
        // Offline clicks stop here with a message, before any lock or balance check.
        if (!NetworkUtils.isConnected(getView().getContext())) {
            getView().showMessage(getView().getString(R.string.no_internet_connection));
            return;
        }
        onEffectClicked(effectClickEvent.getEffect());
    }

    @Subscribe
    public void onGetProClick(UnlockEffectsView.GetProClickEvent event) {
        // On sale days a new billing flow is built whose setup leads to onProBillingSetup; on
        // other days the Play Store opens instead.
        if (BillingUtils.isSaleDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK))) {
            BillingFlowBuilder builder = BillingFlow.newBuilder(getView().getActivity(), this::onSkuPurchaseUpdate);
            builder.setConnectionListener(this::onProBillingSetup);

            billingFlow = builder.build();
        } else {
            Timber.d("Should show play store");
            PlayStoreLauncher.open(getView().getContext());
        }
    }

    @Subscribe
    public void onJoinWithGoogleClick(JoinWithGoogleView.JoinClickEvent event) {
        if (!NetworkUtils.isConnected(getView().getContext())) {
            getView().showMessage(getView().getString(R.string.no_internet_connection));
            return;
        }

        // Requests an ID token for the web client id; onGoogleLogin later exchanges that token for
        // a Firebase credential.
        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getView().getString(R.string.default_web_client_id))
                .build();
        final GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(getView().getContext(), gso);
        final Intent signInIntent = googleSignInClient.getSignInIntent();

        getView().launchGoogleSignIn(signInIntent);
        // onGoogleLogin hides this indicator as its first step.
        getView().showLoading();
    }

    /**
     * Exchanges the account's ID token for a Firebase credential and signs in; completion is bound
     * to the activity and handled by onGoogleSignInResult.
     */
    public void onGoogleLogin(boolean isSuccessful, GoogleSignInAccount googleSignInAccount, int errorStatusCode) {
        getView().hideLoading();
        if (isSuccessful) {
            AuthCredential credential = GoogleAuthProvider.getCredential(googleSignInAccount.getIdToken(), null);

            firebaseAuth.signInWithCredential(credential).addOnCompleteListener(getView().getActivity(), task -> onGoogleSignInResult(errorStatusCode, task));
        } else {
            getView().showMessage(getView().getString(R.string.login_failed));
            Timber.e(new Exception("Google login failed with statusCode:" + errorStatusCode));
        }
    }

    @Subscribe
    public void onUnlockViewLoaded(UnlockEffectsView.LoadedEvent loadedEvent) {
        Timber.tag("UnlockEffectsPresenter");
        Timber.d("onUnlockViewLoaded");

        // Signed-in users get the earn-points panel and others get the Google join panel; billing
        // setup follows in both cases.
        final boolean isLoggedIn = firebaseAuth.getCurrentUser() != null;
        if (isLoggedIn) {
            getView().getEffectsScreen().showEarnPoints(EarnPointsView.newInstance());
        } else {
            getView().getEffectsScreen().showJoinWithGoogle(JoinWithGoogleView.newInstance());
        }

        setupBillingFlow();
    }

    @Subscribe
    public void onEarnPointsViewLoaded(EarnPointsView.LoadedEvent event) {
        // Loading the earn-points panel triggers the requests for points, tap and share state.
        subscribePointsState();
    }

    @Subscribe
    public void onUserAcceptedRedeem(RedeemEvent redeemEvent) {
        final WbEffectViewModel viewModel = redeemEvent.getEffect();
        final String actualEffectId = viewModel.getEffectId();
        final long effectPrice = viewModel.getPrice();

        final String groupId = effectsRepository.getGroupId(actualEffectId);
        pointsManager.spendPoints(effectPrice, this::onRedeemPointsLoaded);
        pointsManager.unlockEffect(actualEffectId);

        getView().getEffectsScreen().setEffectsForModel(resolveModelName(groupId), getEffectsForModel(resolveModelName(groupId)));
        getView().showRedeemSuccess();
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public void onStart() {
        // The effect lists are built before PointsManager exists, and PointsManager must be
        // created here before any points handler runs.
        final UnlockEffectsView.ViewState viewState = new UnlockEffectsView.ViewState(getNightEffects(),
                getGeneralEffects(),
                getThunderEffects());
        final PointsConfig pointsConfig = new PointsConfig(PreferencesHelper.getUserPreferences(getView().getContext()),
                PreferencesHelper.getAppPreferences(getView().getContext()),
                AppDomain.getEffectsRepository());

        final PointsStore pointsStore = new PointsStore();
        pointsManager = new PointsManager(pointsConfig, pointsStore);

        if (firebaseAuth.getCurrentUser() != null) {
            pointsManager.setUserId(firebaseAuth.getCurrentUser().getUid());

            // First-login bonus of 20 points for a signed-in user only. The flag is cleared right
            // away so the bonus is not granted again, and the result of the add is ignored.
            if (pointsConfig.isFirstLogin()) {
                pointsManager.addPoints(20, false, ignore -> {
                });

                pointsConfig.setFirstLogin(false);
            }
        }

        getView().setEffectsView(UnlockEffectsView.newInstance(viewState));

        adManager = new AdManager(getView().getContext(), PreferencesHelper.getUserPreferences(getView().getContext()));
        adManager.init(getView().getContext());

        // Points are observed only for a signed-in user, because the user id is set above only in
        // that case.
        if (firebaseAuth.getCurrentUser() != null) {
            pointsManager.observePoints(this::onPointsLoaded);
        }
    }
}
