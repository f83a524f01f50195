/*
 * Shows the home wallpaper preview and reports taps on it. The image comes from a URI stored under
 * background_uri in the user preferences, or from WallpaperUtils when none is stored. reset reruns
 * that choice and first runs once the view exists. A tap anywhere on the root posts a ClickEvent
 * to AppEventBus.
 */
package com.eldera.weatherback.home.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.eldera.weatherback.R;
import com.eldera.weatherback.common.utils.PreferencesHelper;
import com.eldera.weatherback.core.util.AppEventBus;
import com.eldera.weatherback.core.util.WallpaperUtils;
import com.eldera.weatherback.home.PreviewView;

/**
 * The wallpaper preview: the picked image, else the system wallpaper; a tap goes out as an event.
 */
public class HomePreviewView extends Fragment implements PreviewView {

    public static HomePreviewView newInstance() {
        return new HomePreviewView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_home_preview, container, false);
        root.setOnClickListener(v -> AppEventBus.post(new ClickEvent()));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        reset();
    }

    @Override
    public void reset() {
        // Reads through getView, so reset works only between onViewCreated and the view's
        // destruction; at any other time getView returns null.
        ImageView image = getView().findViewById(R.id.iv_home_preview);
        String background = PreferencesHelper.getUserPreferences(requireContext()).getString("background_uri", null);
        if (background != null) {
            image.setImageURI(Uri.parse(background));
        } else {
            WallpaperUtils.loadInto(requireContext(), image);
        }
    }

    /**
     * Shows the hint when hidden is true and removes it from the layout otherwise.
     */
    public void setEffectsHidden(boolean hidden) {
        getView().findViewById(R.id.tv_home_preview_hint).setVisibility(hidden ? View.VISIBLE : View.GONE);
    }

    public static class ClickEvent {
    }
}
