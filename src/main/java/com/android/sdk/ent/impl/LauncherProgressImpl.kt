package com.android.sdk.ent.impl

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.cp.sdk.common.gui.SizeHelper

/** The launch screen's progress bar: it fills in the set duration, then the launch goes on. */
class LauncherProgressImpl {

    fun start(activity: Activity, onEnd: () -> Unit) {
        val bar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
        // A value of 0 means no drawable was set, so the platform's default stays.
        builder?.progressDrawable?.takeIf { it != 0 }?.let { bar.progressDrawable = activity.getDrawable(it) }
        bar.max = MAX
        // This must run before the SizeHelper.dp conversions below.
        SizeHelper.prepare(activity)
        val margin = SizeHelper.dp(32)
        // The bar is 8 dp high at the bottom, with 32 dp side margins and 64 dp above the bottom
        // edge.
        activity.addContentView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeHelper.dp(8), Gravity.BOTTOM).apply {
            setMargins(margin, 0, margin, SizeHelper.dp(64))
        })
        // Progress goes from 0 to 100 over the duration. onAnimationEnd also fires on cancel, so
        // onEnd runs then too.
        ValueAnimator.ofInt(0, MAX).apply {
            duration = LauncherProgressImpl.duration
            addUpdateListener { bar.progress = it.animatedValue as Int }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = onEnd()
            })
            start()
        }
    }

    class Builder {
        var progressDrawable = 0
            private set

        fun setProgressDrawable(drawableRes: Int): Builder {
            progressDrawable = drawableRes
            return this
        }
    }

    companion object {
        private const val MAX = 100
        /**
         * duration and builder are shared by every instance. Set them before start.
         */
        private var duration = 3000L
        private var builder: Builder? = null

        fun setDuration(millis: Long) {
            duration = millis
        }

        fun setBuilder(builder: Builder) {
            this.builder = builder
        }
    }
}
