package com.bravavik.android.toutiao

import com.bravavik.android.adview.TTAdManagerHolder
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import selviria.ad.AdViewFactory
import selviria.ad.preload.AdPreloader

// What the Pangle producers share: the SDK's loader, the slots and the listeners that pool the ad.

/** The Pangle SDK's loader; null, and the producer's load failed, while the SDK is not started. */
internal fun AdPreloader.ttAdNative(): TTAdNative? = TTAdManagerHolder.get()?.createAdNative(AdViewFactory.app)
    ?: null.also { onPreApplyFailed(-1, "${javaClass.simpleName}: the Pangle SDK is not started") }

/** A vertical video slot, as the video ad views request. */
internal fun AdPreloader.ttVideoSlot(): AdSlot = AdSlot.Builder()
    .setCodeId(posId)
    .setSupportDeepLink(true)
    .setImageAcceptedSize(1080, 1920)
    .setExpressViewAcceptedSize(500F, 500F)
    .setOrientation(TTAdConstant.VERTICAL)
    .build()

/** An express slot at the position's size. */
internal fun AdPreloader.ttExpressSlot(): AdSlot = AdSlot.Builder()
    .setCodeId(posId)
    .setSupportDeepLink(true)
    .setAdCount(1)
    .setExpressViewAcceptedSize(width, height)
    .setImageAcceptedSize(640, 320)
    .build()

/** Pools the first express ad of the answer; an empty answer fails the load. */
internal fun AdPreloader.poolFirstExpressAd(): TTAdNative.NativeExpressAdListener {
    // Messages name the preloader through producer; inside the listener object, javaClass would
    // name the listener.
    val producer = this
    return object : TTAdNative.NativeExpressAdListener {
        /**
         * An error fails the load; no retry follows here, unlike in the GDT producers.
         */
        override fun onError(code: Int, message: String?) = onPreApplyFailed(code, "${producer.javaClass.simpleName} onError $message")

        override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
            // A null or empty list fails with -1. Only the first ad is pooled and the rest are
            // dropped.
            val ad = ads?.firstOrNull() ?: return onPreApplyFailed(-1, "${producer.javaClass.simpleName}: no ad")
            onAdLoaded(ad)
        }
    }
}

/** Pools a full-screen video once its material is cached. */
internal fun AdPreloader.poolCachedFullScreenVideo(): TTAdNative.FullScreenVideoAdListener {
    val producer = this
    return object : TTAdNative.FullScreenVideoAdListener {
        override fun onError(code: Int, message: String?) = onPreApplyFailed(code, "${producer.javaClass.simpleName} onError $message")

        /**
         * Loading alone does not pool; the ad waits for the cached callback that carries it.
         */
        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {}

        /**
         * The argument-less cached callback has no ad to pool.
         */
        override fun onFullScreenVideoCached() {}

        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
            // A null ad is neither pooled nor reported as failed.
            ad?.let { onAdLoaded(it) }
        }
    }
}
