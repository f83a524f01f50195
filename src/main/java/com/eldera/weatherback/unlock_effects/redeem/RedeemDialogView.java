/*
 * Shows the effect's name and price from the parcelled argument. It posts a RedeemEvent with that
 * effect only when the positive button is pressed; cancel just closes the dialog.
 */
package com.eldera.weatherback.unlock_effects.redeem;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.eldera.weatherback.R;
import com.eldera.weatherback.core.util.AppEventBus;
import com.eldera.weatherback.home.domain.WbEffectViewModel;

/**
 * Asks before an effect is bought with points.
 */
public class RedeemDialogView extends DialogFragment {

    public static RedeemDialogView newInstance(WbEffectViewModel effect) {
        Bundle args = new Bundle();
        // The effect travels as a Parcelable argument, so the dialog can rebuild its message after
        // it is recreated.
        args.putParcelable("effect", effect);
        RedeemDialogView view = new RedeemDialogView();
        view.setArguments(args);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WbEffectViewModel effect = requireArguments().getParcelable("effect");
        return new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.redeem_confirm, effect.getName(), effect.getPrice()))
                .setPositiveButton(R.string.redeem, (dialog, which) -> AppEventBus.post(new RedeemEvent(effect)))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Gives listeners the effect to charge for; the dialog itself changes no points.
     */
    public static class RedeemEvent {
        private final WbEffectViewModel effect;

        RedeemEvent(WbEffectViewModel effect) {
            this.effect = effect;
        }

        public WbEffectViewModel getEffect() {
            return effect;
        }
    }
}
