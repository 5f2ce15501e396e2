/* Stand-in for the GroMore SDK's full-screen interstitial: loads on the main thread, then its
 * material is cached; shows a full-screen placeholder: show, click, close. */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {
    private final String unitId;
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        GMMediationAdSdk.post(() -> {
            AdError error = GMMediationAdSdk.takeError();
            if (error != null) {
                callback.onInterstitialFullLoadFail(error);
                return;
            }
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) { this.listener = listener; }

    public void showAd(Activity activity) {
        GMMediationAdSdk.showFullScreen(activity, unitId, () -> listener.onInterstitialFullShow(), () -> listener.onInterstitialFullClick(), () -> listener.onInterstitialFullClosed());
    }
}
