package com.bravavik.android.sdk;

/** The SDK's run configuration, handed over with SdkFacade.initialize. */
public class SdkConfig2 {
}
