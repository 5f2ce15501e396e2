/* Stand-in for the Pangle (CSJ) SDK's rewarded video: shown as a full-screen placeholder; on close it
 * reports the video complete, the reward, then the close. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onSkippedVideo();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

    public void setDownloadListener(TTAppDownloadListener listener) { }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scene) {
        Placeholder.showFullScreen(activity, codeId,
                () -> { if (listener != null) listener.onAdShow(); },
                () -> { if (listener != null) listener.onAdVideoBarClick(); },
                () -> {
                    // Every close reports completion and a reward here; onSkippedVideo and
                    // onVideoError never fire.
                    if (listener == null) return;
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, 1, "reward", 0, null);
                    listener.onRewardArrived(true, 0, new Bundle());
                    listener.onAdClose();
                });
    }
}
