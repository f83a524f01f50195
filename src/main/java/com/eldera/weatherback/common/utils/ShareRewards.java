package com.eldera.weatherback.common.utils;

import timber.log.Timber;

/**
 * The providers a user can share through for points.
 */
public final class ShareRewards {

    private ShareRewards() {
    }

    public static void logShare(ShareProvider provider) {
        Timber.tag("ShareRewards");
        Timber.d("Shared via %s", provider.getName());
    }

    public interface ShareProvider {
        String getName();
    }

    public static class FacebookShare implements ShareProvider {
        @Override
        public String getName() {
            return "Facebook";
        }
    }

    public static class GoogleShare implements ShareProvider {
        @Override
        public String getName() {
            return "Google";
        }
    }

    public static class TwitterShare implements ShareProvider {
        @Override
        public String getName() {
            return "Twitter";
        }
    }
}
