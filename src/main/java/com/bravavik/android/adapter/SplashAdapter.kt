/*
 * Loads a TopOn splash ad and shows it in the container passed to showAd. loadAd and loadPreloadAd
 * both go through loadSplashAd; the preload only supplies its ad name as sspName. Load callbacks
 * either call onSuccess and, if a show was already requested, display the ad, or set a failure
 * code and reason and report. showAd shows at once only when state is 2 and the ad is ready;
 * otherwise it stores showOnReady for the loaded callback.
 */
package com.bravavik.android.adapter

import selviria.ad.loader.AbstractAdView as BaseAdAdapter
import ad.analytics.core.data.ADMA
import android.view.ViewGroup
import base.AdView
import com.android.sdk.lib.common.util.ScreenUtils
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.bravavik.android.adinfo.AdInfoMapper
import selviria.ad.data.PreloadAd
import selviria.ad.repository.AdConfigManager

class SplashAdapter : BaseAdAdapter() {
	
	/**
	 * Reading this before loadSplashAd runs throws, and reportLoadFailure and every callback
	 * depend on it.
	 */
	lateinit var splashAd: ATSplashAd
		private set
	private var showWhenReady = false

	override fun loadAd(posId: String, sspName: String, position: Int): AdView? {
		return loadSplashAd(posId, sspName, position)
	}
	
	override fun loadPreloadAd(aPreloadAd: PreloadAd, posId: String, position: Int): AdView? {
		// A null ad name becomes an empty sspName.
		return loadSplashAd(posId, aPreloadAd.adConfig.adName ?: "", position)
	}
	
	private fun reportLoadFailure() {
		AdConfigManager.reportLoadingFail(
			sspName,
			position,
			getAdType(),
			requestId,
			AdInfoMapper.toMap(splashAd.checkAdStatus()?.getATTopAdInfo())
		)
	}
	
	override fun loadSplashAd(posId: String, sspName: String, position: Int): AdView {
		super.loadSplashAd(posId, sspName, position)
		val ad = ATSplashAd(activity, posId, object : ATSplashAdListener {
			override fun onAdClick(p0: ATAdInfo?) {
				onClickReport(AdInfoMapper.toMap(p0))
				finishAd()
			}
			
			override fun onAdDismiss(p0: ATAdInfo?, p1: ATSplashAdExtraInfo?) {
				closeCallback()
				finishAd()
			}
			
			override fun onAdLoadTimeout() {
				setFailCode(-404)
				setFailReason("开屏广告加载超时")
				onFail()
				reportLoadFailure()
				
			}
			
			override fun onAdLoaded(p0: Boolean) {
				// A loaded callback with a not-ready ad is reported as failed.
				if (splashAd.isAdReady) {
					onSuccess()
					// Shows into the container kept from the earlier showAd call.
					if (showWhenReady) {
						AdConfigManager.reportInvokeShow(sspName, position, getAdType(), requestId)
						splashAd.show(activity, container)
					}
				} else {
					setFailCode(-404)
					setFailReason("开屏广告加载失败 , ad is not ready")
					onFail()
					reportLoadFailure()
				}
			}
			
			override fun onAdShow(p0: ATAdInfo?) {
				placement = ADMA.getAdInfo(p0, 500)
				val infoMap = AdInfoMapper.toMap(p0)

				onLoadReport(infoMap)

				// The ad type picks the code passed to reportShow: 1 gives 16, 3 gives 17 and 7
				// gives 18. Other types send no show report.
				when(adTypeOf(p0)){

					1 -> {
						val ecpm = infoMap["pr"] ?: "0"
						reportShow(16,ecpm)
					}
					3 -> {
						val ecpm = infoMap["pr"] ?: "0"
						reportShow(17,ecpm)
					}
					7 -> {
						val ecpm = infoMap["pr"] ?: "0"
						reportShow(18,ecpm)
					}


				}

			}
			
			override fun onNoAdError(p0: AdError?) {
				setFailCode(p0?.code?.toIntOrNull() ?: -404)
				setFailReason(p0?.toString() ?: "开屏广告加载失败")
				onFail()
				reportLoadFailure()
				
			}
		})
		val map = hashMapOf<String, Any>()
		map["key_width"] = ScreenUtils.getScreenWidth()
		// The requested size is full screen width by height minus 39dp. For example, a 1920px-high
		// screen at density 3 gives 1920 - 117 = 1803.
		map["key_height"] =
			(ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(39f)).toInt()

		ad.setLocalExtra(map)
		// Assigned before loadAd, so the load callbacks can read splashAd.
		splashAd = ad
		ad.loadAd()
		return this
	}
	
	override fun showAd(container: ViewGroup, showOnReady: Boolean) {
		super.showAd(container, showOnReady)
		onShowRequested()
		// Outside state 2 nothing is shown here; showWhenReady makes onAdLoaded show later
		// instead.
		if (state == 2) {
			if (splashAd.isAdReady) {
				AdConfigManager.reportAdReady(sspName, requestId, position, 0)
				splashAd.show(activity, container)
				AdConfigManager.reportInvokeShow(sspName, position, getAdType(), requestId)
			} else {
				// A not-ready ad in state 2 is only reported, and showWhenReady is left unchanged.
				AdConfigManager.reportAdReady(sspName, requestId, position, 1)
			}
			
		} else {
			this.showWhenReady = showOnReady
		}
	}
	
}
