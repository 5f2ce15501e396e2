/*
 * Fetches a vertical full-screen video ad from TTAdNative, or takes a cached one from a PreloadAd,
 * and shows it once the host attaches this view. createAd stores a fetched ad in loadedAd and
 * createPreloadAd stores a cached one in cachedAd. attach tries cachedAd first, then loadedAd, and
 * otherwise sets pendingShow so the load callback shows the ad when it arrives. After a show
 * succeeds, the reference is cleared so the same ad is not shown again.
 */
package com.bravavik.android.adview

import ad.analytics.core.data.ADMA
import android.app.Activity
import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bravavik.android.cache.DeviceUtils
import selviria.ad.AdViewFactory
import selviria.ad.data.PreloadAd
import selviria.ad.loader.AbstractAdView
import selviria.ad.repository.AdConfigManager

    class FullScreenVideoAdView : AbstractAdView() {
        /**
         * Set by attach when no ad is held yet and read when the load finishes. It is never reset.
         */
        var pendingShow: Boolean = false
        /**
         * Captured in attach. It is null when the container's context is not an Activity.
         */
        private var activity: Activity? = null
        lateinit var mTTAdNative: TTAdNative

        var loadedAd: TTFullScreenVideoAd? = null
        var cachedAd: TTFullScreenVideoAd? = null

        /**
         * onAdShow records placement data before onShowCallback. Completion fires the
         * video-complete callback and then the play-finish callback.
         */
        private fun bindAdListener(ad: TTFullScreenVideoAd?) {
            ad?.apply {
                setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        setPlacement(ADMA.getAdInfo(ad, 303))
                        onShowCallback.invoke()
                    }
                    override fun onAdVideoBarClick() {
                        onClickCallback.invoke()
                    }

                    override fun onAdClose() {
                        onCloseCallback.invoke()

                    }

                    override fun onVideoComplete() {
                        videoCompleteCallback.invoke()
                        playFinishCallback.invoke()
                    }

                    override fun onSkippedVideo() {
                        skipCallback.invoke()
                    }

                })

            }

        }

        override fun createAd(posId: String, sspName: String, position: Int): AdView {
            super.prepareLoad(posId, sspName, position)
            // Without a manager no request can be made: the load fails at once.
            if (TTAdManagerHolder.get() != null) {
                mTTAdNative = TTAdManagerHolder.get()!!.createAdNative(AdViewFactory.app)
            } else {
                // The load fails at once, before any slot is built.
                errorCode = -404
                errorMessage = "TTAdSdk is not init"
                onErrorCallback.invoke()
                return this
            }
            // Uses fixed sizes and vertical orientation, with the user id converted to a String.
            val adSlot: AdSlot = AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500f, 500f)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(DeviceUtils.getUserId().toString())
                .setOrientation(TTAdConstant.VERTICAL)
                .build()

            //调用广告请求接口
            mTTAdNative.loadFullScreenVideoAd(
                adSlot,
                object : TTAdNative.FullScreenVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        errorCode = code
                        errorMessage = message
                        onErrorCallback.invoke()
                    }

                    // Cache notifications are ignored. The ad is already stored, and possibly
                    // shown, in onFullScreenVideoAdLoad.
                    override fun onFullScreenVideoCached() {
                    }

                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                        loadedAd = ad

                        onLoadCallback.invoke()
                        bindAdListener(loadedAd)
                        // Clears loadedAd only when an activity was found. Otherwise the ad is
                        // kept for a later attach.
                        if (pendingShow) {
                            if (showAd(loadedAd)) {
                                loadedAd = null
                            }
                        }

                    }
                })
            return this

        }

        /**
         * Works like the express view: a hit marks this view loaded, and a miss reports and calls
         * tryReplenish.
         */
        override fun createPreloadAd(aPreloadAd: PreloadAd, posId: String, position: Int): AdView {
            (aPreloadAd.ad as? TTFullScreenVideoAd)?.let {
                this.cachedAd = it
                state = 2
                isLoaded = true
                isNeedsRetry = false
                AdConfigManager.reportApplyCache(
                    sspName, position, requestId, posId
                )
            } ?: run {
                AdConfigManager.reportCacheMiss(
                    sspName,
                    position,
                    requestId,
                    script?.contentObj?.reportData
                )
                tryReplenish()
            }
            return this
        }


        override fun attach(container: ViewGroup, isFront: Boolean) {
            super.attach(container, isFront)
            activity = container.context as? Activity
            // A cached ad gets its listener here because createPreloadAd does not bind one. Each
            // let block returns Unit even when showAd fails, so loadedAd is not tried while
            // cachedAd is set, and pendingShow is set only when both are null.
            cachedAd?.let {
                bindAdListener(cachedAd)
                if (showAd(cachedAd)) {
                    cachedAd = null
                }
            }
                ?: loadedAd?.let {
                    if (showAd(loadedAd)) {
                        loadedAd = null
                    }
                } ?: run {
                pendingShow = isFront
            }
        }

        /**
         * Uses the captured activity, or else BaseActivity.getContext(). It returns true whenever
         * a target exists, and false leaves the caller's reference in place.
         */
        private fun showAd(ad: TTFullScreenVideoAd?): Boolean {
            val target = activity ?: BaseActivity.getContext()
            target?.let {
                ad?.showFullScreenVideoAd(target)
                return true
            }

            return false
        }

    }
