/*
 * Loads one native ad and binds its text, image and click handling into views inside a caller's
 * container. The ad comes from load as pendingAd or from loadPreloaded as loadedAd. render binds
 * whichever exists, or records showPending so the load listener binds on arrival. Binding uses the
 * container's own children when it has any, else it inflates a default layout. Views are looked up
 * by resource name through ResourceUtil, and each view tagged with the ad_self_render_click key
 * gets the click-reporting listener. An id list tagged on the container marks extra views as
 * clickable before binding.
 */
package com.bravavik.android.adview2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import base.AdView
import com.bravavik.android.cache.ResourceUtil
import selviria.ad.loader.AbstractAdView as AdBase
import com.bravavik.android.loader.AdLoadListener
import com.bravavik.android.bean.AdResult
import selviria.ad.data.PreloadAd
import selviria.ad.image.ImageLoader
import selviria.ad.request.AdRequestManager

class SelfRenderAd : AdBase() {
    private var adView: View? = null
    /**
     * Set by render when no ad is stored; the load listener binds into the stored container only
     * when this is true.
     */
    private var showPending: Boolean = false
    private var pendingAd: AdResult? = null
    override fun load(posId: String, sspName: String, position: Int): AdView? {
        initLoad(posId, sspName, position)

        val cb = object : AdLoadListener {
            override fun onSuccess(result: AdResult) {

                pendingAd = result
                adView = AdViewFactory2.createView(result)
                getLoadCallback()()
                // render was requested before the ad arrived
                if (showPending) {
                    // The container keeps the caller's own views, which the bind fills.
                    val ad = pendingAd
                    // Binds into the container stored by render; a null container means no
                    // binding.
                    val container = getContainer()
                    if (ad != null && container != null) {
                        bindSelfRender(ad, container)
                    }
                }

            }

            override fun onError(errorCode: Int, msg: String) {
                setFailCode(errorCode)
                setFailReason("TuiaSdkAd onFailedToReceiveAd $msg")
                getFailCallback()()
                // Clearing both ads makes a later render wait instead of binding an earlier ad.
                clearAd()
            }

        }
        AdRequestManager.instance.requestAd(posId, cb)
        return this
    }

    var loadedAd: AdResult? = null
    private fun clearAd() { pendingAd = null; loadedAd = null }
    override fun loadPreloaded(aPreloadAd: PreloadAd, posId: String, position: Int): AdView? {
        loadedAd = takePreloadedAd(aPreloadAd)
        if(loadedAd != null){
            applyConfig()
            onLoaded().invoke()
        }
        return this
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun render(container: ViewGroup, showWhenReady: Boolean) {
        super.render(container, showWhenReady)
        // onRendered fires before any ad is bound, even when render only records showPending.
        onRendered()
        val ad = loadedAd ?: pendingAd
        if (ad != null) {
            bindSelfRender(ad, container)
        } else {
            setContainer(container)
            showPending = showWhenReady
        }
    }

    // Recursively collects the views tagged as clickable
    private fun collectClickViews(parent: ViewGroup, mutableList: MutableList<View>) {
        // Depth-first over children only, so the starting parent is never checked. A tagged group
        // is added and still searched, and views already in the list can be added again.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child is ViewGroup) {
                val shouldClick =
                    (child.getTag(ResourceUtil.getId(parent.context, "ad_self_render_click")) as? Boolean) == true
                if (shouldClick) mutableList.add(child)
                collectClickViews(child, mutableList)
            } else {
                val shouldClick =
                    (child.getTag(ResourceUtil.getId(parent.context, "ad_self_render_click")) as? Boolean) == true
                if (shouldClick) mutableList.add(child)
            }
        }
    }

    private fun bindSelfRender(result: AdResult, container: ViewGroup) {
        // an empty container gets the default layout, otherwise the caller's own layout is bound
        if (container.childCount == 0) {
            inflateDefaultView(result, container)
        } else {
            (container.getTag(ResourceUtil.getId(container.context, "ad_self_render_click_views")) as? List<*>)?.forEach {
                if (it is Int) {
                    container.findViewById<View?>(it)?.let { x ->
                        x.setTag(
                            ResourceUtil.getId(
                                container.context,
                                "ad_self_render_click"
                            ), true
                        )
                    }
                }
            }

            bindViews(result, container)
        }
    }

    private fun inflateDefaultView(result: AdResult, container: ViewGroup) {
        container.removeAllViews()
        // Inflated with attachToRoot false, so the tree is bound first and added to the container
        // only at the end.
        val inflated = LayoutInflater.from(container.context).inflate(
            ResourceUtil.getLayout(container.context, "tuia_ad_default_self_render"),
            container,
            false
        )
        val adParent =
            inflated.findViewById<ViewGroup>(ResourceUtil.getId(container.context, "ad_self_render_parent"))
        val ok =
            inflated.findViewById<TextView>(ResourceUtil.getId(container.context, "ad_self_ok"))
        val no =
            inflated.findViewById<TextView>(ResourceUtil.getId(container.context, "ad_self_no"))
        // Tagging ok makes it a click view when it lies under adParent; the no view instead
        // empties the container and fires the close callback.
        ok.setTag(ResourceUtil.getId(container.context, "ad_self_render_click"), true)
        no.setOnClickListener {
            container.removeAllViews()
            getCloseCallback()()
        }
        (container.getTag(ResourceUtil.getId(container.context, "ad_self_render_click_views")) as? List<*>)?.forEach {
            if (it is Int) {
                inflated.findViewById<View?>(it)?.let { x ->
                    x.setTag(
                        ResourceUtil.getId(
                            container.context,
                            "ad_self_render_click"
                        ), true
                    )
                }
            }
        }

        // adParent sits inside the still-detached inflated tree, so the parent checks in bindViews
        // stay within that tree.
        bindViews(result, adParent)
        container.addView(inflated)
    }

    /**
     * Requires the container to have a parent View, because the cast throws otherwise, and a view
     * named ad_self_render_close; the other views are optional.
     */
    private fun bindViews(result: AdResult, container: ViewGroup) {
        // a parent tagged 1 is a wrapper: put the container in its place
        val hasParent =
            (container.parent as View).getTag(ResourceUtil.getId(container.context, "ad_self_render_parent")) == 1
        // Example: wrapper W sits at index 2 in P and holds container C. C takes W's id and leaves
        // W, W is removed, and C is added to P at index 2 with W's layout params. If W has no
        // parent, C is only detached from W.
        if (hasParent) {
            (container.parent as? ViewGroup)?.let {
                val lp =
                    it.layoutParams
                container.id = it.id
                it.removeView(container)

                (it.parent as? ViewGroup)?.let { p ->
                    val index = p.indexOfChild(it)
                    p.removeView(it)
                    p.addView(container, index, lp)
                }
            }
        }

        // The title, description, button, first image and tagged views are collected here, and all
        // get the same click listener at the end.
        val clickViews = mutableListOf<View>()

        val icon =
            container.findViewById<ImageView?>(
                ResourceUtil.getId(
                    container.context,
                    "ad_self_render_icon"
                )
            )

        val title =
            container.findViewById<TextView?>(
                ResourceUtil.getId(
                    container.context,
                    "ad_self_render_title"
                )
            )
        if (title != null) {
            clickViews.add(title)
        }

        val desc =
            container.findViewById<TextView?>(
                ResourceUtil.getId(
                    container.context,
                    "ad_self_render_desc"
                )
            )
        if (desc != null) {
            clickViews.add(desc)
        }

        val mediaLayout = container.findViewById<FrameLayout?>(
            ResourceUtil.getId(
                container.context,
                "ad_self_render_media"
            )
        )

        val mediaCountTextView = container.findViewById<TextView?>(
            ResourceUtil.getId(
                container.context,
                "ad_self_render_media_count"
            )
        )


        val button = container.findViewById<TextView?>(
            ResourceUtil.getId(
                container.context,
                "ad_self_render_button"
            )
        )
        if (button != null) {
            clickViews.add(button)
        }

        val close =
            container.findViewById<TextView>(
                ResourceUtil.getId(container.context, "ad_self_render_close")
            )
        // A close view tagged clickable acts as a normal ad click; otherwise it fires the close
        // callback and empties the container.
        val shouldClick =
            (close.getTag(ResourceUtil.getId(container.context, "ad_self_render_click")) as? Boolean) == true
        if (shouldClick) {
            clickViews.add(close)
        } else {
            close.setOnClickListener {
                getCloseCallback()()
                container.removeAllViews()
            }
        }


        val adLogo = container.findViewById<ImageView?>(
            ResourceUtil.getId(
                container.context,
                "ad_self_render_logo"
            )
        )
        adLogo?.let {
            // Color 0 makes the logo background transparent.
            it.setImageResource(ResourceUtil.getDrawable(it.context, "fox_ad_icon"))
            it.setBackgroundColor(0)
        }


        val img1 = container.findViewById<ImageView?>(
            ResourceUtil.getId(
                container.context,
                "ad_self_render_image1"
            )
        )

        if (img1 != null) {
            clickViews.add(img1)

        }

        // Tagged views may repeat ones already listed; setting a listener on the same view twice
        // changes nothing more.
        collectClickViews(container, clickViews)


        img1?.let {
            ImageLoader.loadImage(it, result.getImageUrl())
        }

        title?.let {
            it.text = result.getTitle()
        }

        desc?.let {
            it.text = result.getDesc()
        }

        button?.let {
            // The button label is fixed and is not taken from the ad.
            it.text = "查看详情"
        }

        // The show is reported each time binding runs.
        getShowNotifier()()
        result.reportShow()
        reportEvent(9)

        // These listeners replace any listener set earlier on the same view.
        clickViews.forEach {
            it.setOnClickListener {
                result.reportClick()
                result.reportClose()
                getClickCallback()()
            }
        }
    }
}
