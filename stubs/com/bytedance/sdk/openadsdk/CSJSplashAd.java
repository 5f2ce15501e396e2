/* Stand-in for the Pangle (CSJ) SDK's splash ad: a placeholder view with a skip button. It reports
 * its show when the view is attached to a window, a click on the view, and a close on skip. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /** Hears the small "click-eye" view that the splash shrinks to after it closes. */
    public interface SplashClickEyeListener {
        void onSplashClickEyeAnimationStart();
        void onSplashClickEyeAnimationFinish();
    }

    private SplashAdListener listener;
    private final View splashView;

    CSJSplashAd(Context context, String codeId) {
        View ad = Placeholder.view(context, codeId, () -> { if (listener != null) listener.onSplashAdClick(this); });
        splashView = Placeholder.withClose(ad, () -> { if (listener != null) listener.onSplashAdClose(this, 1); });
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) { if (listener != null) listener.onSplashAdShow(CSJSplashAd.this); }
            @Override public void onViewDetachedFromWindow(View v) { }
        });
    }

    public View getSplashView() { return splashView; }

    public int getInteractionType() { return 3; }

    public void setSplashAdListener(SplashAdListener listener) { this.listener = listener; }

    public void setDownloadListener(TTAppDownloadListener listener) { }

    /**
     * Ignored: this stub never reports the click-eye animation.
     */
    public void setSplashClickEyeListener(SplashClickEyeListener listener) { }
}
