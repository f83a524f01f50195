package com.eldera.weatherback.domain;

import android.content.Context;

/**
 * Holds the app's repositories. The Application class hands in the app context at start.
 */
public final class AppDomain {

    private static Context appContext;
    private static EffectsRepository effectsRepository;

    private AppDomain() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        effectsRepository = null;
    }

    public static synchronized EffectsRepository getEffectsRepository() {
        if (effectsRepository == null) {
            effectsRepository = new EffectsRepository(appContext);
        }
        return effectsRepository;
    }
}
