package com.cp.sdk.common.gui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout

/** A white frame with rounded corners that clips its content to them. */
class RoundRectLayout(context: Context) : FrameLayout(context) {
    init {
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = SizeHelper.dp(12).toFloat()
        }
        clipToOutline = true
    }
}
