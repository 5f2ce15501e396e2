/*
 * Looks up the views shared by both feed ad layouts, resolving each id by name through
 * ResourceUtil in the constructor; BaiduFeedAd's two holder subclasses add their own image views
 * on top.
 */
package com.bravavik.android.baidu

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bravavik.android.cache.ResourceUtil

open class FeedViewHolder(view: View) {
    val descText: TextView = view.findViewById(ResourceUtil.getViewId(view.context, "ad_desc"))
    /**
     * The download and H5 containers are the two alternatives that bindAdContent switches between,
     * showing one and hiding the other.
     */
    val downloadContainer: ViewGroup =
        view.findViewById(ResourceUtil.getViewId(view.context, "ad_download_container"))
    val adIcon: ImageView = view.findViewById(ResourceUtil.getViewId(view.context, "app_icon"))
    val appTitle: TextView = view.findViewById(ResourceUtil.getViewId(view.context, "app_title"))
    val appDesc: TextView = view.findViewById(ResourceUtil.getViewId(view.context, "app_desc"))
    val downloadButton: TextView = view.findViewById(ResourceUtil.getViewId(view.context, "app_download_btn"))
    val h5Container: ViewGroup = view.findViewById(ResourceUtil.getViewId(view.context, "ad_h5_container"))
    val h5Desc: TextView = view.findViewById(ResourceUtil.getViewId(view.context, "h5_desc"))
    val h5OpenButton: TextView = view.findViewById(ResourceUtil.getViewId(view.context, "h5_open_btn"))
    val dislikeButton: ImageView = view.findViewById(ResourceUtil.getViewId(view.context, "ad_dislike"))
}
