/*
 * Starts the Getui push SDK with the application context during init, under platform id 104. It
 * runs only when the Getui debug switch allows it.
 */
package com.bravavik.android.modules

import com.igexin.sdk.PushManager
import com.bravavik.android.platform.BasePlatform
import com.bravavik.android.feature.DebugSwitch

object PushInitModule : BasePlatform() {
    override fun isPlatformAllowed(): Boolean {
        return DebugSwitch.isGetuiEnabled()
    }

    override fun getPlatformId(): Int {
        return 104
    }

    override fun onInit() {
        PushManager.getInstance().initialize(getApplication())
    }


}
