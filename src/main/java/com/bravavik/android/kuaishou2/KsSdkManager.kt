/*
 * Holds the process-wide KS SDK setup. initOnce builds an SdkConfig from AdGlobalConfig and calls
 * KsAdSDK.init. initialized is set from that result, so a missing app id or a failed init leaves
 * it false and the next call tries again. The ad wrappers fetch the SDK's load manager through
 * loadManager, which logs the flag but does not check it. The device OAID is supplied to the SDK
 * through a custom controller.
 */
package com.bravavik.android.kuaishou2

import android.content.Context
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsCustomController
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.SdkConfig
import com.bravavik.android.cache.Logger
import com.bravavik.android.cache.ResourceUtil
import com.bravavik.android.config.AdGlobalConfig
import magic.oaid.MagicOAID
import selviria.ad.AdViewFactory

object KsSdkManager {
    @JvmField
    var initialized = false

    /**
     * Builds the SDK config. Returns null when no app id is configured.
     */
    fun buildSdkConfig(context: Context): SdkConfig? {
        val params = AdGlobalConfig.instance
        // An empty app id gives null, which initOnce turns into initialized = false.
        if (params.getAppId().isEmpty()) return null
        // The app name comes from the string resource named "ad_app_name", looked up by name.
        return SdkConfig.Builder()
            .appId(params.getAppId())
            .appName(AdViewFactory.app.resources.getString(ResourceUtil.getStringId(AdViewFactory.app, "ad_app_name")))
            .showNotification(true)
            .customController(OaidCustomController(context))
            .debug(params.isDebug())
            .build()
    }

    /** One-time KS SDK init (idempotent). */
    fun initOnce(context: Context) {
        if (!initialized) {
            val config = buildSdkConfig(context)
            // For example, if config is null or init returns false, initialized stays false and
            // the check at the top lets a later call retry.
            initialized = config?.let { KsAdSDK.init(context, it) } ?: false
        }
    }

    /** Initializes the SDK. */
    fun init(context: Context) = initOnce(context)

    /** The SDK's load manager; logs the init state. */
    val loadManager: KsLoadManager?
        @JvmName("loadManager") get() {
            Logger.withTag("KSAdSdkAd").debug("init = $initialized")
            // This is returned whether or not initialized is true; callers handle a null result.
            return KsAdSDK.getLoadManager()
        }

    fun getLoadManager(): KsLoadManager? = loadManager

    private class OaidCustomController(private val context: Context) : KsCustomController() {
        /**
         * The OAID is read from MagicOAID each time the SDK asks for it.
         */
        override fun getOaid(): String = MagicOAID.get(context)
    }
}
