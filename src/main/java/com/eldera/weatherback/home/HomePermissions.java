/*
 * Checks storage permissions and either continues at once or requests them, using request codes 0,
 * 1 and 3. handlePermissionResult maps each returned code back to the same follow-up action on
 * HomeController. The chain for code 1 runs from requestImagePermission through
 * scheduleWallpaperPermission into requestWallpaperPermission, and ends in openImagePicker. Code 2
 * is handled through the static pendingRequest field instead of a controller call.
 */
package com.eldera.weatherback.home;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class HomePermissions {

    /**
     * wallpaperPermissions and imagePermissions hold the same single permission, while the
     * onboarding check needs both read and write.
     */
    private static final String[] wallpaperPermissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] imagePermissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] onboardingPermissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Static, so it outlives any one activity; case 2 grants it and always clears it afterwards.
     */
    private static GrantableRequest pendingRequest;

    static void requestWallpaperPermission(HomeController controller) {
        if (PermissionUtils.hasSelfPermissions(controller, wallpaperPermissions)) {
            controller.openImagePicker();
        } else {
            // The answer arrives in HomeController.onRequestPermissionsResult, which passes code 0
            // back to handlePermissionResult.
            ActivityCompat.requestPermissions(controller, wallpaperPermissions, 0);
        }
    }

    static void requestImagePermission(HomeController controller) {
        if (PermissionUtils.hasSelfPermissions(controller, imagePermissions)) {
            controller.scheduleWallpaperPermission();
        } else {
            ActivityCompat.requestPermissions(controller, imagePermissions, 1);
        }
    }

    static void requestOnboardingPermission(HomeController controller) {
        if (PermissionUtils.hasSelfPermissions(controller, onboardingPermissions)) {
            controller.launchOnboarding();
        } else {
            ActivityCompat.requestPermissions(controller, onboardingPermissions, 3);
        }
    }

    static void handlePermissionResult(HomeController controller, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Each case acts only when the results verify. Case 3 is the exception: it launches
            // onboarding on success and also opens it on denial.
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    controller.openImagePicker();
                }
                break;
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    controller.scheduleWallpaperPermission();
                }
                break;
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                }
                // Cleared even when permission was denied, so a later code 2 result never grants a
                // stale request.
                pendingRequest = null;
                break;
            case 3:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    controller.launchOnboarding();
                } else {
                    controller.openOnboarding();
                }
                break;
            // Unknown codes are ignored.
            default:
        }
    }
}
