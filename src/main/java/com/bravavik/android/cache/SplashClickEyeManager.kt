package com.bravavik.android.cache

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.CSJSplashAd

/**
 * The splash "click-eye" (开屏点睛): after the splash closes, its view stays as a small window over
 * the next screen. It keeps the splash ad and view bound for that, and whether the small window
 * is up.
 */
class SplashClickEyeManager private constructor() {
    /**
     * This must be true before showClickEye, which otherwise returns false.
     */
    var isEnabled = false
    var isClickEyeShowing = false
    private var splashAd: CSJSplashAd? = null
    private var splashView: View? = null
    private var decorView: View? = null

    fun bind(ad: CSJSplashAd, view: View, decor: View?) {
        splashAd = ad
        splashView = view
        decorView = decor
    }

    /** Puts the splash view over the bound decor view as the small window. */
    fun showClickEye(): Boolean {
        val view = splashView ?: return false
        // Nothing is shown unless the bound decor is a ViewGroup.
        val decor = decorView as? ViewGroup ?: return false
        if (!isEnabled) return false
        (view.parent as? ViewGroup)?.removeView(view)
        // The window is a third of the width and a fifth of the height, e.g. 1080x2340 gives
        // 360x468. A decor not yet laid out gives a window of size 0.
        decor.addView(view, ViewGroup.LayoutParams(decor.width / 3, decor.height / 5))
        isClickEyeShowing = true
        return true
    }

    fun reset() {
        (splashView?.parent as? ViewGroup)?.takeIf { isClickEyeShowing }?.removeView(splashView)
        isClickEyeShowing = false
        // Clearing the references keeps the ad and the activity's views from being held after the
        // splash ends.
        splashAd = null
        splashView = null
        decorView = null
    }

    companion object {
        /**
         * One manager per process, shared by the splash and its listener.
         */
        private val instance = SplashClickEyeManager()

        @JvmStatic
        fun getInstance(): SplashClickEyeManager = instance
    }
}
