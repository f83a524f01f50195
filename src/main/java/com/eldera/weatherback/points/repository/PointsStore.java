/*
 * Maps each user field to a flat preference key made of the user ID, an underscore and the field
 * name, so user "u1" keeps points under "u1_points".
 */
package com.eldera.weatherback.points.repository;

import android.content.SharedPreferences;

import com.eldera.weatherback.common.utils.PreferencesHelper;

import java.util.HashSet;

/**
 * Each user's points data, kept in the default preferences under keys that start with the user ID.
 */
public class PointsStore {

    private final SharedPreferences preferences = PreferencesHelper.getDefault();

    boolean exists(String userId) {
        // A user exists once a points key exists, which is why create writes 0.
        return preferences.contains(userId + "_points");
    }

    void create(String userId) {
        putLong(userId, "points", 0);
    }

    long getLong(String userId, String field) {
        // A missing field reads as 0.
        return preferences.getLong(userId + "_" + field, 0);
    }

    void putLong(String userId, String field, long value) {
        preferences.edit().putLong(userId + "_" + field, value).apply();
    }

    HashSet<String> getSet(String userId, String field) {
        // Returns a copy because the set from getStringSet must not be modified; addToSet depends
        // on this copy to write a new set.
        return new HashSet<>(preferences.getStringSet(userId + "_" + field, new HashSet<>()));
    }

    void addToSet(String userId, String field, String value) {
        HashSet<String> values = getSet(userId, field);
        values.add(value);
        preferences.edit().putStringSet(userId + "_" + field, values).apply();
    }
}
