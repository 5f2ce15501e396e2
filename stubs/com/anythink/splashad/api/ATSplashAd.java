/* Stand-in for the TopOn SDK's splash ad: loads a placeholder (a coloured block with a skip button)
 * on the main thread and shows it in the given container: show, click, then dismiss on skip. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private final ATAdInfo info = new ATAdInfo(15, 12.5);
    private boolean ready;

    public ATSplashAd(Activity activity, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Extras are ignored here; the TopOn SDK keeps them for the load.
     */
    public void setLocalExtra(Map<String, Object> extra) { }

    public void loadAd() {
        ATSDK.post(() -> {
            AdError error = ATSDK.takeError();
            if (error != null) {
                listener.onNoAdError(error);
                return;
            }
            ready = true;
            listener.onAdLoaded(false);
        });
    }

    public boolean isAdReady() { return ready; }

    public ATAdStatusInfo checkAdStatus() { return new ATAdStatusInfo(ready, ready ? info : null); }

    public void show(Activity activity, ViewGroup container) {
        if (!ready || container == null) return;
        ready = false;
        FrameLayout frame = new FrameLayout(container.getContext());
        frame.addView(ATSDK.placeholder(container.getContext(), placementId, () -> listener.onAdClick(info)), -1, -1);
        Button skip = new Button(container.getContext());
        skip.setText("Skip");
        skip.setTag("ad_close");
        skip.setOnClickListener(v -> {
            container.removeView(frame);
            listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        });
        frame.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        container.addView(frame);
        listener.onAdShow(info);
    }
}
