/* Stand-in for the GroMore SDK's splash: loads on the main thread and shows a placeholder in the
 * given container: show, click, and skip then dismiss on its close button. */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd {
    private final String unitId;
    private GMSplashAdListener listener;
    private boolean ready;

    public GMSplashAd(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) { this.listener = listener; }

    /**
     * The load never times out here, while the real SDK calls onAdLoadTimeout when the slot's
     * timeout passes.
     */
    public void loadAd(GMAdSlotSplash slot, GMSplashAdLoadCallback callback) {
        GMMediationAdSdk.post(() -> {
            AdError error = GMMediationAdSdk.takeError();
            if (error != null) {
                callback.onSplashAdLoadFail(error);
                return;
            }
            ready = true;
            callback.onSplashAdLoadSuccess();
        });
    }

    /** The price (eCPM) the winning network bid, and that network (1 Pangle, 3 GDT, 7 Kuaishou). */
    public String getPreEcpm() { return "20.0"; }

    public int getAdNetworkPlatformId() { return 1; }

    public boolean isReady() { return ready; }

    public void showAd(ViewGroup container) {
        if (!ready || container == null) return;
        ready = false;
        View[] ad = new View[1];
        ad[0] = GMMediationAdSdk.placeholder(container.getContext(), unitId, () -> listener.onAdClicked(), () -> {
            container.removeView(ad[0]);
            listener.onAdSkip();
            listener.onAdDismiss();
        });
        container.addView(ad[0]);
        listener.onAdShow();
    }
}
