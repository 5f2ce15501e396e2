package com.zm.sport_zy.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the "position" argument into [ZyRunSzFragment]; ARouter finds this class by its name.
 */
class `ZyRunSzFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    /**
     * Throws if target is not ZyRunSzFragment or has no arguments Bundle. A Bundle without
     * "position" yields 0.
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ZyRunSzFragment
        substitute.position = substitute.arguments!!.getInt("position")
    }
}
