/*
 * Loads a Baidu feed ad through BaiduNativeManager, or adopts a cached NativeResponse in
 * createPreloadAd, and renders it into a host container as a single-image or three-image layout.
 * Load results arrive in onNativeLoad or onNativeFail, which feed the inherited onSuccess and
 * onFail flow. attachToContainer shows whatever response is already held, preferring a preloaded
 * one; if none is held, it sets pendingShow so onNativeLoad binds the ad once it arrives. Binding
 * inflates a layout by resource name, fills it from the response, registers it with the SDK for
 * exposure and click callbacks, sizes it from the container and fades the container in.
 */
package com.bravavik.android.baidu

import ad.analytics.core.data.ADMA
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.TextView
import base.AdView
import com.android.sdk.lib.common.util.ScreenUtils
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.bumptech.glide.Glide
import com.bravavik.android.cache.Logger
import com.bravavik.android.cache.ResourceUtil
import kotlin.math.roundToInt
import selviria.ad.AdViewFactory
import selviria.ad.data.PreloadAd
import selviria.ad.loader.AbstractAdView
import selviria.ad.repository.AdConfigManager

// 百度信息流广告实现类
class BaiduFeedAd : AbstractAdView(), BaiduNativeManager.FeedAdListener {

    /**
     * Logger tag for every debug line here, taken from the runtime class name.
     */
    private val tag = javaClass.simpleName

    /**
     * First ad of the latest onNativeLoad result; attachToContainer uses it only when no preloaded
     * response is held.
     */
    private var responseAd: NativeResponse? = null

    /**
     * Cached response adopted by createPreloadAd; it takes precedence over responseAd in
     * attachToContainer.
     */
    private var preloadedResponseAd: NativeResponse? = null

    /**
     * Set by attachToContainer when no response is held yet, carrying its autoShow flag;
     * onNativeLoad clears it and does the deferred bind, so with autoShow false a later load is
     * stored but not shown.
     */
    private var pendingShow = false

    /**
     * Starts an asynchronous request and returns this at once; the outcome comes later through
     * onNativeLoad or onNativeFail, with a new BaiduNativeManager built for each call.
     */
    override fun requestAd(posId: String, sspName: String, materialType: Int): AdView? {
        super.loadAd(posId, sspName, materialType)

        // 请求信息流广告，容器参数传null
        BaiduNativeManager(AdViewFactory.app, posId).loadFeedAd(null, this)

        return this
    }

    /**
     * Same request path as requestAd, but with a non-null return type.
     */
    override fun loadAd(posId: String, sspName: String, materialType: Int): AdView {
        super.loadAd(posId, sspName, materialType)

        // 请求信息流广告，容器参数传null
        BaiduNativeManager(AdViewFactory.app, posId).loadFeedAd(null, this)

        return this
    }

    private fun createAdView(container: ViewGroup, nativeAd: NativeResponse): View {
        // More than two multi-picture URLs selects the three-image layout: 3 URLs go to
        // createMultiImageView, while 2 URLs or a null list use the single-image layout.
        return if (nativeAd.multiPicUrls != null && nativeAd.multiPicUrls.size > 2) {
            // 三图
            createMultiImageView(container, nativeAd)
        } else {
            // 单图
            createSingleImageView(container, nativeAd)
        }
    }

    /**
     * Renders immediately when a response is held, clearing the container first so only this ad
     * view remains; otherwise it records autoShow and returns without adding anything, leaving the
     * bind to onNativeLoad.
     */
    override fun attachToContainer(container: ViewGroup, autoShow: Boolean) {
        super.attachToContainer(container, autoShow)
        val responseAd = responseAd
        val preloadedResponseAd = preloadedResponseAd
        val adView = when {
            preloadedResponseAd != null -> {
                container.removeAllViews()
                bindAdView(container, preloadedResponseAd)
            }

            responseAd != null -> {
                container.removeAllViews()
                bindAdView(container, responseAd)
            }

            else -> {
                pendingShow = autoShow
                return
            }
        }
        container.addView(adView)
        playFadeInAnimation(container)
    }

    override fun onLpClosed() {
        Logger.withTag(tag).debug("BaiduFeedAd onLpClosed")
    }

    override fun onNativeFail(errorCode: Int, message: String?) {
        Logger.withTag(tag).debug("BaiduFeedAd onNativeFail")
        // Routes SDK load failures into onNoAd so both failure callbacks share one reporting path.
        onNoAd(errorCode, message)
    }

    override fun onNativeLoad(ads: MutableList<NativeResponse>?) {
        Logger.withTag(tag).debug("BaiduFeedAd onNativeLoad")
        // A null or empty list returns here without calling onSuccess or onNoAd.
        if (ads.isNullOrEmpty()) {
            return
        }
        // 重置重试标志
        needsRetry = false

        // 成功获取广告后，取第一个广告数据
        val responseAd = ads[0]
        // Only the first response is kept; any further ads in the list are ignored.
        this.responseAd = responseAd
        // onSuccess runs before the deferred bind, so success is signalled even when nothing is
        // attached yet.
        onSuccess()

        // Binds into the container recorded by attachToContainer.
        if (pendingShow) {
            // Cleared before binding, so a later load does not bind a second view unless
            // attachToContainer sets the flag again.
            pendingShow = false
            container?.addView(bindAdView(container, responseAd))
            // 播放透明度动画效果
            playFadeInAnimation(container)
        }
    }

    override fun onNoAd(errorCode: Int, message: String?) {
        Logger.withTag(tag).debug("BaiduFeedAd onNoAd")
        // 广告填充失败回调
        failCode = errorCode
        failReason = message
        onFail()
    }

    override fun onVideoDownloadFailed() {
        Logger.withTag(tag).debug("BaiduFeedAd onVideoDownloadFailed")
    }

    override fun onVideoDownloadSuccess() {
        Logger.withTag(tag).debug("BaiduFeedAd onVideoDownloadSuccess")
    }

    override fun createPreloadAd(
        preloadAd: PreloadAd,
        posId: String,
        materialType: Int
    ): AdView? {
        // A cached entry is used only if it is a NativeResponse that the SDK still reports as
        // available for the app context.
        if (preloadAd.ad is NativeResponse && (preloadAd.ad as NativeResponse).isAdAvailable(AdViewFactory.app)) {
            preloadedResponseAd = preloadAd.ad as NativeResponse
            // Marks this ad as loaded without a network request, then applies config and reports
            // that the cache was used.
            state = 2
            isLoaded = true
            needsRetry = false
            applyConfig()
            AdConfigManager.reportApplyCache(
                sspName,
                materialType,
                requestId,
                posId
            )
        } else {
            // Cache miss: it reports the miss and calls tryReplenish, yet still returns this with
            // preloadedResponseAd left null, so attachToContainer falls back to responseAd or a
            // pending show.
            AdConfigManager.reportCacheMiss(
                sspName,
                materialType,
                requestId,
                script?.contentObj?.reportData
            )
            tryReplenish()
        }
        return this
    }

    // 播放透明度动画效果
    private fun playFadeInAnimation(view: View?) {
        // Fades from half to full opacity over 300 ms; callers pass the container, so the whole
        // container animates, and a null view skips it.
        val animationSet = AnimationSet(true)
        // 添加透明度动画，从0.5到1.0
        val alphaAnimation = AlphaAnimation(0.5f, 1.0f)
        alphaAnimation.duration = 300
        animationSet.addAnimation(alphaAnimation)
        view?.startAnimation(animationSet)
    }

    // 创建单图广告视图
    private fun createSingleImageView(container: ViewGroup, nativeAd: NativeResponse): View {
        val inflater = LayoutInflater.from(container.context)
        val layoutId = ResourceUtil.getLayoutId(container.context, "native_item_single_image")
        // Inflated with attachToRoot false so bindAdView can adjust its layout params before the
        // caller adds it.
        val adView = inflater.inflate(layoutId, container, false) as ViewGroup
        val viewHolder = SingleImageHolder(adView)

        // 绑定广告数据
        bindAdContent(adView, viewHolder, nativeAd)

        // 加载并设置广告图片
        if (nativeAd.imageUrl != null) {
            // A null imageUrl leaves the image view empty; the logo and ad tag are still set.
            val imageUrl = nativeAd.imageUrl
            Glide.with(AdViewFactory.app).load(imageUrl).into(viewHolder.adImage)
        }

        // 加载并设置广告LOGO
        Glide.with(AdViewFactory.app).load(nativeAd.baiduLogoUrl).into(viewHolder.icon)

        // 显示广告标签
        viewHolder.adTag.visibility = View.VISIBLE

        return adView
    }

    // 创建多图广告视图
    private fun createMultiImageView(container: ViewGroup, nativeAd: NativeResponse): View {
        val inflater = LayoutInflater.from(container.context)
        val layoutId = ResourceUtil.getLayoutId(container.context, "native_item_group_image")
        val adView = inflater.inflate(layoutId, container, false) as ViewGroup
        val viewHolder = MultiImageHolder(adView)

        // 绑定广告数据
        bindAdContent(adView, viewHolder, nativeAd)

        // 加载并设置广告LOGO
        Glide.with(AdViewFactory.app).load(nativeAd.baiduLogoUrl).into(viewHolder.icon)

        // 显示广告标签
        viewHolder.adTag.visibility = View.VISIBLE

        // 检查并加载三个广告图片
        nativeAd.multiPicUrls?.let { urls ->
            if (urls.isNotEmpty() && urls.size > 2) {
                // Only indexes 0, 1 and 2 map to image views, so URLs past the third are skipped,
                // and a null URL leaves its slot empty.
                for (i in 0 until urls.size) {
                    val url = nativeAd.multiPicUrls!![i]
                    if (url != null) {
                        when (i) {
                            0 -> {
                                Glide.with(AdViewFactory.app).load(url).into(viewHolder.leftImage)
                            }

                            1 -> {
                                Glide.with(AdViewFactory.app).load(url).into(viewHolder.midImage)
                            }

                            2 -> {
                                Glide.with(AdViewFactory.app).load(url).into(viewHolder.rightImage)
                            }
                        }
                    }
                }
            }
        }

        return adView
    }

    // 绑定广告容器视图 将广告素材和数据绑定到视图上
    private fun bindAdView(container: ViewGroup, nativeAd: NativeResponse): View {
        Logger.withTag(tag).debug(NativeResponse.MaterialType.values().toString())
        // Builds the layout first, then picks a pixel height for it from the container.
        val adView = createAdView(container, nativeAd)
        // Uses the container's measured height if it has been laid out; else, for a MATCH_PARENT
        // container, its parent's requested height (MATCH_PARENT if the parent has no params);
        // else the container's requested height, or 0. Example: an unmeasured MATCH_PARENT
        // container inside a parent declared as 300 px gives 300.
        val targetHeight: Int = when {
            container.height > 0 -> container.height
            container.layoutParams?.height == ViewGroup.LayoutParams.MATCH_PARENT -> {
                (container.parent as? ViewGroup)?.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT
            }

            else -> container.layoutParams?.height ?: 0
        }
        val layoutParams = adView.layoutParams
        // WRAP_CONTENT with a positive inherited height sets that height through
        // ScreenUtils.dpToPx, rounded, so height 100 becomes dpToPx(100); a positive target is
        // copied as is; MATCH_PARENT, 0, or WRAP_CONTENT with no height keep the inflated layout's
        // own height.
        when {
            targetHeight == ViewGroup.LayoutParams.WRAP_CONTENT && height > 0 -> {
                layoutParams.height = ScreenUtils.dpToPx(height).roundToInt()
            }

            targetHeight > 0 -> {
                layoutParams.height = targetHeight
            }

            else -> Unit // do nothing
        }
        return adView
    }

    // 判断是否为应用安装类型
    private fun hasAppInfo(ad: NativeResponse): Boolean {
        // All four fields must be non-empty; if any one is null or empty, the ad is shown as an H5
        // ad.
        return !TextUtils.isEmpty(ad.appVersion) && !TextUtils.isEmpty(ad.publisher) &&
                !TextUtils.isEmpty(ad.appPrivacyLink) && !TextUtils.isEmpty(ad.appPermissionLink)
    }

    private fun bindAdContent(adView: ViewGroup, viewHolder: FeedViewHolder, nativeAd: NativeResponse) {
        viewHolder.descText.text = nativeAd.desc
        // 点击百度联盟logo
        bindClickListener(adView, ResourceUtil.getViewId(adView.context, "icon"), nativeAd)

        // 将广告与ADView绑定
        val extras = arrayListOf<View>(adView)
        // Hands the root view to the SDK with an empty first list and a list holding only adView;
        // exposure and clicks then come back through the listener below.
        nativeAd.registerViewForInteraction(adView, ArrayList(), extras,
            object : NativeResponse.AdInteractionListener {
                override fun onADExposed() {
                    // Placement info is fetched from ADMA before onLoadReport, so it is set when
                    // the exposure report goes out.
                    placement = ADMA.getAdInfo(nativeAd, 602)
                    Logger.withTag(tag).debug("onADExposed")
                    onLoadReport(emptyMap())
                }

                override fun onADExposureFailed(reason: Int) {}
                override fun onAdClick() {
                    Logger.withTag(tag).debug("onAdClick")
                    // Clicks are forwarded to the inherited onClick callback.
                    onClick.invoke()
                }

                override fun onADStatusChanged() {}
                override fun onAdUnionClick() {}
            })

        // 根据广告类型设置不同UI
        if (hasAppInfo(nativeAd)) {
            // App下载类型广告
            viewHolder.appTitle.text = nativeAd.appPackage
            viewHolder.appDesc.text = nativeAd.desc
            viewHolder.downloadButton.text = "立即下载"
            // Whichever branch runs, exactly one of the download and H5 containers is left
            // visible.
            viewHolder.downloadContainer.visibility = ViewGroup.VISIBLE
            viewHolder.h5Container.visibility = ViewGroup.GONE
        } else {
            // H5跳转类型广告
            viewHolder.h5Desc.text = nativeAd.title
            viewHolder.h5OpenButton.text = "查看详情"
            viewHolder.downloadContainer.visibility = ViewGroup.GONE
            viewHolder.h5Container.visibility = ViewGroup.VISIBLE
        }

        // 设置不喜欢按钮点击监听器
        viewHolder.dislikeButton.setOnClickListener(NoOpClickListener.noOpListener)
    }

    private fun bindClickListener(adView: View, viewId: Int, nativeAd: NativeResponse) {
        // Clicking the view found by that id calls the SDK's unionLogoClick on this response;
        // bindAdContent passes the layout's icon id.
        adView.findViewById<View>(viewId).setOnClickListener(UnionLogoClickListener(nativeAd))
    }

    /**
     * View lookup for the three-image layout; every id is resolved by name through ResourceUtil
     * when the holder is built.
     */
    class MultiImageHolder(view: View) : FeedViewHolder(view) {
        val leftImage: ImageView = view.findViewById(ResourceUtil.getViewId(view.context, "ad_image_left"))
        val midImage: ImageView = view.findViewById(ResourceUtil.getViewId(view.context, "ad_image_mid"))
        val rightImage: ImageView =
            view.findViewById(ResourceUtil.getViewId(view.context, "ad_image_right"))
        val icon: ImageView = view.findViewById(ResourceUtil.getViewId(view.context, "icon"))
        val adTag: TextView = view.findViewById(ResourceUtil.getViewId(view.context, "ad_tag"))
    }

    /**
     * View lookup for the single-image layout, using the same icon and ad_tag ids as
     * MultiImageHolder.
     */
    class SingleImageHolder(view: View) : FeedViewHolder(view) {
        val adImage: ImageView = view.findViewById(ResourceUtil.getViewId(view.context, "ad_image"))
        val icon: ImageView = view.findViewById(ResourceUtil.getViewId(view.context, "icon"))
        val adTag: TextView = view.findViewById(ResourceUtil.getViewId(view.context, "ad_tag"))
    }

}
