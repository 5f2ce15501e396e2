/*
 * Wraps a TopOn rewarded video ad in the base ad adapter. It either adopts a preloaded ad that is
 * already ready, or creates and loads a fresh ATRewardVideoAd whose SDK listener forwards play
 * events to rewardListener. Because both paths share rewardListener, reward, close, click,
 * play-start and play-failure handling is identical for them. showAd prefers the preloaded ad over
 * the freshly loaded one. If neither is ready, it stores showWhenReady so the load callback can
 * display the ad later. Every failure sets a code and reason, reports through AdConfigManager and
 * calls onFail.
 */
package com.bravavik.android.adapter

import selviria.ad.loader.AbstractAdView as BaseAdAdapter
import ad.analytics.core.data.ADMA
import android.app.Activity
import android.view.ViewGroup
import base.AdView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.bravavik.android.adinfo.AdInfoMapper
import com.bravavik.android.cache.ActivityUtils
import com.bravavik.android.cache.Logger
import com.bravavik.android.preload.RewardAdWrapper
import selviria.ad.data.PreloadAd
import selviria.ad.repository.AdConfigManager

class RewardAdapter : BaseAdAdapter() {
	
	/**
	 * Set only after the load callback rechecks ready status, so a non-null value means the fresh
	 * load succeeded.
	 */
	private var readyAd: ATRewardVideoAd? = null
	/**
	 * Initialised only by loadAd, so loadingAd checks isInitialized before reading it on the
	 * preload path.
	 */
	private lateinit var mRewardVideoAdLoad: ATRewardVideoAd
	/**
	 * Set by showAd when no ad is ready yet, and read by the load callback to decide whether to
	 * display at once.
	 */
	private var showWhenReady = false
	private var preloadedAd: ATRewardVideoAd? = null
	
	override fun loadPreloadAd(aPreloadAd: PreloadAd, posId: String, position: Int): AdView? {
		// Reuse a reward ad that was already loaded ahead of time
		val preload = unwrapPreload(aPreloadAd) as RewardAdWrapper?
		val reward = preload?.rewardVideoAd()
		// The preload is adopted only when the wrapper, its ad and isAdReady all hold; otherwise
		// nothing is marked loaded and the adapter is returned as is.
		if (preload != null && reward != null && reward.isAdReady) {
			// Sends the preloaded ad's callbacks to the same handlers that a fresh load uses.
			preload.setRewardListener(rewardListener)
			this.preloadedAd = preload.rewardVideoAd()
			markLoaded()
			bindPreloadedAd()
		}
		return this
	}
	
	override fun loadAd(posId: String, sspName: String, position: Int): AdView? {
		super.loadSplashAd(posId, sspName, position)
		mRewardVideoAdLoad = ATRewardVideoAd(hostContext, posId)
		mRewardVideoAdLoad.setAdListener(object : ATRewardVideoListener {
			override fun onReward(p0: ATAdInfo?) {
				rewardListener.onReward(p0)
			}
			
			override fun onRewardedVideoAdClosed(p0: ATAdInfo?) {
				rewardListener.onRewardedVideoAdClosed(p0)
			}
			
			override fun onRewardedVideoAdFailed(p0: AdError?) {
				// The SDK code is a string; a missing or non-numeric code such as "abc" falls back
				// to -404.
				setFailCode(p0?.code?.toIntOrNull() ?: -404)
				setFailReason(p0?.toString() ?: "激励视频加载失败")
				Logger.withTag("adlog").debug("fail : $p0")
				reportLoadFailure()
				onFail()
			}
			
			override fun onRewardedVideoAdLoaded() {
				// The loaded callback alone is not trusted: a load whose status is not ready is
				// treated as a failure.
				val status = mRewardVideoAdLoad.checkAdStatus()
				if (status != null && status.isReady) {
					readyAd = mRewardVideoAdLoad
					onSuccess()
					// Covers showAd having run before the load finished with showOnReady true.
					if (showWhenReady) {
						displayAd(readyAd)
					}
				} else {
					setFailCode(-404)
					setFailReason("请求广告失败 ad is not ready")
					Logger.withTag("TopOnRewardAd").debug("请求广告失败 showId：$posId $errorInfo")
					reportLoadFailure()
					onFail()
				}
			}
			
			override fun onRewardedVideoAdPlayClicked(p0: ATAdInfo?) {
				rewardListener.onRewardedVideoAdPlayClicked(p0)
			}
			
			override fun onRewardedVideoAdPlayEnd(p0: ATAdInfo?) {
				rewardListener.onRewardedVideoAdPlayEnd(p0)
			}
			
			override fun onRewardedVideoAdPlayFailed(p0: AdError?, p1: ATAdInfo?) {
				rewardListener.onRewardedVideoAdPlayFailed(p0, p1)
			}
			
			override fun onRewardedVideoAdPlayStart(p0: ATAdInfo?) {
				rewardListener.onRewardedVideoAdPlayStart(p0)
			}
		})
		mRewardVideoAdLoad.load()
		return this
	}
	
	/**
	 * Shared by the preloaded and fresh paths, so event handling lives here only once.
	 */
	private val rewardListener = object : RewardCallback {
		override fun onReward(adInfo: ATAdInfo?) {
			onPlayComplete()
		}
		
		override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {
			closeCallback()
			finishAd()
		}
		
		override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?) {
			onClickReport(AdInfoMapper.toMap(adInfo))
			finishAd()
		}
		
		override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?) {
			onError()
		}
		
		override fun onRewardedVideoAdPlayFailed(error: AdError?, adInfo: ATAdInfo?) {
			setFailCode(error?.code?.toIntOrNull() ?: -404)
			setFailReason(error?.fullErrorInfo ?: "广告播放失败")
			Logger.withTag("TopOnRewardAd").debug("请求广告失败 showId：${positionID} $errorInfo")
			reportLoadFailure()
			onFail()
		}
		
		override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) {
			placement = ADMA.getAdInfo(adInfo,501)
			val infoMap = AdInfoMapper.toMap(adInfo)
			onLoadReport(infoMap)
			// The ad type picks the code passed to reportShow: 1 gives 4, 3 gives 3 and 7 gives 5,
			// with ecpm taken from "pr" or "0". Any other type sends no show report.
			when (adTypeOf(adInfo)) {
				
				1 -> {
					val ecpm = infoMap["pr"] ?: "0"
					reportShow(4, ecpm)
				}
				
				3 -> {
					val ecpm = infoMap["pr"] ?: "0"
					reportShow(3, ecpm)
				}
				
				7 -> {
					val ecpm = infoMap["pr"] ?: "0"
					reportShow(5, ecpm)
				}
				
			}
		}
	}
	
	/** The ad whose load or play failed: the preloaded one, else the one loaded here. */
	private fun loadingAd(): ATRewardVideoAd? =
		preloadedAd ?: if (::mRewardVideoAdLoad.isInitialized) mRewardVideoAdLoad else null

	/**
	 * isLoaded chooses between the cache-failure report and the plain loading-failure report. Both
	 * attach the top ad info of whichever ad loadingAd returns.
	 */
	private fun reportLoadFailure() {
		if (isLoaded) {
			AdConfigManager.reportLoadingCacheFail(
				sspName,
				position,
				getAdType(),
				requestId,
				AdInfoMapper.toMap(loadingAd()?.checkAdStatus()?.getATTopAdInfo())
			)
		} else {
			AdConfigManager.reportLoadingFail(
				sspName,
				position,
				getAdType(),
				requestId,
				AdInfoMapper.toMap(loadingAd()?.checkAdStatus()?.getATTopAdInfo())
			)
		}
	}
	
	
	private fun displayAd(ad: ATRewardVideoAd?) {
		// Resolves an activity from the container's context first, then the adapter's own
		// activity, then the top activity. If all three are null, it returns without showing or
		// reporting.
		var activity = container?.context as? Activity
		if (activity == null) {
			activity = this.activity
		}
		if (activity == null) {
			activity = ActivityUtils.topActivity()
		}
		Logger.withTag("TopOnRewardAd").error("activity = $activity")
		if (activity == null) {
			return
		}
		ad?.show(activity)
		AdConfigManager.reportInvokeShow(sspName, position, getAdType(), requestId)
	}
	
	
	override fun showAd(container: ViewGroup, showOnReady: Boolean) {
		super.showAd(container, showOnReady)
		Logger.withTag("TopOnRewardAd").error("loadAD")
		prepareShow()
		// A ready preloaded ad wins over one loaded by loadAd.
		val ad = preloadedAd ?: readyAd
		Logger.withTag("TopOnRewardAd").error("ad isReady = ${ad?.isAdReady}")
		Logger.withTag("TopOnRewardAd").error("ad is null = ${ad == null}")
		if (ad != null && ad.isAdReady) {
			// The ready report passes 0 when an ad can be shown now and 1 when showing is
			// deferred.
			AdConfigManager.reportAdReady(sspName, requestId, position, 0)
			displayAd(ad)
		} else {
			AdConfigManager.reportAdReady(sspName, requestId, position, 1)
			this.showWhenReady = showOnReady
		}
	}
	
	/**
	 * Mirrors the play-phase callbacks of ATRewardVideoListener without the load ones, so a
	 * preloaded ad can be given these handlers.
	 */
	interface RewardCallback {
		fun onReward(adInfo: ATAdInfo?)
		
		fun onRewardedVideoAdClosed(adInfo: ATAdInfo?)
		
		fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?)
		
		fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?)
		
		fun onRewardedVideoAdPlayFailed(error: AdError?, adInfo: ATAdInfo?)
		
		fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?)
	}
	
}
