package com.zm.module.task.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import base.repository.AdInfo
import com.cx.sd.R

/** The page's ad window: an ad over its button, which runs [click]; closing it runs [close] with its [type]. */
open class NormalAdDialog : DialogFragment() {
    var type = 0
    /**
     * By default both the button and close only dismiss the window.
     */
    var click: () -> Unit = { dismissDialog() }
    var close: (Int) -> Unit = { dismissDialog() }
    var adInfo: LiveData<AdInfo>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context)
        root.orientation = LinearLayout.VERTICAL
        val adContainer = FrameLayout(inflater.context)
        root.addView(adContainer)
        root.addView(Button(inflater.context).apply {
            setText(R.string.task_ad_window_ok)
            setOnClickListener { click() }
        })
        root.addView(Button(inflater.context).apply {
            setText(R.string.task_ad_window_close)
            setOnClickListener { close(type) }
        })
        // With no adInfo, the ad container stays empty. The ad is observed only while the window's
        // view lives.
        adInfo?.observe(viewLifecycleOwner, ShowAdObserver(adContainer))
        return root
    }

    fun dismissDialog() {
        // Does nothing when the window is not added, so a second call is harmless. Allowing state
        // loss lets it close after the state is saved.
        if (isAdded) dismissAllowingStateLoss()
    }
}
