/*
 * Handles one user's points, tap counter, share records and expirations through PointsStore, keyed
 * by the current userId, and unlocks effects through the config's repository. Store reads and
 * writes happen at once on the caller's thread. Each result is handed to the main-thread executor
 * through answer. An observer added with observePoints gets the current balance and then every
 * notified change.
 */
package com.eldera.weatherback.points.repository;

import com.eldera.weatherback.core.executor.ThreadExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The signed-in user's points. Each answer comes later on the main thread, as from a remote store.
 */
public class PointsManager {

    private final PointsConfig config;
    private final PointsStore store;
    private final List<Consumer<Object>> pointsObservers = new ArrayList<>();
    /**
     * Every store call uses this ID, so set it first; while it is null, the keys begin with
     * "null".
     */
    private String userId;

    public PointsManager(PointsConfig config, PointsStore store) {
        this.config = config;
        this.store = store;
    }

    private static void answer(Consumer<Object> callback, Object value) {
        ThreadExecutors.mainThread().execute(() -> callback.accept(value));
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void checkUserExists(Consumer<Object> callback) {
        answer(callback, store.exists(userId));
    }

    public void createUser(Consumer<Object> callback) {
        store.create(userId);
        answer(callback, true);
    }

    /**
     * Adds to the balance and answers the new one; observers hear of it when notifyObservers.
     */
    public void addPoints(long points, boolean notifyObservers, Consumer<Object> callback) {
        // Reads, adds and writes back: from 120, adding 30 stores and answers 150.
        long total = store.getLong(userId, "points") + points;
        store.putLong(userId, "points", total);
        answer(callback, total);
        if (notifyObservers) {
            // Each observer gets its own post of the same total.
            for (Consumer<Object> observer : pointsObservers) answer(observer, total);
        }
    }

    public void spendPoints(long points, Consumer<Object> callback) {
        // Implemented as a negative add, so observers are always told. Nothing here compares the
        // cost with the balance.
        addPoints(-points, true, callback);
    }

    public void markLoginRewarded() {
        store.putLong(userId, "login_rewarded", System.currentTimeMillis());
    }

    public void registerTap(Consumer<Object> callback) {
        // Counting starts from 0, so the first tap answers 1.
        long taps = store.getLong(userId, "taps") + 1;
        store.putLong(userId, "taps", taps);
        answer(callback, taps);
    }

    public void getTapExpiration(Consumer<Object> callback) {
        answer(callback, store.getLong(userId, "tap_expiration"));
    }

    public void setTapExpiration(long time) {
        store.putLong(userId, "tap_expiration", time);
    }

    public void getTotalTaps(Consumer<Object> callback) {
        answer(callback, store.getLong(userId, "taps"));
    }

    public void getPoints(Consumer<Object> callback) {
        answer(callback, store.getLong(userId, "points"));
    }

    public void observePoints(Consumer<Object> observer) {
        pointsObservers.add(observer);
        // Gives the new observer the current balance straight away.
        getPoints(observer);
    }

    public void getSharedProviders(Consumer<Object> callback) {
        answer(callback, store.getSet(userId, "shared_providers"));
    }

    public void addSharedProvider(String provider) {
        store.addToSet(userId, "shared_providers", provider);
    }

    public void getShareExpiration(Consumer<Object> callback) {
        answer(callback, store.getLong(userId, "share_expiration"));
    }

    public void setShareExpiration(long time) {
        store.putLong(userId, "share_expiration", time);
    }

    public void unlockEffect(String effectKey) {
        config.getEffectsRepository().unlock(effectKey);
    }
}
