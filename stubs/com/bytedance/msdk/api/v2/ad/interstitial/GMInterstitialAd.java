/* Stand-in for the GroMore SDK's interstitial: loads on the main thread, shows a full-screen
 * placeholder: show, click, close. */
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

public class GMInterstitialAd {
    private final String unitId;
    private GMInterstitialAdListener listener;

    public GMInterstitialAd(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(GMAdSlotInterstitial slot, GMInterstitialAdLoadCallback callback) {
        GMMediationAdSdk.post(() -> {
            AdError error = GMMediationAdSdk.takeError();
            if (error != null) callback.onInterstitialLoadFail(error);
            else callback.onInterstitialLoad();
        });
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) { this.listener = listener; }

    public void showAd(Activity activity) {
        GMMediationAdSdk.showFullScreen(activity, unitId, () -> listener.onInterstitialShow(), () -> listener.onInterstitialAdClick(), () -> listener.onInterstitialClosed());
    }
}
