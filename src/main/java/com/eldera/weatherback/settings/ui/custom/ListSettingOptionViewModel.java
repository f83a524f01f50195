package com.eldera.weatherback.settings.ui.custom;

import java.io.Serializable;

/**
 * One option of a list setting: what it shows and what is saved.
 */
public class ListSettingOptionViewModel implements Serializable {

    private final String title;
    private final String value;

    public ListSettingOptionViewModel(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
