/*
 * Defines what the unlock-effects presenter needs from its host screen: context, string and
 * activity access, the embedded effects screen, and the points display. It also covers the redeem
 * confirm and success views, the share dialog and sharing to each network, invite navigation, a
 * loading indicator, and launching the Google sign-in intent.
 */
package com.eldera.weatherback.unlock_effects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldera.weatherback.base.BaseView;
import com.eldera.weatherback.home.domain.WbEffectViewModel;

public interface UnlockEffectsPresenterView extends BaseView {

    Context getContext();

    UnlockEffectsScreen getEffectsScreen();

    void setEffectsView(UnlockEffectsView view);

    String getString(int stringRes);

    void showShareDialog(ShareDialogView shareDialogView);

    void setPointsText(String points);

    void showRedeemConfirm(WbEffectViewModel wbEffectViewModel);

    void showRedeemSuccess();

    void shareViaFacebook();

    void hideShareDialog();

    void shareViaTwitter();

    void openInviteScreen();

    void shareViaGoogle();

    void hideLoading();

    void showLoading();

    void launchGoogleSignIn(Intent intent);

    Activity getActivity();
}
