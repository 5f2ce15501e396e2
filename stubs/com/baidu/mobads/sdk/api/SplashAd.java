package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Baidu Mobads SDK's SplashAd: {@link #load} loads a placeholder on the main
 * thread (onADLoaded, onAdCacheSuccess) or fails (onAdFailed, see
 * {@link BaiduNativeManager#failNextLoad}); {@link #show} puts it in the container (then onAdPresent); a
 * tap is a click, and the click or the skip mark (tagged "skip") dismisses it (onAdDismissed).
 */
public class SplashAd {
    private final Context context;
    private final String posId;
    private final SplashInteractionListener listener;
    private ViewGroup shownIn;

    public SplashAd(Activity activity, String posId, SplashInteractionListener listener) {
        this.context = activity;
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
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    /**
     * There is no countdown here: the ad stays until it is clicked or skipped, while the real
     * splash also ends when its time runs out.
     */
    public void show(ViewGroup container) {
        TextView ad = new TextView(container.getContext());
        ad.setText("Baidu splash " + posId);
        ad.setBackgroundColor(0xFF2962FF);
        ad.setTextColor(0xFFFFFFFF);
        ad.setOnClickListener(v -> {
            listener.onAdClick();
            dismiss();
        });
        TextView skip = new TextView(container.getContext());
        skip.setText("skip");
        skip.setTag("skip");
        skip.setOnClickListener(v -> dismiss());
        container.addView(ad);
        container.addView(skip);
        shownIn = container;
        BaiduNativeManager.post(listener::onAdPresent);
    }

    private void dismiss() {
        if (shownIn == null) return;
        shownIn.removeAllViews();
        shownIn = null;
        listener.onAdDismissed();
    }

    public void destroy() {
        if (shownIn != null) shownIn.removeAllViews();
        shownIn = null;
    }
}
