/*
 * Abstract base for ad preloaders, whose subclasses report back through its callbacks.
 * startPreload stamps timing fields on the AdConfig, reports the pre-apply, and resolves a display
 * size in dp from dimen resources. It then starts a 2000 ms pending check and enqueues the config
 * with PreloadManager. Success paths set request_state to 2, clear pending, report and pool the
 * result; the failure path sets request_state to 1 and dequeues. contentObj is lateinit, so
 * startPreload must run before any callback, loadState or retryPreApply.
 */
package selviria.ad.preload

import android.app.Activity
import android.content.res.Resources
import android.util.Log

import com.android.sdk.lib.common.BaseActivity
import com.android.sdk.lib.common.util.ScreenUtils
import com.bravavik.android.cache.CacheStrategy
import com.bravavik.android.cache.ResourceUtil

import selviria.ad.AdViewFactory
import selviria.ad.data.AdConfig
import selviria.ad.repository.AdConfigManager

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class AdPreloader {

    /**
     * Set only by startPreload: first to getDefaultSizeDp, then possibly replaced by the
     * configured size.
     */
    var heightDp = 0F
        private set
    var widthDp = 0F
        private set

    companion object {
        val TAG = "adPreload"
    }

    /**
     * Assigned in startPreload; every callback reads it, so calling one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentObj: AdConfig
    // Written both as `sceneId = x` and `setSceneId(x)` by the producers.
    var sceneId = 0
        /**
         * The JvmName keeps the generated setter from clashing on the JVM with the explicit
         * setSceneId(Int) below.
         */
        @JvmName("assignSceneId") set
    var errorCode: Int? = null
    var errorMessage: String? = ""
    var source: String = ""
    var requestId: String = ""
        private set
    var posId: String = ""
        private set
    /**
     * Cleared only by the two success paths; the delayed check in startPreload reads it.
     */
    var pending = true //是否等待预加载
    var yzLySource = -1
        /**
         * Renamed for the same JVM clash, here with setYzLySource(Int).
         */
        @JvmName("assignYzLySource") set

    // ---- the other names the Kuaishou producers use ----
    /** The plan's request state (2: loaded). */
    var loadState: Int
        get() = contentObj.request_state
        set(value) { contentObj.request_state = value }
    var isPending: Boolean
        get() = pending
        /**
         * Without the JvmName this setter would be setPending(boolean), the same JVM signature as
         * the setter of pending.
         */
        @JvmName("assignIsPending") set(value) { pending = value }
    val width: Float get() = widthDp
    val height: Float get() = heightDp
    /**
     * Invoked first in both success paths, before request_state and pending change.
     */
    var onStartCallback: () -> Unit = {}
        private set

    var onDelayCallback: () -> Unit = {}
        private set

    open fun startPreload(contentObj: AdConfig) {
        this.contentObj = contentObj
        // Later subtracted from the current time to produce the usetime figure.
        contentObj.startTime = System.currentTimeMillis()
        // Stored as an absolute deadline: the current time plus the strategy's wait.
        contentObj.request_wait_time =
            System.currentTimeMillis() + CacheStrategy.getRequestWaitTime(AdViewFactory.getApp())
        contentObj.request_state = 0

        posId = contentObj.posid
        requestId = contentObj.hc_requestid

        val reportData = linkedMapOf<String, Any>(
            "starttime" to contentObj.startTime
        )

        AdConfigManager.reportPreApply(
            posId,
            contentObj.adtype,
            source,
            contentObj.hc_requestid,
            reportData
        )


        // A null configured size becomes 0, which keeps the default below.
        val w = contentObj.width ?: 0
        val h = contentObj.height ?: 0
        val dm = AdViewFactory.getApp().resources
        widthDp = getDefaultSizeDp(dm).first
        heightDp = getDefaultSizeDp(dm).second

        // Width 400 or ≤0 keeps the default; otherwise dimen dp_<w> is used, or by first digit:
        // 450 with no dp_450 gives dp_468, 900 gives dp_720.
        widthDp = if (w > 0 && w != 400) {
            var id = dm.getIdentifier(
                "dp_$w",
                "dimen",
                AdViewFactory.getApp().packageName
            )
            // 没有对应的dimen资源时按首位数字取相近尺寸
            if (id <= 0) {

                if (w.toString().startsWith("4")) {
                    id = ResourceUtil.getDimenId(AdViewFactory.getApp(), "dp_468")
                } else if (w.toString().startsWith("5")) {
                    id = ResourceUtil.getDimenId(AdViewFactory.getApp(), "dp_500")
                } else if (w.toString().startsWith("6")) {
                    id = ResourceUtil.getDimenId(AdViewFactory.getApp(), "dp_640")
                } else {
                    id = ResourceUtil.getDimenId(AdViewFactory.getApp(), "dp_720")
                }

            }
            // getDimension returns pixels, so the value is converted back to dp.
            ScreenUtils.pxToDp(dm.getDimension(id))
        } else {
            widthDp
        }

        // Same lookup for height, where 300 or ≤0 keeps the default height.
        heightDp = if (h > 0 && h != 300) {
            var id = dm.getIdentifier(
                "dp_$h",
                "dimen",
                AdViewFactory.getApp().packageName
            )
            if (id <= 0) {

                if (h.toString().startsWith("4")) {
                    id = ResourceUtil.getDimenId(AdViewFactory.getApp(), "dp_468")
                } else if (h.toString().startsWith("5")) {
                    id = ResourceUtil.getDimenId(AdViewFactory.getApp(), "dp_500")
                } else if (h.toString().startsWith("6")) {
                    id = ResourceUtil.getDimenId(AdViewFactory.getApp(), "dp_640")
                } else {
                    id = ResourceUtil.getDimenId(AdViewFactory.getApp(), "dp_720")
                }

            }
            ScreenUtils.pxToDp(dm.getDimension(id))
        } else {
            heightDp
        }


        // 添加2s超时回调
        GlobalScope.launch {
            delay(2000)
            // Fires onDelayCallback only if no success path has run within 2000 ms; the failure
            // path leaves pending true, so a failure still triggers it.
            if (pending) {
                onDelayCallback()
            }
        }

        // The failure path and onAdLoadedWithId later remove this same config from the queue.
        PreloadManager.addToRequestQueue(contentObj)

    }

    fun setSceneId(sceneId: Int) {
        this.sceneId = sceneId
    }

    fun setWidth(width: Int) {

    }

    fun setYzLySource(yzLy: Int) {
        this.yzLySource = yzLy
    }


    /**
     * Default is dp_300 wide by dp_260 tall, converted from pixels; open so subclasses can supply
     * their own.
     */
    open fun getDefaultSizeDp(dm: Resources): Pair<Float, Float> {
        return Pair(
            ScreenUtils.pxToDp(
                dm.getDimension(
                    ResourceUtil.getDimenId(
                        AdViewFactory.getApp(),
                        "dp_300"
                    )
                )
            ),
            ScreenUtils.pxToDp(dm.getDimension(ResourceUtil.getDimenId(AdViewFactory.getApp(), "dp_260")))
        )
    }

    // 广告预加载成功回调
    fun onPreApplySuccess() {
        onStartCallback()
        contentObj.request_state = 2
        pending = false
        // An empty map is also replaced with a fresh one, not only null.
        if (contentObj.reportData.isNullOrEmpty()) {
            contentObj.reportData = linkedMapOf()
        }
        // Integer division gives whole seconds: 2500 ms elapsed stores 2.
        contentObj.reportData["usetime"] =
            (System.currentTimeMillis() - contentObj.startTime) / 1000
        AdConfigManager.reportPreApplySuccess(
            this.sceneId,
            contentObj.posid,
            contentObj.adtype,
            contentObj.reportData,
            source,
            requestId
        )
    }

    // 广告预加载失败回调
    fun onPreApplyFailed(code: Int?, errorMsg: String?) {
        this.errorCode = code
        this.errorMessage = errorMsg
        // State 1 marks failure; pending is not cleared here.
        contentObj.request_state = 1
        Log.d(
            TAG,
            "加载失败 showId：${contentObj.posid} 错误码：$errorCode    错误信息：$errorMessage"
        )
        AdConfigManager.reportPreFail(
            this.errorCode,
            this.errorMessage,
            contentObj.posid,
            contentObj.adtype,
            contentObj.reportData,
            source,
            requestId
        )

        // The config leaves the queue without a result being pooled.
        PreloadManager.removeFromRequestQueue(contentObj)
    }

    fun onResult(result: Any) {
        onResultWithId(result, "")
    }

    // 保存结果实例
    fun onResultWithId(result: Any, adId: String) {
        // Only pools the result; request_state, pending and the queue are untouched.
        PreloadManager.addToPoolWithId(contentObj, result, adId)
    }

    fun getCurrentActivity(): Activity? {
        return BaseActivity.getContext()
    }

    fun getActivity(): Activity {
        return AdViewFactory.getActivity()
    }

    fun retryPreApply() {
        // Each retry uses one preapply unit: with preapply 2, two retries run, logging 1 then 0
        // remaining.
        if (contentObj.preapply > 0) {
            contentObj.preapply -= 1
            val map = LinkedHashMap<String, Any>()
            map["yz_ly"] = yzLySource
            // An empty or null map is replaced by one holding only yz_ly; otherwise yz_ly is added
            // or overwritten.
            if (contentObj.reportData.isNullOrEmpty()) {
                contentObj.reportData = map
            } else {
                contentObj.reportData["yz_ly"] = yzLySource
            }
            PreloadManager.preloadNow(contentObj)
            Log.w(TAG, "执行重试 剩余preapply：${contentObj.preapply}次")
        }
    }

    // 广告加载成功回调
    fun onAdLoaded(result: Any) {
        onAdLoadedWithId(result, "")
    }

    // 广告加载成功回调（带广告id）
    fun onAdLoadedWithId(result: Any, adId: String) {
        // Same reporting as onPreApplySuccess, but also pools the result and dequeues in one call.
        onStartCallback()
        contentObj.request_state = 2
        pending = false
        if (contentObj.reportData.isNullOrEmpty()) {
            contentObj.reportData = linkedMapOf()
        }
        contentObj.reportData["usetime"] =
            (System.currentTimeMillis() - contentObj.startTime) / 1000
        AdConfigManager.reportPreApplySuccess(
            this.sceneId,
            contentObj.posid,
            contentObj.adtype,
            contentObj.reportData,
            source,
            requestId
        )

        // The result is pooled before the config is removed from the request queue.
        PreloadManager.addToPoolWithId(contentObj, result, adId)
        PreloadManager.removeFromRequestQueue(contentObj)
    }
}
