package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the Baidu Mobads SDK's NativeResponse: one self-rendered feed ad. The stand-in's ad
 * is a placeholder (title and text naming its posId, a one-colour image as a data URI). Once its
 * view is registered, the view's first attach to a window is the exposure and a tap on it or on a
 * click view is the click.
 */
public class NativeResponse {
    /** A one-pixel red PNG: the placeholder ad image. */
    static final String PLACEHOLDER_IMAGE =
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGN4amkKAANaAVQyQZovAAAAAElFTkSuQmCC";

    public enum MaterialType { NORMAL, VIDEO, HTML }

    public interface AdInteractionListener {
        void onADExposed();
        void onADExposureFailed(int reason);
        void onADStatusChanged();
        void onAdClick();
        void onAdUnionClick();
    }

    private final String posId;
    private AdInteractionListener listener;
    private boolean exposed;
    private final long loadedAt = SystemClock.elapsedRealtime();

    NativeResponse(String posId) { this.posId = posId; }

    public String getTitle() { return "Baidu ad " + posId; }
    public String getDesc() { return "Placeholder feed ad of " + posId; }
    public String getImageUrl() { return PLACEHOLDER_IMAGE; }
    public List<String> getMultiPicUrls() { return null; }
    public String getBaiduLogoUrl() { return PLACEHOLDER_IMAGE; }
    public String getAppVersion() { return ""; }
    public String getPublisher() { return ""; }
    public String getAppPrivacyLink() { return ""; }
    public String getAppPermissionLink() { return ""; }
    public String getAppPackage() { return ""; }

    /** The ad may be shown for 30 minutes after its load. */
    public boolean isAdAvailable(Context context) { return SystemClock.elapsedRealtime() - loadedAt < 30 * 60 * 1000L; }

    public void unionLogoClick() {
        if (listener != null) listener.onAdUnionClick();
    }

    public void registerViewForInteraction(View view, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        this.listener = listener;
        View.OnClickListener click = v -> listener.onAdClick();
        for (View v : clickViews) v.setOnClickListener(click);
        for (View v : creativeViews) v.setOnClickListener(click);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                if (!exposed) {
                    exposed = true;
                    listener.onADExposed();
                }
            }
            @Override public void onViewDetachedFromWindow(View v) { }
        });
    }
}
