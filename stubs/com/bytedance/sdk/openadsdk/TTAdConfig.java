/* Stand-in for the Pangle (CSJ) SDK's init config: keeps the values the app sets. */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    public String appId;
    public String appName;
    public boolean debug;
    public TTCustomController controller;

    public static final class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String v) { config.appId = v; return this; }
        /**
         * Ignored here, like every setter that stores nothing.
         */
        public Builder useTextureView(boolean v) { return this; }
        public Builder appName(String v) { config.appName = v; return this; }
        public Builder titleBarTheme(int v) { return this; }
        public Builder allowShowNotify(boolean v) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean v) { return this; }
        public Builder debug(boolean v) { config.debug = v; return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean v) { return this; }
        public Builder customController(TTCustomController v) { config.controller = v; return this; }
        public Builder asyncInit(boolean v) { return this; }
        public TTAdConfig build() { return config; }
    }
}
