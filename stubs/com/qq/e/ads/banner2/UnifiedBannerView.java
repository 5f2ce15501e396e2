package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT SDK's UnifiedBannerView. {@link #loadAD} fills it with a placeholder ad on
 * the main thread (onADReceive), or fails (onNoAD) when {@link AdError#failNextLoad} asked so; once
 * it is in a window it is exposed (onADExposure); a tap is a click, the close mark closes it.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;
    private int refresh = 30;
    private boolean loaded;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setListener(UnifiedBannerADListener listener) { this.listener = listener; }

    /**
     * Stored but never used, so this stub never reloads; the GDT banner refreshes itself on this
     * interval.
     */
    public void setRefresh(int seconds) { refresh = seconds; }

    public void loadAD() {
        AdError error = AdError.takeNextLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            NativeExpressADView ad = new NativeExpressADView(getContext(), posId);
            ad.setOnClickListener(v -> listener.onADClicked());
            ad.closeView.setOnClickListener(v -> listener.onADClosed());
            removeAllViews();
            addView(ad);
            loaded = true;
            listener.onADReceive();
            if (isAttachedToWindow()) listener.onADExposure();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) listener.onADExposure();
    }

    public void destroy() {
        removeAllViews();
        loaded = false;
    }
}
