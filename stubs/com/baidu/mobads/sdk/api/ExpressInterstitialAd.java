package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * Stand-in for the Baidu Mobads SDK's express interstitial: {@link #load} answers on the main
 * thread with onADLoaded, or onNoAd when {@link BaiduNativeManager#failNextLoad} asked so.
 */
public class ExpressInterstitialAd {
    public interface ExpressInterstitialListener {
        void onADLoaded();
        void onNoAd(int code, String message);
    }

    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String posId) {}

    public void setLoadListener(ExpressInterstitialListener listener) { this.listener = listener; }

    public void load() {
        String error = BaiduNativeManager.takeNextLoadError();
        BaiduNativeManager.post(() -> {
            if (error != null) {
                listener.onNoAd(3040, error);
                return;
            }
            listener.onADLoaded();
        });
    }
}
