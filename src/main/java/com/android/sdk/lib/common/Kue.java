package com.android.sdk.lib.common;

import android.content.Context;

/** The common library's handle on the application context, set when the ad stack starts. */
public final class Kue {
    /**
     * Null until the ad stack sets it. getKue returns it as it stands.
     */
    public static Context kue;

    private Kue() {
    }

    public static Context getKue() {
        return kue;
    }
}
