/*
 * Runs the lifecycle of a platform SDK: subclasses supply an id, an allow check and onInit, and
 * may override the pre-init, initialized and config hooks. preInit, init and updateConfig each
 * skip work when isPlatformAllowed is false, and each catches and logs any Throwable instead of
 * throwing it. init and preInit each set their flag only after their hook returns, so a hook that
 * throws leaves the flag false and a later call tries again. onInitialized runs through
 * setInitialized(true).
 */
package com.bravavik.android.platform

import android.app.Application
import android.content.pm.PackageManager
import com.android.sdk.ent.component.LBaseApplication
import com.bravavik.android.cache.Logger
import java.io.IOException
import kotlin.Throws

abstract class BasePlatform {


    private var initialized = false
    /** 是否已完成预初始化 */
    private var preInitDone = false

    abstract fun getPlatformId(): Int

    /**
     * 是否允许此平台初始化
     */
    abstract fun isPlatformAllowed(): Boolean

    /**
     * 预初始化时调用
     */
    open fun onPreInit() {}

    /** 初始化平台SDK，异常由 [init] 捕获 */
    @Throws(PackageManager.NameNotFoundException::class, IOException::class)
    abstract fun onInit()

    /**
     * 初始化完成后调用
     */
    open fun onInitialized() {}

    /**
     * 更新配置时调用
     */
    open fun onUpdateConfig() {}

    /** @return the application */
    fun getApplication(): Application {
        return LBaseApplication.application
    }

    /** The same application for the subclasses that read it as a property. */
    val application: Application
        /**
         * JvmName keeps this getter from clashing on the JVM with the getApplication function
         * above.
         */
        @JvmName("application") get() = getApplication()

    /** 设置初始化状态，为 true 时回调 [onInitialized]
     * @param initialized 是否已完成初始化*/
    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
        if (initialized) onInitialized()
    }

    /** 允许且尚未初始化时调用 [onInit]，成功后设置 [setInitialized] */
    fun init() {
        try {
            // initialized guards against repeat calls: once onInit has succeeded, later init calls
            // do nothing.
            if (isPlatformAllowed() && !initialized) {
                Logger.log("${this::class.java.name}platform init:${getPlatformId()}")
                onInit()
                setInitialized(true)
            } else if (!isPlatformAllowed()) {
                Logger.log("not allow to init：${getPlatformId()}")
            }
        } catch (e: Throwable) {
            Logger.log("=======\n\ninit Exception：${getPlatformId()}\n\n=======")
            Logger.logException(e)
        }
    }

    /** 允许时调用 [onUpdateConfig] 更新配置
     */
    open fun updateConfig() {
        try {
            if (isPlatformAllowed()) {
                onUpdateConfig()
            } else {
                Logger.log("应用层限制此平台的updateConfig：${getPlatformId()}")
            }
        } catch (e: Throwable) {
            Logger.log("=======\n\nupdateConfig Exception：${getPlatformId()}\n\n=======")
            Logger.logException(e)
        }
    }

    /** 是否已完成初始化 */
    fun isInitialized(): Boolean = initialized

    /** 是否已完成预初始化 */
    fun isPreInitDone(): Boolean = preInitDone

    /**
     * Unlike init, a disallowed platform is skipped here without any log line.
     */
    fun preInit() {
        try {
            if (isPlatformAllowed() && !preInitDone) {
                onPreInit()
                preInitDone = true
            }
        } catch (e: Throwable) {
            Logger.log("=======\n\npreInit Exception：${getPlatformId()}\n\n=======")
            Logger.logException(e)
        }
    }

}
