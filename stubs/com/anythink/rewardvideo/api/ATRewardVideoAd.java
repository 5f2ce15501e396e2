/* Stand-in for the TopOn SDK's rewarded video: loads on the main thread, shows a full-screen
 * placeholder; play start, click, and on close play end, reward, closed. */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String placementId;
    /**
     * Every ad here reports the same network id and eCPM. In the TopOn SDK they come from the
     * network that filled the ad.
     */
    private final ATAdInfo info = new ATAdInfo(8, 30.0);
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) { this.listener = listener; }

    public void load() {
        ATSDK.post(() -> {
            AdError error = ATSDK.takeError();
            if (error != null) {
                if (listener != null) listener.onRewardedVideoAdFailed(error);
                return;
            }
            ready = true;
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() { return ready; }

    public ATAdStatusInfo checkAdStatus() { return new ATAdStatusInfo(ready, ready ? info : null); }

    public void show(Activity activity) {
        if (!ready) return;
        ready = false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(activity);
        close.setText("Close");
        close.setTag("ad_close");
        root.addView(close);
        root.addView(ATSDK.placeholder(activity, placementId, () -> listener.onRewardedVideoAdPlayClicked(info)), new LinearLayout.LayoutParams(-1, -1));
        close.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
        dialog.setContentView(root);
        dialog.show();
        listener.onRewardedVideoAdPlayStart(info);
    }
}
