package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongFunction;

/**
 * Stand-in for the KS SDK's load manager: each load answers on the main thread with scene.adNum
 * placeholder ads of its kind, or with onError when {@link KsAdSDK#failNextLoad} asked so.
 */
public class KsLoadManager {
    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoResult(List<KsRewardVideoAd> adList);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);
        void onDrawAdLoad(List<KsDrawAd> adList);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);
        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);
        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    private interface Answer<T> {
        void error(int code, String msg);
        void ads(List<T> ads);
    }

    KsLoadManager(Context context) { }

    private static <T> void answer(KsScene scene, LongFunction<T> make, Answer<T> to) {
        int code = KsAdSDK.takeNextErrorCode();
        String msg = KsAdSDK.lastErrorMsg();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code != 0) {
                to.error(code, msg);
                return;
            }
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) ads.add(make.apply(scene.getPosId()));
            to.ads(ads);
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener l) {
        answer(scene, KsRewardVideoAd::new, new Answer<KsRewardVideoAd>() {
            public void error(int code, String msg) { l.onError(code, msg); }
            public void ads(List<KsRewardVideoAd> ads) { l.onRewardVideoResult(ads); l.onRewardVideoAdLoad(ads); }
        });
    }

    public void loadDrawAd(KsScene scene, DrawAdListener l) {
        answer(scene, KsDrawAd::new, new Answer<KsDrawAd>() {
            public void error(int code, String msg) { l.onError(code, msg); }
            public void ads(List<KsDrawAd> ads) { l.onDrawAdLoad(ads); }
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener l) {
        answer(scene, KsInterstitialAd::new, new Answer<KsInterstitialAd>() {
            public void error(int code, String msg) { l.onError(code, msg); }
            public void ads(List<KsInterstitialAd> ads) { l.onRequestResult(ads.size()); l.onInterstitialAdLoad(ads); }
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener l) {
        answer(scene, id -> new KsNativeAd(), new Answer<KsNativeAd>() {
            public void error(int code, String msg) { l.onError(code, msg); }
            public void ads(List<KsNativeAd> ads) { l.onNativeAdLoad(ads); }
        });
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener l) {
        answer(scene, id -> new KsFeedAd(), new Answer<KsFeedAd>() {
            public void error(int code, String msg) { l.onError(code, msg); }
            public void ads(List<KsFeedAd> ads) { l.onFeedAdLoad(ads); }
        });
    }
}
