package com.sigmob.windad.rewardVideo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sdk.lib.common.BaseActivity;
import com.sigmob.windad.WindAdError;

import java.util.Map;

/**
 * Stand-in for the Sigmob SDK's reward video: {@link #loadAd} loads a placeholder on the main
 * thread (onRewardAdPreLoadSuccess, onRewardAdLoadSuccess) or fails (onRewardAdLoadError) when
 * {@link #failNextLoad} asked so (a test's own call). {@link #show} plays it in a dialog on the
 * activity in front (onRewardAdPlayStart); a tap is a click; the close mark (tagged "close") ends
 * it: onRewardAdPlayEnd, onRewardAdRewarded, onRewardAdClosed.
 */
public class WindRewardVideoAd {
    private static WindAdError nextLoadError;

    private final String placementId;
    private WindRewardVideoAdListener listener;
    private boolean ready;

    public WindRewardVideoAd(WindRewardAdRequest request) { placementId = request.placementId; }

    public static void failNextLoad(int code, String message) { nextLoadError = new WindAdError(code, message); }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) { this.listener = listener; }

    public void loadAd() {
        WindAdError error = nextLoadError;
        nextLoadError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onRewardAdLoadError(error, placementId);
                return;
            }
            ready = true;
            listener.onRewardAdPreLoadSuccess(placementId);
            listener.onRewardAdLoadSuccess(placementId);
        });
    }

    public boolean isReady() { return ready; }

    public void show(Map<String, Object> options) {
        Activity activity = BaseActivity.getContext();
        if (!ready || activity == null) return;
        ready = false;
        Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        TextView video = new TextView(activity);
        video.setText("Sigmob reward video " + placementId);
        video.setBackgroundColor(0xFF00897B);
        video.setTextColor(0xFFFFFFFF);
        video.setOnClickListener(v -> listener.onRewardAdClicked(placementId));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTag("close");
        close.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onRewardAdPlayEnd(placementId);
            listener.onRewardAdRewarded(new WindRewardInfo(true), placementId);
            listener.onRewardAdClosed(placementId);
        });
        root.addView(video);
        root.addView(close);
        dialog.setContentView(root);
        dialog.show();
        new Handler(Looper.getMainLooper()).post(() -> listener.onRewardAdPlayStart(placementId));
    }

    public void destroy() { ready = false; }
}
