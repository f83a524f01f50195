/*
 * Tells whether the device has an active network that reports itself connected.
 */
package com.eldera.weatherback.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // There is no active network info when the device has no network, and that case gives
        // false.
        return info != null && info.isConnected();
    }
}
