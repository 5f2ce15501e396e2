/* Stand-in for the GroMore SDK's rewarded video: loads on the main thread, shows a full-screen
 * placeholder: show, click, and on close video complete, reward, closed. */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    private final String unitId;
    private GMRewardedAdListener listener;
    private boolean ready;

    public GMRewardAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        GMMediationAdSdk.post(() -> {
            AdError error = GMMediationAdSdk.takeError();
            if (error != null) {
                callback.onRewardVideoLoadFail(error);
                return;
            }
            ready = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    /** The price (eCPM) the winning network bid, and that network (1 Pangle, 3 GDT, 7 Kuaishou). */
    public String getPreEcpm() { return "20.0"; }

    public int getAdNetworkPlatformId() { return 1; }

    public boolean isReady() { return ready; }

    public void setRewardAdListener(GMRewardedAdListener listener) { this.listener = listener; }

    public void showRewardAd(Activity activity) {
        ready = false;
        GMMediationAdSdk.showFullScreen(activity, unitId, () -> listener.onRewardedAdShow(), () -> listener.onRewardClick(), () -> {
            listener.onVideoComplete();
            // Closing always grants the reward here, while the real ad rewards only a video
            // watched far enough.
            listener.onRewardVerify(() -> true);
            listener.onRewardedAdClosed();
        });
    }

    public void destroy() {
        listener = null;
    }
}
