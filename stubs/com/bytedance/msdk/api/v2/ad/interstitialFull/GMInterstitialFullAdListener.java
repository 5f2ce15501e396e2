/* Stand-in for the GroMore SDK's full-screen interstitial show listener. */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

public interface GMInterstitialFullAdListener {
    void onInterstitialFullShow();
    void onInterstitialFullClick();
    void onInterstitialFullClosed();
}
