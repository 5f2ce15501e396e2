package com.bravavik.android.sdk;

/** The host app's callback into the SDK facade. */
public interface SdkCallback {
}
