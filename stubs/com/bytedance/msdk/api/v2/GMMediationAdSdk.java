/* Stand-in for the GroMore mediation SDK's entry: its mediation config (always here in the stand-in,
 * handed to a registered listener on the main thread), the test hook that makes the next load fail,
 * and the placeholder ad the stand-in's ads show. */
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;

public final class GMMediationAdSdk {
    private static AdError nextError;

    private GMMediationAdSdk() {
    }

    /**
     * This always returns true in this stub, while the real SDK returns false until its mediation
     * config has loaded.
     */
    public static boolean configLoadSuccess() { return true; }

    public static void registerConfigCallback(GMSettingConfigCallback callback) { post(callback::configLoad); }

    /**
     * The body is empty here, unlike the real SDK, which drops the callback.
     */
    public static void unregisterConfigCallback(GMSettingConfigCallback callback) { }

    /** Makes the next ad load fail with this code and message. */
    public static void failNextLoad(int code, String message) { nextError = new AdError(code, message); }

    /** The pending load error, taken once; null when the load succeeds. */
    public static AdError takeError() {
        AdError e = nextError;
        nextError = null;
        return e;
    }

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /** A plain ad (a coloured block naming the ad unit) with a close button; onClick and onClose run as the user acts. */
    public static View placeholder(Context context, String unitId, Runnable onClick, Runnable onClose) {
        FrameLayout frame = new FrameLayout(context);
        TextView ad = new TextView(context);
        ad.setText("Ad " + unitId);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(30, 130, 80));
        ad.setOnClickListener(v -> onClick.run());
        frame.addView(ad, -1, -1);
        Button close = new Button(context);
        close.setText("Close");
        close.setTag("ad_close");
        close.setOnClickListener(v -> onClose.run());
        frame.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        return frame;
    }

    /** The placeholder shown full screen over the activity; closing it dismisses it before onClose. */
    public static void showFullScreen(Activity activity, String unitId, Runnable onShow, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(placeholder(activity, unitId, onClick, () -> {
            dialog.dismiss();
            onClose.run();
        }));
        dialog.show();
        onShow.run();
    }
}
