/*
 * Adapts a Sigmob reward video ad to the AbstractAdView contract by forwarding each SDK listener
 * event to the matching base-class callback. Error events record a code and message before the
 * callback runs. loadAd creates and starts a fresh load on rewardVideoAd, and showPreloaded adopts
 * an ad fetched earlier into preloadedAd. showInContainer plays whichever of the two is ready,
 * preferring the preloaded one. If neither is ready, pendingShow makes the load-success event show
 * rewardVideoAd once it arrives.
 */
package com.bravavik.android.rewardvideo2;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.AdView;

import selviria.ad.loader.AbstractAdView;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import selviria.ad.data.PreloadAd;

import org.jetbrains.annotations.NotNull;

public class SigmobRewardVideoAdapter extends AbstractAdView {
    // 预加载广告实例变量
    public WindRewardVideoAd preloadedAd = null;
    // 标记表示是否需要在加载完成后自动播放
    public boolean pendingShow = false;

    /**
     * Ad created by the latest loadAd call; it is replaced on each call and destroyed in destroy.
     */
    public WindRewardVideoAd rewardVideoAd;

    /**
     * One listener instance is shared by the loaded and the preloaded ad, so events from either
     * reach the same callbacks.
     */
    public final WindRewardVideoAdListener adListener = new WindRewardVideoAdListener() {
        @Override
        public void onRewardAdClosed(String placementId) {
            getCloseCallback().invoke();
        }

        @Override
        public void onRewardAdPlayStart(String placementId) {
            getPlayStartCallback().invoke();
        }

        @Override
        public void onRewardAdPlayEnd(String placementId) {
            getPlayEndCallback().invoke();
        }

        @Override
        public void onRewardAdPlayError(WindAdError windAdError, String placementId) {
            // Playback errors go through the load-error callback, with code and message set first
            // so they are in place when the callback runs.
            setLoadErrorCode(windAdError.getErrorCode());
            setLoadErrorMessage(windAdError.getMessage());
            getLoadErrorCallback().invoke();
        }

        @Override
        public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String placementId) {
            // The callback fires only when the SDK marks the reward as granted; a rewarded event
            // with isReward false is dropped.
            if (windRewardInfo.isReward()) {
                getRewardCallback().invoke();
            }
        }

        @Override
        public void onRewardAdClicked(String placementId) {
            getClickCallback().invoke();
        }

        @Override
        public void onRewardAdPreLoadSuccess(String placementId) {
            // 预加载成功，无需处理
        }

        @Override
        public void onRewardAdLoadSuccess(String placementId) {
            // 实际加载成功
            getLoadSuccessCallback().invoke();            
            // 如果标记为需要自动播放，则展示广告
            if (pendingShow) {
                // Shows rewardVideoAd, not preloadedAd, because this event follows the load
                // started in loadAd; showAd still skips it if the SDK reports it not ready.
                showAd(rewardVideoAd);
            }
        }

        @Override
        public void onRewardAdLoadError(WindAdError windAdError, String placementId) {
            setLoadErrorCode(windAdError.getErrorCode());
            setLoadErrorMessage(windAdError.getMessage());
            getLoadErrorCallback().invoke();
            // onLoadFailed runs only after the error code and message are set and the error
            // callback has run.
            onLoadFailed();
        }

        @Override
        public void onRewardAdPreLoadFail(String placementId) {
            // The preload-fail event carries no SDK error, so a fixed code of -404 and a fixed
            // message are substituted.
            setLoadErrorCode(-404);
            setLoadErrorMessage("onVideoAdPreLoadFail");
            getLoadErrorCallback().invoke();
            onLoadFailed();
        }
    };

    @Override
    @Nullable
    public AdView loadAd(@NonNull String posId, @NonNull String sspName, int position) {
        // prepareLoad is called before the SDK request exists, so it runs before any listener
        // event for this load can fire.
        super.prepareLoad(posId, sspName, position);
        WindRewardAdRequest rewardAdRequest=new WindRewardAdRequest(posId,"",null);
        rewardVideoAd=new WindRewardVideoAd(rewardAdRequest);
        // The listener is attached before loadAd so that no load event is missed.
        rewardVideoAd.setWindRewardVideoAdListener(adListener);
        rewardVideoAd.loadAd();
        // Returns this at once; the outcome arrives later through the listener callbacks.
        return this;
    }

    @Override
    @Nullable
    public AdView showPreloaded(@NonNull PreloadAd ad, @NonNull String posId, int position) {
        // The preloaded object must be a WindRewardVideoAd, or this assignment throws
        // ClassCastException. A null result skips onPreloadReady.
        preloadedAd = takePreloadedAd(ad);
        if (preloadedAd != null) {
            onPreloadReady();
        }
        return this;
    }

    // Helper method to show an ad
    public final void showAd(final WindRewardVideoAd ad) {
        // Showing an ad that is not ready is skipped silently, with no error callback.
        if (ad.isReady()) {
            ad.show(null);
        }
    }

    @Override
    public void destroy() {
        // Each ad is destroyed only if it exists; preloadedAd stays null unless showPreloaded
        // received one.
        super.destroy();
        if (preloadedAd !=null){
            preloadedAd.destroy();
        }
        if(rewardVideoAd !=null){
            rewardVideoAd.destroy();
        }
    }

    @Override
    public void showInContainer(@NotNull ViewGroup container, boolean isPreloaded) throws IllegalAccessException, NoSuchFieldException {
        super.showInContainer(container, isPreloaded);

        // 使用预加载的广告(如果有)
        WindRewardVideoAd adToShow = null;
        if (preloadedAd != null && preloadedAd.isReady()) {
            adToShow = preloadedAd;
            // 确保设置了监听器
            adToShow.setWindRewardVideoAdListener(adListener);
            showAd(adToShow);
        } else if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            // 检查普通加载的广告是否已准备好
            adToShow = rewardVideoAd;
            showAd(adToShow);
        } else {
            // 如果都不可用，设置需要展示的标志
            pendingShow = true;
        }
    }

}
