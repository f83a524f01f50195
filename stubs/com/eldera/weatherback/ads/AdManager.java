// Stand-in for the ad service, which is not rebuilt: it shows no ads and only logs what would load.
package com.eldera.weatherback.ads;

import android.content.Context;
import android.content.SharedPreferences;

import timber.log.Timber;

public class AdManager {
    private final boolean pro;

    public AdManager(Context context, SharedPreferences userPreferences) {
        pro = userPreferences.getBoolean("pro_version", false);
    }

    public void init(Context context) {
        initialize();
    }

    public void initialize() {
        Timber.d("Ads %s", pro ? "skipped for a pro user" : "initialized");
    }

    public void load(Context context) {
        if (!pro) Timber.d("Ad requested");
    }
}
