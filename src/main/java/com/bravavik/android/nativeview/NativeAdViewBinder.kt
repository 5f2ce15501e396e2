package com.bravavik.android.nativeview

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.NativeAd

/** Renders a TopOn native ad: a native ad view holding its title; [bind] fills it and hands it to the ad. */
class NativeAdViewBinder(private val context: Context?) {
    private var adView: ATNativeAdView? = null
    private var title: TextView? = null

    /**
     * Uses the constructor's context when there is one, else the caller's. The title is kept so
     * that bind can fill it in.
     */
    fun createView(context: Context): View {
        val view = ATNativeAdView(this.context ?: context)
        title = TextView(view.context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.rgb(250, 220, 120))
        }
        view.addView(title)
        adView = view
        return view
    }

    fun bind(ad: NativeAd) {
        // If createView has not run yet, bind does nothing.
        val view = adView ?: return
        title?.text = ad.title
        ad.renderAdView(view)
    }
}
