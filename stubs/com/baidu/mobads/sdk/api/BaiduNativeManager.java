package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Mobads SDK's BaiduNativeManager: {@link #loadFeedAd} answers on the main
 * thread with one placeholder {@link NativeResponse}, or with onNativeFail when {@link #failNextLoad}
 * asked so (a test's own call; it fails the next load of any Baidu stand-in ad).
 */
public class BaiduNativeManager {
    private static String nextLoadError;

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);
        void onNativeFail(int code, String message);
        void onNoAd(int code, String message);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void onLpClosed();
    }

    private final String posId;

    public BaiduNativeManager(Context context, String posId) { this.posId = posId; }

    public static void failNextLoad(String message) { nextLoadError = message; }

    /** The message the next load fails with, or null when it fills; used once. */
    static String takeNextLoadError() {
        String e = nextLoadError;
        nextLoadError = null;
        return e;
    }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /**
     * The requestParameters argument is ignored in this stub, while the real SDK sends it with the
     * request.
     */
    public void loadFeedAd(Object requestParameters, FeedAdListener listener) {
        String error = takeNextLoadError();
        post(() -> {
            if (error != null) {
                listener.onNativeFail(3040, error);
                return;
            }
            List<NativeResponse> list = new ArrayList<>();
            list.add(new NativeResponse(posId));
            listener.onNativeLoad(list);
        });
    }
}
