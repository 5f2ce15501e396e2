/* Part of the Pangle (CSJ) SDK stand-in: the plain placeholder ad it shows, and its main-thread poster. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class Placeholder {
    private Placeholder() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A plain ad view: a coloured block with the slot's code id; clicking it runs onClick. */
    static TextView view(android.content.Context context, String codeId, Runnable onClick) {
        TextView v = new TextView(context);
        v.setText("Ad " + codeId);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.rgb(40, 90, 160));
        v.setOnClickListener(x -> onClick.run());
        return v;
    }

    /** The ad view with a close (skip) button on top of it; pressing it runs onClose. */
    static View withClose(View ad, Runnable onClose) {
        android.widget.FrameLayout frame = new android.widget.FrameLayout(ad.getContext());
        frame.addView(ad, -1, -1);
        Button close = new Button(ad.getContext());
        close.setText("Skip");
        close.setTag("ad_close");
        close.setOnClickListener(v -> onClose.run());
        frame.addView(close, new android.widget.FrameLayout.LayoutParams(-2, -2, Gravity.END));
        return frame;
    }

    /** Shows the ad full screen over the activity with a close button; runs onShow, then onClick / onClose as the user acts. */
    static Dialog showFullScreen(Activity activity, String codeId, Runnable onShow, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(activity);
        close.setText("Close");
        close.setTag("ad_close");
        root.addView(close);
        root.addView(view(activity, codeId, onClick), new LinearLayout.LayoutParams(-1, -1));
        dialog.setContentView(root);
        close.setOnClickListener(v -> {
            dialog.dismiss();
            onClose.run();
        });
        dialog.show();
        onShow.run();
        return dialog;
    }
}
