/* Stand-in for the Pangle (CSJ) SDK's full-screen video: shown as a full-screen placeholder; on close
 * it reports the video complete, then the close. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onSkippedVideo();
    }

    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) { this.listener = listener; }

    public void showFullScreenVideoAd(Activity activity) {
        Placeholder.showFullScreen(activity, codeId,
                () -> { if (listener != null) listener.onAdShow(); },
                () -> { if (listener != null) listener.onAdVideoBarClick(); },
                () -> {
                    // Every close reports completion here; onSkippedVideo never fires.
                    if (listener == null) return;
                    listener.onVideoComplete();
                    listener.onAdClose();
                });
    }
}
