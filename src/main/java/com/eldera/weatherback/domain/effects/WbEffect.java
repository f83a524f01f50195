/*
 * An immutable value for one catalogue effect, in the form EffectsRepository builds it.
 */
package com.eldera.weatherback.domain.effects;

/**
 * One weather effect of the catalogue; a locked one is bought with points.
 */
public class WbEffect {

    private final String key;
    private final String name;
    /**
     * Holds a resource URI string, not a resource id.
     */
    private final String drawable;
    private final boolean locked;
    /**
     * The index among effects of the same group, in catalogue order.
     */
    private final int position;
    /**
     * The price as read from the catalogue; with a price of zero or less, the repository never
     * marks the effect locked.
     */
    private final long price;

    public WbEffect(String key, String name, String drawable, boolean locked, int position, long price) {
        this.key = key;
        this.name = name;
        this.drawable = drawable;
        this.locked = locked;
        this.position = position;
        this.price = price;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDrawable() {
        return drawable;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getPosition() {
        return position;
    }

    public long getPrice() {
        return price;
    }
}
