/*
 * Fragment for one effect category whose name travels in its arguments bundle. Its view is a
 * vertical layout titled with that name, and subclasses extend it by adding rows.
 */
package com.eldera.weatherback.home.ui.effects;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The panel's view of one effect category.
 */
public class BaseEffectView extends Fragment {

    public static BaseEffectView newInstance(String category) {
        return withCategory(new BaseEffectView(), category);
    }

    /**
     * Generic so that a subclass factory gets its own type back. Keeping the category in the
     * arguments rather than in a field lets it return when the fragment is recreated.
     */
    static <T extends BaseEffectView> T withCategory(T view, String category) {
        Bundle args = new Bundle();
        args.putString("category", category);
        view.setArguments(args);
        return view;
    }

    public String getCategory() {
        return requireArguments().getString("category");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(requireContext());
        title.setText(getCategory());
        layout.addView(title);
        return layout;
    }
}
