/*
 * Holds an immutable pair of drawable resource id and label. The constructor is package-private,
 * so only home.domain classes such as EffectCategories can create instances.
 */
package com.eldera.weatherback.home.domain;

/**
 * An effect category with its icon and label.
 */
public class EffectCategory {

    private final int iconResId;
    private final String label;

    EffectCategory(int iconResId, String label) {
        this.iconResId = iconResId;
        this.label = label;
        validate();
    }

    public String getLabel() {
        return label;
    }

    public int getIconResId() {
        return iconResId;
    }

    private void validate() {
    }
}
