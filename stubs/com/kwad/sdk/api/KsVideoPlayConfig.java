package com.kwad.sdk.api;

/** Stand-in for the KS SDK's video play config (defaults only). */
public class KsVideoPlayConfig {
    public static class Builder {
        public KsVideoPlayConfig build() { return new KsVideoPlayConfig(); }
    }
}
