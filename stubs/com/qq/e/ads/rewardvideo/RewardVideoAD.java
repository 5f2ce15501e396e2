package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT SDK's rewarded video: {@link #loadAD} answers on the main thread with
 * onADLoad then onVideoCached, or onError when {@link AdError#failNextLoad} asked so.
 */
public class RewardVideoAD {
    public interface RewardVideoADListener {
        void onADLoad();
        void onVideoCached();
        void onError(AdError error);
    }

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        AdError error = AdError.takeNextLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onError(error);
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }
}
