package com.zm.sport_zy.fragment.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zm.common.router.KueRouter

/** The review build's main page on its first open (route /sport_zy/zy_index_v2). */
class ZyIndexV2Fragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            addView(TextView(context).apply { text = "我的"; setOnClickListener { KueRouter.push("/sport_zy/user_center") } }) }
}
