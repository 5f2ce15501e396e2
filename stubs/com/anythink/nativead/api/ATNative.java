/* Stand-in for the TopOn SDK's native ad loader: a request answers on the main thread with one
 * placeholder native ad (or the error a test set with ATSDK.failNextLoad). */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd ad;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Extras are ignored here; the TopOn SDK keeps them for the load.
     */
    public void setLocalExtra(Map<String, Object> extra) { }

    public void makeAdRequest() {
        ATSDK.post(() -> {
            AdError error = ATSDK.takeError();
            if (error != null) {
                listener.onNativeAdLoadFail(error);
                return;
            }
            ad = new NativeAd("Ad " + placementId);
            listener.onNativeAdLoaded();
        });
    }

    public ATAdStatusInfo checkAdStatus() { return new ATAdStatusInfo(ad != null, ad != null ? new ATAdInfo(28, 8.0) : null); }

    /** The loaded ad, handed out once. */
    public NativeAd getNativeAd() {
        NativeAd out = ad;
        ad = null;
        return out;
    }
}
