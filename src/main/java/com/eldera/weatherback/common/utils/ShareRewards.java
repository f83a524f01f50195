/*
 * Logs a share made through one of three provider types. Each provider's name is the simple name
 * of its class.
 */
package com.eldera.weatherback.common.utils;

import timber.log.Timber;

/**
 * The providers a user can share through for points.
 */
public final class ShareRewards {

    private ShareRewards() {
    }

    public static void logShare(ShareProvider provider) {
        // A Timber tag applies only to the next log call, so it is set right before logging.
        Timber.tag("ShareRewards");
        Timber.d("Shared via %s", provider.getName());
    }

    public abstract static class ShareProvider {
        /**
         * E.g. a FacebookShare logs "Shared via FacebookShare".
         */
        String getName() {
            return getClass().getSimpleName();
        }
    }

    public static class FacebookShare extends ShareProvider {
    }

    public static class GoogleShare extends ShareProvider {
    }

    public static class TwitterShare extends ShareProvider {
    }
}
