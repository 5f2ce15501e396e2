package com.bravavik.android.sdk;

/** The SDK's run configuration, handed over with SdkFacade.initialize. */
public class SdkConfig {
    private boolean launched;
    /**
     * A null or empty id makes isValid false.
     */
    private String userId;

    /** Whether the app has been launched from its launcher page. */
    public boolean isLaunched() { return launched; }
    public void setLaunched(boolean launched) { this.launched = launched; }

    /** The signed-in user the SDK runs for. */
    public String getUserId() { return userId; }

    /** A config is valid once it names its user. */
    public boolean isValid() { return userId != null && !userId.isEmpty(); }
}
