package com.eldera.weatherback.core.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadExecutors {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadExecutors() {
    }

    public static Executor background() {
        return BACKGROUND;
    }

    public static Executor mainThread() {
        return MAIN::post;
    }
}
