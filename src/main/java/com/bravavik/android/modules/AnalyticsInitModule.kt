/*
 * Groups analytics startup under platform id 100 and is always allowed. Pre-init forwards to
 * UmengModule.preInit, and init starts Bugly before Umeng.
 */
package com.bravavik.android.modules

import com.bravavik.android.platform.BasePlatform

object AnalyticsInitModule : BasePlatform() {

    override fun isPlatformAllowed(): Boolean = true

    override fun getPlatformId(): Int {
        return 100
    }

    override fun onPreInit() {
        // 在 pre-init 阶段就调用 UMConfigure.preInit
        UmengModule.preInit()
    }

    override fun onInit() {
        BuglyModule.init()
        UmengModule.init()
    }
}
