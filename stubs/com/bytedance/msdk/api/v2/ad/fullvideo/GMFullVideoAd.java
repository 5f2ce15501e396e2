/* Stand-in for the GroMore SDK's full-screen video: loads on the main thread, shows a full-screen
 * placeholder: show, click, and on close video complete then closed. */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public class GMFullVideoAd {
    private final String unitId;
    private GMFullVideoAdListener listener;
    private boolean ready;

    public GMFullVideoAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(GMAdSlotFullVideo slot, GMFullVideoAdLoadCallback callback) {
        GMMediationAdSdk.post(() -> {
            AdError error = GMMediationAdSdk.takeError();
            if (error != null) {
                callback.onFullVideoLoadFail(error);
                return;
            }
            ready = true;
            callback.onFullVideoAdLoad();
            callback.onFullVideoCached();
        });
    }

    /** The price (eCPM) the winning network bid, and that network (1 Pangle, 3 GDT, 7 Kuaishou). */
    public String getPreEcpm() { return "20.0"; }

    /**
     * These values are fixed here, while the real ad reports the network that won this load.
     */
    public int getAdNetworkPlatformId() { return 1; }

    public boolean isReady() { return ready; }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) { this.listener = listener; }

    public void showFullAd(Activity activity) {
        ready = false;
        GMMediationAdSdk.showFullScreen(activity, unitId, () -> listener.onFullVideoAdShow(), () -> listener.onFullVideoAdClick(), () -> {
            listener.onVideoComplete();
            listener.onFullVideoAdClosed();
        });
    }

    public void destroy() {
        listener = null;
    }
}
