/*
 * Shows a single button that posts a JoinClickEvent. The sign-in itself is started by whoever
 * listens for that event, not by this fragment.
 */
package com.eldera.weatherback.unlock_effects;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.eldera.weatherback.R;
import com.eldera.weatherback.core.util.AppEventBus;

/**
 * Asks a signed-out user to join with Google before earning points.
 */
public class JoinWithGoogleView extends Fragment {

    public static JoinWithGoogleView newInstance() {
        return new JoinWithGoogleView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button join = new Button(requireContext());
        join.setText(R.string.join_with_google);
        // The event has no fields, so listeners learn only that the button was pressed, not which
        // screen or fragment instance posted it.
        join.setOnClickListener(v -> AppEventBus.post(new JoinClickEvent()));
        return join;
    }

    public static class JoinClickEvent {
    }
}
