/*
 * Gives DUCStrategyLocal strategies the constant key "__AD_DUC__", returned unchanged on every
 * call.
 */
package com.bravavik.android.duc;

import com.bravavik.android.strategy.StrategyKeyProvider;

import selviria.ad.control.duc.DUCStrategyLocal;

public class DucStrategyKeyProvider extends StrategyKeyProvider<DUCStrategyLocal> {
    @Override
    public String getKey() {
        return "__AD_DUC__";
    }
}
