package com.eldera.weatherback.points_system.earn_methods;

/**
 * A share for points that did not go through.
 */
public class ShareException extends Exception {
    public ShareException(String message) {
        super(message);
    }
}
