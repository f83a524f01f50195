/*
 * Holds the summary text and checked state of an effect's settings view.
 */
package com.eldera.weatherback.home;

public interface EffectSettingsView {

    void setSummary(String summary);

    void setChecked(boolean checked);
}
