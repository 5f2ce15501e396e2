/*
 * Supplies StrategyFactory with a DucStrategyKeyProvider, so strategies of type DUCStrategyLocal
 * are keyed by that provider's fixed key.
 */
package com.bravavik.android.duc;

import com.bravavik.android.strategy.StrategyFactory;
import com.bravavik.android.strategy.StrategyKeyProvider;

import selviria.ad.control.duc.DUCStrategyLocal;

public class DucStrategyFactory extends StrategyFactory<DUCStrategyLocal> {

    @Override
    public StrategyKeyProvider<DUCStrategyLocal> createProvider() {
        return new DucStrategyKeyProvider();
    }

}
