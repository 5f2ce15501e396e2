package com.bravavik.android.adview2

import android.view.View
import android.widget.ImageView
import com.bravavik.android.bean.AdResult
import selviria.ad.AdViewFactory
import selviria.ad.image.ImageLoader

/** Builds the plain view of an own-server ad: its image. */
object AdViewFactory2 {
    /**
     * The view has no layout params, so the caller sizes it when adding it. The image load starts
     * before it is attached.
     */
    fun createView(result: AdResult): View =
        ImageView(AdViewFactory.app).also { ImageLoader.load(it, result.getImageUrl()) }
}
