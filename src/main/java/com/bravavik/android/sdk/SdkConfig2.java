package com.bravavik.android.sdk;

/** The SDK's run configuration, handed over with SdkFacade.initialize. */
public class SdkConfig2 {
    private boolean launched;

    /** Whether the app has been launched from its launcher page. */
    public boolean isLaunched() { return launched; }
    public void setLaunched(boolean launched) { this.launched = launched; }
}
