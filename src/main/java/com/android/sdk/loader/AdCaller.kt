package com.android.sdk.loader

import android.app.Application

/**
 * The loader's call bridge to the ad views. A video ad view registers a call for itself; when the
 * loader plays a video it hands [dispatchVideo] the ad view and the group the video is in, and
 * every registered call hears them (each one picks its own view).
 */
object AdCaller {
    /**
     * Keys are ad views, so registering the same view again replaces its call. Insertion order is
     * the order the calls are heard in.
     */
    private val videoCalls = LinkedHashMap<Any, ProxyMethodCall>()
    var application: Application? = null
        private set
    var debug = false
        private set

    fun init(app: Application, debug: Boolean) {
        application = app
        this.debug = debug
    }

    fun registerForVideo(adView: Any, call: ProxyMethodCall) {
        videoCalls[adView] = call
    }

    fun dispatchVideo(vararg args: Any?) {
        // The values are copied first, so a call that registers during dispatch does not break the
        // iteration. Each call gets its own copy of the arguments.
        videoCalls.values.toList().forEach { it.call(arrayOf(*args)) }
    }
}
