/*
 * Builds a new list of ten effect categories on every call, each pairing a drawable resource with
 * an upper-case label, in the order they are added. Callers get their own list each time, so
 * changing it affects no other caller. Labels are plain strings, some with spaces, such as "LIGHT
 * RAIN". "SUN" also serves as HomeController's default effect name when none is selected.
 */
package com.eldera.weatherback.home.domain;

import com.eldera.weatherback.R;

import java.util.ArrayList;
import java.util.List;

public class EffectCategories {

    public static List<EffectCategory> getCategories() {
        List<EffectCategory> effectCategories = new ArrayList<>();
        effectCategories.add(new EffectCategory(R.drawable.ic_icon_settings, "GENERAL"));
        effectCategories.add(new EffectCategory(R.drawable.ic_icon_sun, "SUN"));
        effectCategories.add(new EffectCategory(R.drawable.ic_icon_cloud, "CLOUD"));
        effectCategories.add(new EffectCategory(R.drawable.ic_icon_lightrain, "LIGHT RAIN"));
        effectCategories.add(new EffectCategory(R.drawable.ic_icon_rainy, "MODERATE RAIN"));
        effectCategories.add(new EffectCategory(R.drawable.ic_icon_sunset, "SUNSET"));
        effectCategories.add(new EffectCategory(R.drawable.ic_icon_night, "STARS"));
        effectCategories.add(new EffectCategory(R.drawable.ic_icon_fog, "FOG"));
        effectCategories.add(new EffectCategory(R.drawable.ic_icon_thunder, "THUNDER"));
        effectCategories.add(new EffectCategory(R.drawable.ic_icon_cold, "COLD"));

        return effectCategories;
    }
}
