/*
 * Lets the presenter fill the effects screen: effect lists per model, the sale product's price and
 * click handler, the earn-points or Google-join panel, the full view state, and access to the earn
 * methods.
 */
package com.eldera.weatherback.unlock_effects;

import android.view.View;

import java.util.List;
import com.eldera.weatherback.home.domain.WbEffectViewModel;

public interface UnlockEffectsScreen {

    void setEffectsForModel(String modelName, List<WbEffectViewModel> effects);

    void setProductPrice(String priceTag);

    void setProductClickListener(View.OnClickListener onClickListener);

    void showEarnPoints(EarnPointsView pointsView);

    void showJoinWithGoogle(JoinWithGoogleView joinWithGoogleView);

    void showViewState(UnlockEffectsView.ViewState viewState);

    EarnMethodsView getEarnMethodsView();
}
