package com.eldera.weatherback;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.eldera.weatherback.common.utils.PreferencesHelper;
import com.eldera.weatherback.home.HomeController;

import org.junit.Test;

/**
 * The start: the launcher that the manifest declares, with onboarding finished. Also the README's
 * start command.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherShowsPreviewAndEffectsPanel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesHelper.getUserPreferences(context).edit().putBoolean("onboarding_finished", true).commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        Activity launcher = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);

        assertTrue(launcher instanceof HomeController);
        assertNotNull(((AppCompatActivity) launcher).getSupportFragmentManager().findFragmentByTag("HomePreviewView"));
        assertNotNull(((AppCompatActivity) launcher).getSupportFragmentManager().findFragmentByTag("HomeEffectsView"));
    }
}
