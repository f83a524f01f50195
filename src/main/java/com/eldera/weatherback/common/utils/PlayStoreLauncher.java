/*
 * Builds one market link for the current package and starts it, either from any context or from an
 * activity that waits for a result.
 */
package com.eldera.weatherback.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's store page, where the pro version is sold.
 */
public final class PlayStoreLauncher {

    private PlayStoreLauncher() {
    }

    private static Intent storeIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    }

    public static void open(Context context) {
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the store.
        context.startActivity(storeIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void launch(Activity activity, int requestCode) {
        // The store's return reaches the activity's onActivityResult with this requestCode.
        activity.startActivityForResult(storeIntent(activity), requestCode);
    }
}
