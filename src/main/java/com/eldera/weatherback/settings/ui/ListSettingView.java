/*
 * Builds a single-choice dialog from the arguments stored by newInstance: a title, a serialized
 * option list and the current value. A tap posts an OptionSelectedEvent carrying the hosting
 * activity and the picked option's value. The dialog saves and dismisses nothing itself; the
 * listener does both, as SettingsController's presenter does.
 */
package com.eldera.weatherback.settings.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.eldera.weatherback.core.util.AppEventBus;
import com.eldera.weatherback.settings.ui.custom.ListSettingOptionViewModel;

import java.util.ArrayList;

/**
 * A list setting's options in a dialog; a choice is posted as an OptionSelectedEvent.
 */
public class ListSettingView extends DialogFragment {

    public static ListSettingView newInstance(String title, ArrayList<ListSettingOptionViewModel> entries, String value) {
        Bundle args = new Bundle();
        args.putString("title", title);
        // The options are stored as a Serializable list, so each option must also be Serializable
        // when the arguments are saved.
        args.putSerializable("entries", entries);
        args.putString("value", value);
        ListSettingView view = new ListSettingView();
        view.setArguments(args);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<ListSettingOptionViewModel> entries = (ArrayList<ListSettingOptionViewModel>) requireArguments().getSerializable("entries");
        String[] titles = new String[entries.size()];
        // Stays -1, leaving no row checked, when the current value matches no option. With
        // duplicate values, the last match wins.
        int checked = -1;
        for (int i = 0; i < titles.length; i++) {
            titles[i] = entries.get(i).getTitle();
            if (entries.get(i).getValue().equals(requireArguments().getString("value"))) checked = i;
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("title"))
                .setSingleChoiceItems(titles, checked, (dialog, which) ->
                        AppEventBus.post(new OptionSelectedEvent(requireActivity(), entries.get(which).getValue())))
                .create();
    }

    /**
     * Carries the host activity so that listeners can tell which screen the dialog belongs to. The
     * event keeps a reference to that activity for as long as it lives.
     */
    public static class OptionSelectedEvent {
        private final Activity host;
        private final String value;

        OptionSelectedEvent(Activity host, String value) {
            this.host = host;
            this.value = value;
        }

        public Activity getHost() {
            return host;
        }

        public String getValue() {
            return value;
        }
    }
}
