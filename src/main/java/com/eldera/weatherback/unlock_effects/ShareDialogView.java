/*
 * Lists only the providers whose flag was true in newInstance, and posts a ProviderClickEvent with
 * the chosen provider key. The flags are stored as one boolean array whose order matches both
 * PROVIDERS and the share_providers string array.
 */
package com.eldera.weatherback.unlock_effects;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.eldera.weatherback.R;
import com.eldera.weatherback.core.util.AppEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the providers that the user has not shared through yet.
 */
public class ShareDialogView extends DialogFragment {

    /**
     * These are the keys posted in the event; their order fixes which flag in newInstance belongs
     * to which provider.
     */
    private static final String[] PROVIDERS = {"share_facebook", "share_twitter", "share_google"};

    public static ShareDialogView newInstance(boolean facebook, boolean twitter, boolean google) {
        Bundle args = new Bundle();
        args.putBooleanArray("offered", new boolean[]{facebook, twitter, google});
        ShareDialogView view = new ShareDialogView();
        view.setArguments(args);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean[] offered = requireArguments().getBooleanArray("offered");
        String[] names = getResources().getStringArray(R.array.share_providers);
        // The providers and labels lists grow together, so a row's position in the dialog indexes
        // both. For example, with the flags false, true, true, the rows show the second and third
        // names, and row 0 maps to "share_twitter".
        List<String> providers = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < PROVIDERS.length; i++) {
            if (offered[i]) {
                providers.add(PROVIDERS[i]);
                labels.add(names[i]);
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.earn_share)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> AppEventBus.post(new ProviderClickEvent(providers.get(which))))
                .create();
    }

    public static class ProviderClickEvent {
        private final String provider;

        ProviderClickEvent(String provider) {
            this.provider = provider;
        }

        public String getProvider() {
            return provider;
        }
    }
}
