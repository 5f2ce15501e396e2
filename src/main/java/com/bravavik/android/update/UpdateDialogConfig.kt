/*
 * Holds the texts, logo, colours and font sizes for the update dialog. All of them are filled from
 * resources through GlobalContextProvider's context during construction, so that context must be
 * available first. The constructor loads the five texts, then loadDefaults loads the logo, colours
 * and sizes. Callers may overwrite any public field afterwards.
 */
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
    init {
        updateNowText = GlobalContextProvider.getContext().getString(R.string.update_now)
        cancelText = GlobalContextProvider.getContext().getString(R.string.update_cancel)
        toastDownloadText = GlobalContextProvider.getContext().getString(R.string.toast_download_apk)
        downloadingText = GlobalContextProvider.getContext().getString(R.string.downloading)
        downloadFailText = GlobalContextProvider.getContext().getString(R.string.download_fail)
        loadDefaults()
    }
    /**
     * Calling it again resets the logo, colours and sizes but leaves the texts and showProgress
     * untouched.
     */
    fun loadDefaults() {
        logo = ContextCompat.getDrawable(GlobalContextProvider.getContext(), R.drawable.test_logo)
        titleColor = ContextCompat.getColor(GlobalContextProvider.getContext(), R.color.text_title)
        // getDimensionPixelSize rounds to whole pixels before the Float conversion, so a 15.6px
        // dimension becomes 16f.
        titleFontSize = GlobalContextProvider.getContext().resources.getDimensionPixelSize(R.dimen.titleFontSize).toFloat()
        contentColor = ContextCompat.getColor(GlobalContextProvider.getContext(), R.color.text_content)
        infoFontSize =GlobalContextProvider.getContext().resources.getDimensionPixelSize(R.dimen.infoFontSize).toFloat()
    }
}
