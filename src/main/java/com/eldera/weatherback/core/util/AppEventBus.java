/*
 * Forwards registration and posting to greenrobot EventBus's default instance, so every caller
 * shares one bus.
 */
package com.eldera.weatherback.core.util;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus.
 */
public final class AppEventBus {

    private AppEventBus() {
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void register(Object subscriber) {
        // EventBus throws for a subscriber whose class has no @Subscribe method.
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        // Delivers the event to each registered subscriber with a @Subscribe method for the
        // event's type.
        EventBus.getDefault().post(event);
    }
}
