package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the KS SDK's interstitial: shown, a placeholder in a dialog (kept in field {@code d},
 * where the app's destroy looks for it) on the activity, then (onAdShow); a tap is a click; the close mark
 * (tagged "close") closes it (onAdClosed, onPageDismiss).
 */
public class KsInterstitialAd {
    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdClosed();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onSkippedAd();
    }

    private final long posId;
    private AdInteractionListener listener;
    private Dialog d;

    KsInterstitialAd(long posId) { this.posId = posId; }

    public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }

    /**
     * This stub ignores the config; the KS SDK applies its play settings to the show.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        d = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        TextView ad = new TextView(activity);
        ad.setText("KS interstitial " + posId);
        ad.setBackgroundColor(0xFFFF6F00);
        ad.setTextColor(0xFFFFFFFF);
        ad.setOnClickListener(v -> listener.onAdClicked());
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTag("close");
        close.setOnClickListener(v -> {
            d.dismiss();
            listener.onAdClosed();
            listener.onPageDismiss();
        });
        root.addView(ad);
        root.addView(close);
        d.setContentView(root);
        d.show();
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onAdShow());
    }
}
