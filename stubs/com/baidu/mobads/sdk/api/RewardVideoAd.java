package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sdk.lib.common.BaseActivity;

/**
 * Stand-in for the Baidu Mobads SDK's RewardVideoAd: {@link #load} loads a placeholder video on the
 * main thread (onAdLoaded, onVideoDownloadSuccess) or fails (onAdFailed, see
 * {@link BaiduNativeManager#failNextLoad}). {@link #show} plays it in a dialog on the activity in
 * front (onAdShow); a tap is a click; the close mark (tagged "close") ends it: playCompletion,
 * onRewardVerify(true), onAdClose.
 */
public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onAdShow();
        void onAdClick();
        void onAdClose(float playProgress);
        void onAdFailed(String message);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void playCompletion();
        void onAdSkip(float playProgress);
        void onRewardVerify(boolean verified);
        void onAdLoaded();
    }

    private final String posId;
    private final RewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, RewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void load() {
        String error = BaiduNativeManager.takeNextLoadError();
        BaiduNativeManager.post(() -> {
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            listener.onAdLoaded();
            ready = true;
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() { return ready; }

    public void show() {
        Activity activity = BaseActivity.getContext();
        if (!ready || activity == null) return;
        ready = false;
        Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        TextView video = new TextView(activity);
        video.setText("Baidu reward video " + posId);
        video.setBackgroundColor(0xFF2962FF);
        video.setTextColor(0xFFFFFFFF);
        video.setOnClickListener(v -> listener.onAdClick());
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTag("close");
        // Closing always grants the reward here, while the real SDK verifies the reward only after
        // enough of the video has played.
        close.setOnClickListener(v -> {
            dialog.dismiss();
            listener.playCompletion();
            listener.onRewardVerify(true);
            listener.onAdClose(1f);
        });
        root.addView(video);
        root.addView(close);
        dialog.setContentView(root);
        dialog.show();
        listener.onAdShow();
    }
}
