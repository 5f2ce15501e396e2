/* Stand-in for the GroMore SDK's native ad (express only): render() builds the placeholder view on
 * the main thread, then render success and show; its click reaches the listener, its close button
 * the dislike callback (shown, then the reason selected). */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

public class GMNativeAd {
    private final Context context;
    private final String unitId;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislike;
    private View expressView;
    private boolean ready = true;

    GMNativeAd(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    /**
     * This always returns true here, while a real ad may be self-rendered and return false.
     */
    public boolean isExpressAd() { return true; }

    public boolean isReady() { return ready; }

    public boolean hasDislike() { return true; }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) { dislike = callback; }

    public void setNativeAdListener(GMNativeExpressAdListener listener) { this.listener = listener; }

    public View getExpressView() { return expressView; }

    /** The price (eCPM) the winning network bid, and that network (1 Pangle, 3 GDT, 7 Kuaishou). */
    public String getPreEcpm() { return "15.0"; }

    public int getAdNetworkPlatformId() { return 1; }

    public void render() {
        GMMediationAdSdk.post(() -> {
            if (listener == null) return;
            expressView = GMMediationAdSdk.placeholder(context, unitId, () -> listener.onAdClick(), () -> {
                if (dislike == null) return;
                dislike.onShow();
                dislike.onSelected(0, "close");
            });
            listener.onRenderSuccess(-1, -2);
            ready = false;
            listener.onAdShow();
        });
    }

    public void destroy() {
        listener = null;
        dislike = null;
    }
}
