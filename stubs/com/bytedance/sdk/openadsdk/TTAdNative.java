/* Stand-in for the Pangle (CSJ) SDK's ad loader: each load answers on the main thread with a plain
 * placeholder ad, or with the error a test set through TTAdSdk.failNextLoad. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;

public class TTAdNative {
    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();
        void onSplashLoadFail(CSJAdError error);
        void onSplashRenderSuccess(CSJSplashAd ad);
        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(java.util.List<TTNativeExpressAd> ads);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The timeout is ignored and nothing is fetched, unlike the real SDK; the answer always comes
     * on the main thread.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        Placeholder.post(() -> {
            Integer code = TTAdSdk.takeError();
            if (code != null) {
                listener.onSplashLoadFail(new CSJAdError(code, TTAdSdk.nextErrorMsg));
                return;
            }
            listener.onSplashLoadSuccess();
            listener.onSplashRenderSuccess(new CSJSplashAd(context, slot.codeId));
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        Placeholder.post(() -> {
            Integer code = TTAdSdk.takeError();
            if (code != null) {
                listener.onError(code, TTAdSdk.nextErrorMsg);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.codeId);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        Placeholder.post(() -> {
            Integer code = TTAdSdk.takeError();
            if (code != null) {
                listener.onError(code, TTAdSdk.nextErrorMsg);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.codeId);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        Placeholder.post(() -> {
            Integer code = TTAdSdk.takeError();
            if (code != null) {
                listener.onError(code, TTAdSdk.nextErrorMsg);
                return;
            }
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot.codeId)));
        });
    }

    /** Template feed, banner and draw ads load as the express interstitial does. */
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) { loadInteractionExpressAd(slot, listener); }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) { loadInteractionExpressAd(slot, listener); }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) { loadInteractionExpressAd(slot, listener); }
}
