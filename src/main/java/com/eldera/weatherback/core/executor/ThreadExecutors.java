/*
 * Hands out a shared background executor and a main-thread executor.
 */
package com.eldera.weatherback.core.executor;

import com.eldera.weatherback.base.BaseActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadExecutors {

    /**
     * A cached pool creates threads on demand and reuses idle ones; nothing here ever shuts it
     * down.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private ThreadExecutors() {
    }

    public static Executor background() {
        return BACKGROUND;
    }

    public static Executor mainThread() {
        // Each task is posted to BaseActivity's main-looper handler, so tasks run on the UI thread
        // in post order.
        return BaseActivity.mainHandler::post;
    }
}
