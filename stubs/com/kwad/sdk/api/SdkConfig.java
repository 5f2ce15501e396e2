package com.kwad.sdk.api;

/** Stand-in for the KS SDK's init config. */
public class SdkConfig {
    final String appId;
    final String appName;
    final KsCustomController controller;

    private SdkConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        controller = b.controller;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private KsCustomController controller;

        public Builder appId(String v) { appId = v; return this; }
        public Builder appName(String v) { appName = v; return this; }
        public Builder showNotification(boolean v) { return this; }
        public Builder customController(KsCustomController v) { controller = v; return this; }
        public Builder debug(boolean v) { return this; }
        public SdkConfig build() { return new SdkConfig(this); }
    }
}
