package com.bravavik.android.strategy;

/**
 * Makes the key provider for one kind of strategy.
 */
public abstract class StrategyFactory<T> {
    /**
     * Subclasses fix T; the provider's key names where T's strategies are stored.
     */
    public abstract StrategyKeyProvider<T> createProvider();
}
