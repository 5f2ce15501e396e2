package com.bravavik.android.zhike

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cx.sd.R
import selviria.ad.data.LinkAdEntity

/** The large-picture view of the app's own (Link) ad: picture, title and description, and a close mark. */
class LinkLargePicAdView(context: Context, entity: LinkAdEntity) : FrameLayout(context) {
    val image: ImageView
    val close: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.link_ad_large_pic, this, true)
        image = findViewById(R.id.link_ad_image)
        close = findViewById(R.id.link_ad_close)
        findViewById<TextView>(R.id.link_ad_title).text = entity.title
        findViewById<TextView>(R.id.link_ad_desc).text = entity.desc
    }
}
