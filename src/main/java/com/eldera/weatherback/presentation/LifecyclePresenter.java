package com.eldera.weatherback.presentation;

/**
 * A presenter that follows its screen's pause, resume and destroy.
 */
public interface LifecyclePresenter {
    void destroy();

    void pause();

    void resume();
}
