package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the GDT SDK's NativeExpressADView, the rendered template ad view. Here it is the
 * plain placeholder ad the GDT stand-ins show: a coloured box with the ad's posId and a close mark
 * (tagged "close"). Loaded by NativeExpressAD, it tells that loader's listener of its render.
 */
public class NativeExpressADView extends FrameLayout {
    public final TextView closeView;
    NativeExpressAD.NativeExpressADListener listener;

    public NativeExpressADView(Context context, String posId) {
        super(context);
        setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
        TextView text = new TextView(context);
        text.setText("GDT ad " + posId);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, 200));
        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextColor(Color.WHITE);
        closeView.setTag("close");
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    /** Renders the template ad (a placeholder here): onRenderSuccess to the loading listener. */
    public void render() {
        if (listener != null) listener.onRenderSuccess(this);
    }
}
