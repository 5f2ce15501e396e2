/* Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): its SDK entry, here only the test hook
 * that makes the next load fail, and the main-thread poster and placeholder ad view the stand-in uses. */
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class ATSDK {
    private static String nextErrorCode;

    private ATSDK() {
    }

    /** Makes the next ad load fail with this code. */
    public static void failNextLoad(String code) {
        nextErrorCode = code;
    }

    /** The pending load error, taken once; null when the load succeeds. */
    public static AdError takeError() {
        String code = nextErrorCode;
        nextErrorCode = null;
        return code == null ? null : new AdError(code, "no fill");
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A plain ad view: a coloured block naming the placement; clicking it runs onClick. */
    public static TextView placeholder(Context context, String placementId, Runnable onClick) {
        TextView v = new TextView(context);
        v.setText("Ad " + placementId);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.rgb(150, 60, 30));
        v.setOnClickListener(x -> onClick.run());
        return v;
    }
}
