package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the KS SDK's reward video: shown, it plays a placeholder in a dialog on the activity, then
 * (onVideoPlayStart); a tap is a click; the close mark (tagged "close") ends it: onVideoPlayEnd,
 * onRewardVerify, onPageDismiss.
 */
public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoSkipToEnd(long playDuration);
        void onVideoPlayStart();
        void onRewardVerify();
        void onRewardStepVerify(int taskType, int currentTaskStatus);
        void onExtraRewardVerify(int extraRewardType);
    }

    private final long posId;
    private RewardAdInteractionListener listener;
    private RewardAdInteractionListener playAgainListener;

    KsRewardVideoAd(long posId) { this.posId = posId; }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) { playAgainListener = listener; }

    /**
     * This stub ignores the config; the KS SDK applies its play settings to the video.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        TextView video = new TextView(activity);
        video.setText("KS reward video " + posId);
        video.setBackgroundColor(0xFFFF6F00);
        video.setTextColor(0xFFFFFFFF);
        video.setOnClickListener(v -> listener.onAdClicked());
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTag("close");
        close.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
            listener.onPageDismiss();
        });
        root.addView(video);
        root.addView(close);
        dialog.setContentView(root);
        dialog.show();
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onVideoPlayStart());
    }
}
