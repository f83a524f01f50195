/*
 * Dialog with the sale message and two buttons: the positive one opens the store through
 * PlayStoreLauncher, and the negative one only dismisses.
 */
package com.eldera.weatherback.sales;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.eldera.weatherback.R;
import com.eldera.weatherback.common.utils.PlayStoreLauncher;

/**
 * The pro version's sale, offered from its notification; buying goes through the store.
 */
public class SalesDialogFragment extends DialogFragment {

    public static SalesDialogFragment newInstance() {
        return new SalesDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive handler calls requireContext at click time, which needs the fragment to
        // still be attached.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.sales_message)
                .setPositiveButton(R.string.get_pro, (dialog, which) -> PlayStoreLauncher.open(requireContext()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
