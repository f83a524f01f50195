package com.eldera.weatherback.home;

import o.a.a;
import o.a.b;

/**
 * Runtime permission checks for home. Request codes 0, 1 and 3 sent here must match the cases in
 * handlePermissionResult.
 */
final class HomePermissions {

    private static final String[] wallpaperPermissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] imagePermissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] onboardingPermissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Cleared after every result for code 2, whether granted or not, so it runs at most once.
     */
    private static a pendingRequest;

    static void requestWallpaperPermission(HomeController controller) {
        if (b.c(controller, wallpaperPermissions)) {
            controller.openImagePicker();
        } else {
            androidx.core.app.a.r(controller, wallpaperPermissions, 0);
        }
    }

    static void requestImagePermission(HomeController controller) {
        if (b.c(controller, imagePermissions)) {
            controller.scheduleWallpaperPermission();
        } else {
            androidx.core.app.a.r(controller, imagePermissions, 1);
        }
    }

    static void requestOnboardingPermission(HomeController controller) {
        if (b.c(controller, onboardingPermissions)) {
            controller.launchOnboarding();
        } else {
            androidx.core.app.a.r(controller, onboardingPermissions, 3);
        }
    }

    /**
     * A denial for codes 0 or 1 does nothing. For code 3 onboarding opens either way, because
     * openOnboarding calls launchOnboarding. Unknown codes are ignored.
     */
    static void handlePermissionResult(HomeController controller, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (b.f(grantResults)) {
                    controller.openImagePicker();
                }
                break;
            case 1:
                if (b.f(grantResults)) {
                    controller.scheduleWallpaperPermission();
                }
                break;
            case 2:
                if (b.f(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.a();
                    }
                }
                pendingRequest = null;
                break;
            case 3:
                if (b.f(grantResults)) {
                    controller.launchOnboarding();
                } else {
                    controller.openOnboarding();
                }
                break;
            default:
        }
    }
}
