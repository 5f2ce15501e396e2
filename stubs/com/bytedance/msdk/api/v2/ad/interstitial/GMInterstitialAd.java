/* Stand-in for the GroMore SDK's interstitial: loads on the main thread (only loading is called). */
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

public class GMInterstitialAd {
    public GMInterstitialAd(Activity activity, String unitId) { }

    public void loadAd(GMAdSlotInterstitial slot, GMInterstitialAdLoadCallback callback) {
        GMMediationAdSdk.post(() -> {
            AdError error = GMMediationAdSdk.takeError();
            if (error != null) callback.onInterstitialLoadFail(error);
            else callback.onInterstitialLoad();
        });
    }
}
