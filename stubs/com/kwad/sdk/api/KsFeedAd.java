package com.kwad.sdk.api;

/** Stand-in for the KS SDK's template feed ad (the app only pools it). */
public class KsFeedAd {
}
