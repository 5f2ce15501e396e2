/* Stand-in for the Pangle (CSJ) SDK's express (template) ad: render() answers with the placeholder
 * view; an interstitial is shown full screen over the activity. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdDismiss();
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    private final String codeId;
    private final View view;
    private AdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private Dialog dialog;

    TTNativeExpressAd(Context context, String codeId) {
        this.codeId = codeId;
        this.view = Placeholder.view(context, codeId, () -> { if (listener != null) listener.onAdClicked(getExpressAdView(), 2); });
    }

    public View getExpressAdView() { return view; }

    public int getInteractionType() { return 2; }

    public void setExpressInteractionListener(AdInteractionListener listener) { this.listener = listener; }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) { this.dislike = callback; }

    /**
     * Always succeeds at a fixed 300 by 300 here; onRenderFail is never called.
     */
    public void render() {
        Placeholder.post(() -> { if (listener != null) listener.onRenderSuccess(view, 300f, 300f); });
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = Placeholder.showFullScreen(activity, codeId,
                () -> listener().onAdShow(view, 2),
                () -> listener().onAdClicked(view, 2),
                () -> listener().onAdDismiss());
    }

    /** The listener set on the ad, else one that hears nothing. */
    private AdInteractionListener listener() {
        if (listener != null) return listener;
        return new AdInteractionListener() {
            public void onAdClicked(View v, int type) { }
            public void onAdShow(View v, int type) { }
            public void onAdDismiss() { }
            public void onRenderFail(View v, String msg, int code) { }
            public void onRenderSuccess(View v, float w, float h) { }
        };
    }

    private void dismissDialog() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }

    public void destroy() {
        dismissDialog();
    }
}
