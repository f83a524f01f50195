package com.eldera.weatherback.base;

import com.eldera.weatherback.core.util.AppEventBus;

/**
 * Holds its view while attached, and then gets its @Subscribe events when usesEventBus.
 */
public abstract class BasePresenter<V extends BaseView> {

    private V view;

    void attachView(V view) {
        this.view = view;
        if (usesEventBus()) AppEventBus.register(this);
    }

    void detachView() {
        if (AppEventBus.isRegistered(this)) AppEventBus.unregister(this);
        view = null;
    }

    public V getView() {
        return view;
    }

    public void onStart() {
    }

    public void onDestroy() {
    }

    protected boolean usesEventBus() {
        return false;
    }
}
