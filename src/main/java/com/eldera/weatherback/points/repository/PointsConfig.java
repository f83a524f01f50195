/*
 * Wraps the user-preferences flag for first login and holds the effects repository for
 * PointsManager in this package.
 */
package com.eldera.weatherback.points.repository;

import android.content.SharedPreferences;

import com.eldera.weatherback.domain.EffectsRepository;

/**
 * Settings of the points system.
 */
public class PointsConfig {

    private final SharedPreferences userPreferences;
    private final EffectsRepository effectsRepository;

    public PointsConfig(SharedPreferences userPreferences, SharedPreferences appPreferences, EffectsRepository effectsRepository) {
        this.userPreferences = userPreferences;
        this.effectsRepository = effectsRepository;
    }

    public boolean isFirstLogin() {
        // Reads as true until setFirstLogin stores a value, so a fresh install counts as a first
        // login.
        return userPreferences.getBoolean("first_login", true);
    }

    public void setFirstLogin(boolean firstLogin) {
        userPreferences.edit().putBoolean("first_login", firstLogin).apply();
    }

    /**
     * Package-private, so only this repository package reaches the effects repository through
     * here.
     */
    EffectsRepository getEffectsRepository() {
        return effectsRepository;
    }
}
