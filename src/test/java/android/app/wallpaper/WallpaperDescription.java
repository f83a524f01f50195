package android.app.wallpaper;

import android.util.SparseArray;

/**
 * Test-only: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which the SDK 35
 * android-all lacks; without it no WallpaperManager call can run.
 */
public final class WallpaperDescription {
    public SparseArray<?> getCropHints() {
        return new SparseArray<>();
    }
}
