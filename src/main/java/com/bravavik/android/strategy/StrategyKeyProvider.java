package com.bravavik.android.strategy;

/**
 * The storage key under which strategies of type T are kept.
 */
public abstract class StrategyKeyProvider<T> {
    /**
     * Providers that return the same key share the same stored strategies.
     */
    public abstract String getKey();
}
