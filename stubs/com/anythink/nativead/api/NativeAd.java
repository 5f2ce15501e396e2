/* Stand-in for the TopOn SDK's loaded native ad: its title, and renderAdView, which makes the app's
 * ad view clickable and reports the impression when the view reaches a window. */
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {
    private final String title;
    private final ATAdInfo info = new ATAdInfo(28, 8.0);
    private ATNativeEventListener listener;

    NativeAd(String title) {
        this.title = title;
    }

    public String getTitle() { return title; }

    public void setNativeEventListener(ATNativeEventListener listener) { this.listener = listener; }

    public void renderAdView(ATNativeAdView view) {
        view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(view, info); });
        Runnable impressed = () -> { if (listener != null) listener.onAdImpressed(view, info); };
        if (view.isAttachedToWindow()) impressed.run();
        else view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) { impressed.run(); }
            @Override public void onViewDetachedFromWindow(View v) { }
        });
    }

    public void destory() {
        listener = null;
    }
}
