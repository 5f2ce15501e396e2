package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT SDK's template (native express) ad loader: {@link #loadAD} answers on the
 * main thread with that many placeholder {@link NativeExpressADView}s (onADLoaded), or onNoAD when
 * {@link AdError#failNextLoad} asked so.
 */
public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onNoAD(AdError error);
        void onADLoaded(List<NativeExpressADView> ads);
        void onRenderFail(NativeExpressADView ad);
        void onRenderSuccess(NativeExpressADView ad);
        void onADExposure(NativeExpressADView ad);
        void onADClicked(NativeExpressADView ad);
        void onADClosed(NativeExpressADView ad);
        void onADLeftApplication(NativeExpressADView ad);
    }

    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    /**
     * This stub ignores the size; the GDT SDK renders the template ad at this ADSize.
     */
    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        AdError error = AdError.takeNextLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeExpressADView> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                NativeExpressADView ad = new NativeExpressADView(context, posId);
                ad.listener = listener;
                ad.setOnClickListener(v -> listener.onADClicked(ad));
                ad.closeView.setOnClickListener(v -> listener.onADClosed(ad));
                ads.add(ad);
            }
            listener.onADLoaded(ads);
        });
    }
}
