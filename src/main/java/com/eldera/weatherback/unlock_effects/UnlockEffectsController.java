/*
 * Hosts the points screen. When its presenter asks through UnlockEffectsPresenterView, it shows
 * the effects fragment, dialogs and points text, and it starts the external activities for Google
 * sign-in and sharing. Results of those activities come back through onActivityResult, told apart
 * by request code, and are handed to the presenter. For sharing, the provider key is kept in a
 * field before the send activity starts, because onActivityResult reads it from there.
 */
package com.eldera.weatherback.unlock_effects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.eldera.weatherback.R;
import com.eldera.weatherback.base.BaseActivity;
import com.eldera.weatherback.base.BaseView;
import com.eldera.weatherback.home.domain.WbEffectViewModel;
import com.eldera.weatherback.unlock_effects.redeem.RedeemDialogView;
import com.eldera.weatherback.unlock_effects.ui.custom.PointsView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

/**
 * The points screen: effects to unlock with points, and the ways to earn them.
 */
public class UnlockEffectsController extends BaseActivity implements UnlockEffectsPresenterView {

    /**
     * Request codes that onActivityResult uses to route a result; the two values must differ.
     */
    static final int REQUEST_SIGN_IN = 9001;
    static final int REQUEST_SHARE = 9002;

    private UnlockEffectsView effectsView;
    /**
     * Set by share just before the send activity starts and read when its result arrives. It is
     * null until a share has been started.
     */
    private String shareProvider;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_unlock_effects_controller;
    }

    @Override
    protected Toolbar getToolbar() {
        return findViewById(R.id.toolbar_unlock_effects);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.unlock_effects);
    }

    @Override
    protected UnlockEffectsPresenter createPresenter() {
        return new UnlockEffectsPresenter();
    }

    @Override
    protected BaseView getController() {
        return this;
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
    public UnlockEffectsScreen getEffectsScreen() {
        return effectsView;
    }

    @Override
    public void setEffectsView(UnlockEffectsView view) {
        effectsView = view;
        // The field is set before the fragment is attached, so getEffectsScreen returns the new
        // view even while the commit is still pending.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_unlock_effects, view, "UnlockEffectsView").commit();
    }

    @Override
    public void showShareDialog(ShareDialogView shareDialogView) {
        shareDialogView.show(getSupportFragmentManager(), "ShareDialogView");
    }

    @Override
    public void hideShareDialog() {
        ((DialogFragment) getSupportFragmentManager().findFragmentByTag("ShareDialogView")).dismiss();
    }

    @Override
    public void setPointsText(String points) {
        ((PointsView) findViewById(R.id.pv_unlock_points)).setPoints(points);
    }

    @Override
    public void showRedeemConfirm(WbEffectViewModel wbEffectViewModel) {
        RedeemDialogView.newInstance(wbEffectViewModel).show(getSupportFragmentManager(), "RedeemDialogView");
    }

    @Override
    public void showRedeemSuccess() {
        showMessage(getString(R.string.redeem_success));
    }

    @Override
    public void shareViaFacebook() {
        share("share_facebook", "com.facebook.katana");
    }

    @Override
    public void shareViaTwitter() {
        share("share_twitter", "com.twitter.android");
    }

    @Override
    public void shareViaGoogle() {
        share("share_google", "com.google.android.apps.plus");
    }

    private void share(String provider, String packageName) {
        shareProvider = provider;
        // Targets one app package, so the send goes only to that app instead of through a chooser.
        // REQUEST_SHARE brings the outcome back to onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName)
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text)), REQUEST_SHARE);
    }

    @Override
    public void openInviteScreen() {
        // Unlike share, this uses a chooser and no request code, so no result is reported back for
        // invites.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text)), getString(R.string.earn_invite)));
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.pb_unlock_loading).setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        findViewById(R.id.pb_unlock_loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void launchGoogleSignIn(Intent intent) {
        startActivityForResult(intent, REQUEST_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UnlockEffectsPresenter presenter = (UnlockEffectsPresenter) getPresenter();
        if (requestCode == REQUEST_SIGN_IN) {
            // The sign-in result is parsed from the returned intent. Only a successful task's
            // account is passed; otherwise null is passed, along with the raw result code.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            presenter.onGoogleLogin(task.isSuccessful(), task.isSuccessful() ? task.getResult() : null, resultCode);
        } else if (requestCode == REQUEST_SHARE) {
            // Success is judged only by RESULT_OK from the sending app, and the failure text is
            // passed along with it.
            presenter.onShareResult(shareProvider, resultCode == RESULT_OK, getString(R.string.share_failed));
        }
    }
}
