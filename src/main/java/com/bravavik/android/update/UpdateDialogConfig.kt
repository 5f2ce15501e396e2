package com.bravavik.android.update

import android.graphics.drawable.Drawable
import android.zhanmeng.sdk.updatesdk.GlobalContextProvider
import android.zhanmeng.sdk.updatesdk.R
import androidx.core.content.ContextCompat

class UpdateDialogConfig {
    var logo: Drawable? = null
    var titleColor: Int = 0 // title颜色
    var titleFontSize: Float = 0f // title字号
    var contentColor: Int = 0 // content颜色
    var infoFontSize: Float = 0f // content字号
    var updateNowText: CharSequence = "" // 更新按钮文字
    var cancelText: CharSequence = "" // 取消按钮文字
    var toastDownloadText: CharSequence = "" // 下载过程的toast文字, 默认使用 strings 的 toast_download_apk
    var downloadingText: CharSequence = ""
    var downloadFailText: CharSequence = ""
    var showProgress: Boolean = false
    /**
     * Button and toast texts are read once here, so they follow the locale at creation;
     * loadDefaults does not reset them.
     */
    init {
        val ctx = GlobalContextProvider
        updateNowText = ctx.getContext().getString(R.string.update_now)
        cancelText = ctx.getContext().getString(R.string.update_cancel)
        toastDownloadText = ctx. getContext().getString(R.string.toast_download_apk)
        downloadingText = ctx.getContext().getString(R.string.downloading)
        downloadFailText = ctx.getContext().getString(R.string.download_fail)
        loadDefaults()
    }
    /**
     * Replaces any logo, colours or font sizes set by the caller with the resource defaults.
     */
    fun loadDefaults() {
        val ctx = GlobalContextProvider
        logo = ContextCompat.getDrawable(ctx.getContext(), R.drawable.test_logo)
        titleColor = ContextCompat.getColor(ctx.getContext(), R.color.text_title)
        // Font sizes are pixel values from dimension resources, not sp.
        titleFontSize = ctx. getContext().resources.getDimensionPixelSize(R.dimen.titleFontSize).toFloat()
        contentColor = ContextCompat.getColor(ctx.getContext(), R.color.text_content)
        infoFontSize =ctx. getContext().resources.getDimensionPixelSize(R.dimen.infoFontSize).toFloat()
    }
}
