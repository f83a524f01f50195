/*
 * Gives the wall-clock milliseconds at which an item's alarm should fire.
 */
package com.eldera.weatherback.notification.library;

public interface TimeSource {
    long getTimeMillis();
}
