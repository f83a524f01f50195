package com.eldera.weatherback.base;

/**
 * What every presenter may ask of its screen.
 */
public interface BaseView {
    void showMessage(String message);
}
