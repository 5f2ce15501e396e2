package com.zm.common.router

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.android.sdk.lib.common.BaseActivity
import com.android.sdk.lib.common.BaseApplication
import com.cx.sd.R

/**
 * Opens the app's routes through ARouter: an activity route is started by ARouter, a page route
 * (a fragment) is shown in the activity in front, over the page it leaves, which [back] returns to.
 */
object KueRouter {

    fun getContext(): FragmentActivity? = BaseActivity.getActivity()

    fun push(path: String, params: Map<String, Any> = emptyMap()) {
        val postcard = ARouter.getInstance().build(path)
        for ((key, value) in params) {
            // Int values are kept as int extras. Every other value is passed as its toString().
            if (value is Int) postcard.withInt(key, value) else postcard.withString(key, value.toString())
        }
        val activity = getContext()
        // With no activity in front, the application context is used, so an activity route still
        // starts but a fragment is not shown.
        val page = postcard.navigation(activity ?: BaseApplication.app) as? Fragment ?: return
        // ARouter hands its extras only to platform and support-library fragments.
        page.arguments = postcard.extras
        if (activity == null) return
        // The front activity's main_container is used if it has one, otherwise its content view.
        val container = activity.findViewById<View>(R.id.main_container) ?: activity.findViewById<View>(android.R.id.content)
        // added over the page it leaves, which keeps its view (and the listeners set on it) for [back]
        val transaction = activity.supportFragmentManager.beginTransaction()
        activity.supportFragmentManager.findFragmentById(container.id)?.let { transaction.hide(it) }
        // The entry is named by the path. Popping it removes this page and shows the hidden one
        // again.
        transaction.add(container.id, page).addToBackStack(path).commit()
    }

    fun back() {
        val activity = getContext() ?: return
        // With nothing left to pop, back closes the activity.
        if (!activity.supportFragmentManager.popBackStackImmediate()) activity.finish()
    }
}
