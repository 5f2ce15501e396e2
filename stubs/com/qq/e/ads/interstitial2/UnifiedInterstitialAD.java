package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GDT SDK's UnifiedInterstitialAD. {@link #loadAD} loads a placeholder image ad
 * on the main thread (onADReceive, onRenderSuccess) or fails (onNoAD) when
 * {@link AdError#failNextLoad} asked so. {@link #show} puts it in a dialog on the activity
 * (then onADOpened, onADExposure once it is on screen); a tap is a click, the close mark closes it (onADClosed).
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private Dialog dialog;
    private boolean rendered;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setListener(UnifiedInterstitialADListener listener) { this.listener = listener; }

    public void setVideoOption(VideoOption option) { videoOption = option; }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) { mediaListener = listener; }

    public void loadAD() {
        AdError error = AdError.takeNextLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADReceive();
            rendered = true;
            listener.onRenderSuccess();
        });
    }

    public void show(Activity host) {
        if (!rendered) return;
        NativeExpressADView ad = new NativeExpressADView(host, posId);
        dialog = new Dialog(host);
        dialog.setContentView(ad);
        ad.setOnClickListener(v -> listener.onADClicked());
        ad.closeView.setOnClickListener(v -> close());
        dialog.show();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        });
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            listener.onADClosed();
        }
    }

    public void destroy() {
        close();
        rendered = false;
    }

    /** 1: image, 2: video; the placeholder is an image. */
    public int getAdPatternType() { return 1; }

    public int getEcpm() { return -1; }

    public String getEcpmLevel() { return ""; }

    public Map<String, Object> getExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("posId", posId);
        return info;
    }
}
