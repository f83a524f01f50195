/*
 * Requests fine location for OnboardController and routes the permission result back to it. A
 * grant leads to onLocationReady, and a denial with no rationale to show leads to
 * onPermissionDeniedForever. Any other denial leads to onPermissionDenied.
 */
package com.eldera.weatherback.onboarding;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LocationPermissionHelper {

    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    private LocationPermissionHelper() {
    }

    static void handleRequestResult(OnboardController onboardController, int requestCode, int[] grantResults) {
        // Request code 4 is the one requestPermission passes, so results for any other code are
        // ignored.
        switch (requestCode) {
            case 4:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    onboardController.onLocationReady();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(onboardController, PERMISSIONS)) {
                    onboardController.onPermissionDeniedForever();
                } else {
                    onboardController.onPermissionDenied();
                }
                break;
        }
    }

    static void requestPermission(OnboardController onboardController) {
        if (PermissionUtils.hasSelfPermissions(onboardController, PERMISSIONS)) {
            onboardController.onLocationReady();
        } else {
            ActivityCompat.requestPermissions(onboardController, PERMISSIONS, 4);
        }
    }
}
