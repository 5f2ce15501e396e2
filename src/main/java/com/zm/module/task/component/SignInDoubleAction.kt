/*
 * Runs when the sign-in double reward is chosen: it shows the double dialog for the given type and
 * records the click through two tracking calls.
 */
package com.zm.module.task.component

import com.bravavik.android.events.EventTracker
import com.bravavik.android.events.EventTracker as Analytics

class SignInDoubleAction(private val type:Int):()->Unit {
    override fun invoke() {
        ZmX5WebViewHelper.doubleDialog.show(type)
        Analytics.track("user_action", listOf("null","zz_sign_pop_double_click", "null", "null"))
        EventTracker.reportSubView("pd_c")
    }
}
