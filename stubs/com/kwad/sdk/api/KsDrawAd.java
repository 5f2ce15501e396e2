package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the KS SDK's draw (full-screen video feed) ad: its view is a placeholder; attached to
 * a window it is shown (onAdShow, onVideoPlayStart), a tap is a click. The view is kept in field
 * {@code c}, where the app's pause/resume look for it.
 */
public class KsDrawAd {
    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onVideoPlayStart();
        void onVideoPlayPause();
        void onVideoPlayResume();
        void onVideoPlayEnd();
        void onVideoPlayError();
    }

    private final long posId;
    private AdInteractionListener listener;
    private View c;

    KsDrawAd(long posId) { this.posId = posId; }

    public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }

    public View getDrawView(Context context) {
        if (c == null) {
            TextView view = new TextView(context);
            view.setText("KS draw ad " + posId);
            view.setBackgroundColor(0xFFFF6F00);
            view.setTextColor(0xFFFFFFFF);
            view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(); });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow();
                        listener.onVideoPlayStart();
                    }
                }
                @Override public void onViewDetachedFromWindow(View v) { }
            });
            c = view;
        }
        return c;
    }
}
