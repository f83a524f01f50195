/*
 * Reads and writes the user's effects interval under the key "effects_interval", and builds list
 * options from two string-array resources. getSummary maps the saved value back to its display
 * title.
 */
package com.eldera.weatherback.settings;

import android.content.Context;

import com.eldera.weatherback.R;
import com.eldera.weatherback.common.utils.PreferencesHelper;
import com.eldera.weatherback.settings.ui.custom.ListSettingOptionViewModel;

import java.util.ArrayList;

/**
 * How often the effects follow the weather: the options and the saved choice.
 */
public final class EffectsInterval {

    private EffectsInterval() {
    }

    /**
     * Pairs the i-th entry title with the i-th value, so the values array must hold at least as
     * many items as the titles array.
     */
    public static ArrayList<ListSettingOptionViewModel> getOptions(Context context) {
        String[] titles = context.getResources().getStringArray(R.array.effects_interval_entries);
        String[] values = context.getResources().getStringArray(R.array.effects_interval_values);
        ArrayList<ListSettingOptionViewModel> options = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            options.add(new ListSettingOptionViewModel(titles[i], values[i]));
        }
        return options;
    }

    public static String getValue(Context context) {
        return PreferencesHelper.getUserPreferences(context).getString("effects_interval", context.getString(R.string.effects_interval_default));
    }

    public static void setValue(Context context, String value) {
        PreferencesHelper.getUserPreferences(context).edit().putString("effects_interval", value).apply();
    }

    public static String getSummary(Context context) {
        String value = getValue(context);
        for (ListSettingOptionViewModel option : getOptions(context)) {
            if (option.getValue().equals(value)) return option.getTitle();
        }
        // When no option's value equals the saved one, the raw stored value is shown instead of a
        // title.
        return value;
    }
}
