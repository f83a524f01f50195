/*
 * Reads the effect catalogue from a raw CSV resource once, at construction, keyed by effect key in
 * file order, and builds WbEffect values on request. An effect's position is its index among the
 * effects of its group in file order. Its locked flag comes from its price, a pro flag and a set
 * of unlocked keys kept in the private effects preferences.
 */
package com.eldera.weatherback.domain;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldera.weatherback.R;
import com.eldera.weatherback.domain.effects.WbEffect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The effects catalogue (res/raw/effects: key,group,name,drawable,price), unlocks and pro kept.
 */
public class EffectsRepository {

    /**
     * A LinkedHashMap keeps file order, which positions depend on. A repeated key replaces the
     * earlier row's fields but keeps that row's original place.
     */
    private final Map<String, String[]> catalogue = new LinkedHashMap<>();
    private final SharedPreferences preferences;
    private final String packageName;

    EffectsRepository(Context context) {
        preferences = context.getSharedPreferences("effects", Context.MODE_PRIVATE);
        packageName = context.getPackageName();
        // An unreadable catalogue makes construction fail with IllegalStateException.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.effects)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A plain comma split, so no field may itself contain a comma.
                String[] fields = line.split(",");
                catalogue.put(fields[0], fields);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Effects catalogue unreadable", e);
        }
    }

    /**
     * E.g. rows a,sky, b,rain and c,sky in that order: getEffectsByGroup("sky") returns a at
     * position 0 and c at position 1.
     */
    public List<WbEffect> getEffectsByGroup(String group) {
        List<WbEffect> effects = new ArrayList<>();
        for (String[] fields : catalogue.values()) {
            if (fields[1].equals(group)) effects.add(toEffect(fields, effects.size()));
        }
        return effects;
    }

    /**
     * Expects a key the catalogue holds. It counts the earlier rows of the same group and stops at
     * this row by reference, so getEffect("c") from the example above also gives position 1.
     */
    public WbEffect getEffect(String key) {
        String[] fields = catalogue.get(key);
        int position = 0;
        for (String[] other : catalogue.values()) {
            if (other == fields) break;
            if (other[1].equals(fields[1])) position++;
        }
        return toEffect(fields, position);
    }

    public String getGroupId(String key) {
        return catalogue.get(key)[1];
    }

    public void enableProVersion() {
        // This pro flag lives in the effects file, apart from the pro_version flag that
        // BillingUtils keeps in the user preferences.
        preferences.edit().putBoolean("pro", true).apply();
    }

    public void unlock(String key) {
        // Copied, because the set that getStringSet returns must not be modified; adding a key
        // already present changes nothing.
        HashSet<String> unlocked = new HashSet<>(preferences.getStringSet("unlocked", new HashSet<>()));
        unlocked.add(key);
        preferences.edit().putStringSet("unlocked", unlocked).apply();
    }

    private WbEffect toEffect(String[] fields, int position) {
        long price = Long.parseLong(fields[4]);
        // An effect priced at zero or less is never locked. E.g. a price of 50 stays locked unless
        // pro is set or the key is unlocked.
        boolean locked = price > 0 && !preferences.getBoolean("pro", false)
                && !preferences.getStringSet("unlocked", new HashSet<>()).contains(fields[0]);
        return new WbEffect(fields[0], fields[2], "android.resource://" + packageName + "/drawable/" + fields[3], locked, position, price);
    }
}
