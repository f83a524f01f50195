/*
 * Builds a plain alert dialog that carries the after-tutorial prompt text.
 */
package com.eldera.weatherback.home.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.eldera.weatherback.R;

/**
 * Shown once after the tutorial: how to use home.
 */
public class PromptDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener, so pressing it only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.prompt_after_tutorial)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
