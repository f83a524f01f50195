package com.eldera.weatherback.core.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.widget.ImageView;

import timber.log.Timber;

public final class WallpaperUtils {

    private WallpaperUtils() {
    }

    /**
     * Shows the current system wallpaper in the view, when it can be read.
     */
    public static void loadInto(Context context, ImageView imageView) {
        try {
            imageView.setImageDrawable(WallpaperManager.getInstance(context).getDrawable());
        } catch (RuntimeException e) {
            Timber.e(e);
        }
    }
}
