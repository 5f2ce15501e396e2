/*
 * Loads a splash ad through the GMSplashAd mediation SDK and shows it in a container, either right
 * away or once loading finishes. Both request methods pass to loadSplashAd, which creates the SDK
 * ad, sets its display listener and starts the load. showSplashAd then shows the ad when state is
 * 2, or otherwise records a deferred show. The SDK callbacks share mTTSplashAd, pendingShow and
 * skipped with these methods, so loadSplashAd must run before showSplashAd.
 */
package com.bravavik.android.mediation

import selviria.ad.loader.AbstractAdView as BaseSplashAdapter
import ad.analytics.core.data.ADMA
import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.BaseActivity
import com.android.sdk.lib.common.util.ScreenUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash
import com.bravavik.android.tracker.AdTracker
import com.bravavik.android.adinfo.AdInfoMapper
import com.bravavik.android.adslot.AdSlotOptions as AdOptions
import kotlin.math.roundToInt
import selviria.ad.data.PreloadAd
import selviria.ad.repository.AdConfigManager

/**
 * desc 请求和展示开屏广告
 */
class TTSplashAdapter : BaseSplashAdapter() {
    /**
     * A new instance replaces this one on every loadSplashAd call; reading it before the first
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var mTTSplashAd: GMSplashAd
    /**
     * Only showSplashAd sets this; the load-success callback shows the ad only while it is true.
     */
    private var pendingShow = false
    /**
     * Set on skip so a dismiss that follows neither invokes dismissCallback nor releases the
     * tracker a second time.
     */
    private var skipped = false
    /**
     * Returns this, so the caller keeps the adapter as the AdView it will later show.
     */
    override fun requestSplashAd(posId: String, sspName: String, adIndex: Int): AdView {
        loadSplashAd(posId, sspName, adIndex)
        return this
    }

    override fun requestPreloadedSplashAd(
        aPreloadAd: PreloadAd,
        posId: String,
        adIndex: Int
    ): AdView {
        // The preloaded config's adName becomes the sspName for later reports, or an empty string
        // when it is null.
        loadSplashAd(posId, aPreloadAd.adConfig.adName ?: "", adIndex)
        return this
    }

    override fun loadSplashAd(posId: String, sspName: String, adIndex: Int): AdView {
        // The base class runs first, before the SDK ad is created.
        super.loadSplashAd(posId, sspName, adIndex)
        mTTSplashAd = GMSplashAd(BaseActivity.context, posId)
        mTTSplashAd.setAdSplashListener(object : GMSplashAdListener {
            override fun onAdShow() {
                // Placement and the info map are read from the SDK ad only once it is shown.
                setPlacement(ADMA.getAdInfo(mTTSplashAd, 100))
                val info = AdInfoMapper.toInfoMap(mTTSplashAd)
                onLoadReport(info)
                // Uses "0" when the info map has no "pr" entry.
                val price = info["pr"] ?: "0"
                // 按广告来源类型上报价格
                when (getAdSourceType(mTTSplashAd)) {
                    // Source type 1 reports event 16, type 3 reports 17 and type 7 reports 18; any
                    // other type sends no price event.
                    1 -> {
                        reportPriceEvent(16, price)
                    }

                    3 -> {
                        reportPriceEvent(17, price)
                    }

                    7 -> {
                        reportPriceEvent(18, price)
                    }
                }
            }


            override fun onAdShowFail(error: AdError) {
                setFailCode(error.code)
                setFailReason(error.message ?: "未知错误")
                onFail()
                // Releases the tracker that showSplashAd attached to this container.
                AdTracker.release(container)
            }

            override fun onAdSkip() {
                skipped = true
                dismissCallback.invoke()
                AdTracker.release(container)
            }

            override fun onAdDismiss() {
                if (!skipped) {
                    dismissCallback.invoke()
                    AdTracker.release(container)
                }
            }

            override fun onAdClicked() {
                onClickReport(AdInfoMapper.toInfoMap(mTTSplashAd))
                AdTracker.release(container)
            }
        })
        // The slot is full screen width by screen height minus 39dp, rounded; on a 1080x2340
        // screen where 39dp is 117 px, that gives 1080 x 2223.
        val mSplashAdSlotV2 =
            GMAdSlotSplash.Builder().setImageAdSize(
                ScreenUtils.getScreenWidth(),
                (ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(39f)).roundToInt()
            )
                .setSplashPreLoad(true)//设置开屏预加载
                .setMuted(false)//设置是否静音
                .setVolume(1.0f) //设置媒体音量
                .setGMAdSlotGDTOption(AdOptions.gdtOption())
                .setGMAdSlotBaiduOption(AdOptions.baiduOption())
                .setTimeOut(5000)  //设置本地超时时间
                .setSplashButtonType(1)
                .setDownloadType(1)
                .setBidNotify(true)
                .build()

        // The 5000 ms local timeout set above applies to this load, and exactly one of the three
        // callbacks below reports its result.
        mTTSplashAd.loadAd(mSplashAdSlotV2, object : GMSplashAdLoadCallback {
            override fun onSplashAdLoadSuccess() {
                onSuccess()
                if (pendingShow) {
                    mTTSplashAd.showAd(container)
                    // This path reports adIndex from the load call, while showSplashAd reports
                    // position.
                    AdConfigManager.reportInvokeShow(sspName, adIndex, adType, requestId)
                }
            }

            override fun onSplashAdLoadFail(p0: AdError) {
                setFailCode(p0.code)
                setFailReason(p0.message?:"未知错误")
                onFail()
                // When isLoaded() is true the failure is reported as a cache failure, otherwise as
                // a loading failure.
                if (isLoaded()) {
                    AdConfigManager.reportLoadingCacheFail(
                        sspName,
                        adIndex,
                        adType,
                        requestId,
                        AdInfoMapper.toInfoMap(mTTSplashAd)
                    )
                } else {
                    AdConfigManager.reportLoadingFail(
                        sspName,
                        adIndex,
                        adType,
                        requestId,
                        AdInfoMapper.toInfoMap(mTTSplashAd)
                    )
                }
            }

            override fun onAdLoadTimeout() {
                // A timeout sets the fixed code -404 and calls onFail, but unlike
                // onSplashAdLoadFail it sends no AdConfigManager report.
                setFailCode(-404)
                setFailReason("mediation splash time out")
                onFail()
            }
        })
        return this
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun showSplashAd(container: ViewGroup, fromCache: Boolean) {
        super.showSplashAd(container, fromCache)
        // Readiness is reported as 0 when the SDK says isReady and 1 otherwise, before any show is
        // attempted.
        AdConfigManager.reportAdReady(sspName, requestId, position, if (mTTSplashAd.isReady) 0 else 1)
        // The show-fail, skip, dismiss and click callbacks release this tracker.
        AdTracker.attach(lazyAd, container)
        // When state is 2 the ad is shown at once into the given container.
        if (state == 2) {
            mTTSplashAd.showAd(container)
            AdConfigManager.reportInvokeShow(sspName, position, adType, requestId)
        } else {
            // If the ad has not loaded yet, the show is deferred when the caller asks for it;
            // onSplashAdLoadSuccess reads this flag and shows into container once loading finishes.
            pendingShow = fromCache
        }
    }
}
