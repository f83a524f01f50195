/*
 * Shows the current system wallpaper in an image view, and logs any failure instead of throwing
 * it.
 */
package com.eldera.weatherback.core.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import java.io.IOException;

import timber.log.Timber;

public final class WallpaperUtils {

    private WallpaperUtils() {
    }

    public static void loadInto(Context context, ImageView imageView) {
        try {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            // Below API 24 no wallpaper file is requested; a null file from either branch falls
            // back to the manager's drawable.
            ParcelFileDescriptor file = Build.VERSION.SDK_INT >= 24 ? manager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM) : null;
            if (file == null) {
                imageView.setImageDrawable(manager.getDrawable());
            } else {
                // Decodes the whole image from the file, then closes the descriptor.
                imageView.setImageBitmap(BitmapFactory.decodeFileDescriptor(file.getFileDescriptor()));
                file.close();
            }
        } catch (IOException | RuntimeException e) {
            Timber.e(e);
        }
    }
}
