package com.bravavik.android.tracker

import com.bravavik.android.events.EventTracker
import selviria.ad.data.AdConfig
import java.util.WeakHashMap

/**
 * Impression tracking of shown ads: an ad (its plan, the "lazyAd") is bound to the view that shows
 * it, each exposure is sent with its type code, and the binding is released on click or close.
 * One object under every name the ad views use (also com.bravavik.android.track.AdTracker).
 */
object AdTracker {

    /** A network ad object waiting to be bound, made by [createView]. */
    class TrackedAd(val code: Int, val ad: Any?)

    /**
     * Keys are weak, so a view that is collected drops its binding without release. WeakHashMap is
     * not thread-safe, so every access holds this object's lock.
     */
    private val bindings = WeakHashMap<Any, Any?>()

    // ---- bind ----
    @Synchronized
    fun attach(lazyAd: Any?, view: Any?) {
        /**
         * A null view binds nothing; binding a view again keeps only the latest ad.
         */
        if (view != null) bindings[view] = lazyAd
    }
    /**
     * These names all do the same bind.
     */
    fun attachContainer(lazyAd: Any?, view: Any?) = attach(lazyAd, view)
    fun attachTrackingView(lazyAd: Any?, view: Any?) = attach(lazyAd, view)
    fun bindView(lazyAd: Any?, view: Any?) = attach(lazyAd, view)
    fun reportShow(lazyAd: Any?, view: Any?) = attach(lazyAd, view)
    fun trackRender(lazyAd: Any?, view: Any?) = attach(lazyAd, view)
    fun onShow(lazyAd: Any?, view: Any?) = attach(lazyAd, view)

    /**
     * Only wraps the ad; nothing is bound or sent.
     */
    fun createView(code: Int, ad: Any?): TrackedAd = TrackedAd(code, ad)
    fun createTrackingView(code: Int, ad: Any?) = createView(code, ad)
    fun bind(code: Int, ad: Any?) = createView(code, ad)

    // ---- exposure with a type code ----
    fun trackShow(lazyAd: Any?, view: Any?, code: Int) {
        // The exposure is sent even when view is null and nothing is bound.
        attach(lazyAd, view)
        // For example, code 3 with an AdConfig sends act=exposure, code=3, shid=posid and
        // sid=strategy_id; other ads send only act and code.
        val event = hashMapOf<String, Any?>("act" to "exposure", "code" to code)
        (lazyAd as? AdConfig)?.let { event["shid"] = it.posid; event["sid"] = it.strategy_id }
        EventTracker.track(event)
    }
    /**
     * Aliases of trackShow; each sends one exposure.
     */
    fun reportImpression(lazyAd: Any?, view: Any?, code: Int) = trackShow(lazyAd, view, code)
    fun reportExposure(lazyAd: Any?, view: Any?, code: Int) = trackShow(lazyAd, view, code)
    fun onExposure(lazyAd: Any?, view: Any?, code: Int) = trackShow(lazyAd, view, code)
    fun trackPlay(lazyAd: Any?, view: Any?, code: Int) = trackShow(lazyAd, view, code)

    // ---- release ----
    @Synchronized
    fun release(view: Any?) {
        // Releasing a null or unbound view does nothing.
        if (view != null) bindings.remove(view)
    }
    /**
     * These names all do the same release.
     */
    fun detachTrackingView(view: Any?) = release(view)
    fun trackInteraction(view: Any?) = release(view)
    fun trackClose(view: Any?) = release(view)
    fun handleInteraction(view: Any?) = release(view)
    fun handleViewEvent(view: Any?) = release(view)
    fun trackView(view: Any?) = release(view)
    fun flush(view: Any?) = release(view)
}
