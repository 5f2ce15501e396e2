package com.bravavik.android.adview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bravavik.android.cache.SplashClickEyeManager

/**
 * Hears the splash shrinking to its click-eye window: when it is enabled the manager shows the
 * small window over the activity, and the splash container is emptied; at the end the manager is
 * reset.
 */
class SplashClickEyeListener(
    private val activity: Activity?,
    private val splashAd: CSJSplashAd,
    private val container: ViewGroup?,
    private val splashView: View,
    private val enabled: Boolean,
) : CSJSplashAd.SplashClickEyeListener {

    /**
     * The container is emptied only when the manager really put the small window up. When the
     * window is disabled, there is no activity or showing fails, the splash view stays.
     */
    override fun onSplashClickEyeAnimationStart() {
        if (enabled && activity != null && SplashClickEyeManager.getInstance().showClickEye()) {
            container?.removeView(splashView)
        }
    }

    /**
     * This runs whether or not the window was shown; it drops the bound ad and views.
     */
    override fun onSplashClickEyeAnimationFinish() {
        SplashClickEyeManager.getInstance().reset()
    }
}
