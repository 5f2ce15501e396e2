package com.kwad.sdk.api;

/** Stand-in for the KS SDK's custom controller: the app supplies device ids through it. */
public abstract class KsCustomController {
    public String getOaid() { return ""; }
}
