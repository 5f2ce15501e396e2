package com.zm.module.task.component

import com.zm.common.router.KueRouter

/** The sign-in's double-reward window for sign-in [type]: an ad window shown over the page in front. */
class DoubleDialog : NormalAdDialog() {
    fun show(type: Int) {
        this.type = type
        // Shown in the front activity's fragment manager, not the page's. With no activity, it is
        // not shown.
        val activity = KueRouter.getContext() ?: return
        show(activity.supportFragmentManager, "double_dialog")
    }
}
